/*
 * Binds SignForwardNoIndexActivity's views by id into its fields and gives only the back view a
 * debounced listener that calls the argument-less onViewClicked; unbind reverses this once.
 * signButton is looked up and stored, but this class gives it no listener.
 */
package com.fentador.qcdzhapp.pdfsign.view;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fentador.qcdzhapp.R;

public class SignForwardNoIndexActivity_ViewBinding implements Unbinder {
  private SignForwardNoIndexActivity target;

  /**
   * Only the back view is kept, because it is the only view whose listener unbind has to remove.
   */
  private View ivBackView;

  @UiThread
  public SignForwardNoIndexActivity_ViewBinding(SignForwardNoIndexActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SignForwardNoIndexActivity_ViewBinding(final SignForwardNoIndexActivity target,
      View source) {
    this.target = target;

    View view;
    target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);
    // findRequiredViewAsType also casts, so bind fails if btn_sign is missing or is not a Button.
    target.signButton = Utils.findRequiredViewAsType(source, R.id.btn_sign, "field 'signButton'", Button.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SignForwardNoIndexActivity target = this.target;
    // Because target is nulled right after this check, any repeat call to unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.view = null;
    target.tvTitle = null;
    target.container = null;
    target.signButton = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}

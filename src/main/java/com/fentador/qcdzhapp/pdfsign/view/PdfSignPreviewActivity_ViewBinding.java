/*
 * Butter Knife Unbinder for PdfSignPreviewActivity: the constructor looks up the activity's views
 * by id, stores them in the activity's fields, and gives the sign, submit and back views
 * debouncing click listeners that all call onViewClicked with the clicked view. unbind then clears
 * those fields and listeners. The binding must be constructed before unbind, and unbind may
 * succeed only once.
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

public class PdfSignPreviewActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null here is how a repeat unbind is detected.
   */
  private PdfSignPreviewActivity target;

  /**
   * The sign, submit and back views are kept here so unbind can remove their listeners; the back
   * view has no field in the activity.
   */
  private View btnSignView;

  private View btnSubmitView;

  private View ivBackView;

  @UiThread
  public PdfSignPreviewActivity_ViewBinding(PdfSignPreviewActivity target) {
    // Searching from the window's decor view covers the activity's whole view hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PdfSignPreviewActivity_ViewBinding(final PdfSignPreviewActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, so a layout lacking any of these ids fails at
    // bind time, not later as a null field.
    target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.frame = Utils.findRequiredViewAsType(source, R.id.frame, "field 'frame'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_sign, "field 'btnSign' and method 'onViewClicked'");
    target.btnSign = Utils.castView(view, R.id.btn_sign, "field 'btnSign'", Button.class);
    btnSignView = view;
    // DebouncingOnClickListener suppresses rapid repeat taps, so a double tap does not call
    // onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onViewClicked'");
    target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", Button.class);
    btnSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PdfSignPreviewActivity target = this.target;
    // A second unbind fails here, before it can call setOnClickListener on views that were already
    // nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.view = null;
    target.tvTitle = null;
    target.frame = null;
    target.btnSign = null;
    target.btnSubmit = null;

    btnSignView.setOnClickListener(null);
    btnSignView = null;
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}

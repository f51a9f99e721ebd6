/*
 * Binds an activity's views by id, stores five of them in the activity's fields and sends clicks
 * from the back and search views to its onViewClicked handler. The one-argument constructor uses
 * the window's decor view as the lookup root, so the activity's layout must be set first or the
 * lookups throw. unbind clears the stored views and both listeners and throws if it is called a
 * second time.
 */
package com.fentador.qcdzhapp.already.view;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fentador.qcdzhapp.R;

public class AlreadySearchActivity_ViewBinding implements Unbinder {
  private AlreadySearchActivity target;

  private View ivBackView;
  private View btnSearchView;

  @UiThread
  public AlreadySearchActivity_ViewBinding(AlreadySearchActivity target) {
    // The decor view holds the whole content hierarchy, so it can stand in for source once the
    // content view is in place.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AlreadySearchActivity_ViewBinding(final AlreadySearchActivity target, View source) {
    this.target = target;

    View view;
    // This view is bound as a plain View with no cast, so any view type with that id is accepted.
    target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.etInput = Utils.findRequiredViewAsType(source, R.id.et_input, "field 'etInput'", EditText.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ListView.class);
    // btn_search has no field on the activity; only btnSearchView keeps it, so that unbind can
    // detach its listener.
    view = Utils.findRequiredView(source, R.id.btn_search, "method 'onViewClicked'");
    btnSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AlreadySearchActivity target = this.target;
    // Clearing this.target first makes a repeated unbind fail here instead of nulling the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.view = null;
    target.ivBack = null;
    target.tvTitle = null;
    target.etInput = null;
    target.listView = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
    btnSearchView.setOnClickListener(null);
    btnSearchView = null;
  }
}

/*
 * Looks up a fragment's views by id in an inflated layout, stores them in the fragment's fields
 * and sends clicks from thirteen of them to the fragment's single onViewClicked handler. The
 * constructor does all lookups and listener wiring at once. The View fields here keep each
 * clickable view so that unbind can later detach its listener. unbind reverses the constructor: it
 * clears every field it set on the fragment and every listener it attached, and it works only once
 * per binding.
 */
package com.fentador.qcdzhapp.already.view;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fentador.qcdzhapp.R;
import com.fentador.qcdzhapp.weigt.MyListView;

public class AlreadyFragment2_ViewBinding implements Unbinder {
  private AlreadyFragment2 target;

  /**
   * These hold the views that received click listeners, so unbind can find them again; tvFindView
   * has no matching field on the fragment, so this class is the only place that keeps it.
   */
  private View tvMcdjView;
  private View tvSldjView;
  private View tvJydjView;
  private View tvBmdjView;
  private View tvBgdjView;
  private View tvQszView;
  private View tvQsz2View;
  private View tvZqrView;
  private View tvZxdjView;
  private View tvJyzxView;
  private View btnLoginView;
  private View tvZzhmView;
  private View tvFindView;

  @UiThread
  public AlreadyFragment2_ViewBinding(final AlreadyFragment2 target, View source) {
    this.target = target;

    // One local is reused for each clickable view: it is assigned to the View field and given the
    // listener, while the cast copy goes into the fragment.
    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_mcdj, "field 'tvMcdj' and method 'onViewClicked'");
    target.tvMcdj = Utils.castView(view, R.id.tv_mcdj, "field 'tvMcdj'", TextView.class);
    tvMcdjView = view;
    // Every listener calls the same target.onViewClicked with the clicked view, so that handler
    // must tell the views apart by their id. DebouncingOnClickListener drops a click that arrives
    // before its main-thread re-enable has run, so a fast double tap triggers the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The list is only bound, without a listener; each text view from tvMcdj to tvJyzx is bound
    // just before its list in the same pattern.
    target.listViewMcdj = Utils.findRequiredViewAsType(source, R.id.MyListView_mcdj, "field 'listViewMcdj'", MyListView.class);
    view = Utils.findRequiredView(source, R.id.tv_sldj, "field 'tvSldj' and method 'onViewClicked'");
    target.tvSldj = Utils.castView(view, R.id.tv_sldj, "field 'tvSldj'", TextView.class);
    tvSldjView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.listViewSldj = Utils.findRequiredViewAsType(source, R.id.MyListView_sldj, "field 'listViewSldj'", MyListView.class);
    view = Utils.findRequiredView(source, R.id.tv_jydj, "field 'tvJydj' and method 'onViewClicked'");
    target.tvJydj = Utils.castView(view, R.id.tv_jydj, "field 'tvJydj'", TextView.class);
    tvJydjView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.listViewJydj = Utils.findRequiredViewAsType(source, R.id.MyListView_jydj, "field 'listViewJydj'", MyListView.class);
    view = Utils.findRequiredView(source, R.id.tv_bmdj, "field 'tvBmdj' and method 'onViewClicked'");
    target.tvBmdj = Utils.castView(view, R.id.tv_bmdj, "field 'tvBmdj'", TextView.class);
    tvBmdjView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.listViewBmdj = Utils.findRequiredViewAsType(source, R.id.MyListView_bmdj, "field 'listViewBmdj'", MyListView.class);
    view = Utils.findRequiredView(source, R.id.tv_bgdj, "field 'tvBgdj' and method 'onViewClicked'");
    target.tvBgdj = Utils.castView(view, R.id.tv_bgdj, "field 'tvBgdj'", TextView.class);
    tvBgdjView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.listViewBgdj = Utils.findRequiredViewAsType(source, R.id.MyListView_bgdj, "field 'listViewBgdj'", MyListView.class);
    view = Utils.findRequiredView(source, R.id.tv_qsz, "field 'tvQsz' and method 'onViewClicked'");
    target.tvQsz = Utils.castView(view, R.id.tv_qsz, "field 'tvQsz'", TextView.class);
    tvQszView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.listViewQsz = Utils.findRequiredViewAsType(source, R.id.MyListView_qsz, "field 'listViewQsz'", MyListView.class);
    view = Utils.findRequiredView(source, R.id.tv_qsz2, "field 'tvQsz2' and method 'onViewClicked'");
    target.tvQsz2 = Utils.castView(view, R.id.tv_qsz2, "field 'tvQsz2'", TextView.class);
    tvQsz2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.listViewQsz2 = Utils.findRequiredViewAsType(source, R.id.MyListView_qsz2, "field 'listViewQsz2'", MyListView.class);
    view = Utils.findRequiredView(source, R.id.tv_zqr, "field 'tvZqr' and method 'onViewClicked'");
    target.tvZqr = Utils.castView(view, R.id.tv_zqr, "field 'tvZqr'", TextView.class);
    tvZqrView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.listViewZqr = Utils.findRequiredViewAsType(source, R.id.MyListView_zqr, "field 'listViewZqr'", MyListView.class);
    view = Utils.findRequiredView(source, R.id.tv_zxdj, "field 'tvZxdj' and method 'onViewClicked'");
    target.tvZxdj = Utils.castView(view, R.id.tv_zxdj, "field 'tvZxdj'", TextView.class);
    tvZxdjView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.listViewZxdj = Utils.findRequiredViewAsType(source, R.id.MyListView_zxdj, "field 'listViewZxdj'", MyListView.class);
    view = Utils.findRequiredView(source, R.id.tv_jyzx, "field 'tvJyzx' and method 'onViewClicked'");
    target.tvJyzx = Utils.castView(view, R.id.tv_jyzx, "field 'tvJyzx'", TextView.class);
    tvJyzxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.listViewJyzx = Utils.findRequiredViewAsType(source, R.id.MyListView_jyzx, "field 'listViewJyzx'", MyListView.class);
    // btn_login is cast to TextView, so the layout may use a TextView or any subclass of it, such
    // as Button; any other type fails the cast check and throws.
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onViewClicked'");
    target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", TextView.class);
    btnLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // llUnLogin is only stored, with no listener, so clicks on it reach onViewClicked only through
    // btnLogin inside it, if btnLogin is placed there.
    target.llUnLogin = Utils.findRequiredViewAsType(source, R.id.ll_unLogin, "field 'llUnLogin'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_zzhm, "field 'tvZzhm' and method 'onViewClicked'");
    target.tvZzhm = Utils.castView(view, R.id.tv_zzhm, "field 'tvZzhm'", TextView.class);
    tvZzhmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.listViewZzhm = Utils.findRequiredViewAsType(source, R.id.MyListView_zzhm, "field 'listViewZzhm'", MyListView.class);
    // dataView and the LinearLayout containers below are stored without listeners; a missing id or
    // wrong type for any of them still throws.
    target.dataView = Utils.findRequiredViewAsType(source, R.id.data_view, "field 'dataView'", ScrollView.class);
    target.llMc = Utils.findRequiredViewAsType(source, R.id.ll_mc, "field 'llMc'", LinearLayout.class);
    target.llZzhm = Utils.findRequiredViewAsType(source, R.id.ll_zzhm, "field 'llZzhm'", LinearLayout.class);
    target.llSl = Utils.findRequiredViewAsType(source, R.id.ll_sl, "field 'llSl'", LinearLayout.class);
    target.llGtjy = Utils.findRequiredViewAsType(source, R.id.ll_gtjy, "field 'llGtjy'", LinearLayout.class);
    target.llBm = Utils.findRequiredViewAsType(source, R.id.ll_bm, "field 'llBm'", LinearLayout.class);
    target.llBg = Utils.findRequiredViewAsType(source, R.id.ll_bg, "field 'llBg'", LinearLayout.class);
    target.llQsz = Utils.findRequiredViewAsType(source, R.id.ll_qsz, "field 'llQsz'", LinearLayout.class);
    target.llQsz2 = Utils.findRequiredViewAsType(source, R.id.ll_qsz2, "field 'llQsz2'", LinearLayout.class);
    target.llZqr = Utils.findRequiredViewAsType(source, R.id.ll_zqr, "field 'llZqr'", LinearLayout.class);
    target.llZx = Utils.findRequiredViewAsType(source, R.id.ll_zx, "field 'llZx'", LinearLayout.class);
    target.llJyzx = Utils.findRequiredViewAsType(source, R.id.ll_jyzx, "field 'llJyzx'", LinearLayout.class);
    // tv_find is bound only for its click handler, so the description names just the method and no
    // field is written to the fragment.
    view = Utils.findRequiredView(source, R.id.tv_find, "method 'onViewClicked'");
    tvFindView = view;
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
    // The local copy lets the method clear this.target before the field work, so a second unbind
    // call finds null and throws "Bindings already cleared." rather than running twice.
    AlreadyFragment2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every fragment field that the constructor set is cleared here; a field added to the
    // constructor needs a matching line here, or the fragment keeps that view after unbinding.
    target.tvTitle = null;
    target.tvMcdj = null;
    target.listViewMcdj = null;
    target.tvSldj = null;
    target.listViewSldj = null;
    target.tvJydj = null;
    target.listViewJydj = null;
    target.tvBmdj = null;
    target.listViewBmdj = null;
    target.tvBgdj = null;
    target.listViewBgdj = null;
    target.tvQsz = null;
    target.listViewQsz = null;
    target.tvQsz2 = null;
    target.listViewQsz2 = null;
    target.tvZqr = null;
    target.listViewZqr = null;
    target.tvZxdj = null;
    target.listViewZxdj = null;
    target.tvJyzx = null;
    target.listViewJyzx = null;
    target.btnLogin = null;
    target.llUnLogin = null;
    target.tvZzhm = null;
    target.listViewZzhm = null;
    target.dataView = null;
    target.llMc = null;
    target.llZzhm = null;
    target.llSl = null;
    target.llGtjy = null;
    target.llBm = null;
    target.llBg = null;
    target.llQsz = null;
    target.llQsz2 = null;
    target.llZqr = null;
    target.llZx = null;
    target.llJyzx = null;

    // Each anonymous listener captures the fragment, so leaving a listener attached would let a
    // view keep the fragment reachable; removing the listener and then dropping the view reference
    // breaks both links.
    tvMcdjView.setOnClickListener(null);
    tvMcdjView = null;
    tvSldjView.setOnClickListener(null);
    tvSldjView = null;
    tvJydjView.setOnClickListener(null);
    tvJydjView = null;
    tvBmdjView.setOnClickListener(null);
    tvBmdjView = null;
    tvBgdjView.setOnClickListener(null);
    tvBgdjView = null;
    tvQszView.setOnClickListener(null);
    tvQszView = null;
    tvQsz2View.setOnClickListener(null);
    tvQsz2View = null;
    tvZqrView.setOnClickListener(null);
    tvZqrView = null;
    tvZxdjView.setOnClickListener(null);
    tvZxdjView = null;
    tvJyzxView.setOnClickListener(null);
    tvJyzxView = null;
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
    tvZzhmView.setOnClickListener(null);
    tvZzhmView = null;
    tvFindView.setOnClickListener(null);
    tvFindView = null;
  }
}

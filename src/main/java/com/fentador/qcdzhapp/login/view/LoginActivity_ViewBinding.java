/*
 * Looks up the login screen's views in a given root view, stores them in fields of a
 * LoginActivity, and routes clicks on eight views to the activity's single onViewClicked(View)
 * through ButterKnife debouncing listeners. The constructor does every lookup and attaches every
 * listener at once. unbind() later nulls each field it set and detaches each listener. The
 * constructor must run first and unbind() must run only once.
 */
package com.fentador.qcdzhapp.login.view;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fentador.qcdzhapp.R;
import com.obrilio.zsgs.weigt.CustomButton;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind(); null afterwards marks the binding as cleared.
   */
  private LoginActivity target;

  /**
   * The clickable views are kept in these fields only so that unbind() can reach them to remove
   * their listeners.
   */
  private View btnMsgView;

  private View ivCodeView;

  private View tvAliPayView;

  private View tvZongJuView;

  private View btnChangePasswordView;

  private View tvMsgNotifyView;

  private View btnLoginView;

  private View btnRegisterView;

  /**
   * Searches from the window's decor view, so the activity's content view must already be set, or
   * the required lookups fail.
   */
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    // Each required lookup throws IllegalStateException, with the quoted description in its
    // message, when source has no view with that id or the view has the wrong type.
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    target.etVer = Utils.findRequiredViewAsType(source, R.id.et_ver, "field 'etVer'", EditText.class);
    View view;
    // A view that is both stored and clickable is found once, cast into the activity field, kept
    // for unbind(), and then given its listener.
    view = Utils.findRequiredView(source, R.id.btn_msg, "field 'btnMsg' and method 'onViewClicked'");
    target.btnMsg = Utils.castView(view, R.id.btn_msg, "field 'btnMsg'", CustomButton.class);
    btnMsgView = view;
    // Every listener forwards to the same onViewClicked(View), so that method must tell the views
    // apart by the passed view, for example by its id. The debouncing listener ignores further
    // debounced clicks until a runnable it posts to the view has run.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llThirdLogin = Utils.findRequiredViewAsType(source, R.id.ll_thirdLogin, "field 'llThirdLogin'", LinearLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ScrollView.class);
    target.llRegister = Utils.findRequiredViewAsType(source, R.id.ll_register, "field 'llRegister'", LinearLayout.class);
    target.switcher = Utils.findRequiredViewAsType(source, R.id.switcher_view, "field 'switcher'", ViewSwitcher.class);
    view = Utils.findRequiredView(source, R.id.iv_code, "field 'ivCode' and method 'onViewClicked'");
    target.ivCode = Utils.castView(view, R.id.iv_code, "field 'ivCode'", ImageView.class);
    ivCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_alipay, "field 'tvAliPay' and method 'onViewClicked'");
    target.tvAliPay = Utils.castView(view, R.id.tv_alipay, "field 'tvAliPay'", TextView.class);
    tvAliPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_zongju, "field 'tvZongJu' and method 'onViewClicked'");
    target.tvZongJu = Utils.castView(view, R.id.tv_zongju, "field 'tvZongJu'", TextView.class);
    tvZongJuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_forget_password, "field 'btnChangePassword' and method 'onViewClicked'");
    target.btnChangePassword = Utils.castView(view, R.id.btn_forget_password, "field 'btnChangePassword'", Button.class);
    btnChangePasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_msg_notify, "field 'tvMsgNotify' and method 'onViewClicked'");
    target.tvMsgNotify = Utils.castView(view, R.id.tv_msg_notify, "field 'tvMsgNotify'", TextView.class);
    tvMsgNotifyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The login button gets only a listener and no activity field, so its view is stored here just
    // for unbind().
    view = Utils.findRequiredView(source, R.id.btn_login, "method 'onViewClicked'");
    btnLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_register, "method 'onViewClicked'");
    btnRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Clearing this.target before anything else means a second unbind() hits the null check and
    // throws instead of repeating the work.
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etName = null;
    target.etPassword = null;
    target.etVer = null;
    target.btnMsg = null;
    target.llThirdLogin = null;
    target.scrollView = null;
    target.llRegister = null;
    target.switcher = null;
    target.ivCode = null;
    target.tvAliPay = null;
    target.tvZongJu = null;
    target.btnChangePassword = null;
    target.tvTitle = null;
    target.tvMsgNotify = null;

    // Removing the listeners drops each anonymous listener's captured reference to the activity,
    // so the views no longer keep it reachable.
    btnMsgView.setOnClickListener(null);
    btnMsgView = null;
    ivCodeView.setOnClickListener(null);
    ivCodeView = null;
    tvAliPayView.setOnClickListener(null);
    tvAliPayView = null;
    tvZongJuView.setOnClickListener(null);
    tvZongJuView = null;
    btnChangePasswordView.setOnClickListener(null);
    btnChangePasswordView = null;
    tvMsgNotifyView.setOnClickListener(null);
    tvMsgNotifyView = null;
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
    btnRegisterView.setOnClickListener(null);
    btnRegisterView = null;
  }
}

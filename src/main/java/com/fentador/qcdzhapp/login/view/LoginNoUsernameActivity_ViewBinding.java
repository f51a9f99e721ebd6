/*
 * Binds a LoginNoUsernameActivity's views in the same way. The constructor looks up each required
 * view in the source root, assigns eleven activity fields, and attaches debouncing click listeners
 * to six views, each of which forwards to onViewClicked(View). unbind() then nulls those fields,
 * strips the six listeners and forgets the stored views. Compared with the LoginActivity binding,
 * it binds no password field, image view, switcher or title. It adds tvChange, llCode and a
 * btnLogin field.
 */
package com.fentador.qcdzhapp.login.view;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fentador.qcdzhapp.R;
import com.obrilio.zsgs.weigt.CustomButton;

public class LoginNoUsernameActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind(); the null check there relies on this to reject a second call.
   */
  private LoginNoUsernameActivity target;

  private View btnMsgView;

  private View tvChangeView;

  private View tvAliPayView;

  private View tvZongJuView;

  private View btnLoginView;

  private View btnRegisterView;

  /**
   * Needs the content view to be set first, because the lookups search the window's decor view and
   * throw when a required id is missing.
   */
  public LoginNoUsernameActivity_ViewBinding(LoginNoUsernameActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoginNoUsernameActivity_ViewBinding(final LoginNoUsernameActivity target, View source) {
    this.target = target;

    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.etVer = Utils.findRequiredViewAsType(source, R.id.et_ver, "field 'etVer'", EditText.class);
    View view;
    // The view is found once and then cast to CustomButton. castView throws IllegalStateException
    // if the view under that id has another type.
    view = Utils.findRequiredView(source, R.id.btn_msg, "field 'btnMsg' and method 'onViewClicked'");
    target.btnMsg = Utils.castView(view, R.id.btn_msg, "field 'btnMsg'", CustomButton.class);
    btnMsgView = view;
    // All six listeners call the same onViewClicked(View), so the activity tells the clicked view
    // apart by the view it is passed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_change, "field 'tvChange' and method 'onViewClicked'");
    target.tvChange = Utils.castView(view, R.id.tv_change, "field 'tvChange'", TextView.class);
    tvChangeView = view;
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
    target.llThirdLogin = Utils.findRequiredViewAsType(source, R.id.ll_thirdLogin, "field 'llThirdLogin'", LinearLayout.class);
    target.llRegister = Utils.findRequiredViewAsType(source, R.id.ll_register, "field 'llRegister'", LinearLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ScrollView.class);
    target.llCode = Utils.findRequiredViewAsType(source, R.id.ll_code, "field 'llCode'", LinearLayout.class);
    // Unlike the other login screen, this binding also stores the login button on the activity, so
    // the activity can reach it directly.
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onViewClicked'");
    target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", Button.class);
    btnLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The register button has no activity field. Its view is kept only so that unbind() can detach
    // its listener.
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
    // Reading and clearing target first makes a repeated unbind() fail at the null check instead
    // of running again on cleared fields.
    LoginNoUsernameActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etName = null;
    target.etVer = null;
    target.btnMsg = null;
    target.tvChange = null;
    target.tvAliPay = null;
    target.tvZongJu = null;
    target.llThirdLogin = null;
    target.llRegister = null;
    target.scrollView = null;
    target.llCode = null;
    target.btnLogin = null;

    // Detaching the listeners releases the activity captured by each anonymous listener. The
    // stored views are then nulled, so this binding holds no views either.
    btnMsgView.setOnClickListener(null);
    btnMsgView = null;
    tvChangeView.setOnClickListener(null);
    tvChangeView = null;
    tvAliPayView.setOnClickListener(null);
    tvAliPayView = null;
    tvZongJuView.setOnClickListener(null);
    tvZongJuView = null;
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
    btnRegisterView.setOnClickListener(null);
    btnRegisterView = null;
  }
}

/*
 * Binds the ScrollView root of R.layout.activity_zsgs_login and nineteen child views: buttons,
 * three text fields, an image view, a check box, linear layouts, a nested scroll view, a view
 * switcher and text views. inflate builds the tree and passes its root to bind, which resolves
 * every child before calling the private constructor, so each instance holds all nineteen
 * references. A missing or wrongly typed view therefore fails when the binding is made rather than
 * when a field is used. Unlike the other fields, rootView is private and reached through getRoot.
 */
package com.fentador.qcdzhapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewbinding.ViewBinding;

import com.fentador.qcdzhapp.R;
import com.obrilio.zsgs.weigt.CustomButton;

public final class ActivityZsgsLoginBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnForgetPassword;

  @NonNull
  public final Button btnLogin;

  /**
   * Declared as CustomButton, so a view under btn_msg of any other class makes bind throw
   * ClassCastException at the lookup rather than NullPointerException.
   */
  @NonNull
  public final CustomButton btnMsg;

  @NonNull
  public final Button btnRegister;

  @NonNull
  public final EditText etName;

  @NonNull
  public final EditText etPassword;

  @NonNull
  public final EditText etVer;

  @NonNull
  public final ImageView ivCode;

  @NonNull
  public final LinearLayout linearLayoutYszc;

  @NonNull
  public final LinearLayout llRegister;

  @NonNull
  public final LinearLayout llThirdLogin;

  @NonNull
  public final AppCompatCheckBox radioYszc;

  /**
   * Found by its own ID, separate from rootView; findViewById also checks the root itself, so if
   * the root carried scroll_view both fields would point to one object.
   */
  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final ViewSwitcher switcherView;

  @NonNull
  public final TextView tvAlipay;

  @NonNull
  public final TextView tvMsgNotify;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvYszc;

  @NonNull
  public final TextView tvZongju;

  /**
   * The nineteen children follow the root in the same order as the call at the end of bind; many
   * share a type, so a swapped argument would still compile.
   */
  private ActivityZsgsLoginBinding(@NonNull ScrollView rootView,
      @NonNull Button btnForgetPassword, @NonNull Button btnLogin, @NonNull CustomButton btnMsg,
      @NonNull Button btnRegister, @NonNull EditText etName, @NonNull EditText etPassword,
      @NonNull EditText etVer, @NonNull ImageView ivCode, @NonNull LinearLayout linearLayoutYszc,
      @NonNull LinearLayout llRegister, @NonNull LinearLayout llThirdLogin,
      @NonNull AppCompatCheckBox radioYszc, @NonNull ScrollView scrollView,
      @NonNull ViewSwitcher switcherView, @NonNull TextView tvAlipay,
      @NonNull TextView tvMsgNotify, @NonNull TextView tvTitle, @NonNull TextView tvYszc,
      @NonNull TextView tvZongju) {
    this.rootView = rootView;
    this.btnForgetPassword = btnForgetPassword;
    this.btnLogin = btnLogin;
    this.btnMsg = btnMsg;
    this.btnRegister = btnRegister;
    this.etName = etName;
    this.etPassword = etPassword;
    this.etVer = etVer;
    this.ivCode = ivCode;
    this.linearLayoutYszc = linearLayoutYszc;
    this.llRegister = llRegister;
    this.llThirdLogin = llThirdLogin;
    this.radioYszc = radioYszc;
    this.scrollView = scrollView;
    this.switcherView = switcherView;
    this.tvAlipay = tvAlipay;
    this.tvMsgNotify = tvMsgNotify;
    this.tvTitle = tvTitle;
    this.tvYszc = tvYszc;
    this.tvZongju = tvZongju;
  }

  /**
   * Narrows the View returned by ViewBinding.getRoot to ScrollView, so callers need no cast.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityZsgsLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root without layout parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityZsgsLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent shapes the root's layout parameters but is not attached here; attachToParent true
    // with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_zsgs_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityZsgsLoginBinding bind(@NonNull View rootView) {
    // Each lookup records the field name that is reported if the view is missing.
    int id;
    String missingId;
    missingId: {
      // Lookups run in alphabetical field order, not layout order, and stop at the first missing
      // view, so with several absent only the earliest name is reported.
      id = R.id.btn_forget_password;
      missingId = "btnForgetPassword";
      Button btnForgetPassword = rootView.findViewById(id);
      if (btnForgetPassword == null) {
        break missingId;
      }

      id = R.id.btn_login;
      missingId = "btnLogin";
      Button btnLogin = rootView.findViewById(id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.btn_msg;
      missingId = "btnMsg";
      CustomButton btnMsg = rootView.findViewById(id);
      if (btnMsg == null) {
        break missingId;
      }

      id = R.id.btn_register;
      missingId = "btnRegister";
      Button btnRegister = rootView.findViewById(id);
      if (btnRegister == null) {
        break missingId;
      }

      id = R.id.et_name;
      missingId = "etName";
      EditText etName = rootView.findViewById(id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.et_password;
      missingId = "etPassword";
      EditText etPassword = rootView.findViewById(id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.et_ver;
      missingId = "etVer";
      EditText etVer = rootView.findViewById(id);
      if (etVer == null) {
        break missingId;
      }

      id = R.id.iv_code;
      missingId = "ivCode";
      ImageView ivCode = rootView.findViewById(id);
      if (ivCode == null) {
        break missingId;
      }

      id = R.id.linearLayout_yszc;
      missingId = "linearLayoutYszc";
      LinearLayout linearLayoutYszc = rootView.findViewById(id);
      if (linearLayoutYszc == null) {
        break missingId;
      }

      id = R.id.ll_register;
      missingId = "llRegister";
      LinearLayout llRegister = rootView.findViewById(id);
      if (llRegister == null) {
        break missingId;
      }

      id = R.id.ll_thirdLogin;
      missingId = "llThirdLogin";
      LinearLayout llThirdLogin = rootView.findViewById(id);
      if (llThirdLogin == null) {
        break missingId;
      }

      id = R.id.radio_yszc;
      missingId = "radioYszc";
      // The assignment to AppCompatCheckBox casts the result, so a view of another class under
      // radio_yszc throws ClassCastException here.
      AppCompatCheckBox radioYszc = rootView.findViewById(id);
      if (radioYszc == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      missingId = "scrollView";
      ScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.switcher_view;
      missingId = "switcherView";
      ViewSwitcher switcherView = rootView.findViewById(id);
      if (switcherView == null) {
        break missingId;
      }

      id = R.id.tv_alipay;
      missingId = "tvAlipay";
      TextView tvAlipay = rootView.findViewById(id);
      if (tvAlipay == null) {
        break missingId;
      }

      id = R.id.tv_msg_notify;
      missingId = "tvMsgNotify";
      TextView tvMsgNotify = rootView.findViewById(id);
      if (tvMsgNotify == null) {
        break missingId;
      }

      id = R.id.tv_title;
      missingId = "tvTitle";
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_yszc;
      missingId = "tvYszc";
      TextView tvYszc = rootView.findViewById(id);
      if (tvYszc == null) {
        break missingId;
      }

      id = R.id.tv_zongju;
      missingId = "tvZongju";
      TextView tvZongju = rootView.findViewById(id);
      if (tvZongju == null) {
        break missingId;
      }

      // Casting the root comes last, so a root that is not a ScrollView throws ClassCastException
      // only after all nineteen lookups succeed.
      return new ActivityZsgsLoginBinding((ScrollView) rootView, btnForgetPassword, btnLogin,
          btnMsg, btnRegister, etName, etPassword, etVer, ivCode, linearLayoutYszc, llRegister,
          llThirdLogin, radioYszc, scrollView, switcherView, tvAlipay, tvMsgNotify, tvTitle, tvYszc,
          tvZongju);
    }
    // For example, with tv_title absent, the sixteen earlier lookups succeed, the message ends in
    // "tvTitle", and tv_yszc and tv_zongju are never searched.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

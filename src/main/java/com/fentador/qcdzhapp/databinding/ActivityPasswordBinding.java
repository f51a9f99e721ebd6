/*
 * Gives typed access to the password screen's root LinearLayout and five children: a submit
 * button, three text fields and a notice text. inflate builds the tree from
 * R.layout.activity_password and hands its root to bind, which resolves every child before
 * creating the object, so a missing view fails when the binding is made, not at first use.
 */
package com.fentador.qcdzhapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fentador.qcdzhapp.R;

public final class ActivityPasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnSubmit;

  @NonNull
  public final EditText etOldPw;

  @NonNull
  public final EditText etPw1;

  @NonNull
  public final EditText etPw2;

  @NonNull
  public final TextView tvPwdNotify;

  private ActivityPasswordBinding(@NonNull LinearLayout rootView, @NonNull Button btnSubmit,
      @NonNull EditText etOldPw, @NonNull EditText etPw1, @NonNull EditText etPw2,
      @NonNull TextView tvPwdNotify) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.etOldPw = etOldPw;
    this.etPw1 = etPw1;
    this.etPw2 = etPw2;
    this.tvPwdNotify = tvPwdNotify;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout parameters here; adding it is done next, so
    // attachToParent true with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPasswordBinding bind(@NonNull View rootView) {
    // Each lookup records the field name that is reported if the view is missing.
    int id;
    String missingId;
    // Lookups run in alphabetical order of field name and stop at the first missing view, so when
    // several are absent only that first one is reported.
    missingId: {
      id = R.id.btn_submit;
      missingId = "btnSubmit";
      Button btnSubmit = rootView.findViewById(id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.et_old_pw;
      missingId = "etOldPw";
      EditText etOldPw = rootView.findViewById(id);
      if (etOldPw == null) {
        break missingId;
      }

      id = R.id.et_pw1;
      missingId = "etPw1";
      EditText etPw1 = rootView.findViewById(id);
      if (etPw1 == null) {
        break missingId;
      }

      id = R.id.et_pw2;
      missingId = "etPw2";
      EditText etPw2 = rootView.findViewById(id);
      if (etPw2 == null) {
        break missingId;
      }

      id = R.id.tv_pwd_notify;
      missingId = "tvPwdNotify";
      TextView tvPwdNotify = rootView.findViewById(id);
      if (tvPwdNotify == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, after every child was
      // already found.
      return new ActivityPasswordBinding((LinearLayout) rootView, btnSubmit, etOldPw, etPw1, etPw2,
          tvPwdNotify);
    }
    // For example, with et_pw1 absent, the first two lookups succeed, the message ends in "etPw1",
    // and the last two lookups never run.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

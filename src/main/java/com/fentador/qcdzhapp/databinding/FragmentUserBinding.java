/*
 * Binds the root LinearLayout of R.layout.fragment_user and fourteen children: an image view, a
 * linear layout and twelve text views. inflate builds the tree and hands its root to bind, which
 * resolves all fourteen before the private constructor runs, so a returned object never has an
 * empty field and a missing view fails when the binding is made.
 */
package com.fentador.qcdzhapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fentador.qcdzhapp.R;

public final class FragmentUserBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final LinearLayout llLogin;

  @NonNull
  public final TextView tvDestroy;

  @NonNull
  public final TextView tvInfo;

  @NonNull
  public final TextView tvIp;

  @NonNull
  public final TextView tvModifyPhone;

  @NonNull
  public final TextView tvPassword;

  @NonNull
  public final TextView tvPolicy;

  @NonNull
  public final TextView tvQuit;

  @NonNull
  public final TextView tvSendOffLine;

  @NonNull
  public final TextView tvSmartAgent;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvUser;

  @NonNull
  public final TextView tvVersion;

  /**
   * Parameter order must match the call at the end of bind; twelve are TextViews, so a swap would
   * still compile and wire the wrong view to a field.
   */
  private FragmentUserBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivIcon,
      @NonNull LinearLayout llLogin, @NonNull TextView tvDestroy, @NonNull TextView tvInfo,
      @NonNull TextView tvIp, @NonNull TextView tvModifyPhone, @NonNull TextView tvPassword,
      @NonNull TextView tvPolicy, @NonNull TextView tvQuit, @NonNull TextView tvSendOffLine,
      @NonNull TextView tvSmartAgent, @NonNull TextView tvStatus, @NonNull TextView tvUser,
      @NonNull TextView tvVersion) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.llLogin = llLogin;
    this.tvDestroy = tvDestroy;
    this.tvInfo = tvInfo;
    this.tvIp = tvIp;
    this.tvModifyPhone = tvModifyPhone;
    this.tvPassword = tvPassword;
    this.tvPolicy = tvPolicy;
    this.tvQuit = tvQuit;
    this.tvSendOffLine = tvSendOffLine;
    this.tvSmartAgent = tvSmartAgent;
    this.tvStatus = tvStatus;
    this.tvUser = tvUser;
    this.tvVersion = tvVersion;
  }

  /**
   * Returns the root with its LinearLayout type, narrowing ViewBinding's View so callers need no
   * cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUserBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root without layout parameters from a container; use the
    // three-argument form when the view will be placed in one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout parameters; attaching happens next, so
    // attachToParent true with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUserBinding bind(@NonNull View rootView) {
    // Each lookup records the field name that is reported if the view is missing.
    int id;
    String missingId;
    missingId: {
      // Lookups run in alphabetical field order and stop at the first missing view, so with
      // several absent only the earliest name is reported.
      id = R.id.iv_icon;
      missingId = "ivIcon";
      ImageView ivIcon = rootView.findViewById(id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.ll_login;
      missingId = "llLogin";
      LinearLayout llLogin = rootView.findViewById(id);
      if (llLogin == null) {
        break missingId;
      }

      id = R.id.tv_destroy;
      missingId = "tvDestroy";
      TextView tvDestroy = rootView.findViewById(id);
      if (tvDestroy == null) {
        break missingId;
      }

      id = R.id.tv_info;
      missingId = "tvInfo";
      TextView tvInfo = rootView.findViewById(id);
      if (tvInfo == null) {
        break missingId;
      }

      id = R.id.tv_ip;
      missingId = "tvIp";
      TextView tvIp = rootView.findViewById(id);
      if (tvIp == null) {
        break missingId;
      }

      id = R.id.tv_modify_phone;
      missingId = "tvModifyPhone";
      TextView tvModifyPhone = rootView.findViewById(id);
      if (tvModifyPhone == null) {
        break missingId;
      }

      id = R.id.tv_password;
      missingId = "tvPassword";
      TextView tvPassword = rootView.findViewById(id);
      if (tvPassword == null) {
        break missingId;
      }

      id = R.id.tv_policy;
      missingId = "tvPolicy";
      TextView tvPolicy = rootView.findViewById(id);
      if (tvPolicy == null) {
        break missingId;
      }

      id = R.id.tv_quit;
      missingId = "tvQuit";
      TextView tvQuit = rootView.findViewById(id);
      if (tvQuit == null) {
        break missingId;
      }

      // The resource name keeps its capital L while the field name is camel case; a failure here
      // is reported as tvSendOffLine.
      id = R.id.tv_send_offLine;
      missingId = "tvSendOffLine";
      TextView tvSendOffLine = rootView.findViewById(id);
      if (tvSendOffLine == null) {
        break missingId;
      }

      id = R.id.tv_smart_agent;
      missingId = "tvSmartAgent";
      TextView tvSmartAgent = rootView.findViewById(id);
      if (tvSmartAgent == null) {
        break missingId;
      }

      id = R.id.tv_status;
      missingId = "tvStatus";
      TextView tvStatus = rootView.findViewById(id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tv_user;
      missingId = "tvUser";
      TextView tvUser = rootView.findViewById(id);
      if (tvUser == null) {
        break missingId;
      }

      id = R.id.tv_version;
      missingId = "tvVersion";
      TextView tvVersion = rootView.findViewById(id);
      if (tvVersion == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, only after all fourteen
      // lookups succeed.
      return new FragmentUserBinding((LinearLayout) rootView, ivIcon, llLogin, tvDestroy, tvInfo,
          tvIp, tvModifyPhone, tvPassword, tvPolicy, tvQuit, tvSendOffLine, tvSmartAgent, tvStatus,
          tvUser, tvVersion);
    }
    // For example, with tv_quit absent, the eight earlier lookups succeed, the message ends in
    // "tvQuit", and the last five IDs are never searched.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

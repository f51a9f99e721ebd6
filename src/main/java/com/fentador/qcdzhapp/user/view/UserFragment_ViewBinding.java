/*
 * Connects UserFragment's annotated view fields and its onViewClicked handler to the inflated view
 * tree. The constructor looks up each view by id in source, casts it into the fragment field, and
 * for clickable rows attaches a debouncing listener that forwards to onViewClicked. unbind
 * reverses this by nulling the fragment's fields and removing every listener. The login area and
 * the version row get listeners but no fragment field.
 */
package com.fentador.qcdzhapp.user.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fentador.qcdzhapp.R;

public class UserFragment_ViewBinding implements Unbinder {
    /**
     * Nulled by unbind. A null value means the bindings are already cleared.
     */
    private UserFragment target;

    /**
     * Each clickable view is kept here so unbind can remove its listener after the fragment's
     * fields are nulled, and also for the two rows that have no field.
     */
    private View tvUserView;
    private View tvPasswordView;
    private View tvQuitView;
    private View tvIpView;
    private View tvInfoView;
    private View tvSmartAgentView;
    private View tvSendOffLineView;
    private View tvModifyPhoneView;
    private View llLoginView;
    private View tvVersionView;

    /**
     * Each required lookup fails when the id is missing or has the wrong type, using the given
     * description in its message.
     */
    public UserFragment_ViewBinding(UserFragment target, View source) {
        this.target = target;

        // ivIcon and tvStatus are only assigned and get no click listener.
        target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
        target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.tv_user, "field 'tvUser' and method 'onViewClicked'");
        target.tvUser = Utils.castView(view, R.id.tv_user, "field 'tvUser'", TextView.class);
        tvUserView = view;
        // DebouncingOnClickListener drops a click that arrives while an earlier click is still
        // being debounced, so a double tap triggers onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_password, "field 'tvPassword' and method 'onViewClicked'");
        target.tvPassword = Utils.castView(view, R.id.tv_password, "field 'tvPassword'", TextView.class);
        tvPasswordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_quit, "field 'tvQuit' and method 'onViewClicked'");
        target.tvQuit = Utils.castView(view, R.id.tv_quit, "field 'tvQuit'", TextView.class);
        tvQuitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_ip, "field 'tvIp' and method 'onViewClicked'");
        target.tvIp = Utils.castView(view, R.id.tv_ip, "field 'tvIp'", TextView.class);
        tvIpView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_info, "field 'tvInfo' and method 'onViewClicked'");
        target.tvInfo = Utils.castView(view, R.id.tv_info, "field 'tvInfo'", TextView.class);
        tvInfoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_smart_agent, "field 'tvSmartAgent' and method 'onViewClicked'");
        target.tvSmartAgent = Utils.castView(view, R.id.tv_smart_agent, "field 'tvSmartAgent'", TextView.class);
        tvSmartAgentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_send_offLine, "field 'tvSendOffLine' and method 'onViewClicked'");
        target.tvSendOffLine = Utils.castView(view, R.id.tv_send_offLine, "field 'tvSendOffLine'", TextView.class);
        tvSendOffLineView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_modify_phone, "field 'tvModifyPhone' and method 'onViewClicked'");
        target.tvModifyPhone = Utils.castView(view, R.id.tv_modify_phone, "field 'tvModifyPhone'", TextView.class);
        tvModifyPhoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // The login area has no field in the fragment, so only its view reference is kept here.
        view = Utils.findRequiredView(source, R.id.ll_login, "method 'onViewClicked'");
        llLoginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_version, "method 'onViewClicked'");
        tvVersionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    /**
     * A second call throws because target is already null. target is cleared before the other
     * fields so a repeated call is detected at once.
     */
    @Override
    public void unbind() {
        UserFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivIcon = null;
        target.tvStatus = null;
        target.tvUser = null;
        target.tvPassword = null;
        target.tvQuit = null;
        target.tvIp = null;
        target.tvInfo = null;
        target.tvSmartAgent = null;
        target.tvSendOffLine = null;
        target.tvModifyPhone = null;

        // Removing each listener releases the anonymous listeners that capture target, so the
        // views no longer point back to the fragment.
        tvUserView.setOnClickListener(null);
        tvUserView = null;
        tvPasswordView.setOnClickListener(null);
        tvPasswordView = null;
        tvQuitView.setOnClickListener(null);
        tvQuitView = null;
        tvIpView.setOnClickListener(null);
        tvIpView = null;
        tvInfoView.setOnClickListener(null);
        tvInfoView = null;
        tvSmartAgentView.setOnClickListener(null);
        tvSmartAgentView = null;
        tvSendOffLineView.setOnClickListener(null);
        tvSendOffLineView = null;
        tvModifyPhoneView.setOnClickListener(null);
        tvModifyPhoneView = null;
        llLoginView.setOnClickListener(null);
        llLoginView = null;
        tvVersionView.setOnClickListener(null);
        tvVersionView = null;
    }
}

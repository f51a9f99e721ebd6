/*
 * Drives the account page, whose rows are shown, hidden or relabelled from login state, flags read
 * through SystemUtil shared storage and GsConfig.AREA. Clicks on login, password, quit, version,
 * company info and user rows go to UserPresenter, which reports back through the public methods
 * loginSuccess, loginFail, clearSuccess, clearFail, showDialog and closeDialog. Other rows start
 * activities, and onActivityResult picks up the results of the IP and offline-authorisation
 * screens by request code. View fields are bound in onCreateView and released in onDestroyView.
 * The dialog field is shared by judgeCerInfo, showDialog and closeDialog.
 */
package com.fentador.qcdzhapp.user.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.fentador.qcdzhapp.R;
import com.fentador.qcdzhapp.base.BaseFragment;
import com.fentador.qcdzhapp.bean.UserBean;
import com.fentador.qcdzhapp.callback.CheckRealCallBack;
import com.fentador.qcdzhapp.callback.MessageCallback;
import com.fentador.qcdzhapp.certification.silent.SilentLiveStartActivity;
import com.obrilio.zsgs.config.GsConfig;
import com.fentador.qcdzhapp.user.dao.UserPresenter;
import com.fentador.qcdzhapp.utils.CommonUtil;
import com.obrilio.zsgs.utils.SystemUtil;
import com.fentador.qcdzhapp.utils.ToastUtil;
import com.fentador.qcdzhapp.web.view.UpLoadWebView;
import com.fentador.qcdzhapp.weigt.LoadingDialog;
import com.obrilio.zsgs.weigt.NotifyDialog;

import java.util.Objects;

public class UserFragment extends BaseFragment {
    private UserPresenter presenter;
    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.tv_user)
    TextView tvUser;
    @BindView(R.id.tv_password)
    TextView tvPassword;
    @BindView(R.id.tv_quit)
    TextView tvQuit;
    @BindView(R.id.tv_info)
    TextView tvInfo;
    @BindView(R.id.tv_ip)
    TextView tvIp;
    @BindView(R.id.tv_smart_agent)
    TextView tvSmartAgent;
    @BindView(R.id.tv_send_offLine)
    TextView tvSendOffLine;
    @BindView(R.id.tv_modify_phone)
    TextView tvModifyPhone;
    Unbinder unbinder;

    /**
     * Cached by getInstance, so every caller after the first gets this same fragment object.
     */
    private static UserFragment fragment;
    /**
     * Loading dialog reached by closeDialog. The login-config dialog and the NotifyDialog in
     * onViewClicked are separate locals that shadow this name.
     */
    private LoadingDialog dialog;
    /**
     * Request codes that onActivityResult uses to tell the IP screen's result from the
     * offline-authorisation result.
     */
    private static final int IP_CODE = 10;
    private static final int OFFLINE_CODE = 100;

    public static UserFragment getInstance() {
        if (fragment == null) {
            fragment = new UserFragment();
        }
        return fragment;
    }

    @Override
    protected int setViewId() {
        return R.layout.fragment_user;
    }

    /**
     * The IP row stays visible only when AREA equals "001", and the smart-agent row only when a
     * smart_agent_url is stored. The info row's label depends on hi_flag or AREA "460000".
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        presenter = new UserPresenter(this);
        if (!GsConfig.AREA.equals("001")) {
            tvIp.setVisibility(View.GONE);
        }
        if (SystemUtil.getSharedBoolean("noUserName", false)) {
            tvPassword.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(SystemUtil.getSharedString("smart_agent_url"))) {
            tvSmartAgent.setVisibility(View.GONE);
        } else {
            tvSmartAgent.setVisibility(View.VISIBLE);
        }
        if (SystemUtil.getSharedBoolean("hi_flag", false) || TextUtils.equals("460000", GsConfig.AREA)) {
            tvInfo.setText("绑定商事主体");
        } else {
            tvInfo.setText("绑定企业");
        }
    }

    /**
     * Login state is re-read on every resume, so changes made in other screens show here. When
     * logged in, the offline row is visible only if cert_send_offline is true, hi_flag is false
     * and AREA is not "460000". For example, cert_send_offline true, hi_flag false and AREA "001"
     * show it. The password row is hidden when noUserName is set or nxLogin() holds. Both branches
     * set tvPassword, which replaces the choice initView made.
     */
    @Override
    public void onResume() {
        super.onResume();
        boolean login = SystemUtil.getSharedBoolean("isLogin", false);
        if (login) {
            ivIcon.setImageResource(R.drawable.wh_login_icon);
            tvStatus.setText(SystemUtil.getSharedString("userName"));
            tvUser.setVisibility(View.VISIBLE);
            tvQuit.setVisibility(View.VISIBLE);
            tvInfo.setVisibility(View.VISIBLE);
            tvModifyPhone.setVisibility(View.GONE);
            if (SystemUtil.getSharedBoolean("cert_send_offline", false)) {
                if (!SystemUtil.getSharedBoolean("hi_flag", false)&&!TextUtils.equals("460000",GsConfig.AREA)) {
                    tvSendOffLine.setVisibility(View.VISIBLE);
                } else {
                    tvSendOffLine.setVisibility(View.GONE);
                }
            } else {
                tvSendOffLine.setVisibility(View.GONE);
            }
            if (SystemUtil.getSharedBoolean("noUserName", false) || nxLogin()) {
                tvPassword.setVisibility(View.GONE);
            } else {
                tvPassword.setVisibility(View.VISIBLE);
            }
        } else {
            ivIcon.setImageResource(R.drawable.wh_unlogin_icon);
            tvStatus.setText("登录/注册");
            tvSendOffLine.setVisibility(View.GONE);
            tvInfo.setVisibility(View.GONE);
            tvUser.setVisibility(View.GONE);
            tvPassword.setVisibility(View.GONE);
            tvQuit.setVisibility(View.GONE);
            tvInfo.setVisibility(View.GONE);
            if (SystemUtil.getSharedBoolean("hi_flag", false)) {
                tvModifyPhone.setVisibility(View.VISIBLE);
            } else {
                tvModifyPhone.setVisibility(View.GONE);
            }
        }
    }

    /**
     * isLogin is read once per click. A tap on the login area does nothing when already logged in.
     */
    @OnClick({R.id.ll_login, R.id.tv_user, R.id.tv_quit, R.id.tv_version, R.id.tv_info, R.id.tv_ip, R.id.tv_password, R.id.tv_smart_agent, R.id.tv_send_offLine, R.id.tv_modify_phone})
    public void onViewClicked(View view) {
        boolean login = SystemUtil.getSharedBoolean("isLogin", false);
        switch (view.getId()) {
            case R.id.ll_login:
                if (login) {
                    return;
                }
                // With no stored areaCode, configuration is fetched first behind a loading dialog.
                // Login starts only if that fetch succeeds; on failure only the message is shown.
                if (TextUtils.isEmpty(SystemUtil.getSharedString("areaCode"))) {
                    LoadingDialog dialog = new LoadingDialog(getActivity(), "获取配置信息");
                    dialog.show();
                    CommonUtil.getInstance().initConfig(new MessageCallback<String, String>() {
                        @Override
                        public void success(String baseBean) {
                            if (dialog.isShowing()) {
                                dialog.cancel();
                            }
                            login();
                        }

                        @Override
                        public void fail(String msg) {
                            if (dialog.isShowing()) {
                                dialog.cancel();
                            }
                            ToastUtil.getInstance().showMsg(msg);
                        }
                    });
                } else {
                    login();
                }

                break;
            case R.id.tv_user:
                judgeCerInfo();
                break;
            case R.id.tv_modify_phone:
                Intent intent=new Intent(getActivity(), SilentLiveStartActivity.class);
                intent.putExtra("flag","modifyPhone");
                startActivity(intent);
                break;
            case R.id.tv_password:
                presenter.password();
                break;
            case R.id.tv_quit:
                presenter.quit();
                break;
            case R.id.tv_version:
                presenter.version();
                break;
            case R.id.tv_info:
                presenter.companyInfo();
                break;
            case R.id.tv_ip:
                startActivityForResult(new Intent(getActivity(), IpActivity.class), IP_CODE);
                break;
            case R.id.tv_smart_agent:
                // The URL is checked again because it can be empty even though initView saw it
                // when deciding the row's visibility.
                String url = SystemUtil.getSharedString("smart_agent_url");
                if (TextUtils.isEmpty(url)) {
                    ToastUtil.getInstance().showMsg("智能客服未配置");
                    return;
                }
                Intent smartAgent = new Intent(getActivity(), UpLoadWebView.class);
                smartAgent.putExtra("content", url);
                startActivity(smartAgent);
                break;
            case R.id.tv_send_offLine:
                // When offlineAuth is set, the user must confirm before real-name authentication
                // through auth(). Cancelling only shows a toast. Without the flag the offline
                // screen opens directly.
                if (SystemUtil.getSharedBoolean("offlineAuth", false)) {
                    NotifyDialog dialog = new NotifyDialog(getActivity(), false, "线下授权操作前要求进行实名认证，请确定");
                    dialog.show();
                    dialog.setLister(new NotifyDialog.OnLister() {
                        @Override
                        public void cancel() {
                            ToastUtil.getInstance().showMsg("操作取消");
                        }

                        @Override
                        public void affirm() {
                            auth();
                        }
                    });
                } else {
                    sendOfflineReq();
                }
                break;
        }
    }

    private void sendOfflineReq() {
        Intent intent = new Intent(getActivity(), SendCertOffLineActivity.class);
        startActivity(intent);
    }

    /**
     * Parses the stored "user" JSON into EntUserBean and passes its name, paper number, paper type
     * and phone to the liveness screen. The result comes back under OFFLINE_CODE.
     */
    private void auth() {
        String user = SystemUtil.getSharedString("user");
        Gson gson = new Gson();
        UserBean.EntUserBean entUserBean = gson.fromJson(user, UserBean.EntUserBean.class);
        String elename = entUserBean.getElename();
        String elepapernumber = entUserBean.getElepapernumber();
        String elepaper = entUserBean.getElepaper();
        String tel = entUserBean.getTel();
        Intent intent = new Intent(getActivity(), SilentLiveStartActivity.class);
        intent.putExtra("flag", "offLine");
        intent.putExtra("userName", elename);
        intent.putExtra("idCardNumber", elepapernumber);
        intent.putExtra("certType", elepaper);
        intent.putExtra("phone", tel);
        startActivityForResult(intent, OFFLINE_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == OFFLINE_CODE) {
            // Only result code 199 continues to the offline request screen. Any other result from
            // the liveness screen ends the flow.
            if (resultCode == 199) {
                sendOfflineReq();
            }
        } else if (requestCode == IP_CODE) {
            // A saved address closes the host activity. requireNonNull throws if the fragment has
            // already been detached.
            if (resultCode == Activity.RESULT_OK) {
                Objects.requireNonNull(getActivity()).finish();
            }
        }
    }

    // 真实姓名信息
    private void judgeCerInfo() {
        // If the stored name or ID number is empty, changeUser(false) is called without a network
        // check. Otherwise isCheckReal runs with AREA, the name and the number behind a loading
        // dialog, and its success or failure becomes changeUser(true) or changeUser(false). The
        // code passed to success is not used.
        String name = SystemUtil.getSharedString("userName");
        String identity = SystemUtil.getSharedString("userNumber");
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(identity)) {
            presenter.changeUser(false);
        } else {
            dialog = new LoadingDialog(getActivity(), "加载中");
            dialog.show();
            CommonUtil.getInstance().isCheckReal(GsConfig.AREA, name, identity, new CheckRealCallBack() {
                @Override
                public void success(String msg, long code) {
                    closeDialog();

                    presenter.changeUser(true);
                }

                @Override
                public void fail(String msg) {
                    closeDialog();
                    presenter.changeUser(false);
                }
            });
        }
    }

    private void login() {
        presenter.login();
    }

    /**
     * Presenter callback after quitting. It returns the page to the logged-out look. tvModifyPhone
     * is only made visible here when hi_flag is set and is left unchanged otherwise.
     */
    public void clearSuccess() {

        ToastUtil.getInstance().showMsg("退出登录成功");
        ivIcon.setImageResource(R.drawable.wh_unlogin_icon);
        tvStatus.setText("登录/注册");
        tvUser.setVisibility(View.GONE);
        tvPassword.setVisibility(View.GONE);
        tvQuit.setVisibility(View.GONE);
        tvInfo.setVisibility(View.GONE);
        tvSendOffLine.setVisibility(View.GONE);
        if (SystemUtil.getSharedBoolean("hi_flag", false)) {
            tvModifyPhone.setVisibility(View.VISIBLE);
        }
    }

    public void clearFail() {
        ToastUtil.getInstance().showMsg("退出登录失败，请稍后再试");
    }

    /**
     * Binds the annotated fields and click handler onto the view built by the base class. unbinder
     * is kept so onDestroyView can release them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    /**
     * dialog is null until showDialog or judgeCerInfo has run, hence the null check.
     */
    public void closeDialog() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    /**
     * The dialog is closed and the presenter destroyed before the views are unbound. unbind throws
     * if the bindings were already cleared, so this must run once per bind.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        closeDialog();
        if (presenter != null) {
            presenter.destroy();
        }
        unbinder.unbind();
    }

    public void loginFail(String msg) {
        ToastUtil.getInstance().showMsg(msg);
    }

    /**
     * Mirrors the logged-in branch of onResume. Unlike it, the password row ignores nxLogin() and
     * tvModifyPhone is not touched.
     */
    public void loginSuccess() {
        ivIcon.setImageResource(R.drawable.wh_login_icon);
        tvStatus.setText(SystemUtil.getSharedString("userName"));
        tvUser.setVisibility(View.VISIBLE);
        tvQuit.setVisibility(View.VISIBLE);
        tvInfo.setVisibility(View.VISIBLE);
        if (SystemUtil.getSharedBoolean("cert_send_offline", false)) {
            if (!SystemUtil.getSharedBoolean("hi_flag", false)&&!TextUtils.equals("460000",GsConfig.AREA)) {
                tvSendOffLine.setVisibility(View.VISIBLE);
            } else {
                tvSendOffLine.setVisibility(View.GONE);
            }
        } else {
            tvSendOffLine.setVisibility(View.GONE);
        }

        if (SystemUtil.getSharedBoolean("noUserName", false)) {
            tvPassword.setVisibility(View.GONE);
        } else {
            tvPassword.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Replaces the dialog reference. A dialog still showing from an earlier call can then no
     * longer be reached by closeDialog.
     */
    public void showDialog(String msg) {
        dialog = new LoadingDialog(getActivity(), msg);
        dialog.show();
    }


    /**
     * True only when the nx_login flag is set and nx_appId is non-empty.
     */
    private boolean nxLogin() {
        return SystemUtil.getSharedBoolean("nx_login", false) && !TextUtils.isEmpty(SystemUtil.getSharedString("nx_appId"));
    }
}

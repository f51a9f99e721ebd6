/*
 * Runs a login screen with three routes, each ending in loginSuccess, which opens MainActivity.
 * SMS login checks a phone or ID number, asks LoginModelHeNan to send a code, then logs in with
 * that code and with any account name the send reply supplies. Auth login, turned on by the shared
 * flag authLogin, looks up the accounts for an ID number, lets the user pick one, starts
 * SilentLiveStartActivity and, on its result, posts the ID number, account and random id to
 * auth_login. Alipay login gets order info from the server, runs AuthTask on a worker thread and
 * trades the auth code for a token, or sends an unregistered person to RegisterPhoneActivity. The
 * fields username, cerNo, name, randomId and dialog carry state between these asynchronous steps.
 */
package com.fentador.qcdzhapp.login.view;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.AuthTask;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.fentador.qcdzhapp.R;
import com.fentador.qcdzhapp.base.BaseActivity;
import com.fentador.qcdzhapp.bean.AuthLoginUser;
import com.fentador.qcdzhapp.bean.BaseInfo;
import com.fentador.qcdzhapp.bean.UserBean;
import com.fentador.qcdzhapp.bean.UserBeans;
import com.fentador.qcdzhapp.callback.MessageCallback;
import com.fentador.qcdzhapp.certification.silent.SilentLiveStartActivity;
import com.obrilio.zsgs.config.GsConfig;
import com.fentador.qcdzhapp.login.dao.LoginModelHeNan;
import com.fentador.qcdzhapp.login.util.AuthResult;
import com.obrilio.zsgs.login.util.LoginUtil;
import com.obrilio.zsgs.main.view.MainActivity;
import com.fentador.qcdzhapp.regist.view.RegisterActivity;
import com.fentador.qcdzhapp.regist.view.RegisterNoCertActivity;
import com.fentador.qcdzhapp.regist.view.RegisterPhoneActivity;
import com.fentador.qcdzhapp.utils.AppUtils;
import com.fentador.qcdzhapp.utils.BaseUtil;
import com.fentador.qcdzhapp.utils.LogUtil;
import com.fentador.qcdzhapp.utils.SoftKeyBoardListener;
import com.obrilio.zsgs.utils.SystemUtil;
import com.fentador.qcdzhapp.utils.ToastUtil;
import com.obrilio.zsgs.weigt.CustomButton;
import com.fentador.qcdzhapp.weigt.LoadingDialog;
import com.obrilio.zsgs.weigt.NotifyDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginNoUsernameActivity extends BaseActivity {


    /**
     * Request code for both SaicLoginActivity and SilentLiveStartActivity. onActivityResult sends
     * their results 299 and 199 on to authLogin.
     */
    private static final int THIRD_LOGIN = 100;
    private static final int AUTH_REQUEST_CODE = 100;
    /**
     * Checked against the result code of the Alipay auth reply. REQUEST_SUCCESS_CODE is checked
     * against its result status.
     */
    private static final String AUTH_SUCESS_CODE = "200";
    private static final String REQUEST_SUCCESS_CODE = "9000";
    /**
     * Intent extra key read in initView. Only the value "username" enables tvChange.
     */
    private static final String FLAG_STR = "flag";
    /**
     * CERNO_STR and NAME_STR serve twice: as Intent extra keys for RegisterPhoneActivity, and as
     * words searched for in the raw Alipay login reply.
     */
    private static final String CERNO_STR = "cerno";
    private static final String USERNAME_STR = "username";
    private static final String NAME_STR = "name";
    /**
     * Marker searched for in the msg of a failed Alipay login. When it is present, the reply's
     * entUser holds a list of accounts to choose from.
     */
    private static final String MULTIPLE_STR = "请选择";
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.ll_code)
    LinearLayout llCode;
    @BindView(R.id.btn_msg)
    CustomButton btnMsg;
    @BindView(R.id.et_ver)
    EditText etVer;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.ll_register)
    LinearLayout llRegister;
    @BindView(R.id.tv_change)
    TextView tvChange;
    @BindView(R.id.scrollView)
    ScrollView scrollView;

    /**
     * Substring of the send reply's msg that marks a sent code with no account name attached.
     */
    private static final String SEND_MSG_SUCCESS = "发送成功";
    @BindView(R.id.ll_third_login)
    LinearLayout llThirdLogin;
    @BindView(R.id.tv_alipay)
    TextView tvAliPay;
    @BindView(R.id.tv_zongju)
    TextView tvZongJu;

    /**
     * Subtracted from the keyboard height when scrolling. With bottomy at 0, a 700-pixel keyboard
     * scrolls the form up by 700.
     */
    private int bottomy = 0;
    private String web;
    private String busiType;

    /**
     * Account name for the SMS and auth routes. It comes from the send reply's msg or from the
     * choice made in getUserInfo. When it is null, login() falls back to the typed number.
     */
    private String username;
    /**
     * ID number for auth login, where it is typed, or for Alipay registration, where it comes from
     * the reply. authLogin and register both read it.
     */
    private String cerNo;
    private String name;
    private String cerType;
    private String phone;
    /**
     * One loading-dialog slot shared by every request. Each request replaces it, and its callback
     * closes whatever dialog is current at that moment.
     */
    private LoadingDialog dialog;
    /**
     * Set once a code has been sent. Until then, btn_login refuses SMS login.
     */
    private boolean sendMsgSuccess = false;
    /**
     * Generated in getUserInfo and sent again by authLogin, so both requests carry the same
     * 18-character value.
     */
    private String randomId;
    /**
     * Decides what btn_login does. When true, the name field is read as an ID number for the
     * SilentLiveStartActivity route.
     */
    private boolean isAuthLogin;

    @Override
    protected int setViewId() {
        return R.layout.activity_login_henan;
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        // Any other flag value, or no flag at all, leaves the link grey and disabled.
        if (USERNAME_STR.equals(intent.getStringExtra(FLAG_STR))) {
            tvChange.setText("账号登录");
            tvChange.setTextColor(Color.parseColor("#3A80DE"));
            tvChange.setEnabled(true);
        } else {
            tvChange.setText("没有账号?");
            tvChange.setTextColor(Color.GRAY);
            tvChange.setEnabled(false);
        }
        web = intent.getStringExtra("web");
        busiType = intent.getStringExtra("busiType");
        // Shows the register row by default when the preference has never been written.
        boolean register_enable = SystemUtil.getSharedBoolean("register_enable", true);
        if (register_enable) {
            llRegister.setVisibility(View.VISIBLE);
        } else {
            llRegister.setVisibility(View.GONE);
        }
        boolean zfbLogin = SystemUtil.getSharedBoolean("zfbLogin", false);
        boolean zongju_login = SystemUtil.getSharedBoolean("zongju_login", false);
        // The third-party row shows when either provider is enabled, and each entry inside it
        // follows its own flag.
        if (zfbLogin || zongju_login) {
            llThirdLogin.setVisibility(View.VISIBLE);
            if (zfbLogin) {
                tvAliPay.setVisibility(View.VISIBLE);
            } else {
                tvAliPay.setVisibility(View.GONE);
            }
            if (zongju_login) {
                tvZongJu.setVisibility(View.VISIBLE);
            } else {
                tvZongJu.setVisibility(View.GONE);
            }
        } else {
            llThirdLogin.setVisibility(View.GONE);
        }

        // Auth mode is off unless the preference is set, so the default screen is SMS login.
        if (SystemUtil.getSharedBoolean("authLogin", false)) {
            isAuthLogin();
        }

        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                // Scrolls the form up by the keyboard height minus bottomy so the input fields
                // stay visible above the keyboard.
                scrollView.scrollBy(0, height - bottomy);
            }

            @Override
            public void keyBoardHide(int height) {

            }
        });
        ImmersionBar.with(this).keyboardEnable(true).init();

        // Prefills the ID number that userLogin and authLogin store after a successful login, and
        // places the cursor at its end.
        String userNumber = SystemUtil.getSharedString("userNumber", "");
        if (!TextUtils.isEmpty(userNumber)) {
            etName.setText(userNumber);
            etName.setSelection(userNumber.length());
        }
    }

    /**
     * Switches the screen into auth mode. The code row hides, and the button then starts a lookup
     * by ID number instead of an SMS login.
     */
    private void isAuthLogin() {
        isAuthLogin = true;
        etName.setHint("请输入证件号");
        llCode.setVisibility(View.GONE);
        btnLogin.setText("认证登录");
    }

    @OnClick({R.id.btn_msg, R.id.btn_login, R.id.btn_register, R.id.tv_change, R.id.tv_alipay, R.id.tv_zongju})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.btn_msg) {  //获取验证码
            // The number is trimmed here before validation.
            sendMsg(etName.getText().toString().trim());
        } else if (id == R.id.btn_login) {    //登录

            if (isAuthLogin) {
                // Stored in cerNo because getUserInfo, loginAuth and authLogin all read the field
                // rather than a parameter.
                cerNo = etName.getText().toString();
                getUserInfo();
            } else {
                if (sendMsgSuccess) {
                    login();
                } else {
                    ToastUtil.getInstance().showMsg("请先获取验证码");
                }
            }

        } else if (id == R.id.btn_register) {     //注册
            // A non-empty forbid_register message blocks registration and shows a notice instead.
            // Otherwise register_discern, which defaults to true, picks RegisterActivity, and
            // false picks RegisterNoCertActivity.
            String msg = SystemUtil.getSharedString("forbid_register");
            if (TextUtils.isEmpty(msg)) {
                boolean regist_discern = SystemUtil.getSharedBoolean("register_discern", true);

                if (regist_discern) {
                    startActivity(new Intent(this, RegisterActivity.class));
                } else {
                    startActivity(new Intent(this, RegisterNoCertActivity.class));
                }
            } else {
                showNotify(msg);
            }
        } else if (id == R.id.tv_alipay) {
            aliPayLogin();
        } else if (id == R.id.tv_zongju) {
            Intent intent = new Intent(this, SaicLoginActivity.class);
            // The result comes back through onActivityResult under THIRD_LOGIN.
            startActivityForResult(intent, THIRD_LOGIN);
        }
    }

    //获取用户信息
    private void getUserInfo() {
        // An empty number stops here, before any request is made or any dialog is shown.
        if (TextUtils.isEmpty(cerNo)) {
            ToastUtil.getInstance().showMsg("请先录入证件号");
            return;
        }

        // Kept in randomId so the later auth_login request can send the same value.
        randomId = BaseUtil.getInstance().getRandomString(18);

        dialog = new LoadingDialog(this, "加载中");
        dialog.show();

        LoginModelHeNan.getUserInfo(cerNo, randomId, new MessageCallback<AuthLoginUser, String>() {
            @Override
            public void success(AuthLoginUser authLoginUser) {
                // The dialog closes before a possible account picker opens.
                closeDialog();
                List<String> user = authLoginUser.getUserName();
                name = authLoginUser.getName();
                cerType = authLoginUser.getCerType();
                // name, cerType and phone are kept because loginAuth passes them as extras.
                phone = authLoginUser.getPhone();
                // With several accounts the user picks one through selectUser. A single account
                // is used directly. Either way the chosen name is kept for authLogin().
                if (user.size() > 1) {
                    LoginModelHeNan.selectUser(LoginNoUsernameActivity.this, user, new MessageCallback<String, String>() {
                        @Override
                        public void success(String s) {
                            username = s;
                            loginAuth();
                        }

                        @Override
                        public void fail(String s) {
                            ToastUtil.getInstance().showMsg(s);
                        }
                    });
                } else {
                    username = user.get(0);
                    loginAuth();
                }
            }

            @Override
            public void fail(String msg) {
                closeDialog();
                ToastUtil.getInstance().showMsg(msg);
            }
        });
    }

    private void loginAuth() {
        // Passes the holder's name, ID number, phone, certificate type, GsConfig.AREA and a
        // "login" flag. The result code this activity returns decides in onActivityResult whether
        // authLogin runs.
        Intent intent = new Intent(this, SilentLiveStartActivity.class);
        intent.putExtra("userName", name);
        intent.putExtra("idCardNumber", cerNo);
        intent.putExtra("phone", phone);
        intent.putExtra("certType", cerType);
        intent.putExtra("areaCode", GsConfig.AREA);
        intent.putExtra("flag", "login");
        startActivityForResult(intent, THIRD_LOGIN);
    }

    /**
     * 登录
     */
    private void login() {
        // Type "2" means username came from the send reply, and type "1" sends the typed number
        // itself. For example, typing 13800001234 when the reply held no account name logs in as
        // type 1 with that number.
        String userName = username;
        String type;
        if (userName == null) {
            userName = etName.getText().toString();
            type = "1";
        } else {
            type = "2";
        }
        String code = etVer.getText().toString();
        // Both the name and the code must be non-empty. The code is not trimmed.
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(code)) {
            ToastUtil.getInstance().showMsg("请填写完整信息");
            return;
        }
        dialog = new LoadingDialog(this, "登录中...");
        dialog.show();
        LoginModelHeNan.login(type, userName, code, new MessageCallback<String, String>() {
            @Override
            public void success(String resp) {
                // The dialog may already be gone, so it is checked before cancel.
                if (dialog != null && dialog.isShowing()) {
                    dialog.cancel();
                }
                loginSuccess();
            }

            @Override
            public void fail(String msg) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.cancel();
                }
                ToastUtil.getInstance().showMsg(msg);
            }
        });

    }

    /**
     * 发送短信
     *
     * @param number 证件号或手机号
     */
    private void sendMsg(String number) {
        // Accepts either a phone number or an ID number. Anything else stops with a toast, and no
        // dialog is shown.
        if (BaseUtil.getInstance().isPhone(number) || BaseUtil.getInstance().isIdCard(number)) {
            dialog = new LoadingDialog(this, "发送中...");
            dialog.show();
        } else {
            ToastUtil.getInstance().showMsg("请输入正确格式的手机号或者证件号");
            return;
        }

        LoginModelHeNan.sendMsg(this, "1", number, new MessageCallback<BaseInfo, String>() {
            @Override
            public void success(BaseInfo baseInfo) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.cancel();
                }
                String msg = baseInfo.getMsg();
                String phone = baseInfo.getPhone();
                // An account name from an earlier reply belongs to the number sent then.
                username = null;
                // Shows msg as an error only when it is non-empty, lacks the success marker, and
                // no phone came back. When a phone is present, msg is an account name rather than
                // an error.
                if (!(TextUtils.isEmpty(msg) || msg.contains(SEND_MSG_SUCCESS) || !TextUtils.isEmpty(phone))) {
                    ToastUtil.getInstance().showMsg(msg);
                }

                if (!TextUtils.isEmpty(phone)) {
                    btnMsg.startCountDown();
                    // Fills the phone placeholder with phone.substring(7). For an 11-digit number
                    // such as 13800001234, that gives 1234, the last four digits.
                    ToastUtil.getInstance().showMsg(getString(R.string.zsgs_msg_send_phone).replace("phone", phone.substring(7)));
                    if(!(TextUtils.isEmpty(msg) || msg.contains(SEND_MSG_SUCCESS))){
                        // A msg that is not the success marker is kept as the account name, so
                        // login() then uses type "2".
                        username = msg;
                    }
                    sendMsgSuccess = true;
                } else if (msg != null && msg.contains(SEND_MSG_SUCCESS)) {
                    btnMsg.startCountDown();
                    ToastUtil.getInstance().showMsg(getString(R.string.zsgs_msg_send_success));
                    sendMsgSuccess = true;
                }
            }

            @Override
            public void fail(String msg) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.cancel();
                }
                ToastUtil.getInstance().showMsg(msg);
            }
        });
    }

    private void showNotify(String msg) {
        // Confirming opens forbid_register_url through ACTION_VIEW when the stored URL is
        // non-empty. Cancelling does nothing.
        NotifyDialog notifyDialog = new NotifyDialog(this, true, msg);
        notifyDialog.show();
        notifyDialog.setLister(new NotifyDialog.OnLister() {
            @Override
            public void affirm() {
                String msg  =SystemUtil.getSharedString("forbid_register_url");
                if (!TextUtils.isEmpty(msg)){
                    Intent myIntent = new Intent();
                    myIntent.setAction(Intent.ACTION_VIEW);
                    myIntent.setData(Uri.parse(msg));
                    startActivity(myIntent);
                }
            }

            @Override
            public void cancel() {

            }
        });
    }

    /**
     * 登录成功
     */
    private void loginSuccess() {
        // Marks the session logged in and forwards busiType only when one was given. It then
        // finishes this screen so that back does not return to it.
        ToastUtil.getInstance().showMsg("登录成功");
        SystemUtil.setSharedBoolean("isLogin", true);
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("login", "login");
        if (!TextUtils.isEmpty(busiType)) {
            intent.putExtra("busiType", busiType);
        }
        startActivity(intent);
        finish();
    }

    private void aliPayLogin() {
        dialog = new LoadingDialog(this, "处理中");
        dialog.show();
        // First step of Alipay login: the server supplies order info. A msg.what of 1 means the
        // request itself succeeded.
        String url = AppUtils.getInstance().getUrl("alipayLogin");
        LogUtil.e("支付宝信息访问url：" + url);
        AppUtils.getInstance().doVolley(url, null, new Handler(msg -> {
            String value = msg.getData().getString("value");
            dialog.cancel();
            if (msg.what != 1) {
                ToastUtil.getInstance().showMsg("网络异常");
            } else {
                try {
                    JSONObject object = new JSONObject(value);
                    // A missing or false success shows the server's msg, or a default text, and
                    // stops there.
                    boolean success = object.optBoolean("success", false);
                    if (success) {
                        String orderInfo = object.optString("orderInfo");
                        if (orderInfo != null) {
                            Runnable authRunnable = () -> {
                                // 构造AuthTask 对象
                                AuthTask authTask = new AuthTask(LoginNoUsernameActivity.this);
                                // 调用授权接口，获取授权结果
                                Map<String, String> result = authTask.authV2(orderInfo, true);
                                // The result map goes through mHandler, so the status check and
                                // the next request run on the main thread rather than on this
                                // worker thread.
                                Message msg1 = new Message();
                                msg1.what = 0;
                                msg1.obj = result;
                                mHandler.sendMessage(msg1);
                            };
                            // 在子线程中调用授权接口
                            new Thread(authRunnable).start();
                        }
                    } else {
                        String tempMsg = object.optString("msg", "获取签名信息失败");
                        ToastUtil.getInstance().showMsg(tempMsg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.getInstance().showMsg("签名信息数据异常");
                }
            }
            return true;
        }));
    }

    /**
     * Created during activity construction, so it handles messages on the main thread. It wraps
     * the map in AuthResult, and on success it passes the auth code to login(String).
     */
    private Handler mHandler = new Handler(msg -> {
        AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
        String resultStatus = authResult.getResultStatus();

        // 判断resultStatus 为“9000”且result_code
        // 为“200”则代表授权成功
        if (TextUtils.equals(resultStatus, REQUEST_SUCCESS_CODE) && TextUtils.equals(authResult.getResultCode(), AUTH_SUCESS_CODE)) {
            login(authResult.getAuthCode());

        } else {
            // 其他状态值则为授权失败
            Toast.makeText(LoginNoUsernameActivity.this, "授权失败", Toast.LENGTH_SHORT).show();
        }
        return true;
    });

    private void login(String authCode) {
        // Trades an Alipay auth code for account data. It is also called again with the code that
        // RegisterPhoneActivity returns.
        dialog = new LoadingDialog(this, "登录中");
        dialog.show();
        String url = AppUtils.getInstance().getUrl("zfbdl");
        Map<String, String> params = new HashMap<>(1);
        params.put("auth_code", authCode);
        LogUtil.e("访问url：" + url);
        AppUtils.getInstance().doVolley(url, params, new Handler(msg -> {
            dialog.cancel();
            String value = msg.getData().getString("value");
            LogUtil.e("支付宝登录返回值：" + value);
            if (msg.what != 1) {
                ToastUtil.getInstance().showMsg("网络异常");
            } else {
                try {
                    JSONObject object = new JSONObject(value);
                    boolean success = object.optBoolean("success", false);
                    // A failed reply whose msg contains the selection marker carries several
                    // accounts in entUser. Any other failure just shows its msg.
                    if (value == null || !success) {
                        String tempMsg = object.optString("msg", "获取授权信息失败");
                        if (tempMsg.contains(MULTIPLE_STR)) {
                            String entUser = object.optString("entUser");
                            UserBeans userBeans = new Gson().fromJson(entUser, UserBeans.class);
                            selectLogin(userBeans.getEntuserList());
                        } else {
                            ToastUtil.getInstance().showMsg(tempMsg);
                        }
                    } else {
                        // The test searches the raw reply text, so the words can match anywhere in
                        // it. A match sends the returned ID number and name to register, whose
                        // dialog asks the user to complete registration.
                        if (value.contains(CERNO_STR) && value.contains(NAME_STR)) {
                            cerNo = object.optString("cerno");
                            name = object.optString("name");
                            register(authCode);
                        } else {
                            // Otherwise entUser is a single account object, wrapped in a one-item
                            // list so that selectLogin logs in without a picker.
                            String user = object.optString("entUser");
                            UserBeans.EntuserListBean entuser = new Gson().fromJson(user, UserBeans.EntuserListBean.class);
                            List<UserBeans.EntuserListBean> entuserBeans = new ArrayList<>();
                            entuserBeans.add(entuser);
                            selectLogin(entuserBeans);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.getInstance().showMsg("数据异常");
                }
            }
            return true;
        }));
    }

    /**
     * Zero accounts shows an error, one logs in directly, and more open LoginUtil's picker with
     * the usernames in list order.
     */
    private void selectLogin(List<UserBeans.EntuserListBean> users) {
        if (users.size() == 0) {
            ToastUtil.getInstance().showMsg("获取用户失败");
        } else if (users.size() == 1) {
            String name = users.get(0).getUsername();
            userLogin(name);
        } else {
            List<String> names = new ArrayList<>();
            for (UserBeans.EntuserListBean user : users) {
                names.add(user.getUsername());
            }
            LoginUtil.getInstance().selectUser(LoginNoUsernameActivity.this, names, new MessageCallback<String, String>() {
                @Override
                public void success(String name) {
                    userLogin(name);
                }

                @Override
                public void fail(String s) {
                    ToastUtil.getInstance().showMsg(s);
                }
            });
        }
    }

    private void userLogin(String name) {
        // Fetches a token for the chosen account name. It stores the user JSON, the token and the
        // profile fields in shared preferences, then calls loginSuccess.
        dialog = new LoadingDialog(this, "登录中");
        dialog.show();
        String url = AppUtils.getInstance().getUrl("hqtoken");
        Map<String, String> params = new HashMap<>(1);
        params.put("userName", name);
        AppUtils.getInstance().doVolley(url, params, new Handler(msg -> {
            if (dialog != null && dialog.isShowing()) {
                dialog.cancel();
            }
            String value = msg.getData().getString("value");
            LogUtil.e("支付宝登录获取token，状态：" + msg.what);
            if (msg.what == 1) {
                try {
                    JSONObject object = new JSONObject(value);
                    boolean success = object.optBoolean("success", false);
                    if (success) {
                        // 数据处理部分
                        String entUser = object.optString("entUser");
                        SystemUtil.setSharedString("user", entUser);
                        // The token is read from the whole reply, while the profile fields come
                        // from its entUser object.
                        UserBean userBean = new Gson().fromJson(value, UserBean.class);
                        String token = userBean.getToken();
                        SystemUtil.setSharedString("token", token);
                        SystemUtil.setSharedBoolean("isLogin", true);
                        UserBean.EntUserBean user = new Gson().fromJson(entUser, UserBean.EntUserBean.class);
                        String userName = user.getElename();
                        String userNumber = user.getElepapernumber();
                        String userId = user.getId();
                        String cerType = user.getElepaper();
                        String accountName = user.getUsername();
                        SystemUtil.setSharedString("name", accountName);
                        SystemUtil.setSharedString("cerType", cerType);
                        SystemUtil.setSharedString("userName", userName);
                        SystemUtil.setSharedString("userNumber", userNumber);
                        SystemUtil.setSharedString("userId", userId);
                        loginSuccess();
                    } else {
                        String tempMsg = object.optString("msg", "登录失败,请稍后再试");
                        ToastUtil.getInstance().showMsg(tempMsg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.getInstance().showMsg("数据异常");
                }
            }
            return true;
        }));
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 0 belongs to RegisterPhoneActivity. Result 1 retries Alipay login with the
        // returned auth code, result 2 shows the returned msg, and any other result shows a
        // generic failure.
        if (requestCode == 0) {
            String msg;
            switch (resultCode) {
                //注册成功
                case 1:
                    String authCode = data.getStringExtra("authCode");
                    login(authCode);
                    break;
                //注册失败
                case 2:
                    msg = data.getStringExtra("msg");
                    ToastUtil.getInstance().showMsg(msg);
                    break;
                default:
                    ToastUtil.getInstance().showMsg("注册失败");
                    break;
            }
        } else if (requestCode == THIRD_LOGIN) {
            String msg;
            String tempMsg = "认证失败";
            // 299 and 199 both continue to authLogin. 198 shows the returned msg, or a default
            // failure text when there is none. 197 reports that the operation was cancelled.
            switch (resultCode) {
                case 299:
                    authLogin();
                    break;
                case 199:
                    authLogin();
                    break;
                case 198:
                    msg = data.getStringExtra("msg");
                    if (msg == null) msg = tempMsg;
                    ToastUtil.getInstance().showMsg(msg);
                    break;
                case 197:
                    ToastUtil.getInstance().showMsg("操作取消");
                    break;
                default:
                    ToastUtil.getInstance().showMsg("认证失败");
                    break;
            }
        } else if (requestCode == AUTH_REQUEST_CODE && resultCode == RESULT_OK) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }


    //认证后登录

    private void authLogin() {
        // Completes auth login with the cerNo, username and randomId kept from getUserInfo,
        // without showing a loading dialog. It stores the same values as userLogin, plus a
        // login_time stamp in milliseconds.
        String url = AppUtils.getInstance().getUrl("auth_login");
        Map<String, String> params = new HashMap<>(3);
        params.put("cerNo", cerNo);
        params.put("userName", username);
        params.put("randomId", randomId);
        AppUtils.getInstance().doVolley(url, params, new Handler(msg -> {
            String value = msg.getData().getString("value");
            if (msg.what != 1) {
                // On a request failure, the received value is appended after the failure prefix.
                ToastUtil.getInstance().showMsg("登录失败：" + value);
            } else {
                try {
                    JSONObject object = new JSONObject(value);
                    boolean success = object.optBoolean("success", false);
                    if (success) {
                        // 数据处理部分
                        String entUser = object.optString("entUser");
                        SystemUtil.setSharedString("user", entUser);
                        UserBean userBean = new Gson().fromJson(value, UserBean.class);
                        String token = userBean.getToken();
                        SystemUtil.setSharedString("token", token);
                        SystemUtil.setSharedBoolean("isLogin", true);
                        UserBean.EntUserBean user = new Gson().fromJson(entUser, UserBean.EntUserBean.class);
                        String userName = user.getElename();
                        String userNumber = user.getElepapernumber();
                        String userId = user.getId();
                        String cerType = user.getElepaper();
                        String name = user.getUsername();
                        SystemUtil.setSharedString("name", name);
                        SystemUtil.setSharedString("cerType", cerType);
                        SystemUtil.setSharedString("userName", userName);
                        SystemUtil.setSharedString("userNumber", userNumber);
                        SystemUtil.setSharedString("userId", userId);
                        SystemUtil.setSharedLong("login_time", System.currentTimeMillis());
                        loginSuccess();
                    } else {
                        String tempMsg = object.optString("msg", "登录失败,请稍后再试");
                        ToastUtil.getInstance().showMsg(tempMsg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.getInstance().showMsg("登录失败，数据异常");
                }
            }
            return true;
        }));
    }

    private void register(String authCode) {
        // All three values must be non-empty. Touching outside does not dismiss the dialog, and
        // confirming opens RegisterPhoneActivity under request code 0.
        if (TextUtils.isEmpty(cerNo) || TextUtils.isEmpty(name) || TextUtils.isEmpty(authCode)) {
            ToastUtil.getInstance().showMsg("身份信息丢失，请稍后再试");
            return;
        }
        AlertDialog registerDialog = new AlertDialog.Builder(this).setTitle("提示").setMessage("您还没有注册过本系统，马上补充信息，完成注册")
                .setPositiveButton("确定", (dialogInterface, i) -> {
                    dialogInterface.cancel();

                    Intent intent = new Intent(LoginNoUsernameActivity.this, RegisterPhoneActivity.class);
                    intent.putExtra(CERNO_STR, cerNo);
                    intent.putExtra(NAME_STR, name);
                    intent.putExtra("authcode", authCode);
                    startActivityForResult(intent, 0);
                }).create();

        registerDialog.setCanceledOnTouchOutside(false);
        registerDialog.show();
    }

    private void closeDialog() {
        // Uses dismiss where other callbacks use cancel. Both only act when the dialog is showing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back closes only this screen.
        finish();
    }
}

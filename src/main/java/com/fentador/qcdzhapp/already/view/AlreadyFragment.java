/*
 * Lists the business types the user has opened and opens a web page for the type the user taps.
 * initView reads a JSON array stored under "open_busiType", turns each entry into an OpenBusiType
 * with Gson, and adds one AlreadyView row per recognised code to llParent. The fragment registers
 * itself as each row's listener, so taps arrive in viewClick. viewClick checks for a stored user
 * and then starts WebViewActivity with the business code. onHiddenChanged switches between the
 * login prompt and the list, based on the "isLogin" flag. getInstance keeps one fragment object in
 * a static field.
 */
package com.fentador.qcdzhapp.already.view;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.fentador.qcdzhapp.R;
import com.obrilio.zsgs.already.i.AlreadyLister;
import com.fentador.qcdzhapp.base.BaseFragment;
import com.fentador.qcdzhapp.bean.Api;
import com.fentador.qcdzhapp.bean.OpenBusiType;
import com.fentador.qcdzhapp.bean.UserBean;
import com.obrilio.zsgs.config.GsConfig;
import com.fentador.qcdzhapp.utils.BaseUtil;
import com.fentador.qcdzhapp.utils.CommonUtil;
import com.fentador.qcdzhapp.utils.LogUtil;
import com.obrilio.zsgs.utils.SystemUtil;
import com.fentador.qcdzhapp.utils.ToastUtil;
import com.fentador.qcdzhapp.web.view.WebViewActivity;
import com.obrilio.zsgs.weigt.AlreadyView;
import com.fentador.qcdzhapp.weigt.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlreadyFragment extends BaseFragment implements AlreadyLister {
    /**
     * These fields stay null until ButterKnife.bind runs in onCreateView.
     */
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.view)
    View view;
    @BindView(R.id.ll_parent)
    LinearLayout llParent;
    @BindView(R.id.data_view)
    ScrollView dataView;

    @BindView(R.id.ll_unlogin)
    LinearLayout llUnLogin;
    @BindView(R.id.btn_login)
    TextView btnLogin;
    /**
     * Kept so that onDestroyView can release the bindings made for the current view.
     */
    private Unbinder unbinder;
    private LoadingDialog dialog;
    /**
     * Static holder, so every getInstance call returns the same fragment object.
     */
    private static AlreadyFragment fragment;

    /**
     * Creates the fragment on the first call; later calls return that same object.
     */
    public static AlreadyFragment getInstance() {
        if (fragment == null) {
            fragment = new AlreadyFragment();
        }
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding runs after the parent has built the view, so the @BindView fields become usable
        // only from this point.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected int setViewId() {
        // Layout whose ids the @BindView fields refer to.
        return R.layout.fragment_already2;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        tvTitle.setText("已办业务");
        // The bound spacer view becomes a full-width strip as tall as the status bar; for example,
        // a 24 px bar gives a 24 px strip.
        if (view != null) {
            // 获取状态栏高度
            int statusBarHeight = BaseUtil.getInstance().getStatusBarHeight(getContext());
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = statusBarHeight;
            view.setLayoutParams(layoutParams);
        }
        // INVISIBLE keeps the back arrow's space, so the title does not shift when GsConfig.isApp
        // hides the arrow.
        if (GsConfig.isApp) {
            ivBack.setVisibility(View.INVISIBLE);
        } else {
            ivBack.setVisibility(View.VISIBLE);
        }
        // A null or empty value skips parsing, so no rows are added.
        String busiType = SystemUtil.getSharedString("open_busiType");
        LogUtil.e("已经开启的业务：" + busiType);
        if (!TextUtils.isEmpty(busiType)) {
            try {
                initBaseStatus(busiType);
            } catch (JSONException e) {
                e.printStackTrace();
                ToastUtil.getInstance().showMsg("获取业务状态失败");
            }
        }
    }

    /**
     * Works in two passes: it first parses every JSON element into OpenBusiType, then adds one row
     * per recognised code in array order.
     */
    private void initBaseStatus(String busiType) throws JSONException {
        JSONArray array = new JSONArray(busiType);
        int len = array.length();
        List<OpenBusiType> typeList = new ArrayList<>();
        OpenBusiType openBusiType;
        for (int i = 0; i < len; i++) {
            JSONObject object = array.getJSONObject(i);
            // Each element is turned back into a string and given to Gson, which fills the fields
            // of OpenBusiType.
            openBusiType = new Gson().fromJson(object.toString(), OpenBusiType.class);
            typeList.add(openBusiType);
        }
        for (OpenBusiType type : typeList) {
            // Codes that match none of the TYPE_ constants hit no case, so those types get no row.
            switch (type.getBusiType()) {
                case TYPE_MC:
                    AlreadyView mc = new AlreadyView(getActivity());
                    // Each row gets a type-specific icon, the shared right and down arrow
                    // drawables, the type's display name and its code.
                    mc.init(R.drawable.wh_name_register, R.drawable.right_icon, R.drawable.down_icon, type.getName(), type.getBusiType());
                    llParent.addView(mc);
                    mc.setLister(this);
                    break;
                case TYPE_ZZHM:
                    AlreadyView zzhm = new AlreadyView(getActivity());
                    zzhm.init(R.drawable.name_no_check_icon, R.drawable.right_icon, R.drawable.down_icon, type.getName(), type.getBusiType());
                    llParent.addView(zzhm);
                    zzhm.setLister(this);
                    break;
                case TYPE_SL:
                    AlreadyView sl = new AlreadyView(getActivity());
                    sl.init(R.drawable.wh_start_register, R.drawable.right_icon, R.drawable.down_icon, type.getName(), type.getBusiType());
                    llParent.addView(sl);
                    sl.setLister(this);
                    break;
                case TYPE_BG:
                    AlreadyView bg = new AlreadyView(getActivity());
                    bg.init(R.drawable.wh_change_register_icon, R.drawable.right_icon, R.drawable.down_icon, type.getName(), type.getBusiType());
                    llParent.addView(bg);
                    bg.setLister(this);
                    break;
                case TYPE_ZX:
                    AlreadyView zx = new AlreadyView(getActivity());
                    zx.init(R.drawable.wh_unregister_icon, R.drawable.right_icon, R.drawable.down_icon, type.getName(), type.getBusiType());
                    llParent.addView(zx);
                    zx.setLister(this);
                    break;
                case TYPE_BM:
                    AlreadyView bm = new AlreadyView(getActivity());
                    bm.init(R.drawable.bm_already, R.drawable.right_icon, R.drawable.down_icon, type.getName(), type.getBusiType());
                    llParent.addView(bm);
                    bm.setLister(this);
                    break;
                // Codes "11" and "33" share one row style and icon.
                case TYPE_QSZ:
                case TYPE_QSZ2:
                    AlreadyView qsz = new AlreadyView(getActivity());
                    qsz.init(R.drawable.qsz_already, R.drawable.right_icon, R.drawable.down_icon, type.getName(), type.getBusiType());
                    llParent.addView(qsz);
                    qsz.setLister(this);
                    break;
                case TYPE_JYZX:
                    AlreadyView jyzx = new AlreadyView(getActivity());
                    jyzx.init(R.drawable.jyzx_icon, R.drawable.right_icon, R.drawable.down_icon, type.getName(), type.getBusiType());
                    llParent.addView(jyzx);
                    jyzx.setLister(this);
                    break;
                case TYPE_GTJYDJ:
                    AlreadyView gtjy = new AlreadyView(getActivity());
                    gtjy.init(R.drawable.gtjy_already, R.drawable.right_icon, R.drawable.down_icon, type.getName(), type.getBusiType());
                    llParent.addView(gtjy);
                    gtjy.setLister(this);
                    break;

                case TYPE_ZQR:
                    AlreadyView zqr = new AlreadyView(getActivity());
                    zqr.init(R.drawable.creditor_icon, R.drawable.right_icon, R.drawable.down_icon, type.getName(), type.getBusiType());
                    llParent.addView(zqr);
                    zqr.setLister(this);
                    break;

                case TYPE_WSBG:
                    AlreadyView wsbg = new AlreadyView(getActivity());
                    wsbg.init(R.drawable.icon_foreigner_report_yb, R.drawable.right_icon, R.drawable.down_icon, type.getName(), type.getBusiType());
                    llParent.addView(wsbg);
                    wsbg.setLister(this);
                    break;
                case TYPE_WSBGBG:
                    AlreadyView wsbgbg = new AlreadyView(getActivity());
                    wsbgbg.init(R.drawable.icon_foreigner_report_modify_yb, R.drawable.right_icon, R.drawable.down_icon, type.getName(), type.getBusiType());
                    llParent.addView(wsbgbg);
                    wsbgbg.setLister(this);
                    break;


            }
        }
    }


    @OnClick({R.id.iv_back, R.id.btn_login})
    public void onViewClicked(View view) {
        // Only iv_back and btn_login are wired here, so every other click finishes the host
        // activity when one exists.
        if (view.getId() == R.id.btn_login) {
            CommonUtil.getInstance().login(getActivity(), null);
        } else {
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }

    @Override
    public void viewClick(AlreadyView view, String busiType) {
        // The stored user JSON is parsed on every tap; when nothing is stored Gson returns null,
        // and the tap stops with a login toast.
        UserBean.EntUserBean userBean = new Gson().fromJson(SystemUtil.getSharedString("user"), UserBean.EntUserBean.class);
        if (userBean == null) {
            ToastUtil.getInstance().showMsg("请登录后再操作");
            return;
        }
        Intent intent = new Intent(getActivity(), WebViewActivity.class);
        // The URL is built from serverUrl, then PROJECT_NAME, then "/wechatApp/tohtml.action"; the
        // "already" tag and the tapped business code go along as extras.
        intent.putExtra("url", SystemUtil.getSharedString("serverUrl") + Api.PROJECT_NAME + "/wechatApp/tohtml.action");
        intent.putExtra("tag", "already");
        intent.putExtra("busiType", busiType);
        startActivity(intent);
    }

    private void showDialog() {
        // The loading dialog is created once and then reused on later calls.
        if (dialog == null) {
            dialog = new LoadingDialog(getActivity(), "加载中");
        }
        dialog.show();
    }

    private void closeDialog() {
        // Dismisses only a dialog that exists and is showing, so calling this twice does no harm.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Returns true when busiType equals any of types; for example, isContain("11", "11", "33") is
     * true. TextUtils.equals treats two nulls as equal, and an empty list gives false.
     */
    private boolean isContain(String busiType, String... types) {
        if (types.length == 0) {
            return false;
        } else if (types.length == 1) {
            return TextUtils.equals(busiType, types[0]);
        } else {
            for (String type : types) {
                if (TextUtils.equals(busiType, type)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The exact negation of isContain: it returns true when no entry matches, including when no
     * types are given.
     */
    private boolean unContain(String busiType, String... types) {
        if (types.length == 0) {
            return true;
        } else if (types.length == 1) {
            return !TextUtils.equals(busiType, types[0]);
        } else {
            for (String type : types) {
                if (TextUtils.equals(busiType, type)) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The login flag is read again on each show/hide change, so the prompt reflects the latest
        // stored state.
        boolean isLogin = SystemUtil.getSharedBoolean("isLogin", false);
        if (isLogin) {
            llUnLogin.setVisibility(View.GONE);
            dataView.setVisibility(View.VISIBLE);
        } else {
            llUnLogin.setVisibility(View.VISIBLE);
            dataView.setVisibility(View.GONE);
            // Paint.setFlags replaces all of the paint's flags with UNDERLINE_TEXT_FLAG alone.
            btnLogin.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Bindings are released after the view is torn down; the next onCreateView binds again.
        unbinder.unbind();
    }

    /**
     * Codes are compared as strings against OpenBusiType.getBusiType in the switch of
     * initBaseStatus.
     */
    private static final String TYPE_MC = "01";
    private static final String TYPE_SL = "02";
    private static final String TYPE_BG = "03";
    private static final String TYPE_ZX = "04";
    private static final String TYPE_BM = "08";
    private static final String TYPE_QSZ = "11";
    private static final String TYPE_QSZ2 = "33";
    private static final String TYPE_JYZX = "12";
    private static final String TYPE_GTJYDJ = "23";
    private static final String TYPE_ZZHM = "21";
    private static final String TYPE_ZQR = "34";
    private static final String TYPE_WSBG = "35";   //外商备案
    private static final String TYPE_WSBGBG = "36";   //外商备案变更
}

/*
 * Searches records by typed text and lists the matches, with buttons on each row that open notice
 * or licence documents. A click on the search button shows the shared loading dialog and calls
 * AlreadySearchPresent.searchById. The presenter answers through searchByIdSuccess or
 * searchByIdFail, and both of them close that dialog. The adapter's convert chooses each row's
 * buttons and row click from the bean's busiType and state; these lead to initHztzs, initBohui,
 * initYyzz or checkItem, which start other activities with a "map" extra of string parameters or
 * with plain extras. initView must run before any search, because it creates the dialog, presenter
 * and adapter that the callbacks use.
 */
package com.fentador.qcdzhapp.already.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fentador.qcdzhapp.R;
import com.fentador.qcdzhapp.already.dao.AlreadySearchPresent;
import com.fentador.qcdzhapp.base.BaseActivity;
import com.fentador.qcdzhapp.bean.Api;
import com.fentador.qcdzhapp.bean.CompanyListByName;
import com.fentador.qcdzhapp.commonAdapter.BaseCommonAdapter;
import com.fentador.qcdzhapp.commonAdapter.ViewHolder;
import com.fentador.qcdzhapp.pdfsign.view.PdfSignPreviewActivity;
import com.fentador.qcdzhapp.preview.PreviewActivity;
import com.fentador.qcdzhapp.utils.AppUtils;
import com.fentador.qcdzhapp.utils.BaseUtil;
import com.fentador.qcdzhapp.utils.LogUtil;
import com.obrilio.zsgs.utils.SystemUtil;
import com.fentador.qcdzhapp.utils.ToastUtil;
import com.fentador.qcdzhapp.web.view.WebViewActivity;
import com.fentador.qcdzhapp.weigt.LoadingDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class AlreadySearchActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_input)
    EditText etInput;
    @BindView(R.id.view)
    View view;
    @BindView(R.id.list_view)
    ListView listView;

    /**
     * Loading dialog shared by every search: onViewClicked shows it and both presenter callbacks
     * cancel it. initHztzs uses its own local dialog instead.
     */
    private LoadingDialog dialog;
    /**
     * Presenter that runs the search. It is built with this activity, and its results come back
     * through searchByIdSuccess and searchByIdFail.
     */
    private AlreadySearchPresent present;
    /**
     * Adapter over the current result list. Its convert decides each row's buttons, and
     * searchByIdSuccess hands it every new result list.
     */
    private BaseCommonAdapter<CompanyListByName.InfoListBean> adapter;

    @Override
    protected int setViewId() {
        return R.layout.activity_already_search;
    }

    @Override
    protected void initView() {
        tvTitle.setText("搜索");
        openKeyboard();
        dialog = new LoadingDialog(this, "查询中...");
        present = new AlreadySearchPresent(this);
        // The list starts empty, so no rows show until the first successful search.
        List<CompanyListByName.InfoListBean> infoListBeanList = new ArrayList<>();
        adapter = new BaseCommonAdapter<CompanyListByName.InfoListBean>(this, infoListBeanList, R.layout.item_child) {
            @Override
            public void convert(ViewHolder viewHolder, int i, CompanyListByName.InfoListBean bean) {
                String entName = bean.getEntName();
                // A row with an empty or null entName is hidden rather than removed, so it still
                // counts as an adapter position. The VISIBLE branch is needed because a recycled
                // row view may still carry GONE from an earlier item.
                if (TextUtils.isEmpty(entName)) {
                    viewHolder.getConvertView().setVisibility(View.GONE);
                } else {
                    viewHolder.getConvertView().setVisibility(View.VISIBLE);
                }
                viewHolder.setText(R.id.tv_company_name, entName);
                LinearLayout llBtn = viewHolder.getView(R.id.ll_btn);
                String state = bean.getState();
                Button btnPre = viewHolder.getView(R.id.btn_pre);
                Button btnLicense = viewHolder.getView(R.id.btn_license);
                // Business type chooses the buttons. "01" and "04" show only the notice button,
                // "23" only the licence button, and any other type may show both. Only the final
                // branch attaches a row click that opens checkItem; the others clear it.
                viewHolder.getConvertView().setOnClickListener(null);
                // Example for busiType "01": state "07" gives a blue button that calls initHztzs.
                // State "08" gives a button that calls initBohui. States "06", "10" or "13" give a
                // gray button whose click does nothing, and any other state hides the button.
                if ("01".equals(bean.getBusiType())) {
                    btnLicense.setVisibility(View.GONE);
                    // Every branch that shows btnPre also sets its text, background and listener.
                    // The button may be reused from another row and would otherwise keep that
                    // row's label and action.
                    if ("07".equals(state)) {
                        btnPre.setVisibility(View.VISIBLE);
                        btnPre.setText("核准通知书");
                        btnPre.setBackground(getResources().getDrawable(R.drawable.btn_blue));
                        btnPre.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                initHztzs(bean);
                            }
                        });
                    } else if ("08".equals(state)) {
                        btnPre.setVisibility(View.VISIBLE);
                        btnPre.setText("驳回通知书");
                        btnPre.setBackground(getResources().getDrawable(R.drawable.btn_bohui));
                        btnPre.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                initBohui(bean);
                            }
                        });
                    } else if ("10".equals(state) || "06".equals(state)) {
                        btnPre.setVisibility(View.VISIBLE);
                        btnPre.setText("预审核驳回");
                        btnPre.setBackground(getResources().getDrawable(R.drawable.btn_gray));
                        btnPre.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });

                    } else if ("13".equals(state)) {
                        //注销撤销
                        btnPre.setVisibility(View.VISIBLE);
                        btnPre.setText("注销撤销");
                        btnPre.setBackground(getResources().getDrawable(R.drawable.btn_gray));
                        btnPre.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });
                    } else {
                        btnPre.setVisibility(View.GONE);
                    }
                } else if ("23".equals(bean.getBusiType())) {
                    btnPre.setVisibility(View.GONE);
                    // For type "23" the licence button needs hasDzyyzz and state "12", and it
                    // opens the business licence through initYyzz.
                    if (bean.getHasDzyyzz() && "12".equals(state)) {
                        btnLicense.setVisibility(View.VISIBLE);
                        btnLicense.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                initYyzz(bean);
                            }
                        });
                    } else {
                        btnLicense.setVisibility(View.GONE);
                    }
                } else if ("04".equals(bean.getBusiType())) {
                    btnLicense.setVisibility(View.GONE);
                    // Unlike type "01", type "04" uses the blue background for state "08", and
                    // only "06", not "10", gives the gray button.
                    if ("08".equals(state)) {
                        btnPre.setVisibility(View.VISIBLE);
                        btnPre.setText("驳回通知书");
                        btnPre.setBackground(getResources().getDrawable(R.drawable.btn_blue));
                        btnPre.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                initBohui(bean);
                            }
                        });
                    } else if ("07".equals(state)) {
                        btnPre.setVisibility(View.VISIBLE);
                        btnPre.setText("核准通知书");
                        btnPre.setBackground(getResources().getDrawable(R.drawable.btn_blue));
                        btnPre.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                initHztzs(bean);
                            }
                        });
                    } else if ("13".equals(state)) {
                        btnPre.setVisibility(View.VISIBLE);
                        btnPre.setText("注销撤销");
                        btnPre.setBackground(getResources().getDrawable(R.drawable.btn_gray));
                        btnPre.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });
                    } else if ("06".equals(state)) {
                        btnPre.setVisibility(View.VISIBLE);
                        btnPre.setText("预审核驳回");
                        btnPre.setBackground(getResources().getDrawable(R.drawable.btn_gray));
                        btnPre.setOnClickListener(v -> {

                        });
                    } else {
                        btnPre.setVisibility(View.GONE);
                    }

                } else {
                    // For the remaining busiTypes, state "08" shows only the initBohui button and
                    // always hides the licence button, whatever hasDzyyzz says.
                    if ("08".equals(state)) {
                        btnPre.setVisibility(View.VISIBLE);
                        btnPre.setText("驳回通知书");
                        btnPre.setBackground(getResources().getDrawable(R.drawable.btn_bohui));
                        btnPre.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                initBohui(bean);
                            }
                        });
                        btnLicense.setVisibility(View.GONE);
                    } else {
                        // Here states "11" and "12" lead to initHztzs, whereas types "01" and "04"
                        // use "07" for that button.
                        if ("11".equals(state) || "12".equals(state)) {
                            btnPre.setVisibility(View.VISIBLE);
                            btnPre.setText("核准通知书");
                            btnPre.setBackground(getResources().getDrawable(R.drawable.btn_blue));
                            btnPre.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    initHztzs(bean);
                                }
                            });
                        } else if ("06".equals(state) || "10".equalsIgnoreCase(state)) {
                            btnPre.setVisibility(View.VISIBLE);
                            btnPre.setText("预审核驳回");
                            btnPre.setBackground(getResources().getDrawable(R.drawable.btn_gray));
                            btnPre.setOnClickListener(v -> {

                            });
                        } else {
                            btnPre.setVisibility(View.GONE);
                        }
                        // The licence button here needs three things: hasDzyyzz true, a non-null
                        // yzId (the id that initYyzz sends) and busiType "02" or "03". Example: a
                        // bean with busiType "05" and hasDzyyzz true still has the button hidden.
                        if (bean.getHasDzyyzz() && (bean.getYzId() != null) && ("02".equals(bean.getBusiType()) || "03".equals(bean.getBusiType()))) {
                            btnLicense.setVisibility(View.VISIBLE);
                            btnLicense.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    initYyzz(bean);
                                }
                            });
                        } else {
                            btnLicense.setVisibility(View.GONE);
                        }
                    }
                    // The row click is attached for every busiType other than "01", "23" and "04",
                    // including state "08". checkItem then opens the web view for that row.
                    viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            checkItem(bean);
                        }
                    });
                }
            }
        };
        listView.setAdapter(adapter);
    }

    /**
     * Opens the licence PDF in PreviewActivity and passes yzId as "id". HashMap is Serializable,
     * so the cast lets the whole map travel as one extra.
     */
    final void initYyzz(CompanyListByName.InfoListBean bean) {
        Intent intent = new Intent(this, PreviewActivity.class);
        Map<String, String> map = new HashMap<>();
        map.put("uploadUrl", "/downloadPDF.action");
        map.put("id", bean.getYzId());
        intent.putExtra("map", (Serializable) map);
        startActivity(intent);
    }

    /**
     * Asks the server at the hasHztzs URL, sending busiId and the stored token, then opens either
     * PreviewActivity or the signing screen depending on busiType and the reply.
     */
    @SuppressLint("HandlerLeak")
    final void initHztzs(CompanyListByName.InfoListBean bean) {
        LoadingDialog dialog = new LoadingDialog(this, "核准通知书信息获取中");
        dialog.show();
        String url = AppUtils.getInstance().getUrl("hasHztzs");
        Map<String, String> params = new HashMap<>();
        params.put("busiId", bean.getBusiId());
        params.put("token", SystemUtil.getSharedString("token"));
        // The reply arrives in this Handler. With the no-argument constructor it is bound to the
        // calling thread's looper, which is the UI thread here because initHztzs runs from a
        // button click. A what of 1 is handled as success, any other value as failure, and the
        // JSON text is in the "value" string of the message data.
        AppUtils.getInstance().doVolley(url, params, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // The local dialog is closed first so that it goes away on both the success path
                // and the error path.
                if (dialog.isShowing()) {
                    dialog.cancel();
                }
                LogUtil.e("查询核准通知书状态: " + msg.getData().getString("value"));
                switch (msg.what) {
                    case 1:
                        String jsonStr = msg.getData().getString("value");
                        try {
                            JSONObject jsonObject = new JSONObject(jsonStr);
                            // optBoolean defaults to false, so a reply without hasHztzs takes the
                            // signing path below unless busiType is "01".
                            boolean hasHztzs = jsonObject.optBoolean("hasHztzs", false);
                            // Type "01" always opens PreviewActivity, whatever hasHztzs is.
                            if ("01".equals(bean.getBusiType())) {
                                Intent intent = new Intent(AlreadySearchActivity.this, PreviewActivity.class);
                                Map<String, String> map = new HashMap<>();
                                map.put("uploadUrl", "/signatureArea/apppdf.action");
                                map.put("hztzs", "hztzs");
                                map.put("id", bean.getBusiId());
                                intent.putExtra("map", (Serializable) map);
                                startActivity(intent);
                            } else if (hasHztzs) {
                                Intent intent = new Intent(AlreadySearchActivity.this, PreviewActivity.class);
                                Map<String, String> map = new HashMap<>();
                                map.put("uploadUrl", "/signatureArea/apppdf.action");
                                map.put("hztzs", "hztzs");
                                map.put("id", bean.getBusiId());
                                intent.putExtra("map", (Serializable) map);
                                startActivity(intent);
                            } else {
                                // When hasHztzs is false, PdfSignPreviewActivity is started for a
                                // result with request code 100. It also receives the bean's
                                // applyPerson and applyPerCode as agentName and agentCNo, plus
                                // busiType and the tag "hztzs". Example: busiType "02" with the
                                // reply {"hasHztzs":false} lands here.
                                Intent intent = new Intent(AlreadySearchActivity.this, PdfSignPreviewActivity.class);
                                Map<String, String> map = new HashMap<>();
                                map.put("uploadUrl", "/signatureArea/apppdf.action");
                                map.put("hztzs", "hztzs");
                                map.put("id", bean.getBusiId());
                                map.put("agentName", bean.getApplyPerson());
                                map.put("agentCNo", bean.getApplyPerCode());
                                intent.putExtra("map", (Serializable) map);
                                intent.putExtra("busiType", bean.getBusiType());
                                intent.putExtra("tag", "hztzs");
                                startActivityForResult(intent, 100);
                            }
                        } catch (JSONException e) {
                            ToastUtil.getInstance().showMsg("获取核准通知书信息异常");
                            e.printStackTrace();
                        }
                        break;
                    default:
                        ToastUtil.getInstance().showMsg("获取核准通知书信息异常");
                }
            }
        });
    }

    /**
     * Unlike initHztzs and initYyzz, this passes busiType and busiId under their own keys instead
     * of an "id" key, and it sends no request before opening PreviewActivity.
     */
    final void initBohui(CompanyListByName.InfoListBean bean) {
        Intent intent = new Intent(AlreadySearchActivity.this, PreviewActivity.class);
        Map<String, String> map = new HashMap<>();
        map.put("uploadUrl", "/signatureArea/appBhtzPdf.action");
        map.put("busiType", bean.getBusiType());
        map.put("busiId", bean.getBusiId());
        intent.putExtra("map", (Serializable) map);
        startActivity(intent);
    }

    //延时打开键盘
    private void openKeyboard() {
        // The show request runs 300 ms later on the pool's worker thread, not on the UI thread.
        // The null check covers getSystemService returning no manager.
        ScheduledExecutorService service = Executors.newScheduledThreadPool(1);
        service.schedule(new Runnable() {
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) etInput.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputManager != null) {
                    inputManager.showSoftInput(etInput, 0);
                }
            }
        }, 300, TimeUnit.MILLISECONDS);
    }

    /**
     * Opens the detail page in WebViewActivity at the stored serverUrl plus Api.PROJECT_NAME plus
     * a fixed path. The extra named busiId carries bean.getId(), while the other handlers send
     * getBusiId(), and regNo is always an empty string.
     */
    final void checkItem(CompanyListByName.InfoListBean bean) {

        String busiType = bean.getBusiType();
        String regId = bean.getId();
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("url", SystemUtil.getSharedString("serverUrl") + Api.PROJECT_NAME + "/template/app/appQygl/index.html");
        intent.putExtra("tag", "already");
        intent.putExtra("regNo", "");
        intent.putExtra("busiType", busiType);
        intent.putExtra("busiId", regId);
        startActivity(intent);
    }

    /**
     * Both bound views come through here. The search branch checks the raw text but sends it
     * trimmed, so input made only of spaces passes the check and reaches searchById as an empty
     * string.
     */
    @OnClick({R.id.iv_back, R.id.btn_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_search:
                if (TextUtils.isEmpty(etInput.getText().toString())) {
                    ToastUtil.getInstance().showMsg("请先输入搜索内容");
                } else {
                    // The dialog stays open until the presenter calls searchByIdSuccess or
                    // searchByIdFail.
                    dialog.show();
                    present.searchById(etInput.getText().toString().trim());
                }
                break;
        }
    }

    /**
     * data must not be null, since size() is called on it. An empty list shows a toast and is
     * still handed to adapter.refresh.
     */
    public void searchByIdSuccess(List<CompanyListByName.InfoListBean> data) {
        dialog.cancel();
        if (data.size() == 0) {
            ToastUtil.getInstance().showMsg("暂无相关数据");
        }
        adapter.refresh(data);
    }

    /**
     * value is shown unchanged as the toast text.
     */
    public void searchByIdFail(String value) {
        dialog.cancel();
        ToastUtil.getInstance().showMsg(value);
    }

    /**
     * Sets the placeholder view bound to R.id.view to full width and to the status bar's height,
     * so it takes up the same vertical space as the status bar.
     */
    private void initStatusBar() {
        int statusbarHeight = BaseUtil.getInstance().getStatusBarHeight(this);
        ViewGroup.LayoutParams lp;
        lp = view.getLayoutParams();//用于控件的布局显示
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = statusbarHeight;
        view.setLayoutParams(lp);
    }

}

/*
 * Shows the documents waiting for the current user's signature and opens the signing screen for a
 * tapped one. onCreate binds the layout, and initView sets up the title, back button, status-bar
 * spacer and pull-to-refresh. Both onResume and a pull call initData, which checks the stored ID
 * number and asks UserInfo for the list. The callback closes the loading dialog, stops the refresh
 * spinner, and then either fills the list through showList or shows text through showError. A
 * tapped row goes to initSign, which starts SignForwardNoIndexActivity with the row's details as
 * extras.
 */
package com.obrilio.zsgs.user.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import androidx.databinding.DataBindingUtil;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cloudwise.agent.app.mobile.events.MobileDispatcher;
import com.gyf.immersionbar.ImmersionBar;
import com.fentador.qcdzhapp.BR;
import com.obrilio.zsgs.R;
import com.fentador.qcdzhapp.bean.PdfListBean;
import com.fentador.qcdzhapp.callback.ClickCallBack;
import com.fentador.qcdzhapp.callback.MessageCallback;
import com.obrilio.zsgs.config.GsConfig;
import com.fentador.qcdzhapp.databinding.ActivityPdfListBinding;
import com.fentador.qcdzhapp.pdfsign.view.SignForwardNoIndexActivity;
import com.fentador.qcdzhapp.user.adapter.MyDataBindingAdapter;
import com.fentador.qcdzhapp.user.dao.UserInfo;
import com.fentador.qcdzhapp.utils.BaseUtil;
import com.fentador.qcdzhapp.utils.MyComponet;
import com.obrilio.zsgs.utils.SystemUtil;
import com.fentador.qcdzhapp.weigt.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：待签名文件列表
 */
public class SignPdfListActivity extends AppCompatActivity {
    /**
     * Created in onCreate. Its root is used for every view lookup, and setAdapter is how each
     * newly loaded list reaches the screen.
     */
    private ActivityPdfListBinding dataBinding;
    private TextView tvTitle;
    private ImageView ivBack;
    private TextView tvError;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Replaced on every initData call, so closeDialog only ever dismisses the most recent loading
     * dialog.
     */
    private LoadingDialog dialog;
    private View view;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The monitoring calls bracket the super call so the tracked span covers the whole of
        // onCreate.
        MobileDispatcher.enterActivityLifeCycleMethod(this, "onCreate");
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        dataBinding = DataBindingUtil.setContentView(this, R.layout.activity_pdf_list);
        // A default component only applies to bindings created after this call, such as the item
        // rows that showList's adapter binds later.
        DataBindingUtil.setDefaultComponent(new MyComponet());
        initView();
        MobileDispatcher.insertActivityLifeCycleMethod(this, false, "onCreate");
    }

    protected void initView() {
        View root=dataBinding.getRoot();
        tvTitle = root.findViewById(R.id.tv_title);
        tvTitle.setText("待签名文档");
        view=root.findViewById(R.id.view);
        initStatusBar(view);//状态栏高度
        ivBack = root.findViewById(R.id.iv_back);
        // The click is reported to the monitor first, then the screen closes.
        ivBack.setOnClickListener(v -> {
            List<Object> list = new ArrayList<>();
            list.add(v);
            MobileDispatcher.monitorListener(list, "com/obrilio/zsgs/user/view/SignPdfListActivity$1", "onClick",
                    "onClick(Landroid/view/View;)V");
            finish();
        });
        tvError=root.findViewById(R.id.tv_error);
        refreshLayout = root.findViewById(R.id.refresh);
        final ListView listView=root.findViewById(R.id.list_view);

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Refresh is allowed only when the list sits at its very top: item 0 is the first
                // visible row and its top edge is at 0. For example, once item 0 is scrolled so
                // its top is at -40 px, enable stays false. An empty list has no children, so
                // refresh is disabled then too.
                boolean enable = false;
                if (listView != null && listView.getChildCount() > 0) {
                    // check if the first item of the list is visible
                    boolean firstItemVisible = listView.getFirstVisiblePosition() == 0;
                    // check if the top of the first item is visible
                    boolean topOfFirstItemVisible = listView.getChildAt(0).getTop() == 0;
                    // enabling or disabling the refresh layout
                    enable = firstItemVisible && topOfFirstItemVisible;
                }
                refreshLayout.setEnabled(enable);
            }
        });
        // A pull reloads through initData; both callbacks turn the spinner off again.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        });

        //用户可以通过设置 keyboardEnable(true) 来解决输入框被键盘遮挡的问题
        ImmersionBar.with(this)
                .keyboardEnable(true)
                .init();
    }

    /**
     * Sizes the spacer view to full width and exactly the status-bar height, so the content below
     * it starts under the status bar instead of behind it. This relies on the view already having
     * layout params from inflation.
     */
    private void initStatusBar(View viewStatus) {
        //获取状态栏高度
        int statusBarHeight = BaseUtil.getInstance().getStatusBarHeight(this);
        //动态设置状态栏高度
        ViewGroup.LayoutParams params = viewStatus.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = statusBarHeight;
        viewStatus.setLayoutParams(params);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the list is fetched again when the user comes back from the
        // signing screen.
        initData();
    }

    private void initData() {
        String cerNo = SystemUtil.getSharedString("userNumber");
        // Only a stored value that passes the ID-card check starts a request; otherwise no dialog
        // is shown and only the error text appears.
        if (BaseUtil.getInstance().isIdCard(cerNo)) {
            //获取数据
            dialog = new LoadingDialog(this, "加载中");
            dialog.show();
            // Cancelling the loading dialog, for example with the back key, closes the whole
            // screen rather than just the dialog.
            dialog.setOnCancelListener( dialog-> finish());
            //查询待签名文件
            UserInfo.getInstance().getPdfList(cerNo, new MessageCallback<List<PdfListBean.DatasBean>, String>() {
                @Override
                public void success(List<PdfListBean.DatasBean> datasBeans) {
                    closeDialog();
                    // The spinner is only running when a pull started this load; loads from
                    // onResume skip this.
                    if (refreshLayout != null && refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(false);
                    }
                    showList(datasBeans);
                }

                @Override
                public void fail(String message) {
                    closeDialog();
                    if (refreshLayout != null && refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(false);
                    }
                    showError(message);
                }
            });

        } else {
            showError("获取当前用户证件信息失败");
        }
    }

    /**
     * 展示列表
     */
    private void showList(List<PdfListBean.DatasBean> list) {
        tvError.setVisibility(View.GONE);
        // A new adapter is built for each result. BR.pdfBean names the binding variable each
        // item_pdf_layout row receives, and a row click hands that row's bean to initSign.
        MyDataBindingAdapter adapter = new MyDataBindingAdapter<PdfListBean.DatasBean>(this, list, R.layout.item_pdf_layout, BR.pdfBean,
                new ClickCallBack<PdfListBean.DatasBean>() {
                    @Override
                    public void onClick(PdfListBean.DatasBean datasBean) {
                        initSign(datasBean);
                    }
                });

        dataBinding.setAdapter(adapter);
    }

    /**
     * 跳转签名
     */
    private void initSign(PdfListBean.DatasBean datasBean) {
        // If the row has no cerNo of its own, the stored userNumber is sent instead.
        String cerNo = datasBean.getCerNo() == null ? SystemUtil.getSharedString("userNumber") : datasBean.getCerNo();
        Intent intent = new Intent(this, SignForwardNoIndexActivity.class);
        intent.putExtra("areaCode", GsConfig.AREA);
        intent.putExtra("cerNo", cerNo);
        intent.putExtra("busiId", datasBean.getBusId());
        intent.putExtra("busiType", datasBean.getBusiType());
        startActivity(intent);
    }

    /**
     * 展示error
     */
    private void showError(String error) {
        closeDialog();
        tvError.setVisibility(View.VISIBLE);
        // A null message is replaced by the default text, so the error view is never left blank.
        tvError.setText(error == null ? "获取数据失败，请稍后再试" : error);
    }

    private void closeDialog() {
        // The check makes repeated calls harmless. The fail path calls this and then showError
        // calls it again.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //销毁沉浸式状态栏
        ImmersionBar.with(this).destroy();
    }

    @Override
    public void onStart() {
        MobileDispatcher.enterActivityLifeCycleMethod(this, "onStart");
        super.onStart();
        MobileDispatcher.insertActivityLifeCycleMethod(this, false, "onStart");
    }

    @Override
    public void onStop() {
        MobileDispatcher.enterActivityLifeCycleMethod(this, "onStop");
        super.onStop();
        MobileDispatcher.insertActivityLifeCycleMethod(this, false, "onStop");
    }

}

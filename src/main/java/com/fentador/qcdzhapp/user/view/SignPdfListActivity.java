/*
 * Loads a list of PDF entries for the user whose number is stored as "userNumber", and shows it in
 * a data-bound list view or shows an error text. initData runs on every onResume and on each
 * pull-to-refresh. It shows a loading dialog and calls UserInfo.getPdfList, whose callbacks lead
 * to showList or showError. Tapping an entry starts SignForwardNoIndexActivity with the entry's
 * identifiers. Pull-to-refresh is enabled only while the list sits exactly at its top.
 */
package com.fentador.qcdzhapp.user.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fentador.qcdzhapp.BR;
import com.fentador.qcdzhapp.R;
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

import java.util.List;

public class SignPdfListActivity extends AppCompatActivity {

    private ActivityPdfListBinding dataBinding;
    private ImageView ivBack;
    private LoadingDialog dialog;
    private TextView tvTitle, tvError;
    private SwipeRefreshLayout refreshLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dataBinding = DataBindingUtil.setContentView(this, R.layout.activity_pdf_list);
        // Installs MyComponet as the default component for data bindings that are created without
        // an explicit one.
        DataBindingUtil.setDefaultComponent(new MyComponet());
        initView();
    }

    protected void initView() {

        View view = dataBinding.getRoot();
        tvTitle = view.findViewById(R.id.tv_title);
        tvTitle.setText("待签名文档");
        ivBack = view.findViewById(R.id.iv_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tvError = view.findViewById(R.id.tv_error);

        refreshLayout = view.findViewById(R.id.refresh);
        ListView listView = view.findViewById(R.id.list_view);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                boolean enable = false;
                // With no child views, for example an empty list, enable stays false and
                // pull-to-refresh is off.
                if (listView != null && listView.getChildCount() > 0) {
                    // 检查listview第一个item是否可见
                    boolean firstItemVisible = listView.getFirstVisiblePosition() == 0;
                    // 检查第一个item是否完全可见
                    boolean topOfFirstItemVisible = listView.getChildAt(0).getTop() == 0;
                    // Example: the first item is at position 0 but its top is at -12 px after a
                    // partial scroll. That gives false, so a downward swipe scrolls the list
                    // instead of refreshing.
                    enable = firstItemVisible && topOfFirstItemVisible;
                }

                refreshLayout.setEnabled(enable);
            }
        });
        //添加下拉头部刷新操作
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each return to the foreground, so coming back from the launched screen fetches
        // the list again.
        initData();

    }

    private void initData() {
        String userNumber = SystemUtil.getSharedString("userNumber");
        // When the stored number fails the ID check, no request is made and only the error text is
        // shown.
        if (!BaseUtil.getInstance().isIdCard(userNumber)) {
            showError("获取当前用户证件信息失败");
            return;
        }
        // A new dialog is made on each call, and closeDialog acts on this latest one.
        dialog = new LoadingDialog(this, "加载中");
        dialog.show();
        // Cancelling the loading dialog finishes the whole activity, not just the pending request.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                SignPdfListActivity.this.finish();
            }
        });
        UserInfo.getInstance().getPdfList(userNumber, new MessageCallback<List<PdfListBean.DatasBean>, String>() {
            @Override
            public void success(List<PdfListBean.DatasBean> datasBeans) {
                closeDialog();
                // Both callbacks stop the refresh spinner, so a pull-to-refresh that led to this
                // load does not keep spinning.
                if (refreshLayout != null && refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
                showList(datasBeans);
            }

            @Override
            public void fail(String msg) {
                closeDialog();
                if (refreshLayout != null && refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
                showError(msg);
            }
        });
    }

    private void showList(List<PdfListBean.DatasBean> pdfBeans) {
        tvError.setVisibility(View.GONE);
        // Each load builds a new adapter. Every row of item_pdf_layout gets its entry through the
        // BR.pdfBean variable, and row clicks return the entry through the ClickCallBack.
        MyDataBindingAdapter myDataBindingAdapter = new MyDataBindingAdapter(this, pdfBeans, R.layout.item_pdf_layout, BR.pdfBean, new ClickCallBack<PdfListBean.DatasBean>() {
            @Override
            public void onClick(PdfListBean.DatasBean datasBean) {
                initSign(datasBean);
            }
        });
        // The adapter is set as a binding variable rather than on the ListView directly, so the
        // layout's binding expression is what attaches it.
        dataBinding.setAdapter(myDataBindingAdapter);
    }

    private void initSign(PdfListBean.DatasBean pdfBean) {
        String cerNo;
        // Only a null cerNo falls back to the stored user number, while an empty string is passed
        // on unchanged.
        if(pdfBean.getCerNo()==null){
            cerNo= SystemUtil.getSharedString("userNumber");
        }else{
            cerNo= pdfBean.getCerNo();
        }
        Intent intent = new Intent(this, SignForwardNoIndexActivity.class);
        intent.putExtra("areaCode", GsConfig.AREA);
        intent.putExtra("cerNo", cerNo);
        // The extra key is "busiId", while its value comes from getBusId().
        intent.putExtra("busiId", pdfBean.getBusId());
        intent.putExtra("busiType", pdfBean.getBusiType());
        startActivity(intent);
    }


    private void showError(String error) {
        // Closing the dialog here means no error path leaves the loading dialog on screen.
        closeDialog();
        tvError.setVisibility(View.VISIBLE);
        // A null message from a failed load is replaced by the default text.
        tvError.setText(error == null ? "获取数据失败，请稍后再试" : error);
    }

    private void closeDialog() {
        // The null check covers an error that occurs before any dialog has been created.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


}

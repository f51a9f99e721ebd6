/*
 * Shows an about screen with the current version and a tappable version row, and handles the
 * results of screens started from here or from helpers. initView fills the title and version text
 * into views bound from the layout given by setViewId. onViewClicked either closes the screen or
 * hands an update check to VersionUtil. onActivityResult first handles the install-permission
 * result, then dispatches on request codes 199, HANDWRITE_REQUEST_CODE, 1 and 0, showing toasts
 * and, for a saved picture, decoding it into the iv_test image view.
 */
package com.obrilio.zsgs.version;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cloudwise.agent.app.mobile.g2.BitmapInjector;
import com.obrilio.zsgs.R;
import com.fentador.qcdzhapp.base.BaseActivity;
import com.fentador.qcdzhapp.utils.LogUtil;
import com.obrilio.zsgs.utils.SystemUtil;
import com.fentador.qcdzhapp.utils.ToastUtil;
import com.obrilio.zsgs.utils.VersionUtil;

public class VersionActivity extends BaseActivity {
    /**
     * Request code under which onActivityResult reads the picName extra from the returned intent.
     */
    private static final int HANDWRITE_REQUEST_CODE = 100;

    @Override
    protected int setViewId() {
        return R.layout.activity_version;
    }

    @BindView(R.id.rb_easy)
    RadioButton rbEasy;
    @BindView(R.id.rb_middle)
    RadioButton rbMiddle;
    @BindView(R.id.root)
    LinearLayout root;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.view)
    View view;

    @Override
    protected void initView() {
        tvTitle.setText("关于我们");
        // The version string from SystemUtil replaces the %s in the template, so a version of 2.1
        // shows as 当前版本：2.1.
        tvVersion.setText(String.format("当前版本：%s", SystemUtil.getSystemVersion()));
    }

    @OnClick({R.id.iv_back, R.id.ll_version})
    @SuppressLint("HandlerLeak")
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_version:
                // The update check runs inside VersionUtil, with this activity and the flag true
                // as its arguments.
                VersionUtil.getInstance().checkUpload(this, true);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This first switch runs before the one below. The install permission's RESULT_OK starts
        // SystemUtil.install(); the second switch has no case for it.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case SystemUtil.INSTALL_PERMISSION_CODE://自动安装
                    SystemUtil.install();
                    break;
            }
        }
        switch (requestCode) {
            case 199:
                // Under request 199 the result code picks the toast: 197 a cancel message, 198 the
                // msg extra, 199 a success message, 200 a saved picture; any other code shows
                // 未知错误.
                switch (resultCode) {
                    case 197:
                        ToastUtil.getInstance().showMsg("认证取消");
                        break;
                    case 198:
                        ToastUtil.getInstance().showMsg(data.getStringExtra("msg"));
                        break;
                    case 199:
                        ToastUtil.getInstance().showMsg("认证成功");
                        break;
                    case 200:
                        String path = data.getStringExtra("path");
                        ToastUtil.getInstance().showMsg("图片保存成功，路径：" + path);
                        // iv_test is looked up on each result rather than bound as a field, and
                        // the decoded file at path replaces its image.
                        ImageView ivTest = findViewById(R.id.iv_test);
                        Bitmap bm = BitmapInjector.decodeFile(path, "android.graphics.BitmapFactory", "decodeFile");
                        ivTest.setImageBitmap(bm);
                        break;
                    default:
                        ToastUtil.getInstance().showMsg("未知错误");
                        break;
                }
                break;
            // The handwriting page's result only logs the picture name, and only on RESULT_OK.
            case HANDWRITE_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    String picName = data.getStringExtra("picName");
                    LogUtil.e("图片名字：" + picName);
                }
                break;
            case 1:
                // Left with back, the screen returns no intent and nothing was saved.
                if (data == null) {
                    break;
                }
                String path = data.getStringExtra("path");
                ToastUtil.getInstance().showMsg("图片保存成功，路径：" + path);
                ImageView ivTest = findViewById(R.id.iv_test);
                Bitmap bm = BitmapInjector.decodeFile(path, "android.graphics.BitmapFactory", "decodeFile");
                ivTest.setImageBitmap(bm);
                break;
            // Request 0 reacts only to result codes 199 and 198; any other code passes with no
            // toast.
            case 0:
                switch (resultCode) {
                    case 199:
                        ToastUtil.getInstance().showMsg("认证成功");
                        break;
                    case 198:
                        String msg = null;
                        // With no intent msg stays null, and String.format then prints it as the
                        // text null, giving 认证失败：null.
                        if (data != null){
                            msg =  data.getStringExtra("msg");
                        }
                        ToastUtil.getInstance().showMsg(String.format("认证失败：%s", msg));
                        break;
                }
                break;
        }
    }
}

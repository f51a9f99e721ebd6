/*
 * Checks a server for a newer app build, prompts the user, then downloads and installs the
 * package. checkUpload stores the context and asks the update endpoint through a Handler. On a
 * successful reply the JSON is parsed, and showVersionInfo compares version codes and shows either
 * a forced or an optional dialog. Confirming calls getNewVersion, which shows a progress dialog
 * and starts an OkDownload task whose MyDownLoadListener updates its views. When the file
 * finishes, isSignedLikeThisApp checks it against the installed app before its path is kept in the
 * shared static apkPath and installation starts.
 */
package com.obrilio.zsgs.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import androidx.appcompat.app.AlertDialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fentador.qcdzhapp.utils.AppUtils;
import com.fentador.qcdzhapp.utils.BaseUtil;
import com.fentador.qcdzhapp.utils.LogUtil;
import com.fentador.qcdzhapp.utils.ToastUtil;
import com.fentador.qcdzhapp.weigt.LoadingDialog;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadListener;
import com.obrilio.zsgs.R;
import com.obrilio.zsgs.bean.VersionBean;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

/**
 * 说明：检测版本更新
 */

public class VersionUtil {
    /**
     * Lazily created single instance; it holds mContext, so each check overwrites the context that
     * the install button and download listener use later.
     */
    private static VersionUtil util;
    private Context mContext;
    /**
     * Path of the last downloaded package that passed the signature check; null means nothing is
     * ready to install. It is static, so every dialog and listener shares it.
     */
    private static String apkPath;

    private VersionUtil() {
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized VersionUtil getInstance() {
        if (util == null) {
            util = new VersionUtil();
        }
        return util;
    }

    /**
     * 检测版本信息
     *
     * @param context
     */
    @SuppressLint("HandlerLeak")
    public void checkUpload(final Context context) {
        // Silent check: no loading dialog, and no toasts for failures or for being up to date.
        checkUpload(context, false);
    }

    /**
     * 检测版本信息
     *
     * @param context
     */
    @SuppressLint("HandlerLeak")
    public void checkUpload(final Context context, final boolean flag) {
        // When flag is true the check was started by the user: the loading dialog is shown, and
        // errors, failures and "already latest" are reported by toast. Without it only an
        // available update is shown.
        final LoadingDialog dialog = new LoadingDialog(context, "检查更新中...");
        if (flag) dialog.show();
        // This must be set before any download starts, because the install button and the listener
        // use mContext rather than the context argument.
        mContext = context;
        final int currentCode = SystemUtil.getSystemVersionCode();
        final String currentName = SystemUtil.getSystemVersion();
        final String url = AppUtils.getInstance().getUrl("appUpdate");
        HashMap<String, String> params = new HashMap<String, String>(1);
        LogUtil.e("版本更新地址：" + url);
        AppUtils.getInstance().doVolley(url, params, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (dialog.isShowing()) dialog.cancel();
                LogUtil.e("版本更新的返回值：" + msg.getData().getString("value"));
                // The handler treats what == 1 as a received reply with the body under "value";
                // any other code counts as a failed request.
                switch (msg.what) {
                    case 1:
                        try {
                            Gson gson = new Gson();
                            final VersionBean versionBean = gson.fromJson(msg.getData().getString("value"), VersionBean.class);
                            // A reply with success false ends silently, even for a user-started
                            // check.
                            if (!versionBean.isSuccess()) return;
                            showVersionInfo(versionBean, currentCode, context, currentName, flag);
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (flag) ToastUtil.getInstance().showMsg("更新数据异常");
                        }
                        break;
                    default:
                        if (flag) {
                            ToastUtil.getInstance().showMsg("检查更新失败");
                        }
                        break;
                }
            }
        });
    }

    /**
     * 检测到新版本
     */
    private void showVersionInfo(final VersionBean versionBean, int currentCode, final Context context, String currentName, boolean flag) {
        VersionBean.AppVersionBean appVersionBean = versionBean.getAppVersion();
        final String url = appVersionBean.getAndroidDownLoadUrl();
        final String leastVersion = appVersionBean.getAndroidMinVersionCode();
        String androidVersionCode = appVersionBean.getAndroidVersionCode();
        String androidIfNeed = appVersionBean.getAndroidIfNeed();
        String androidVersionName = appVersionBean.getAndroidVersionName();
        String androidMsg = appVersionBean.getAndroidMsg();
        // Example: a server code of 12 with a current code of 10 means an update; a server code of
        // 10 or less with current 10 means none.
        if (Integer.parseInt(androidVersionCode) > currentCode) {
            // The update is forced when androidIfNeed parses as true (Boolean.parseBoolean accepts
            // only "true", in any case) or when the current code is below the minimum. Current 10
            // with minimum 11 forces it; minimum 9 with "false" lets the user defer.
            if (Boolean.parseBoolean(androidIfNeed) || currentCode < Integer.parseInt(leastVersion)) {
                AlertDialog dialog = new AlertDialog.Builder(context).setTitle("版本升级提示").
                        setMessage("当前版本：" + currentName + "\n发现新版本：" + androidVersionName + "\n" + androidMsg).
                        setNegativeButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                getNewVersion(context, url, true);
                            }
                        }).create();
                // Non-cancelable with a single button, so the only way out is to start the
                // download.
                dialog.setCancelable(false);
                dialog.show();
            } else {
                AlertDialog dialog = new AlertDialog.Builder(context).setTitle("版本升级提示").
                        setMessage("当前版本：" + currentName + "\n发现新版本：" + androidVersionName + "\n" + androidMsg).
                        setNegativeButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                getNewVersion(context, url, false);
                            }
                        }).setPositiveButton("下次再说", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }).create();
                dialog.setCancelable(false);
                dialog.show();
            }
        } else {
            if (flag) ToastUtil.getInstance().showMsg("当前已是最新版本");
        }
    }

    /**
     * 说明：快速下载
     */
    @SuppressLint("HandlerLeak")
    private void getNewVersion(final Context context, String url, final boolean isForce) {
        //设置下载路径：sd卡的根目录的download文件夹下，也可自定义
        String folder = Environment.getExternalStorageDirectory().getPath() + "/download/";
        View inflate = View.inflate(context, R.layout.wh_updata_version, null);
        ProgressBar progressBar = inflate.findViewById(R.id.progressBar);
        TextView tvProgress = inflate.findViewById(R.id.tv_progress);
        TextView tvSize = inflate.findViewById(R.id.tv_size);
        Button btnInstall = inflate.findViewById(R.id.btn_install);
        Button btnCancel = inflate.findViewById(R.id.btn_cancel);
        // The bar runs from 0 to 100, matching the fraction times 100 set in onProgress.
        progressBar.setMax(100);
        progressBar.setProgress(0);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(inflate);
        final AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();
        // Attributes are changed after show(), fixing the window at 320 by 200 dp.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = BaseUtil.getInstance().dip2px(320, context);
        params.height = BaseUtil.getInstance().dip2px(200, context);
        dialog.getWindow().setAttributes(params);
        // The address is the tag, so a newer version's address is a task of its own.
        OkDownload.request(url, OkGo.get(url)).folder(folder).save().register(new MyDownLoadListener(progressBar, tvProgress, tvSize, btnInstall)).start();
        btnInstall.setOnClickListener(view -> {
            // apkPath is only set once a finished file has passed the signature check, so before
            // that the button just shows a toast.
            if (apkPath != null) {
                SystemUtil.installApk(mContext, apkPath);
            } else {
                ToastUtil.getInstance().showMsg("");
            }
        });
        btnCancel.setOnClickListener((view) -> {
            dialog.cancel();
            // removeAll affects every OkDownload task, not only this one, and passes true.
            OkDownload.getInstance().removeAll(true);
            // For a forced update, cancelling closes the screen. This casts mContext, so the check
            // must have been started with an Activity.
            if (isForce) {
                ((Activity) mContext).finish();
            }
        });
    }

    /**
     * 校验安装包的包名与签名是否与当前应用一致
     */
    private static boolean isSignedLikeThisApp(Context context, String path) {
        // Returns false when the archive can't be read or carries no signatures, or when this
        // app's own package info is not found.
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(path, PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0) return false;
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Requires the same package name and the same set of signatures. Sets ignore order, so
            // [A,B] equals [B,A], but [A,B] against [A] fails.
            return context.getPackageName().equals(archive.packageName)
                    && new HashSet<Signature>(Arrays.asList(archive.signatures)).equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Updates the progress dialog's views from OkDownload callbacks; the views come from one
     * getNewVersion call.
     */
    public class MyDownLoadListener extends DownloadListener {
        ProgressBar progressBar;
        TextView tvProgress;
        TextView tvSize;
        Button btnInstall;

        MyDownLoadListener(ProgressBar progressBar, TextView tvProgress, TextView tvSize, Button btnInstall) {
            // Every instance registers under the same key, "downListener".
            super("downListener");
            this.progressBar = progressBar;
            this.tvProgress = tvProgress;
            this.tvSize = tvSize;
            this.btnInstall = btnInstall;
        }

        @Override
        public void onStart(Progress progress) {

        }

        @Override
        public void onProgress(Progress progress) {
            // fraction runs from 0 to 1. For example, 0.4567 gives a bar value of 45 and the text
            // "45.67%". Speed, current size and total size are truncated to int before formatting.
            progressBar.setProgress((int) (progress.fraction * 100));
            DecimalFormat df = new DecimalFormat("0.00");
            tvProgress.setText(df.format((progress.fraction * 100)) + "%　" + BaseUtil.getInstance().getSize((int) progress.speed) + "/S");
            tvSize.setText(BaseUtil.getInstance().getSize((int) progress.currentSize) + "/" + BaseUtil.getInstance().getSize((int) progress.totalSize));
        }

        @Override
        public void onFinish(final File file, Progress progress) {
            tvProgress.setText("100%");
            tvSize.setText("已完成");
            // A file that fails the check is deleted and apkPath is cleared, leaving the install
            // button as it was.
            if (!isSignedLikeThisApp(mContext, file.getPath())) {
                apkPath = null;
                file.delete();
                ToastUtil.getInstance().showMsg("安装包校验失败");
                return;
            }
            // Installation starts right away; the enabled button lets the user start it again from
            // apkPath.
            btnInstall.setEnabled(true);
            apkPath = file.getPath();
            SystemUtil.installApk(mContext, file.getPath());
        }

        @Override
        public void onError(Progress progress) {

        }

        @Override
        public void onRemove(Progress progress) {

        }
    }


}

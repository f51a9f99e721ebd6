/*
 * Downloads a document from the business server into the cache directory and shows it with the PDF
 * reader in the R.id.frame view. initView() starts download(), whose listener calls show() with
 * the finished file. show() records the file in shown, closes any open SPDocument and adds a new
 * reader view on page 0. Subclasses read shown and document after show() and must set the "map"
 * extra before initView() runs; onDestroy() closes the last document.
 */
package com.fentador.qcdzhapp.preview;

import android.net.Uri;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fentador.qcdzhapp.R;
import com.fentador.qcdzhapp.base.BaseActivity;
import com.fentador.qcdzhapp.bean.Api;
import com.fentador.qcdzhapp.utils.ToastUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadListener;
import com.obrilio.zsgs.utils.SystemUtil;
import com.sydanor.pdf.SPReaderViews;
import com.sydanor.pdf.core.SPDocument;

import java.io.File;
import java.util.Map;

/**
 * Shows a document of the server: extra "map" names its path (uploadUrl) and the parameters that
 * pick it.
 */
public class PreviewActivity extends BaseActivity {

    /**
     * Kept so show() can close the previous document before opening another, and onDestroy() can
     * close the last one.
     */
    protected SPDocument document;
    /** The document file last shown. */
    protected File shown;

    @Override
    protected int setViewId() {
        return R.layout.activity_preview;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("文件预览");
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        download();
    }

    @SuppressWarnings("unchecked")
    protected void download() {
        // The "map" extra is required here. Example: {uploadUrl=/p, busiId=7} gives serverUrl +
        // Api.PROJECT_NAME + "/p?busiId=7&token=…". Entries with null values are skipped, and the
        // other parameters follow the map's iteration order.
        Map<String, String> map = (Map<String, String>) getIntent().getSerializableExtra("map");
        Uri.Builder url = Uri.parse(SystemUtil.getSharedString("serverUrl") + Api.PROJECT_NAME + map.get("uploadUrl")).buildUpon();
        for (Map.Entry<String, String> param : map.entrySet()) {
            if (!"uploadUrl".equals(param.getKey()) && param.getValue() != null) {
                url.appendQueryParameter(param.getKey(), param.getValue());
            }
        }
        // The token is added last, after all the map entries.
        url.appendQueryParameter("token", SystemUtil.getSharedString("token"));
        // The download is registered under the tag "preview" and saved in the app's cache
        // directory; start, progress and remove events are ignored.
        OkDownload.request("preview", OkGo.get(url.build().toString())).folder(getCacheDir().getPath())
                .register(new DownloadListener("preview") {
                    @Override
                    public void onStart(Progress progress) {
                    }

                    @Override
                    public void onProgress(Progress progress) {
                    }

                    @Override
                    public void onFinish(File file, Progress progress) {
                        // show() gets the file only when the download succeeds. On error only a
                        // toast appears and shown keeps its earlier value.
                        show(file);
                    }

                    @Override
                    public void onError(Progress progress) {
                        ToastUtil.getInstance().showMsg("文件下载失败");
                    }

                    @Override
                    public void onRemove(Progress progress) {
                    }
                }).start();
    }

    private void show(File file) {
        // shown is set before the open check, so it points at the file even when SPDocument cannot
        // open it.
        shown = file;
        if (document != null) {
            document.close();
        }
        document = new SPDocument();
        // open() returns 0 on success. Any other value shows a toast and adds no reader view.
        if (document.open(file.getPath()) != 0) {
            ToastUtil.getInstance().showMsg("文件无法打开");
            return;
        }
        SPReaderViews reader = new SPReaderViews(this, document);
        FrameLayout frame = findViewById(R.id.frame);
        // Removing the old views keeps a single reader in the frame when show() runs again.
        frame.removeAllViews();
        reader.showDocument().goToPage(0);
        frame.addView(reader);
    }

    @Override
    protected void onDestroy() {
        // document is still null if no download has finished, hence the check.
        if (document != null) {
            document.close();
        }
        super.onDestroy();
    }
}

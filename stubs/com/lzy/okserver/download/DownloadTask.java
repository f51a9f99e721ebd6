// Stand-in for OkServer's download task: fetches the request over OkHttp into the folder, under
// the last part of its address, and reports to the listener on the main thread.
package com.lzy.okserver.download;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.GetRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadTask {

    private static final OkHttpClient client = new OkHttpClient();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final GetRequest request;
    private final Progress progress = new Progress();
    private String folder;
    private DownloadListener listener;
    private Call call;
    File file;

    public DownloadTask(GetRequest request) {
        this.request = request;
    }

    public DownloadTask folder(String folder) {
        this.folder = folder;
        return this;
    }

    /**
     * Stores nothing here, unlike OkServer, where save records the task's progress in its
     * database.
     */
    public DownloadTask save() {
        return this;
    }

    public DownloadTask register(DownloadListener listener) {
        this.listener = listener;
        return this;
    }

    public DownloadTask start() {
        String url = request.getUrl();
        // Names the file from the last part of the address and always downloads from the start;
        // OkServer can also take the name from the response and resume a partial file.
        file = new File(folder, url.substring(url.lastIndexOf('/') + 1));
        call = client.newCall(new Request.Builder().url(url).build());
        main.post(() -> listener.onStart(progress));
        new Thread(this::download).start();
        return this;
    }

    private void download() {
        long begin = System.currentTimeMillis();
        try (Response response = call.execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            file.getParentFile().mkdirs();
            progress.totalSize = response.body().contentLength();
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                    progress.currentSize += n;
                    progress.fraction = progress.totalSize > 0 ? (float) progress.currentSize / progress.totalSize : 0;
                    progress.speed = progress.currentSize * 1000 / Math.max(1, System.currentTimeMillis() - begin);
                    main.post(() -> listener.onProgress(progress));
                }
            }
            progress.fraction = 1;
            main.post(() -> listener.onFinish(file, progress));
        } catch (IOException e) {
            main.post(() -> listener.onError(progress));
        }
    }

    public void remove(boolean deleteFile) {
        if (call != null) {
            call.cancel();
        }
        if (deleteFile && file != null) {
            file.delete();
        }
        if (listener != null) {
            main.post(() -> listener.onRemove(progress));
        }
    }
}

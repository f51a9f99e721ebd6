// Stand-in for OkServer's download manager (com.lzy.okserver, not served): one download task per
// tag, started by the caller, and removal of them all.
package com.lzy.okserver;

import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.download.DownloadTask;

import java.util.HashMap;
import java.util.Map;

public class OkDownload {

    private static final OkDownload instance = new OkDownload();
    private final Map<String, DownloadTask> tasks = new HashMap<>();

    public static OkDownload getInstance() {
        return instance;
    }

    /** A task for the request; one with the same tag is removed first. */
    public static synchronized DownloadTask request(String tag, GetRequest request) {
        DownloadTask old = instance.tasks.put(tag, new DownloadTask(request));
        if (old != null) {
            old.remove(false);
        }
        return instance.tasks.get(tag);
    }

    /** Cancels every task, deleting its file when asked. */
    public synchronized void removeAll(boolean deleteFile) {
        for (DownloadTask task : tasks.values()) {
            task.remove(deleteFile);
        }
        tasks.clear();
    }
}

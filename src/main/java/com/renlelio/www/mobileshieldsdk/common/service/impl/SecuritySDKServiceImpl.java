/*
 * Deletes a container's certificate files under the application's files directory, then the
 * container directory itself.
 */
package com.renlelio.www.mobileshieldsdk.common.service.impl;

import com.fentador.qcdzhapp.base.QcdzhApplication;
import com.renlelio.www.mobileshieldsdk.common.service.SecuritySDKService;

import java.io.File;

/**
 * Certificates kept as files in the app's private storage: cert/<appId>/<containerId>/.
 */
public class SecuritySDKServiceImpl implements SecuritySDKService {

    @Override
    public int delCertByCId(String appId, String containerId) {
        File container = new File(QcdzhApplication.getInstance().getFilesDir(), "cert/" + appId + "/" + containerId);
        File[] certs = container.listFiles();
        // listFiles gives null when the directory is missing or unreadable, reported as -1.
        if (certs == null) {
            return -1;
        }
        for (File cert : certs) {
            cert.delete();
        }
        // Only an emptied directory can be deleted, so any file left behind makes this -1.
        return container.delete() ? 0 : -1;
    }
}

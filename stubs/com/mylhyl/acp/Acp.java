// Stand-in for the Acp permission library (com.mylhyl.acp, not served): answers at once when every
// permission is already granted, else asks the platform through AcpActivity and answers with its result.
package com.mylhyl.acp;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public class Acp {

    private static Acp instance;
    private final Context context;
    AcpListener listener;

    private Acp(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized Acp getInstance(Context context) {
        if (instance == null) {
            instance = new Acp(context);
        }
        return instance;
    }

    public void request(AcpOptions options, AcpListener listener) {
        for (String permission : options.permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                this.listener = listener;
                context.startActivity(new Intent(context, AcpActivity.class)
                        .putExtra("permissions", options.permissions).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                return;
            }
        }
        listener.onGranted();
    }
}

// Stand-in for the Cloudwise APM agent's event dispatcher (outside code, not served): the app's
// instrumented calls land here and record nothing.
package com.cloudwise.agent.app.mobile.events;

import android.app.Activity;

import java.util.List;

public class MobileDispatcher {

    public static void enterActivityLifeCycleMethod(Activity activity, String method) {
    }

    public static void insertActivityLifeCycleMethod(Activity activity, boolean isFragment, String method) {
    }

    public static void monitorListener(List<Object> args, String className, String method, String signature) {
    }

    public static void CloudwiseThreadStart() {
    }

    public static void CloudwiseThreadEnd(String className, String method) {
    }
}

/*
 * Keeps one list of activities that screens join through pushOneActivity and that
 * finishAllActivity closes all at once.
 */
package com.renlelio.www.mobileshieldsdk.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's open screens, closed together when a flow ends.
 */
public class ActivtyManager {

    private static final ActivtyManager instance = new ActivtyManager();
    private final List<Activity> activities = new ArrayList<>();

    public static ActivtyManager getInstance() {
        return instance;
    }

    public void pushOneActivity(Activity activity) {
        activities.add(activity);
    }

    public void finishAllActivity() {
        for (Activity activity : activities) {
            activity.finish();
        }
        // Emptied after finishing, so a later flow starts with no leftover entries.
        activities.clear();
    }
}

/*
 * Checks where the launch screen goes. With all four permissions granted it finishes, opening the
 * welcome pages on a first run, or the main screen with the "lauch" extra once a version code is
 * stored. If a permission is denied, it shows a toast, finishes, and starts no further screen.
 */
package com.fentador.qcdzhapp.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.obrilio.zsgs.main.view.MainActivity;
import com.obrilio.zsgs.utils.SystemUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

    /**
     * The four permissions the launch screen is expected to request; granting them all before it
     * is built lets it route straight away.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CAMERA};

    private Intent launchGranted() {
        // Permissions are granted before the activity is built, so its startup check already sees
        // them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // The launch screen finishes itself after routing, so its next started activity shows
        // where it went.
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void firstRunOpensTheWelcomePages() {
        Intent next = launchGranted();
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void laterRunOpensTheMainScreenWithLauch() {
        // A stored versionCode of 1 marks an earlier run; without it the first-run path is taken.
        SystemUtil.setSharedInt("versionCode", 1);
        Intent next = launchGranted();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("lauch", false));
    }

    @Test
    public void refusedPermissionShowsTheToastAndFinishes() {
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // With nothing granted, all four permissions are requested in one request.
        assertEquals(4, shadowOf(activity).getLastRequestedPermission().requestedPermissions.length);
        int[] results = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED,
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};
        // Request code 1 with only the second permission denied; a single denial is enough to end
        // the launch.
        activity.onRequestPermissionsResult(1, PERMISSIONS, results);
        assertEquals("应用必要权限被拒绝，请在系统设置中打开后使用", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        // the only screen started is the system's permission request
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());
        // The queue is empty after the request intent, so no screen followed the denial.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}

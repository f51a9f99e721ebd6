/*
 * Tests the version screen against the local test server. Each check builds the activity, taps its
 * version row and waits for either an update dialog or a toast. The version the server reports
 * decides which one appears and whether the dialog keeps its positive button. A downloaded package
 * that fails the signature check must be refused with a toast and must not be left in the download
 * folder.
 */
package com.obrilio.zsgs.version;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.fentador.qcdzhapp.Await;
import com.obrilio.zsgs.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import server.BusinessServer;

@RunWith(RobolectricTestRunner.class)
public class VersionActivityTest {

    private BusinessServer server;

    @Before
    public void startServer() throws Exception {
        server = BusinessServer.start();
    }

    /**
     * Runs any tasks still queued on the main looper once each test ends.
     */
    @After
    public void idle() {
        ShadowLooper.idleMainLooper();
    }

    /**
     * Returns the latest AlertDialog, or null when only a toast appeared; the wait ends on
     * whichever comes first.
     */
    private AlertDialog check() {
        VersionActivity activity = Robolectric.buildActivity(VersionActivity.class).setup().get();
        activity.findViewById(R.id.ll_version).performClick();
        Await.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog || ShadowToast.getTextOfLatestToast() != null);
        return ShadowDialog.getLatestDialog() instanceof AlertDialog ? (AlertDialog) ShadowDialog.getLatestDialog() : null;
    }

    @Test
    public void anUpdateIsOfferedOnlyWhenTheServerHasANewerVersion() {
        // With first argument 1 the screen reports that it is already on the latest version and
        // shows no dialog.
        server.setAppVersion(1, 1, false, new byte[0]);
        assertEquals(null, check());
        assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());

        // Clears the up-to-date toast from the first check so the next wait cannot end on it.
        ShadowToast.reset();
        server.setAppVersion(2, 1, false, new byte[0]);
        AlertDialog offer = check();
        assertEquals("确定", offer.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        // The negative button carries the confirm label and the positive one stays visible, so the
        // update can be put off.
        assertEquals(View.VISIBLE, offer.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());

        server.setAppVersion(3, 2, false, new byte[0]);
        AlertDialog forced = check();
        // With 3 and 2 the positive button is gone, leaving only the confirming one.
        assertEquals(View.GONE, forced.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
    }

    @Test
    public void aPictureScreenLeftWithBackChangesNothing() {
        VersionActivity activity = Robolectric.buildActivity(VersionActivity.class).setup().get();
        // A cancelled result with null data must neither crash nor show a toast.
        activity.onActivityResult(1, android.app.Activity.RESULT_CANCELED, null);
        assertEquals(null, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aDownloadNotSignedLikeThisAppIsRefused() throws Exception {
        // the app's own resource package: this app's package name, but unsigned
        server.setAppVersion(2, 1, false, Files.readAllBytes(new File("target/resources.ap_").toPath()));
        // The negative button is the confirming one, so clicking it accepts the update and starts
        // the download.
        check().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Await.until(() -> "安装包校验失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(new File(android.os.Environment.getExternalStorageDirectory(), "download/app.apk").exists());
    }
}

package com.seldebex.hnxacasdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.fentador.qcdzhapp.Await;
import com.seldebex.commonpageinfo.page.ActivityServerPage;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/**
 * Starts the pages the SDK asks for, as the system would: the server page the SDK started, and the
 * page the server page opened for a result, whose result then goes back to it.
 */
public final class SoftKeyPages {

    /** Waits for the SDK to start its server page, then runs it. */
    public static ActivityServerPage serve() {
        Application app = RuntimeEnvironment.getApplication();
        Await.until(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ActivityServerPage.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ActivityServerPage.class, intent).setup().get();
    }

    public static <T extends Activity> T openedBy(Activity caller, Class<T> page) {
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(page.getName(), started.intent.getComponent().getClassName());
        return Robolectric.buildActivity(page, started.intent).setup().get();
    }

    /** Hands the closed page's result back to the server page. */
    public static void returnResult(Activity caller, Activity page) {
        shadowOf(caller).receiveResult(page.getIntent(), shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
    }
}

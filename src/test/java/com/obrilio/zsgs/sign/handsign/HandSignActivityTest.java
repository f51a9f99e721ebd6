/*
 * Opens the hand-signing screen with server, user and business extras. It checks that the WebView
 * loads a signing URL built from them, and that a callback address carrying method=success ends
 * the screen with the code that address gives.
 */
package com.obrilio.zsgs.sign.handsign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.obrilio.zsgs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HandSignActivityTest {

    @Test
    public void theSigningPageIsLoadedAndItsResultClosesTheScreen() {
        HandSignActivity activity = Robolectric.buildActivity(HandSignActivity.class, new Intent()
                .putExtra("appServer", "http://127.0.0.1:8090").putExtra("userId", "410105199003070018")
                .putExtra("userName", "张三").putExtra("busiId", "b2").putExtra("hztzs", "hztzs")).setup().get();
        WebView page = activity.findViewById(R.id.webview2);
        String url = shadowOf(page).getLastLoadedUrl();
        // Only this prefix and the busiId and hztzs part are checked, so how the user name appears
        // in between is left open.
        assertTrue(url.startsWith("http://127.0.0.1:8090/ICPSP//wechat/toNormalSign.action?cerNo=410105199003070018"));
        assertTrue(url.contains("&busiId=b2&hztzs=hztzs"));

        // the page answers through an address the app catches
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://app.method?method=success&code=6");
        // The client is called directly to stand for the page navigating, and the code value in
        // the address, 6, becomes the result code.
        assertTrue(activity.isFinishing());
        assertEquals(6, shadowOf(activity).getResultCode());
    }
}

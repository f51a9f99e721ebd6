/*
 * Feeds WXEntryActivity a mini-program response the way the WeChat SDK delivers one. The response
 * is written into a Bundle and sent to this app's package through the SDK's message channel. The
 * Intent that send started is captured and relaunched into the activity, which must finish during
 * setup.
 */
package com.obrilio.zsgs.wxapi;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    @Test
    public void theMiniProgramsAnswerFinishesTheScreen() {
        // WeChat's side: its answer sent to this app's .wxapi.WXEntryActivity through the SDK channel
        WXLaunchMiniProgram.Resp resp = new WXLaunchMiniProgram.Resp();
        resp.extMsg = "{\"result\":\"signed\"}";
        Bundle bundle = new Bundle();
        // toBundle writes the response's fields into the bundle that travels inside the Intent.
        resp.toBundle(bundle);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.content = "weixin://sendresp";
        args.bundle = bundle;
        MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
        // send starts an activity rather than calling the app directly, so Robolectric records the
        // Intent and the test takes it from the application's shadow before adding the token
        // extra.
        Intent answer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token");

        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get();
        assertTrue(activity.isFinishing());
    }
}

/*
 * Loads the signing list from the local test server and clicks its second row. That row must open
 * SignForwardNoIndexActivity with its area code, business id and type, plus the user number held
 * in shared preferences.
 */
package com.obrilio.zsgs.user.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.fentador.qcdzhapp.Await;
import com.fentador.qcdzhapp.pdfsign.view.SignForwardNoIndexActivity;
import com.obrilio.zsgs.R;
import com.obrilio.zsgs.utils.SystemUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.BusinessServer;

@RunWith(RobolectricTestRunner.class)
public class SignPdfListActivityTest {

    @Test
    public void aRowOpensTheSigningScreenForItsDocument() throws Exception {
        BusinessServer server = BusinessServer.start();
        // The user number and token are stored before the activity is built, so they are in place
        // when it first starts.
        SystemUtil.setSharedString("userNumber", "410105199003070018");
        SystemUtil.setSharedString("token", server.tokenFor("zhangsan"));
        SignPdfListActivity activity = Robolectric.buildActivity(SignPdfListActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.list_view);
        // The adapter is set only once the list has loaded, so the test polls for it instead of
        // reading it right after setup.
        Await.until(() -> list.getAdapter() != null);
        // getView builds a fresh row that is not attached to the list, so performClick reaches
        // only a listener the adapter sets on the row itself, never the ListView's item-click
        // listener.
        list.getAdapter().getView(1, null, list).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SignForwardNoIndexActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("001", started.getStringExtra("areaCode"));
        assertEquals("410105199003070018", started.getStringExtra("cerNo"));
        assertEquals("b2", started.getStringExtra("busiId"));
        assertEquals("02", started.getStringExtra("busiType"));
    }
}

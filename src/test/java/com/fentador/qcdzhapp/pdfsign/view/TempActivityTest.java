/*
 * Checks that links in both schemes resolve through the manifest's intent filters to a screen that
 * stores the link's decoded query under the "key" preference, starts MainActivity and finishes. It
 * also checks that the same screen opened without a link starts nothing and stays open. open()
 * resolves the screen and builds it from the intent, so the test gets whatever class the filters
 * pick instead of naming one.
 */
package com.fentador.qcdzhapp.pdfsign.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.obrilio.zsgs.main.view.MainActivity;
import com.obrilio.zsgs.utils.SystemUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The deep-link screens of both packages. */
@RunWith(RobolectricTestRunner.class)
public class TempActivityTest {

    /** The screen the system picks for the link, as the manifest's intent filters decide. */
    private static Activity open(String link) throws Exception {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // resolveActivity returns null when no filter matches, so a link the manifest does not
        // declare fails here with a NullPointerException rather than at an assertion.
        String screen = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(view, 0).activityInfo.name;
        return Robolectric.buildActivity(Class.forName(screen).asSubclass(Activity.class), view).setup().get();
    }

    @Test
    public void aLinkStoresItsDecodedQueryAndOpensTheMainScreen() throws Exception {
        String[] links = {"qcdzhapp://share", "qcdzhapp://saic", "zsgs://share", "zsgs://saic"};
        for (String link : links) {
            // The whole query is percent-encoded as one block, so the expected value only matches
            // if the screen decodes it, turning %3D and %26 back into = and &.
            Activity temp = open(link + "?busiId%3Db1%26name%3D%E5%BC%A0%E4%B8%89%2500");
            assertEquals("busiId=b1&name=张三", SystemUtil.getSharedString("key"));
            assertEquals(MainActivity.class.getName(), shadowOf(temp).getNextStartedActivity().getComponent().getClassName());
            assertTrue(temp.isFinishing());
            // Clearing the preference keeps one link's stored query from satisfying the next
            // link's assertion.
            SystemUtil.setSharedString("key", "");
        }
    }

    @Test
    public void withoutALinkTheScreenStays() {
        TempActivity temp = Robolectric.buildActivity(TempActivity.class).setup().get();
        assertNull(shadowOf(temp).getNextStartedActivity());
        assertFalse(temp.isFinishing());
    }
}

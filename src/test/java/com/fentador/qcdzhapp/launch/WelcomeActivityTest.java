/*
 * Checks the welcome pager: three pages each have a dot, and only the current page's dot uses the
 * selected drawable. The go button on the last page opens the main screen with the "lauch" extra,
 * stores version code 1 and finishes.
 */
package com.fentador.qcdzhapp.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.fentador.qcdzhapp.R;
import com.obrilio.zsgs.main.view.MainActivity;
import com.obrilio.zsgs.utils.SystemUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    private static int dotOf(LinearLayout dots, int i) {
        // Dots are compared by the resource id their drawable was created from, not by the image
        // itself.
        return shadowOf(((ImageView) dots.getChildAt(i)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void theDotsFollowThePage() {
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewPager_welcome);
        LinearLayout dots = activity.findViewById(R.id.ll_point);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, dots.getChildCount());
        assertEquals(R.drawable.point_select, dotOf(dots, 0));
        // Jumping from page 0 to page 2 must move the selection, and every other dot must return
        // to unselected.
        pager.setCurrentItem(2);
        assertEquals(R.drawable.point_unselect, dotOf(dots, 0));
        assertEquals(R.drawable.point_unselect, dotOf(dots, 1));
        assertEquals(R.drawable.point_select, dotOf(dots, 2));
    }

    @Test
    public void goOpensTheMainScreenAndStoresTheVersionCode() {
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewPager_welcome);
        // The go button sits on the last page, so the pager is moved there first.
        pager.setCurrentItem(2);
        activity.findViewById(R.id.tv_go).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("lauch", false));
        // A stored 1 is the value LaunchActivityTest sets to take the later-run path.
        assertEquals(1, SystemUtil.getSharedInt("versionCode", -1));
        assertTrue(activity.isFinishing());
    }
}

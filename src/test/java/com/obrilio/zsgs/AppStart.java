/*
 * Walks the app from LaunchActivity to the login screen and captures each screen it reaches.
 * next() polls for the intent the current activity started, and open() builds that activity from
 * the intent. save() lays out and draws the window's decor view into a bitmap, and shot is the
 * counter that numbers the files in order. The welcome pager's pages are captured one by one
 * before its go button leads on to the main screen.
 */
package com.obrilio.zsgs;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.fentador.qcdzhapp.Await;
import com.fentador.qcdzhapp.launch.LaunchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import server.BusinessServer;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the business server stand-in, then the app as the launcher would, grants the permissions a user would, follows each screen it
 * opens and writes a PNG of each to target/screens/. Run: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    private final File screens = new File("target/screens");
    /**
     * Incremented before each write, so the first file starts with 01.
     */
    private int shot;

    @Test
    public void start() throws Exception {
        screens.mkdirs();
        BusinessServer.start();
        Activity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // The permissions come from LaunchActivity's own request, so exactly what the app asked
        // for is granted.
        String[] permissions = shadowOf(launch).getLastRequestedPermission().requestedPermissions;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
        // A new int array is all zeros, and PackageManager.PERMISSION_GRANTED is 0, so this
        // reports every permission as granted.
        int[] granted = new int[permissions.length];
        // The callback is called directly with request code 1, as the system would call it after
        // the user's choice.
        launch.onRequestPermissionsResult(1, permissions, granted);
        Activity screen = open(next(launch));
        ViewPager pager = screen.findViewById(R.id.viewPager_welcome);
        for (int page = 0; page < pager.getAdapter().getCount(); page++) {
            // Passing false for smoothScroll jumps straight to the page, so the capture never
            // catches a scroll in progress.
            pager.setCurrentItem(page, false);
            save(screen, "welcome" + (page + 1));
        }
        screen.findViewById(R.id.tv_go).performClick();
        Activity main = open(next(screen));
        // the main screen reads the server's settings, then shows its first tab
        Await.until(() -> !((AppCompatActivity) main).getSupportFragmentManager().getFragments().isEmpty());
        save(main, "main");
        main.findViewById(R.id.rb_user).performClick();
        save(main, "profile");
        main.findViewById(R.id.ll_login).performClick();
        save(open(next(main)), "login");
    }

    /** The next screen the activity started, once the server has answered what it waits for. */
    private static Intent next(Activity activity) throws InterruptedException {
        // Up to 1000 rounds of about 10 ms each, roughly ten seconds, before giving up.
        for (int i = 0; i < 1000; i++) {
            Intent intent = shadowOf(activity).getNextStartedActivity();
            if (intent != null && intent.getComponent() != null) { // not the system's permission request
                return intent;
            }
            // Idling runs callbacks that background replies have posted, and one of those may
            // start the next screen.
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        throw new AssertionError("no screen opened");
    }

    private Activity open(Intent intent) throws Exception {
        Activity activity = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        return activity;
    }

    private void save(Activity activity, String name) throws Exception {
        // Posted layout work runs first so the decor view has its size; a zero width or height
        // would make createBitmap throw.
        ShadowLooper.idleMainLooper();
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // With shot at 2 and the name "main", this writes 03-main.png; %02d keeps names in sorted
        // order up to 99.
        File file = new File(screens, String.format("%02d-%s.png", ++shot, name));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file);
    }
}

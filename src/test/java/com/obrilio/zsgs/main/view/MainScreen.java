package com.obrilio.zsgs.main.view;

import com.fentador.qcdzhapp.Await;
import com.fentador.qcdzhapp.already.view.AlreadyFragment;
import com.fentador.qcdzhapp.user.view.UserFragment;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

/** Opens the main screen with new tabs: the tab fragments are singletons that outlive a test. */
public final class MainScreen {

    public static MainActivity open() throws Exception {
        for (Class<?> tab : new Class<?>[]{AlreadyFragment.class, UserFragment.class}) {
            Field fragment = tab.getDeclaredField("fragment");
            fragment.setAccessible(true);
            fragment.set(null, null);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the first tab comes once the server's settings are read (or could not be)
        Await.until(() -> !main.getSupportFragmentManager().getFragments().isEmpty());
        ShadowLooper.idleMainLooper();
        return main;
    }
}

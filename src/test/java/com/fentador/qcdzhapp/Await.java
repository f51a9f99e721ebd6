package com.fentador.qcdzhapp;

import static org.junit.Assert.fail;

import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

/**
 * Runs the main looper until the condition holds: the server's answers arrive from OkHttp's thread.
 */
public final class Await {

    public static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        fail("condition not met in time; last toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /**
     * Ends the countdown that a sent SMS code starts on its button: its ticks come from a thread of
     * its own and would otherwise reach the tests that follow.
     */
    public static void countdownEnded(android.view.View button) {
        until(() -> !button.isEnabled());
        ((com.obrilio.zsgs.weigt.CustomButton) button).setMaxNum(0);
        until(button::isEnabled);
    }
}

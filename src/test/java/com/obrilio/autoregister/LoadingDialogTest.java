/*
 * Checks LoadingDialog as a DialogFragment hosted by a plain FragmentActivity. The first test
 * checks that the dialog shows its message and reports a time-out to its cancel listener once its
 * maximum time has passed. The second checks that the fragment manager restores the dialog under
 * its tag after the activity's state is saved and a new activity is built from it.
 */
package com.obrilio.autoregister;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.fentador.autoregister.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;


@RunWith(RobolectricTestRunner.class)
public class LoadingDialogTest {

    @Test
    public void theDialogClosesItselfAfterItsMaxTime() {
        // the spinner's endless animation would otherwise move the clock on with every frame
        ShadowChoreographer.setPaused(true);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // A one-element array lets the anonymous listener set a flag the test can read, because
        // captured locals must be effectively final.
        boolean[] timedOut = {false};
        LoadingDialog dialog = LoadingDialog.getDialog("加载中");
        // 1000 ms; the exact value does not matter, because the looper call below runs every
        // delayed task whatever its delay.
        dialog.setMaxTime(1000);
        dialog.addCancelLister(new LoadingDialog.CancelLister() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onTimeOutCancel() {
                timedOut[0] = true;
            }
        });
        dialog.show(activity.getSupportFragmentManager(), "loading");
        // show() only queues a transaction; running it now creates the dialog, so requireDialog()
        // does not throw.
        activity.getSupportFragmentManager().executePendingTransactions();
        TextView message = dialog.requireDialog().findViewById(R.id.tv_loading);
        assertEquals(View.VISIBLE, message.getVisibility());
        assertEquals("加载中", message.getText().toString());

        // the time-out is the task that the dialog left waiting on the main thread
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        assertTrue(timedOut[0]);
    }

    @Test
    public void theDialogIsMadeAgainWhenItsActivityIsRecreated() {
        ShadowChoreographer.setPaused(true);
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        LoadingDialog.getDialog("加载中").show(controller.get().getSupportFragmentManager(), "loading");
        controller.get().getSupportFragmentManager().executePendingTransactions();
        android.os.Bundle saved = new android.os.Bundle();
        // The fragment manager's state goes into the bundle, and setup(saved) on a new activity
        // rebuilds fragments from it, the dialog included.
        controller.saveInstanceState(saved);
        FragmentActivity restored = Robolectric.buildActivity(FragmentActivity.class).setup(saved).get();
        // findFragmentByTag gives null if nothing was restored, and instanceof is false for null,
        // so a missing dialog fails here.
        assertTrue(restored.getSupportFragmentManager().findFragmentByTag("loading") instanceof LoadingDialog);
    }
}

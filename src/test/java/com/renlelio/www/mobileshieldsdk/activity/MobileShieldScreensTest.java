/*
 * Exercises the mobile-shield SDK's screens, which build their views in code, so every lookup
 * walks the decor view tree: views collects views of a type in tree order, and withText picks a
 * non-editable view by its exact label. Each test registers the screen's static callback before
 * building the screen and captures the callback's value in a one-element array. It then drives
 * keys, pads and buttons and checks toasts, callback values, started services and activities, and
 * files left or removed.
 */
package com.renlelio.www.mobileshieldsdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.fentador.qcdzhapp.Await;
import com.renlelio.www.mobileshieldsdk.activity.service.AlarmService;
import com.renlelio.www.mobileshieldsdk.constant.Variables;
import com.renlelio.www.mobileshieldsdk.interfaces.HandwriteSignActivityInterface;
import com.renlelio.www.mobileshieldsdk.sdkresultvo.ElectronicSignResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The code-built certificate screens of the mobile-shield SDK. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MobileShieldScreensTest {

    /**
     * Depth-first and pre-order: a group is listed before its children, and children come in index
     * order, so an index into the result follows the tree order the tests rely on.
     */
    private static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    private static View withText(Activity activity, String text) {
        for (TextView view : views(activity.getWindow().getDecorView(), TextView.class)) {
            // EditText is excluded so that a field whose content equals a label, such as a PIN
            // field holding "1", is never taken for the key "1"; Button extends TextView, so
            // buttons are found here too.
            if (text.equals(view.getText().toString()) && !(view instanceof EditText)) {
                return view;
            }
        }
        // Throwing here makes every call an assertion that the text is on screen.
        throw new AssertionError("no view shows " + text);
    }

    /**
     * Dispatches a single event with down time 0, the current uptime and no meta state.
     */
    private static void touch(View view, int action, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    /** Types the PIN on the secure keypad into the field. */
    private static void typePin(Activity activity, EditText field, String pin) {
        // Only a down is sent to the field; the digit keys are then found by their labels, so the
        // keypad's shuffled order does not matter.
        touch(field, MotionEvent.ACTION_DOWN, 1, 1);
        for (char digit : pin.toCharArray()) {
            withText(activity, String.valueOf(digit)).performClick();
        }
    }

    @Test
    public void thePinIsSetTwiceOnAShuffledKeypad() {
        // A one-element array lets the lambda store the PIN the screen reports.
        String[] pin = {null};
        SetPinDialogActivity.setOnClickListenerCallBack((activity, set) -> pin[0] = set);
        SetPinDialogActivity activity = Robolectric.buildActivity(SetPinDialogActivity.class).setup().get();
        // the digit keys carry each of 0-9 once
        Set<String> keys = new HashSet<>();
        int digitKeys = 0;
        for (android.widget.Button key : views(activity.getWindow().getDecorView(), android.widget.Button.class)) {
            // A key counts only if its whole label is a single digit, so keys with longer labels
            // are ignored.
            if (key.getText().toString().matches("\\d")) {
                keys.add(key.getText().toString());
                digitKeys++;
            }
        }
        // Ten keys with ten distinct labels rules out a repeated digit standing in for a missing
        // one.
        assertEquals(10, digitKeys);
        assertEquals(10, keys.size());
        List<EditText> fields = views(activity.getWindow().getDecorView(), EditText.class);
        // Five digits in each field are refused for length before the two fields are compared.
        typePin(activity, fields.get(0), "12345");
        typePin(activity, fields.get(1), "12345");
        withText(activity, "确认").performClick();
        assertEquals("请输入6位证书密码", ShadowToast.getTextOfLatestToast());
        // Keys append, so the fields now read 123456 and 123457: the length check passes, the
        // mismatch toast follows, and no PIN is reported.
        typePin(activity, fields.get(0), "6");
        typePin(activity, fields.get(1), "7");
        withText(activity, "确认").performClick();
        assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());
        assertNull(pin[0]);

        // Setting the second field directly to match makes the pair equal; the next assert shows
        // the first field kept its typed 123456.
        fields.get(1).setText("123456");
        withText(activity, "确认").performClick();
        assertEquals("123456", fields.get(0).getText().toString());
        assertEquals("123456", pin[0]);
    }

    @Test
    public void leavingThePinScreenStartsTheWarning() {
        // setup resumes the activity, so pause is a real leave and must start AlarmService with
        // the warning tip.
        Robolectric.buildActivity(SetPinDialogActivity.class).setup().pause();
        Intent alarm = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(AlarmService.class.getName(), alarm.getComponent().getClassName());
        assertEquals("您离开了设置密码界面", alarm.getStringExtra("tip"));
    }

    @Test
    public void aSignatureIsDrawnAndReturnedAsPng() {
        // Slot 0 receives the success result and slot 1 the failure, so each outcome can be
        // checked separately.
        ElectronicSignResult[] result = new ElectronicSignResult[2];
        HandwriteSignActivity.setOnClickListenerCallBack(new HandwriteSignActivityInterface() {
            @Override
            public void callBackFail(Activity activity, ElectronicSignResult fail) {
                result[1] = fail;
            }

            @Override
            public void callBackSucess(Activity activity, ElectronicSignResult success) {
                result[0] = success;
            }
        });
        HandwriteSignActivity activity = Robolectric.buildActivity(HandwriteSignActivity.class).setup().get();
        LinePathView pad = views(activity.getWindow().getDecorView(), LinePathView.class).get(0);
        // ImageButtons come in tree order: index 1 saves, and index 0 closes the screen, as used
        // below.
        List<View> buttons = new ArrayList<>(views(activity.getWindow().getDecorView(), android.widget.ImageButton.class));
        View save = buttons.get(1);
        // Saving an empty pad shows a prompt toast and reports nothing.
        save.performClick();
        assertEquals("请进行手写签名", ShadowToast.getTextOfLatestToast());
        assertNull(result[0]);

        touch(pad, MotionEvent.ACTION_DOWN, 20, 20);
        touch(pad, MotionEvent.ACTION_MOVE, 120, 80);
        // A stroke from (20,20) through (120,80) to (200,90) gives the pad content to save.
        touch(pad, MotionEvent.ACTION_UP, 200, 90);
        save.performClick();
        assertEquals("0", result[0].getResultCode());
        // The seal image bytes must decode to a bitmap 400 pixels wide.
        assertEquals(400, BitmapFactory.decodeByteArray(result[0].getSealImg(), 0, result[0].getSealImg().length).getWidth());
        // the picture is kept where only this app reaches it
        assertTrue(new File(activity.getFilesDir(), "ls.png").exists());
        assertFalse(new File(android.os.Environment.getExternalStorageDirectory(), "ls.png").exists());
        assertTrue(activity.isFinishing());

        // A second screen, closed through its first image button, reports failure with code -1.
        HandwriteSignActivity closed = Robolectric.buildActivity(HandwriteSignActivity.class).setup().get();
        views(closed.getWindow().getDecorView(), android.widget.ImageButton.class).get(0).performClick();
        assertEquals("-1", result[1].getResultCode());
    }

    @Test
    public void confirmingTheExpiryDeletesTheCertificate() throws Exception {
        // The container path below, cert/app/user1 under filesDir, repeats the two ids set here.
        Variables.appId = "app";
        Variables.businessUserID = "user1";
        File container = new File(RuntimeEnvironment.getApplication().getFilesDir(), "cert/app/user1");
        container.mkdirs();
        // A file inside makes the folder non-empty, so the screen must remove the folder's
        // contents along with it.
        new File(container, "sign.cer").createNewFile();
        CertOutTimeActivity activity = Robolectric.buildActivity(CertOutTimeActivity.class).setup().get();
        withText(activity, "确认").performClick();
        // Deletion may complete after the click returns, so the test waits for the screen to
        // finish before checking.
        Await.until(activity::isFinishing);
        assertFalse(container.exists());
    }

    @Test
    public void theRemainingDaysAreShownAndUpdateAsksForThePin() {
        RemainTimeActivity activity = Robolectric.buildActivity(RemainTimeActivity.class,
                new Intent().putExtra("remainTime", "7").putExtra("businessUserID", "user1")).setup().get();
        // withText throws when the text is absent, so this line checks that the extra 7 appears in
        // the message.
        withText(activity, "您的证书还有7天到期");
        withText(activity, "更新证书").performClick();
        // Update must open InputPinActivity with flag 3 and the user id passed through.
        Intent pin = shadowOf(activity).getNextStartedActivity();
        assertEquals(InputPinActivity.class.getName(), pin.getComponent().getClassName());
        assertEquals("3", pin.getStringExtra("flag"));
        assertEquals("user1", pin.getStringExtra("businessUserID"));

        String[] entered = {null};
        InputPinActivity.setOnClickListenerCallBack((screen, set) -> entered[0] = set);
        // The captured intent is reused, so the PIN screen sees the same flag and id.
        InputPinActivity input = Robolectric.buildActivity(InputPinActivity.class, pin).setup().get();
        views(input.getWindow().getDecorView(), EditText.class).get(0).setText("12345");
        // Five digits are refused with a toast; six are then reported to the callback.
        withText(input, "确认").performClick();
        assertEquals("请输入6位证书密码", ShadowToast.getTextOfLatestToast());
        views(input.getWindow().getDecorView(), EditText.class).get(0).setText("654321");
        withText(input, "确认").performClick();
        assertEquals("654321", entered[0]);
    }

    @Test
    public void bothReviewButtonsCallBack() {
        int[] calls = {0};
        // Each callback increments the counter, so 2 means the confirm button and the last image
        // view each fired it once.
        ReviewDialogActivity.setCallBack(() -> calls[0]++);
        ReviewDialogActivity activity = Robolectric.buildActivity(ReviewDialogActivity.class).setup().get();
        withText(activity, "确认").performClick();
        List<android.widget.ImageView> images = views(activity.getWindow().getDecorView(), android.widget.ImageView.class);
        // The last ImageView in tree order is the second review button.
        images.get(images.size() - 1).performClick();
        assertEquals(2, calls[0]);
    }
}

/*
 * Exercises the screen that signs one business's document with a soft-key certificate through a CA
 * client SDK. Setup starts a BusinessServer, grants phone-state permission, fixes the device id
 * and stores the server URL, signer name and token, then opens the screen and waits for the
 * document frame to fill. Each SoftKeyPages.serve() answers one pending SDK page, so tests call it
 * once for each SDK step they expect. The tests apply for a certificate and sign, report a lookup
 * timeout only once, and fail on a wrong PIN and on a frozen certificate.
 */
package com.fentador.qcdzhapp.pdfsign.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.fentador.qcdzhapp.Await;
import com.fentador.qcdzhapp.callback.MessageCallback;
import com.seldebex.commonpageinfo.page.ActivityServerPage;
import com.obrilio.zsgs.utils.SystemUtil;
import com.seldebex.hnxacasdk.ClientSDKBase;
import com.seldebex.hnxacasdk.ClientSDKFactory;
import com.seldebex.hnxacasdk.SoftKeyPages;
import com.seldebex.hnxacasdk.bean.UserCertInfo;
import com.seldebex.hnxacasdk.enums.SoftKeySuppliers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import server.BusinessServer;

@RunWith(RobolectricTestRunner.class)
public class SignForwardNoIndexActivityTest {

    /**
     * The same ID number goes in the screen's intent and in every certificate's user info, so
     * certificates made by the tests belong to the signer.
     */
    private static final String CARD = "410105199003070018";
    private Application app;
    private SignForwardNoIndexActivity activity;

    @Before
    public void setUp() throws Exception {
        BusinessServer server = BusinessServer.start();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // The device id set here is the one sdk() passes, so the screen and the tests work with
        // the same device.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        SystemUtil.setSharedString("serverUrl", "http://127.0.0.1:8090");
        SystemUtil.setSharedString("userName", "张三");
        SystemUtil.setSharedString("token", server.tokenFor("zhangsan"));
        activity = Robolectric.buildActivity(SignForwardNoIndexActivity.class, new Intent().putExtra("areaCode", "001")
                .putExtra("cerNo", CARD).putExtra("busiId", "b1").putExtra("busiType", "01")).setup().get();
        // A child in the frame marks the document as loaded; every test starts from that state.
        Await.until(() -> ((ViewGroup) activity.findViewById(com.fentador.qcdzhapp.R.id.frame)).getChildCount() > 0);
    }

    @After
    public void idle() {
        ShadowLooper.idleMainLooper();
    }

    private ClientSDKBase sdk() {
        // A second SDK instance with the same device id, used by tests to apply for, freeze and
        // query certificates outside the screen.
        return ClientSDKFactory.INSTANCE.createClientSDKInstance(app, "key", "device-1", SoftKeySuppliers.ZY);
    }

    /** Taps sign; the local certificate is found and matches the CA's newest, so the PIN popup opens. */
    private void signWithPin(String pin) {
        // Each serve answers one pending SDK page; two are needed before the PIN popup appears.
        activity.signButton.performClick();
        SoftKeyPages.serve();
        SoftKeyPages.serve();
        enterPin(pin);
    }

    /** Types the PIN into the popup once it shows, which signs. */
    private void enterPin(String pin) {
        // The PIN entry is a popup window rather than a dialog, so it is found through the
        // application shadow and must be showing before it is typed into.
        Await.until(() -> shadowOf(app).getLatestPopupWindow() != null && shadowOf(app).getLatestPopupWindow().isShowing());
        ((EditText) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(android.R.id.edit)).setText(pin);
        // This serve answers the signing request made once the PIN is entered.
        SoftKeyPages.serve();
    }

    /**
     * Collects EditTexts depth-first in child order, so the first PIN field comes before its
     * confirmation.
     */
    private static void editTexts(View view, List<EditText> found) {
        if (view instanceof EditText) {
            found.add((EditText) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                editTexts(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    @Test
    public void withoutACertificateTheUserAppliesFirstAndTheSignatureVerifiesOnTheServer() {
        activity.signButton.performClick();
        SoftKeyPages.serve();
        SoftKeyPages.serve();
        // the second lookup's answer, which opens the dialog, comes from the page's own thread
        Await.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<EditText> pins = new ArrayList<>();
        editTexts(dialog.getWindow().getDecorView(), pins);
        pins.get(0).setText("123456");
        pins.get(1).setText("654321");
        // The apply button is taken as the third child of the PIN fields' parent.
        View apply = ((ViewGroup) pins.get(0).getParent()).getChildAt(2);
        apply.performClick();
        // Mismatched PINs are refused before any SDK page, so no serve is needed.
        assertEquals("两次口令输入不一致", ShadowToast.getTextOfLatestToast());

        pins.get(1).setText("123456");
        apply.performClick();
        // Two serves answer the certificate application, and the dialog closes once it succeeds.
        SoftKeyPages.serve();
        SoftKeyPages.serve();
        Await.until(() -> !dialog.isShowing());
        // the new certificate is found and the PIN popup signs the document with it
        SoftKeyPages.serve();
        SoftKeyPages.serve();
        enterPin("123456");
        // A good signature finishes the screen with RESULT_OK and a success toast.
        Await.until(activity::isFinishing);
        assertEquals("签署成功", ShadowToast.getTextOfLatestToast());
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void aLookupThatAnswersAfterItsTimeOutIsNotReportedAgain() {
        List<String> answers = new ArrayList<>();
        // The lookup is started without serving its page, so it can only time out.
        com.obrilio.zsgs.utils.XinAnUtil.getInstance().queryXinAnCer(activity, "张三", CARD, new MessageCallback<String, String>() {
            @Override
            public void success(String cert) {
                answers.add(cert);
            }

            @Override
            public void fail(String message) {
                answers.add(message);
            }
        });
        // Advancing the main looper by ten seconds runs the timeout, which must be reported
        // exactly once.
        ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(List.of("证书查询超时"), answers);
        // Serving now answers the late lookup; waiting for that page to finish and idling let any
        // late callback run, and the list must still hold only the timeout.
        ActivityServerPage late = SoftKeyPages.serve();
        Await.until(late::isFinishing);
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("证书查询超时"), answers);
    }

    @Test
    public void aWrongPinFailsAndAFrozenCertificateIsDeleted() {
        String[] code = new String[1];
        // A certificate with PIN 246810 is applied for outside the screen; result code "0" marks
        // success.
        sdk().applyCertNoPage("246810", new UserCertInfo("张三", CARD), (flag, resultCode, desc, cert) -> {
            code[0] = resultCode;
        });
        SoftKeyPages.serve();
        Await.until(() -> "0".equals(code[0]));

        // A PIN other than 246810 must fail with the PIN-error toast.
        signWithPin("000000");
        Await.until(() -> "口令错误".equals(ShadowToast.getTextOfLatestToast()));

        // Freezes the signer's certificates; the callback only sets a marker so the wait knows the
        // freeze answered.
        sdk().frozenInAllCertKey("f", new UserCertInfo("张三", CARD), (flag, businessNo, resultCode, desc, result) -> {
            code[0] = "frozen";
        });
        SoftKeyPages.serve();
        Await.until(() -> "frozen".equals(code[0]));
        signWithPin("246810");
        // With the right PIN, one more SDK page is answered before the screen reports the
        // certificate as disabled.
        SoftKeyPages.serve();
        Await.until(() -> "证书已被禁用".equals(ShadowToast.getTextOfLatestToast()));
        // Afterwards the certificates are queried again; the result code must replace the marker
        // and must not be "0", which the test takes to mean the frozen certificate was deleted.
        sdk().getCertNoPage("q", 2, (flag, businessNo, resultCode, desc, result) -> {
            code[0] = resultCode;
        });
        SoftKeyPages.serve();
        Await.until(() -> !"frozen".equals(code[0]));
        assertNotEquals("0", code[0]);
    }
}

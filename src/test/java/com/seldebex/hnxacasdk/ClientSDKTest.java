package com.seldebex.hnxacasdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.util.Base64;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import com.fentador.qcdzhapp.Await;
import com.google.android.material.textfield.TextInputLayout;
import com.seldebex.commonpageinfo.page.ActivityServerPage;
import com.seldebex.commonpageinfo.page.ChangePinActivity;
import com.seldebex.commonpageinfo.page.SetPinActivity;
import com.seldebex.commonpageinfo.page.TakePhotoActivity;
import com.seldebex.hnxacasdk.bean.UserCertInfo;
import com.seldebex.hnxacasdk.enums.SoftKeySuppliers;
import com.seldebex.hnxacasdk.interfaces.ClientCertOperateCallback;
import com.seldebex.hnxacasdk.interfaces.ClientCertSignCallback;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import server.BusinessServer;

@RunWith(RobolectricTestRunner.class)
public class ClientSDKTest {

    private static final String CARD = "410105199003070018";
    private Application app;

    @Before
    public void setUp() throws Exception {
        BusinessServer.start();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    private ClientSDKBase sdk() {
        return ClientSDKFactory.INSTANCE.createClientSDKInstance(app, "appkey", "device-1", SoftKeySuppliers.ZY);
    }

    private String[] operate(java.util.function.Consumer<ClientCertOperateCallback> call) {
        String[][] result = new String[1][];
        call.accept((flag, businessNo, code, desc, value) -> result[0] = new String[]{flag, businessNo, code, desc, value});
        SoftKeyPages.serve();
        Await.until(() -> result[0] != null);
        return result[0];
    }

    private String[] sign(java.util.function.Consumer<ClientCertSignCallback> call) {
        String[][] result = new String[1][];
        call.accept((flag, businessNo, code, desc, cert, data, content) -> result[0] = new String[]{businessNo, code, desc, cert, data, content});
        SoftKeyPages.serve();
        Await.until(() -> result[0] != null);
        return result[0];
    }

    private String applyNoPage(String pin) {
        String[] code = new String[1];
        sdk().applyCertNoPage(pin, new UserCertInfo("张三", CARD), (flag, resultCode, desc, cert) -> { code[0] = resultCode; });
        SoftKeyPages.serve();
        Await.until(() -> code[0] != null);
        assertEquals("0", code[0]);
        return operate(callback -> sdk().getCertNoPage("q", 2, callback))[4];
    }

    private static boolean verifies(String cert, byte[] data, String signature) throws Exception {
        X509Certificate x509 = (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(Base64.decode(cert, Base64.DEFAULT)));
        Signature verifier = Signature.getInstance("SHA256withRSA");
        verifier.initVerify(x509.getPublicKey());
        verifier.update(data);
        return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
    }

    @Test
    public void applyingWithTheSetPinPageStoresTheCaCertificateForThePerson() throws Exception {
        String[] code = new String[1];
        sdk().applyCertWithSetPinPage(new UserCertInfo("张三", CARD), (flag, resultCode, desc, cert) -> { code[0] = resultCode; });
        ActivityServerPage server = SoftKeyPages.serve();
        SetPinActivity page = SoftKeyPages.openedBy(server, SetPinActivity.class);
        ((EditText) page.findViewById(R.id.setPin)).setText("246810");
        ((EditText) page.findViewById(R.id.confirmPin)).setText("246810");
        page.findViewById(R.id.enter).performClick();
        SoftKeyPages.returnResult(server, page);
        Await.until(() -> code[0] != null);
        assertEquals("0", code[0]);

        String cert = operate(callback -> sdk().getCertNoPage("q", 2, callback))[4];
        ClientSDKBase sdk = sdk();
        assertEquals(CARD, sdk.getCertInfo(cert, 17));
        assertEquals("张三", sdk.getCertInfo(cert, 15));
        assertEquals("Test CA", sdk.getCertInfo(cert, 8));
        // the CA's newest serial for the person is this certificate's
        String[] last = operate(callback -> sdk().getLastCertSN("q", new UserCertInfo("张三", CARD), callback));
        assertEquals("0", last[2]);
        assertEquals(sdk.getCertInfo(cert, 2), new BigInteger(new JSONObject(last[4]).optString("sign_sn"), 16).toString());
    }

    @Test
    public void signaturesOfTextAndBytesVerifyWithTheCertificateAndAWrongPinFails() throws Exception {
        String cert = applyNoPage("123456");
        String[] text = sign(callback -> sdk().signDataNoPage("123456", "20261217093000", "营业执照", callback));
        assertEquals("20261217093000", text[0]);
        assertEquals("0", text[1]);
        assertTrue(verifies(cert, "营业执照".getBytes(StandardCharsets.UTF_8), text[4]));

        byte[] pdf = {37, 80, 68, 70, 1, 2, 3};
        String[] bytes = sign(callback -> sdk().signDataNoPageByte("123456", "id", pdf, callback));
        assertEquals("0", bytes[1]);
        assertTrue(verifies(cert, pdf, bytes[4]));

        String[] wrong = sign(callback -> sdk().signDataNoPage("654321", "t", "营业执照", callback));
        assertNotEquals("0", wrong[1]);
        assertEquals("口令错误", wrong[2]);
    }

    @Test
    public void hashSymmetricAndEnvelopeOperationsRoundTrip() throws Exception {
        String cert = applyNoPage("123456");
        String[] hash = operate(callback -> sdk().hashDataNoPage(null, "h", "2", "abc", callback));
        assertEquals(Base64.encodeToString(MessageDigest.getInstance("SHA-256").digest("abc".getBytes()), Base64.NO_WRAP), hash[4]);

        String key = Base64.encodeToString("0123456789abcdef".getBytes(), Base64.NO_WRAP);
        String plain = Base64.encodeToString("明文".getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        String encrypted = operate(callback -> sdk().symmEncryptNoPage("s", "2", plain, key, callback))[4];
        assertNotEquals(plain, encrypted);
        assertEquals(plain, operate(callback -> sdk().symmDecryptNoPage("s", "2", encrypted, key, callback))[4]);

        String envelope = operate(callback -> sdk().makeEnvelopeNoPage("123456", "e", "信封内容", cert, callback))[4];
        assertEquals("信封内容", operate(callback -> sdk().openEnvelopeNoPage("123456", "e", envelope, callback))[4]);
    }

    @Test
    public void changingThePinAndDeletingAllCertificates() {
        applyNoPage("123456");
        assertEquals("0", operate(callback -> sdk().motifyPinNoPage("123456", "135790", callback))[2]);
        assertEquals("0", sign(callback -> sdk().signDataNoPage("135790", "t", "x", callback))[1]);
        assertNotEquals("0", operate(callback -> sdk().motifyPinNoPage("123456", "111111", callback))[2]);

        assertEquals("0", operate(callback -> sdk().deleteAllCert(callback))[2]);
        assertNotEquals("0", operate(callback -> sdk().getCertNoPage("q", 2, callback))[2]);
    }

    @Test
    public void idCardRecognitionOpensThePhotoPageAndReportsItsCancel() {
        String[] code = new String[1];
        sdk().ocrIdCard("o", 5, (flag, businessNo, resultCode, desc, result, extras) -> {
            code[0] = resultCode;
        });
        ActivityServerPage server = SoftKeyPages.serve();
        TakePhotoActivity page = SoftKeyPages.openedBy(server, TakePhotoActivity.class);
        page.finish();
        SoftKeyPages.returnResult(server, page);
        Await.until(() -> code[0] != null);
        assertEquals("-10", code[0]);
    }

    @Test
    public void thePinPagesRefuseAShortPinAndAMismatch() {
        SetPinActivity setPin = org.robolectric.Robolectric.buildActivity(SetPinActivity.class).setup().get();
        ((EditText) setPin.findViewById(R.id.setPin)).setText("12345");
        setPin.findViewById(R.id.enter).performClick();
        assertEquals("证书口令为6位数字", ((TextInputLayout) setPin.findViewById(R.id.setPinLayout)).getError());
        ((EditText) setPin.findViewById(R.id.setPin)).setText("123456");
        ((EditText) setPin.findViewById(R.id.confirmPin)).setText("123457");
        setPin.findViewById(R.id.enter).performClick();
        assertEquals("两次口令输入不一致", ((TextInputLayout) setPin.findViewById(R.id.confirmPinLayout)).getError());
        assertTrue(!setPin.isFinishing());

        ChangePinActivity change = org.robolectric.Robolectric.buildActivity(ChangePinActivity.class).setup().get();
        ((EditText) change.findViewById(R.id.oldPin)).setText("123456");
        ((EditText) change.findViewById(R.id.newPin)).setText("1234");
        change.findViewById(R.id.enter).performClick();
        assertTrue(!change.isFinishing());
        assertTrue(((TextInputLayout) change.findViewById(R.id.newPinLayout)).getError().length() > 0);
    }
}

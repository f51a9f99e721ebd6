/*
 * Drives the CA soft-key SDK against the local test server through its callback API. Each step
 * asks the factory for an SDK again with the same arguments, so a certificate or PIN set by one
 * step must still be found by the next. The operate and sign helpers register a callback, let
 * SoftKeyPages serve the SDK's pages, wait for the callback and return its values. Page-driven
 * steps instead open an activity through ActivityServerPage and hand its result back. The tests
 * check certificate fields, signatures verified with java.security, hashing, symmetric and
 * envelope round trips, PIN rules and OCR results.
 */
package com.seldebex.hnxacasdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Base64;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import com.fentador.qcdzhapp.Await;
import com.google.android.material.textfield.TextInputLayout;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.seldebex.commonpageinfo.page.ActivityServerPage;
import com.seldebex.commonpageinfo.page.ApplyCertActivity;
import com.seldebex.commonpageinfo.page.ChangePinActivity;
import com.seldebex.commonpageinfo.page.PreViewPhotoActivity;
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
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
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
        // The permission is granted before each test, so every SDK call runs with it held.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    private ClientSDKBase sdk() {
        // Every call goes through the factory with the same app key, device id and ZY supplier.
        return ClientSDKFactory.INSTANCE.createClientSDKInstance(app, "appkey", "device-1", SoftKeySuppliers.ZY);
    }

    private String[] operate(java.util.function.Consumer<ClientCertOperateCallback> call) {
        String[][] result = new String[1][];
        // Slots 0-4 hold flag, business number, result code, description and value, so callers
        // read index 2 for the code and index 4 for the value.
        call.accept((flag, businessNo, code, desc, value) -> result[0] = new String[]{flag, businessNo, code, desc, value});
        SoftKeyPages.serve();
        // Polls until the callback has stored its values, however long after serve that happens.
        Await.until(() -> result[0] != null);
        return result[0];
    }

    private String[] sign(java.util.function.Consumer<ClientCertSignCallback> call) {
        String[][] result = new String[1][];
        // The flag is dropped here, so the slots are business number, code, description,
        // certificate, data and content: index 1 is the code, and index 4 is the data, which the
        // tests verify as the signature.
        call.accept((flag, businessNo, code, desc, cert, data, content) -> result[0] = new String[]{businessNo, code, desc, cert, data, content});
        SoftKeyPages.serve();
        Await.until(() -> result[0] != null);
        return result[0];
    }

    private String applyNoPage(String pin) {
        String[] code = new String[1];
        // Only the result code is kept; applying must succeed before the certificate is fetched.
        sdk().applyCertNoPage(pin, new UserCertInfo("张三", CARD), (flag, resultCode, desc, cert) -> { code[0] = resultCode; });
        SoftKeyPages.serve();
        Await.until(() -> code[0] != null);
        assertEquals("0", code[0]);
        // Returns the Base64 certificate that getCertNoPage hands back as its value.
        return operate(callback -> sdk().getCertNoPage("q", 2, callback))[4];
    }

    private static boolean verifies(String cert, byte[] data, String signature) throws Exception {
        // The certificate arrives Base64 encoded; DEFAULT decoding also accepts line breaks.
        X509Certificate x509 = (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(Base64.decode(cert, Base64.DEFAULT)));
        // SHA256withRSA is checked over the exact data bytes, so any change in how the signed text
        // is encoded makes verification fail.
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
        // The page's result goes back through the server page, so the SDK can complete the apply
        // and call back.
        SoftKeyPages.returnResult(server, page);
        Await.until(() -> code[0] != null);
        assertEquals("0", code[0]);

        String cert = operate(callback -> sdk().getCertNoPage("q", 2, callback))[4];
        ClientSDKBase sdk = sdk();
        // Here fields 17, 15 and 8 of the certificate give the card number, the holder's name and
        // the issuer Test CA.
        assertEquals(CARD, sdk.getCertInfo(cert, 17));
        assertEquals("张三", sdk.getCertInfo(cert, 15));
        assertEquals("Test CA", sdk.getCertInfo(cert, 8));
        // the CA's newest serial for the person is this certificate's
        String[] last = operate(callback -> sdk().getLastCertSN("q", new UserCertInfo("张三", CARD), callback));
        assertEquals("0", last[2]);
        // sign_sn comes as hex and field 2 as decimal, so a serial of 1f must read 31.
        assertEquals(sdk.getCertInfo(cert, 2), new BigInteger(new JSONObject(last[4]).optString("sign_sn"), 16).toString());
    }

    @Test
    public void signaturesOfTextAndBytesVerifyWithTheCertificateAndAWrongPinFails() throws Exception {
        String cert = applyNoPage("123456");
        String[] text = sign(callback -> sdk().signDataNoPage("123456", "20261217093000", "营业执照", callback));
        // The business number passed in is echoed in slot 0 of the sign result.
        assertEquals("20261217093000", text[0]);
        assertEquals("0", text[1]);
        // The text is signed as its UTF-8 bytes.
        assertTrue(verifies(cert, "营业执照".getBytes(StandardCharsets.UTF_8), text[4]));

        byte[] pdf = {37, 80, 68, 70, 1, 2, 3};
        // Raw bytes are signed as given, with no text encoding step.
        String[] bytes = sign(callback -> sdk().signDataNoPageByte("123456", "id", pdf, callback));
        assertEquals("0", bytes[1]);
        assertTrue(verifies(cert, pdf, bytes[4]));

        String[] wrong = sign(callback -> sdk().signDataNoPage("654321", "t", "营业执照", callback));
        assertNotEquals("0", wrong[1]);
        // A wrong PIN gives a non-zero code and the wrong-PIN description.
        assertEquals("口令错误", wrong[2]);
    }

    @Test
    public void hashSymmetricAndEnvelopeOperationsRoundTrip() throws Exception {
        String cert = applyNoPage("123456");
        String[] hash = operate(callback -> sdk().hashDataNoPage(null, "h", "2", "abc", callback));
        // Type 2 gives SHA-256 here: the value must equal the NO_WRAP Base64 of the digest of abc.
        assertEquals(Base64.encodeToString(MessageDigest.getInstance("SHA-256").digest("abc".getBytes()), Base64.NO_WRAP), hash[4]);

        // Sixteen ASCII bytes make a 128-bit key; both the key and the plain text go in as Base64.
        String key = Base64.encodeToString("0123456789abcdef".getBytes(), Base64.NO_WRAP);
        String plain = Base64.encodeToString("明文".getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        String encrypted = operate(callback -> sdk().symmEncryptNoPage("s", "2", plain, key, callback))[4];
        // The ciphertext must differ from the input and decrypt back to the same Base64 text with
        // the same key.
        assertNotEquals(plain, encrypted);
        assertEquals(plain, operate(callback -> sdk().symmDecryptNoPage("s", "2", encrypted, key, callback))[4]);

        // The envelope is made for the certificate and opened with its PIN; it gives back the text
        // as passed in, not Base64.
        String envelope = operate(callback -> sdk().makeEnvelopeNoPage("123456", "e", "信封内容", cert, callback))[4];
        assertEquals("信封内容", operate(callback -> sdk().openEnvelopeNoPage("123456", "e", envelope, callback))[4]);
    }

    @Test
    public void changingThePinAndDeletingAllCertificates() {
        applyNoPage("123456");
        // Changing to 135790 succeeds and signing with it then works, while the old PIN can no
        // longer change it.
        assertEquals("0", operate(callback -> sdk().motifyPinNoPage("123456", "135790", callback))[2]);
        assertEquals("0", sign(callback -> sdk().signDataNoPage("135790", "t", "x", callback))[1]);
        assertNotEquals("0", operate(callback -> sdk().motifyPinNoPage("123456", "111111", callback))[2]);

        assertEquals("0", operate(callback -> sdk().deleteAllCert(callback))[2]);
        // After deleteAllCert there is no certificate left to fetch, so the code is non-zero.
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
        // Finishing the photo page unprompted leaves it cancelled, which the SDK reports as -10.
        page.finish();
        SoftKeyPages.returnResult(server, page);
        Await.until(() -> code[0] != null);
        assertEquals("-10", code[0]);
    }

    @Test
    public void recognitionOfALicencePictureReturnsTheTextOfItsQrCode() throws Exception {
        String[] answer = new String[2];
        sdk().ocrIdCard("o", 5, (flag, businessNo, resultCode, desc, result, extras) -> {
            answer[1] = result;
            answer[0] = resultCode;
        });
        ActivityServerPage server = SoftKeyPages.serve();
        TakePhotoActivity camera = SoftKeyPages.openedBy(server, TakePhotoActivity.class);
        // The photo page returns 0 once its preview has recognised the code in the picture.
        assertEquals("0", recognise(camera, picture("licence.jpg", "91410105MA44TEST0X 郑州张三商贸有限公司")));
        SoftKeyPages.returnResult(server, camera);
        Await.until(() -> answer[0] != null);
        assertEquals("0", answer[0]);
        assertEquals("91410105MA44TEST0X 郑州张三商贸有限公司", answer[1]);

        // a picture without a code is not recognised
        TakePhotoActivity again = org.robolectric.Robolectric.buildActivity(TakePhotoActivity.class).setup().get();
        // The same flow on a picture without a QR code ends with -11.
        assertEquals("-11", recognise(again, picture("blank.jpg", null)));
    }

    /**
     * A camera-sized photo (JPEG) of grainy ground with the QR code of the text, or without one;
     * its bytes hold a '%' that no two hex digits follow, as a photo's do.
     */
    private File picture(String name, String text) throws Exception {
        // At 1200 by 1600 pixels, the 900-pixel code placed at x 150 and y 350 is centred, since
        // (1200-900)/2 is 150 and (1600-900)/2 is 350.
        int width = 1200;
        int height = 1600;
        int[] pixels = new int[width * height];
        // Seed 7 gives the same grain every run, and each channel lies in 96..159.
        java.util.Random grain = new java.util.Random(7);
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = Color.rgb(96 + grain.nextInt(64), 96 + grain.nextInt(64), 96 + grain.nextInt(64));
        }
        if (text != null) {
            int size = 900;
            // The UTF-8 hint lets non-ASCII text be encoded into the code.
            java.util.Map<EncodeHintType, Object> hints = java.util.Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8");
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size, hints);
            for (int x = 0; x < size; x++) {
                for (int y = 0; y < size; y++) {
                    pixels[(y + 350) * width + x + 150] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        File file = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The bitmap is saved as JPEG at quality 90.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // ISO-8859-1 maps each byte to one char, and (?s) lets . match newline bytes, so the regex
        // checks the raw file for a '%' that is not followed by two hex digits.
        assertTrue(new String(java.nio.file.Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1)
                .matches("(?s).*%(?![0-9A-Fa-f]{2}).*"));
        return file;
    }

    /** The photo page's preview of the picture, its 识别, and the result the photo page hands on. */
    private static String recognise(TakePhotoActivity camera, File picture) {
        PreViewPhotoActivity preview = org.robolectric.Robolectric.buildActivity(PreViewPhotoActivity.class,
                new Intent().putExtra("BITMAP", picture.getPath()).putExtra("TODO", 5)).setup().get();
        preview.findViewById(R.id.commit).performClick();
        Await.until(preview::isFinishing);
        // onActivityResult is protected in Activity and this class is in another package, so it is
        // called by reflection with request code 1 and the preview's result code and intent.
        ReflectionHelpers.callInstanceMethod(camera, "onActivityResult", ReflectionHelpers.ClassParameter.from(int.class, 1),
                ReflectionHelpers.ClassParameter.from(int.class, shadowOf(preview).getResultCode()),
                ReflectionHelpers.ClassParameter.from(Intent.class, shadowOf(preview).getResultIntent()));
        // The tests compare the camera page's own result code, as a string.
        return String.valueOf(shadowOf(camera).getResultCode());
    }

    @Test
    @org.robolectric.annotation.Config(shadows = com.obrilio.zsgs.idcardcertify.TakeIDCameraActivityTest.PhotoCamera.class)
    public void theShutterTakesOnePictureAtATime() {
        TakePhotoActivity page = org.robolectric.Robolectric.buildActivity(TakePhotoActivity.class).setup().get();
        // The camera is opened under the shadow named in Config and handed to the page before the
        // shutter is pressed.
        page.setCamera(android.hardware.Camera.open());
        page.findViewById(R.id.takePhoto).performClick();
        // The shutter is disabled right after the click, so a second press cannot take another
        // picture meanwhile.
        assertTrue(!page.findViewById(R.id.takePhoto).isEnabled());
        // The picture is passed on by an activity started for result, which may come after the
        // click returns.
        Await.until(() -> shadowOf(page).peekNextStartedActivityForResult() != null);
    }

    @Test
    public void theUntouchedApplyFormShowsItsMessage() {
        sdk().applyCertWithPage((flag, resultCode, desc, cert) -> { });
        ApplyCertActivity page = SoftKeyPages.openedBy(SoftKeyPages.serve(), ApplyCertActivity.class);
        // The first refusal is for the empty name; once the name and card number are filled, the
        // phone number gives the next error.
        page.findViewById(R.id.applycert_commit).performClick();
        assertEquals("单位名称或个人姓名不能为空", ((TextInputLayout) page.findViewById(R.id.inputLayoutUserName)).getError());
        ((EditText) page.findViewById(R.id.inputUserName)).setText("张三");
        ((EditText) page.findViewById(R.id.inputCardNum)).setText(CARD);
        page.findViewById(R.id.applycert_commit).performClick();
        assertEquals("请输入正确的手机号码", ((TextInputLayout) page.findViewById(R.id.inputLayoutPhoneNum)).getError());
    }

    @Test
    public void regionsAnsweredAfterTheApplyPageClosedAreNotShown() throws Exception {
        org.robolectric.android.controller.ActivityController<ApplyCertActivity> controller =
                org.robolectric.Robolectric.buildActivity(ApplyCertActivity.class).setup();
        android.widget.AutoCompleteTextView province = controller.get().findViewById(R.id.inputProv);
        // A touch-down on the province field comes before the screen is torn down.
        province.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        controller.pause().stop().destroy();
        // For three seconds the main looper is idled every 20 ms, and the popup must not show at
        // any point after destroy.
        for (long end = System.currentTimeMillis() + 3000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            assertTrue(!province.isPopupShowing());
        }
    }

    @Test
    public void thePinPagesRefuseAShortPinAndAMismatch() {
        SetPinActivity setPin = org.robolectric.Robolectric.buildActivity(SetPinActivity.class).setup().get();
        ((EditText) setPin.findViewById(R.id.setPin)).setText("12345");
        // Five digits break the six-digit rule on the first field.
        setPin.findViewById(R.id.enter).performClick();
        assertEquals("证书口令为6位数字", ((TextInputLayout) setPin.findViewById(R.id.setPinLayout)).getError());
        ((EditText) setPin.findViewById(R.id.setPin)).setText("123456");
        ((EditText) setPin.findViewById(R.id.confirmPin)).setText("123457");
        // Six digits that differ put the error on the confirm field.
        setPin.findViewById(R.id.enter).performClick();
        assertEquals("两次口令输入不一致", ((TextInputLayout) setPin.findViewById(R.id.confirmPinLayout)).getError());
        assertTrue(!setPin.isFinishing());

        ChangePinActivity change = org.robolectric.Robolectric.buildActivity(ChangePinActivity.class).setup().get();
        ((EditText) change.findViewById(R.id.oldPin)).setText("123456");
        ((EditText) change.findViewById(R.id.newPin)).setText("1234");
        change.findViewById(R.id.enter).performClick();
        // A four-digit new PIN keeps the page open with an error on the new PIN field.
        assertTrue(!change.isFinishing());
        assertTrue(((TextInputLayout) change.findViewById(R.id.newPinLayout)).getError().length() > 0);
    }
}

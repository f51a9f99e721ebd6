/*
 * Downloads and shows a document to sign through PreviewActivity, then signs its bytes with the
 * user's certificate and posts the signature to the server. initView() puts the "map" extra in
 * place before super.initView(), which reads it to start the download, and sign() refuses to run
 * until show() has set shown. sign() asks XinAnUtil for the certificate: on success signWith()
 * signs the file bytes and save() posts them, and on failure the apply dialog opens. After a
 * successful application, applyXinAnCertClicked() calls sign() again. Each step reads the intent
 * extras afresh.
 */
package com.fentador.qcdzhapp.pdfsign.view;

import android.text.TextUtils;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.fentador.qcdzhapp.R;
import com.fentador.qcdzhapp.bean.Api;
import com.fentador.qcdzhapp.bean.Constant;
import com.fentador.qcdzhapp.callback.MessageCallback;
import com.fentador.qcdzhapp.preview.PreviewActivity;
import com.fentador.qcdzhapp.utils.BaseUtil;
import com.fentador.qcdzhapp.utils.CommonUtil;
import com.fentador.qcdzhapp.utils.ToastUtil;
import com.fentador.qcdzhapp.utils.XinAnUtil;
import com.obrilio.zsgs.utils.SystemUtil;
import com.seldebex.hnxacasdk.ClientSDKBase;
import com.seldebex.hnxacasdk.ClientSDKFactory;
import com.seldebex.hnxacasdk.enums.SoftKeySuppliers;

import org.json.JSONObject;

import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * A document to sign (extras areaCode, cerNo, busiId, busiType): shown in container, signed with
 * the user's certificate through XinAnUtil and the signature saved on the server. A user without a
 * usable certificate first applies for one in a dialog that asks for its PIN twice.
 */
public class SignForwardNoIndexActivity extends PreviewActivity {

    View view;
    TextView tvTitle;
    FrameLayout container;
    Button signButton;

    @Override
    protected int setViewId() {
        return R.layout.activity_sign_forward;
    }

    @Override
    protected void initView() {
        // The download parameters must be in the intent before super.initView(), because
        // PreviewActivity.download() reads the "map" extra there. uploadUrl is taken out as the
        // path and busiId becomes a query parameter.
        HashMap<String, String> map = new HashMap<>();
        map.put("uploadUrl", Api.PDF_VERSION_NEW);
        map.put("busiId", getIntent().getStringExtra("busiId"));
        getIntent().putExtra("map", map);
        super.initView();
        tvTitle.setText("文件签署");
        signButton.setOnClickListener(v -> sign());
    }

    public void onViewClicked() {
        finish();
    }

    private void sign() {
        // shown stays null until the download has finished and PreviewActivity.show() has run, so
        // a tap during the download only shows a toast.
        if (shown == null) {
            ToastUtil.getInstance().showMsg("文件尚未加载完成");
            return;
        }
        // The certificate is looked up for the stored userName and the cerNo extra. A failed
        // lookup is treated as having no usable certificate and opens the apply dialog with the
        // same cerNo.
        String cerNo = getIntent().getStringExtra("cerNo");
        XinAnUtil.getInstance().queryXinAnCer(this, SystemUtil.getSharedString("userName"), cerNo, new MessageCallback<String, String>() {
            @Override
            public void success(String cert) {
                signWith(cert);
            }

            @Override
            public void fail(String message) {
                ToastUtil.getInstance().showMsg(message);
                applyXinAnCert(cerNo);
            }
        });
    }

    private void signWith(String cert) {
        byte[] bytes;
        try {
            // The whole document is read into memory and signed as one byte array. A read failure
            // stops here, before any SDK instance is created.
            bytes = Files.readAllBytes(shown.toPath());
        } catch (IOException e) {
            ToastUtil.getInstance().showMsg("文件读取失败");
            return;
        }
        // A new SDK instance is made for every signing, keyed by the app key and this device's id.
        // Both callbacks below release it, so it is freed after success and after failure.
        ClientSDKBase sdk = ClientSDKFactory.INSTANCE.createClientSDKInstance(this, Constant.XINAN_APPKEY,
                BaseUtil.getInstance().getDeviceId(), SoftKeySuppliers.ZY);
        XinAnUtil.getInstance().signBytesWithLocalPage(this, sdk, getIntent().getStringExtra("busiId"), bytes, new MessageCallback<String, String>() {
            @Override
            public void success(String signature) {
                sdk.release();
                // The certificate from the lookup and the new signature both go to save(). A
                // signing failure leaves the activity open, so the user can tap sign again.
                save(cert, signature);
            }

            @Override
            public void fail(String message) {
                sdk.release();
                ToastUtil.getInstance().showMsg(message);
            }
        });
    }

    private void save(String cert, String signature) {
        // The four intent extras go with the certificate, signature and session token. The address
        // is serverUrl + Api.PROJECT_NAME + Api.PDF_XINAN_SAVE, not the method route of getUrl().
        Map<String, String> params = new HashMap<>();
        params.put("areaCode", getIntent().getStringExtra("areaCode"));
        params.put("cerNo", getIntent().getStringExtra("cerNo"));
        params.put("busiId", getIntent().getStringExtra("busiId"));
        params.put("busiType", getIntent().getStringExtra("busiType"));
        params.put("signCert", cert);
        params.put("signData", signature);
        params.put("token", SystemUtil.getSharedString("token"));
        String url = SystemUtil.getSharedString("serverUrl") + Api.PROJECT_NAME + Api.PDF_XINAN_SAVE;
        CommonUtil.getInstance().post(url, params, new MessageCallback<JSONObject, String>() {
            @Override
            public void success(JSONObject object) {
                ToastUtil.getInstance().showMsg(object.optString("msg"));
                // RESULT_OK tells the caller the document was signed. On failure the activity
                // stays open, so signing can be retried.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void fail(String message) {
                ToastUtil.getInstance().showMsg(message);
            }
        });
    }

    /** The apply dialog: the certificate PIN twice for the ID number cerNo. */
    private void applyXinAnCert(String cerNo) {
        // The dialog content is built in code, with the apply button inside the view rather than
        // as a dialog button. Pressing it does not close the dialog by itself, so the dialog stays
        // open after a failed check.
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        EditText firstEdit = pinField("设置6位数字证书口令");
        EditText secondEdit = pinField("再次输入证书口令");
        Button apply = new Button(this);
        apply.setText("申请证书");
        layout.addView(firstEdit);
        layout.addView(secondEdit);
        layout.addView(apply);
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle("申请数字证书").setView(layout).create();
        // The dialog is created before the listener because the listener is given the dialog
        // together with both fields and cerNo.
        apply.setOnClickListener(new ApplyXinAnCertClickListener(this, firstEdit, secondEdit, dialog, cerNo));
        dialog.show();
    }

    private EditText pinField(String hint) {
        EditText edit = new EditText(this);
        edit.setHint(hint);
        // Number input with the password variation brings up a numeric keypad and hides the digits
        // typed.
        edit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        return edit;
    }

    public void applyXinAnCertClicked(EditText firstEdit, EditText secondEdit, AlertDialog dialog, String cerNo, View view) {
        String pin = firstEdit.getText().toString();
        // "12345" fails the length check and "12a456" fails the digit check; only exactly six
        // digits pass.
        if (pin.length() != 6 || !TextUtils.isDigitsOnly(pin)) {
            ToastUtil.getInstance().showMsg("证书口令为6位数字");
            return;
        }
        // The second field must match the first exactly; otherwise a toast is shown and the dialog
        // stays open.
        if (!pin.equals(secondEdit.getText().toString())) {
            ToastUtil.getInstance().showMsg("两次口令输入不一致");
            return;
        }
        // The phone is the tel field of the stored "user" JSON. If that setting is missing or
        // cannot be parsed, the exception is ignored and phone stays an empty string; optString
        // also gives "" when tel is absent.
        String phone = "";
        try {
            phone = new JSONObject(SystemUtil.getSharedString("user")).optString("tel");
        } catch (Exception ignored) {
        }
        XinAnUtil.getInstance().applyCerNoPage(this, SystemUtil.getSharedString("userName"), cerNo, phone, pin, new MessageCallback<String, String>() {
            @Override
            public void success(String message) {
                dialog.dismiss();
                ToastUtil.getInstance().showMsg(message);
                // After a successful application, sign() starts over with a fresh certificate
                // lookup for the same cerNo.
                sign();
            }

            @Override
            public void fail(String message) {
                ToastUtil.getInstance().showMsg(message);
            }
        });
    }
}

/*
 * Adds a sign-then-submit flow for one notice to PreviewActivity. onViewClicked acts on the
 * clicked view's id. The back arrow finishes the screen, and sign opens HandSignActivity with the
 * server address and the agent and business from extra "map". Submit posts the business id, the
 * business type and the token to PDF_IMG_UPLOAD. Submit stays disabled until onActivityResult
 * receives a hand-sign result that is not a cancel.
 */
package com.fentador.qcdzhapp.pdfsign.view;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fentador.qcdzhapp.R;
import com.fentador.qcdzhapp.bean.Api;
import com.fentador.qcdzhapp.callback.MessageCallback;
import com.fentador.qcdzhapp.preview.PreviewActivity;
import com.fentador.qcdzhapp.utils.AppUtils;
import com.fentador.qcdzhapp.utils.CommonUtil;
import com.fentador.qcdzhapp.utils.ToastUtil;
import com.obrilio.zsgs.sign.handsign.HandSignActivity;
import com.obrilio.zsgs.utils.SystemUtil;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * A notice to be signed: shown in frame, signed by hand by the agent of extra "map" (agentName,
 * agentCNo), then submitted; a submitted notice closes the screen with RESULT_OK.
 */
public class PdfSignPreviewActivity extends PreviewActivity {

    /**
     * Request code for HandSignActivity, checked in onActivityResult.
     */
    private static final int HAND_SIGN_CODE = 6;

    View view;
    TextView tvTitle;
    FrameLayout frame;
    Button btnSign;
    Button btnSubmit;

    @Override
    protected int setViewId() {
        return R.layout.activity_pdf_sign_preview;
    }

    @Override
    protected void initView() {
        super.initView();
        tvTitle.setText("核准通知书");
        // Disabled so that a notice cannot be submitted before it is signed; onActivityResult
        // enables it again.
        btnSubmit.setEnabled(false);
    }

    @SuppressWarnings("unchecked")
    private Map<String, String> map() {
        // The map is read from the intent again on every call, and the cast holds only if the
        // caller put a map of strings under "map".
        return (Map<String, String>) getIntent().getSerializableExtra("map");
    }

    public void onViewClicked(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.btn_sign) {
            Intent intent = new Intent(this, HandSignActivity.class);
            intent.putExtra("appServer", SystemUtil.getSharedString("serverUrl"));
            intent.putExtra("userId", map().get("agentCNo"));
            intent.putExtra("userName", map().get("agentName"));
            intent.putExtra("busiId", map().get("id"));
            // This screen's "tag" extra is passed on under "hztzs" unchanged.
            intent.putExtra("hztzs", getIntent().getStringExtra("tag"));
            intent.putExtra("pageIndex", 0);
            startActivityForResult(intent, HAND_SIGN_CODE);
        } else if (id == R.id.btn_submit) {
            Map<String, String> params = new HashMap<>(3);
            params.put("busiId", map().get("id"));
            params.put("busiType", getIntent().getStringExtra("busiType"));
            params.put("token", SystemUtil.getSharedString("token"));
            CommonUtil.getInstance().post(AppUtils.getInstance().getUrl(Api.PDF_IMG_UPLOAD), params, new MessageCallback<JSONObject, String>() {
                @Override
                public void success(JSONObject object) {
                    ToastUtil.getInstance().showMsg(object.optString("msg"));
                    // RESULT_OK is set only after the server accepts, so the caller can tell a
                    // submitted notice from one that was not sent.
                    setResult(RESULT_OK);
                    finish();
                }

                @Override
                public void fail(String msg) {
                    // On failure the screen stays open and submit stays enabled, so the user can
                    // send again.
                    ToastUtil.getInstance().showMsg(msg);
                }
            });
        }
    }

    /** A signature made on the handwriting page shows in the notice, which may then be submitted. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_CANCELED counts as signed.
        if (requestCode == HAND_SIGN_CODE && resultCode != RESULT_CANCELED) {
            btnSubmit.setEnabled(true);
            // download() of PreviewActivity runs again after signing.
            download();
        }
    }
}

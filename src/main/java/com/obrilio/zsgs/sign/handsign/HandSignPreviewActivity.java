/*
 * Previews a PDF from the zsgs folder of external storage and hands off to HandSignActivity for
 * signing. initView copies the signer, page, coordinate and PDF values from the launching Intent,
 * opens the file named by pdfName, shows it if the open succeeds, and overlays a 签名 button.
 * Clicking the button sends those values plus the stored server URL to HandSignActivity with
 * request code 6. That screen's result is passed straight back to this activity's caller before it
 * closes.
 */
package com.obrilio.zsgs.sign.handsign;

import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.cloudwise.agent.app.mobile.events.MobileDispatcher;
import com.sydanor.pdf.SPReaderViews;
import com.sydanor.pdf.core.SPDocument;
import com.sydanor.pdf.viewer.SPView;
import com.obrilio.zsgs.R;
import com.fentador.qcdzhapp.base.BaseActivity;
import com.obrilio.zsgs.utils.SystemUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 手写签名pdf预览
 */
public class HandSignPreviewActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Tag that identifies the sign button in onClick.
     */
    private static final int SIGN_BTN_TAG = 2;
    private String busiId;
    //签名人员
    private String userId;
    private String userName;
    //签章对应页
    private int pageIndex;
    private String x0;
    private String y0;
    private String x1;
    private String y1;
    private String busiType;

    /**
     * Set only when the PDF opens; otherwise these stay null.
     */
    private SPView mView;
    private SPReaderViews mReaderView;
    private SPDocument mDoc;
    private String hztzs;
    private String pdfName;
    private String pdfCode;
    private String pdfFlag;
    private String pdfVersion;
    private String baseId;
    private String baseName;

    @Override
    protected int setViewId() {
        // Layout id handed to BaseActivity; initView adds the PDF reader and the button on top of
        // it.
        return R.layout.hand_sign_preview;
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        pdfName = intent.getStringExtra("pdfName");
        busiId = intent.getStringExtra("busiId");
        busiType = intent.getStringExtra("busiType");

        userId = intent.getStringExtra("userId");
        userName = intent.getStringExtra("userName");
        pageIndex = intent.getIntExtra("pageIndex",0);
        x0 = intent.getStringExtra("x0");
        y0 = intent.getStringExtra("y0");
        x1 = intent.getStringExtra("x1");
        y1 = intent.getStringExtra("y1");
        hztzs = intent.getStringExtra("hztzs");
        //签章code号
        pdfCode = getIntent().getStringExtra("pdfCode");
        pdfFlag = getIntent().getStringExtra("pdfFlag");
        pdfVersion = getIntent().getStringExtra("pdfVersion");
        baseId = intent.getStringExtra("baseId");
        baseName = intent.getStringExtra("baseName");
        // Creates the folder if it is missing, so the path below has a directory even on first
        // use; the PDF file itself is not created here.
        File pdfFile = new File(Environment.getExternalStorageDirectory().getPath() + "/zsgs");
        if (!pdfFile.exists()) {
            pdfFile.mkdirs();
        }
        mDoc = new SPDocument();
        // Example: pdfName a.pdf opens <external storage>/zsgs/a.pdf. Only a return of 0 shows the
        // document; any other value leaves the screen with just the button.
        long ret = mDoc.open(pdfFile.getAbsolutePath() + "/" + pdfName);
        if (ret == 0){
            mReaderView = new SPReaderViews(HandSignPreviewActivity.this,mDoc);
            mView = mReaderView.showDocument();
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
            addContentView(mReaderView, params);
            // Starts on the first page, not on pageIndex; pageIndex is only forwarded to the sign
            // screen.
            mView.goToPage(0);
        }
        // The button sits in a full-screen LinearLayout added above the reader, and BOTTOM gravity
        // in the button's own params pushes it to the bottom edge.
        Button button = new Button(HandSignPreviewActivity.this);
        button.setText("签名");
        button.setTag(SIGN_BTN_TAG);
        button.setOnClickListener(HandSignPreviewActivity.this);
        LinearLayout linearLayout = new LinearLayout(HandSignPreviewActivity.this);
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        linearLayoutParams.gravity = Gravity.BOTTOM;
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
        button.setLayoutParams(linearLayoutParams);
        linearLayout.addView(button);
        addContentView(linearLayout,new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
    }

    @Override
    public void onClick(View v) {
        List<Object> list = new ArrayList<>();
        list.add(v);
        MobileDispatcher.monitorListener(list, "com/obrilio/zsgs/sign/handsign/HandSignPreviewActivity", "onClick",
                "onClick(Landroid/view/View;)V");
        // The tag is unboxed from an Integer; only SIGN_BTN_TAG starts signing.
        int tag = (int) v.getTag();
        if(tag == SIGN_BTN_TAG){
            Intent signIntent = new Intent(HandSignPreviewActivity.this,HandSignActivity.class);
            // The server base URL comes from shared storage, not from the Intent.
            signIntent.putExtra("appServer", SystemUtil.getSharedString("serverUrl"));
            signIntent.putExtra("userId",userId);
            signIntent.putExtra("userName",userName);
            signIntent.putExtra("busiId", busiId);
            // baseId and baseName are sent even when null, and HandSignActivity then falls back to
            // userId and userName.
            signIntent.putExtra("baseId",baseId);
            signIntent.putExtra("baseName",baseName);
            signIntent.putExtra("pageIndex",pageIndex);
            signIntent.putExtra("x0",x0);
            signIntent.putExtra("y0",y0);
            signIntent.putExtra("x1",x1);
            signIntent.putExtra("y1",y1);
            signIntent.putExtra("hztzs",hztzs);
            // Empty PDF values are not forwarded, so HandSignActivity applies its own defaults:
            // empty pdfCode and pdfFlag, and version 0.
            if (!TextUtils.isEmpty(pdfCode)){
                signIntent.putExtra("pdfCode",pdfCode);
            }
            if (!TextUtils.isEmpty(pdfFlag)){
                signIntent.putExtra("pdfFlag",pdfFlag);
            }
            if (!TextUtils.isEmpty(pdfVersion)){
                signIntent.putExtra("pdfVersion",pdfVersion);
            }
            // Request code 6 must match the check in onActivityResult.
            startActivityForResult(signIntent,6);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 6){
            // Forwards the sign screen's result code unchanged, for example the success code from
            // the web page, and then closes the preview as well.
            setResult(resultCode);
            finish();
        }
    }
}

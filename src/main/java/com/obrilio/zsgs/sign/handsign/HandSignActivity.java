/*
 * Shows a web page for hand-written signing and reports back whether it succeeded. initView reads
 * the signer, page, coordinate and PDF values from the launching Intent and fills defaults.
 * initWebView then installs a URL-intercepting client and calls startToSign, which builds an
 * encoded query string and loads the server's sign page. When the page navigates to a URL
 * containing the app.method marker, that URL's parameters are parsed into baseMap. For
 * method=success, the code parameter becomes this activity's result and the activity finishes.
 */
package com.obrilio.zsgs.sign.handsign;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.cloudwise.agent.app.mobile.delegate.CWWebViewClient;
import com.cloudwise.agent.app.mobile.delegate.CWWebViewUtil;
import com.cloudwise.agent.app.mobile.events.MobileDispatcher;
import com.obrilio.zsgs.R;
import com.fentador.qcdzhapp.bean.Api;
import com.fentador.qcdzhapp.utils.AppUtils;
import com.fentador.qcdzhapp.utils.EncodeUtil;
import com.fentador.qcdzhapp.utils.LogUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

/**
 * 手写签名
 */
public class HandSignActivity extends AppCompatActivity {

    /**
     * Value of the method parameter that ends signing; it is compared with equals, so case
     * matters.
     */
    private static final String SUCCESS_STR = "success";
    private WebView webView;
    private String busiId;
    private String userId;
    private String userName;
    /**
     * Coordinate values passed through unchanged, apart from URL encoding, as the x0/y0/x1/y1
     * query parameters.
     */
    private String x0;
    private String y0;
    private String x1;
    private String y1;
    /**
     * Sent without encoding as nPageNo; it is 0 when the Intent lacks the extra.
     */
    private int pageIndex;
    private String hztzs;
    private String signFromFlag;
    private String pdfVersion;
    private String appServer;
    private String baseId;
    private String baseName;
    /**
     * Filled once in initView: the base values when they are present, otherwise the user values.
     */
    private String signId;
    private String signName;
    private String pdfFlag;
    private String pdfCode;

    private static final String HZTZS_TAG = "hztzs";
    /**
     * Reused for each intercepted URL, and cleared before it is refilled so keys from an earlier
     * URL cannot affect the next check.
     */
    private HashMap<String, String> baseMap = new HashMap<>();
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The enter report comes before super.onCreate, and the insert report comes after initView
        // has loaded the page.
        MobileDispatcher.enterActivityLifeCycleMethod(this, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hand_sign);
        initView();
        MobileDispatcher.insertActivityLifeCycleMethod(this, false, "onCreate");
    }

    protected void initView() {
        webView = findViewById(R.id.webview2);
        // Registers the WebView with the monitoring agent under this class's path string.
        CWWebViewUtil.addJavascriptInterface(webView,"com/obrilio/zsgs/sign/handsign/HandSignActivity");
        Intent intent = getIntent();
        busiId = intent.getStringExtra("busiId");
        userId = intent.getStringExtra("userId");
        userName = intent.getStringExtra("userName");
        pageIndex = intent.getIntExtra("pageIndex",0);
        x0 = intent.getStringExtra("x0");
        y0 = intent.getStringExtra("y0");
        x1 = intent.getStringExtra("x1");
        y1 = intent.getStringExtra("y1");
        hztzs = intent.getStringExtra("hztzs");
        signFromFlag = intent.getStringExtra("signFromFlag");
        // A missing flag becomes an empty string, so the query carries an empty signFromFlag=
        // rather than the text null.
        if (signFromFlag == null){
            signFromFlag = "";
        }
        //PDF的版本，默认为0
        pdfVersion = intent.getStringExtra("pdfVersion");
        // HandSignPreviewActivity forwards only a non-empty version, so an empty or absent one
        // ends up as 0 here.
        if (pdfVersion == null){
            pdfVersion = "0";
        }

        appServer = intent.getStringExtra("appServer");
        baseId = intent.getStringExtra("baseId");
        baseName = intent.getStringExtra("baseName");
        //pdfFlag、pdfCode 传给后台用于定位签章
        pdfFlag = getIntent().getStringExtra("pdfFlag");
        pdfCode = getIntent().getStringExtra("pdfCode");
        // These get the same empty-string defaults as signFromFlag; startToSign may clear pdfFlag
        // further.
        if(pdfFlag == null){
            pdfFlag = "";
        }
        if(pdfCode == null){
            pdfCode = "";
        }
        //签名人id
        signId = baseId==null ? userId : baseId;
        //签名人名称
        signName = baseName==null ? userName : baseName;
        initWebView();
    }

    private void initWebView() {
        WebSettings ws = webView.getSettings();
        ws.setJavaScriptEnabled(true);
        ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebViewClient(new CWWebViewClient(){});
        webView.setWebViewClient(new CWWebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The page signals its outcome by navigating to a URL containing this marker. Such
                // loads are consumed by returning true instead of being followed, while every
                // other URL loads normally.
                if (url.contains("http://app.method")) {
                    String decodedUrl = EncodeUtil.decodeUrl(url);
                    baseMap.clear();
                    baseMap.putAll(AppUtils.getInstance().parseUrl(decodedUrl));
                    // An empty map, for example from a marker URL with no parameters, is ignored
                    // and the activity stays open.
                    if (baseMap.size() > 0) {
                        initMethods(baseMap);
                    }
                    return true;
                }
                return false;
            }
        });

        startToSign();
    }

    private void initMethods(HashMap<String, String> baseMap) {
        String method = baseMap.get("method");
        if(SUCCESS_STR.equals(method)){
            // Example: a URL carrying method=success&code=1 sets result 1 and closes the screen;
            // any other method value does nothing.
            int code = Integer.parseInt(baseMap.get("code"));
            setResult(code);
            finish();
        }
    }

    /**
     * 开始手写签名
     */
    private void startToSign() {

        //cerNo 为签名人主键
        String portUrl;

        //sqs、hztzs 类型不传 pdfFlag
        if ("sqs".equals(pdfFlag) || HZTZS_TAG.equalsIgnoreCase(pdfFlag)){
            // Example: pdfFlag HZTZS or sqs becomes empty, but SQS is kept, because only the hztzs
            // check ignores case.
            pdfFlag = "";
        }

        // hztzs is sent only when it equals exactly hztzs; otherwise the parameter goes out empty.
        // The rest of the query is identical in both branches.
        if (HZTZS_TAG.equals(hztzs)) {
            portUrl = "cerNo="+encodeParam(signId)+"&signFromFlag="+encodeParam(signFromFlag)+"&userName="+encodeParam(signName)+"&busiId="+encodeParam(busiId)+
                    "&hztzs="+ encodeParam(hztzs) +"&nPageNo="+pageIndex+"&x0="+encodeParam(x0)+"&y0="+encodeParam(y0)+"&x1="+encodeParam(x1)+"&y1="+encodeParam(y1)+"&pdfFlag="+encodeParam(pdfFlag) +
                    "&pdfCode=" + encodeParam(pdfCode) + "&pdfVersion=" + encodeParam(pdfVersion);
        } else {
            portUrl = "cerNo="+encodeParam(signId)+"&signFromFlag="+encodeParam(signFromFlag)+"&userName="+encodeParam(signName)+"&busiId="+encodeParam(busiId)+
                    "&hztzs="+ "" +"&nPageNo="+pageIndex+"&x0="+encodeParam(x0)+"&y0="+encodeParam(y0)+"&x1="+encodeParam(x1)+"&y1="+encodeParam(y1)+"&pdfFlag="+encodeParam(pdfFlag) +
                    "&pdfCode=" + encodeParam(pdfCode) + "&pdfVersion=" + encodeParam(pdfVersion);
        }
        // Logs the parameters as a map; this does not change the URL that is loaded.
        LogUtil.e("手写提交访问参数："+ AppUtils.getInstance().contentToMap(portUrl).toString());
        // Resulting URL is appServer, then the project name, then
        // /wechat/toNormalSign.action?cerNo=… and so on through &pdfVersion=….
        webView.loadUrl(appServer+Api.PROJECT_NAME+"/wechat/toNormalSign.action?"+portUrl);
    }

    private static String encodeParam(String value) {
        // String.valueOf turns null into the four letters null before encoding. With UTF-8 form
        // encoding, a b&c becomes a+b%26c.
        String text = String.valueOf(value);
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }

    /**
     * These only report lifecycle entry and exit around the default behaviour.
     */
    @Override
    public void onStart() {
        MobileDispatcher.enterActivityLifeCycleMethod(this, "onStart");
        super.onStart();
        MobileDispatcher.insertActivityLifeCycleMethod(this, false, "onStart");
    }

    @Override
    public void onStop() {
        MobileDispatcher.enterActivityLifeCycleMethod(this, "onStop");
        super.onStop();
        MobileDispatcher.insertActivityLifeCycleMethod(this, false, "onStop");
    }

}

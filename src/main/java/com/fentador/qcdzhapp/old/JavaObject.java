/*
 * Exposes native Android actions to JavaScript running in a WebView, with each
 * @JavascriptInterface method starting an activity, reading device or cached state, or running an
 * asynchronous job. Results reach the page by loading a "javascript:" URL that calls a function
 * name the page supplied. That URL is loaded through webView.post, so it runs on the WebView's
 * thread. Most methods cast mContext to Activity, so the object must be built with an Activity
 * context. Activities started for a result use request codes 199 and 699, which arrive in the host
 * Activity's result callback.
 */
package com.fentador.qcdzhapp.old;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.Base64;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.google.zxing.integration.android.IntentIntegrator;
import com.fentador.qcdzhapp.IDCardCertify.NewIdCardCertify;
import com.fentador.qcdzhapp.IDCardCertify.TakephotoZ;
import com.fentador.qcdzhapp.base.QcdzhApplication;
import com.fentador.qcdzhapp.bean.Constant;
import com.fentador.qcdzhapp.callback.MessageCallback;
import com.fentador.qcdzhapp.certification.BankFourElementVerify;
import com.fentador.qcdzhapp.certification.TencentVerify;
import com.fentador.qcdzhapp.utils.LogUtil;
import com.fentador.qcdzhapp.utils.XinAnUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.nio.charset.Charset;

import okhttp3.Call;

public class JavaObject {

    private static final String TAG=JavaObject.class.getSimpleName();

    /**
     * Downloaded PDFs go into a zsgs folder under the external storage root; the path is computed
     * once, when the instance is created.
     */
    private String destFileDir = Environment.getExternalStorageDirectory().getPath() + "/zsgs" ;
    WebView webView;
    Context mContext;

    /**
     * The context is cast to Activity by most bridge methods, and the WebView given here is the
     * one that receives every callback URL.
     */
    public JavaObject(Context context, WebView webView) {
        mContext = context;
        this.webView=webView;
    }

    @JavascriptInterface
    public void  previewPdf(String webViewUrl,String userid,String fwid,String userLandCode){
    }

    @JavascriptInterface
    public void qrCodeScan(){
        LogUtil.e("开始扫描");
        // IntentIntegrator is tied to the Activity, so the scan result goes to that Activity's
        // onActivityResult rather than back to the page from here.
        IntentIntegrator integrator = new IntentIntegrator((Activity) mContext);
        integrator.initiateScan();
    }

    /**
     * 查询信安CA证书
     *
     * @param signPersonCerNo
     * @param signPersonName
     * @param callBackMethodName H5页面的回调方法名
     */
    @JavascriptInterface
    public void mobileQueryCer(final String signPersonCerNo, final String signPersonName,
                               final String callBackMethodName) {
        // The card number and name are sent back to the page in both outcomes, after a status of
        // 'success' or 'fail01', so the page can match the answer to its query.
        XinAnUtil.getInstance().queryXinAnCer(QcdzhApplication.getInstance(), signPersonName, signPersonCerNo,
                new MessageCallback<String, String>() {
                    @Override
                    public void success(String msg) {
                        // The certificate callback may run off the UI thread, and posting moves
                        // loadUrl onto the WebView's thread.
                        webView.post(new Runnable() {
                            @Override
                            public void run() {
                                webView.loadUrl("javascript:"+callBackMethodName+"('success',"+"'"+signPersonCerNo+"'"+","+"'"+signPersonName+"')");
                            }
                        });
                    }

                    @Override
                    public void fail(final String msg) {
                        webView.post(new Runnable() {
                            @Override
                            public void run() {
                                webView.loadUrl("javascript:"+callBackMethodName+"('fail01',"+"'"+signPersonCerNo+"'"+","+"'"+signPersonName+"')");
                            }
                        });
                    }
                });
    }

    /**
     * 申请信安ca证书
     */
   @JavascriptInterface
    public void mobileApplyCer(String userName, String idCardNumber, final String callBackMethodName){
       final String phone="13000000000";
       XinAnUtil.getInstance().applyCerWithPinPage(QcdzhApplication.getInstance(), userName, idCardNumber, phone, new MessageCallback<String, String>() {
           @Override
           public void success(String msg) {
               webView.post(new Runnable() {
                   @Override
                   public void run() {
                       webView.loadUrl("javascript:"+callBackMethodName+"('success','')");
                   }
               });
           }

           @Override
           public void fail(final String msg) {
               webView.post(new Runnable() {
                   @Override
                   public void run() {
                       // On failure the page's second argument is the failure message, while on
                       // success it is an empty string.
                       webView.loadUrl("javascript:"+callBackMethodName+"('fail01','"+msg+"')");
                   }
               });
           }
       });
    }

    /*
     * 分享文本信息到第三方工具
     * */
    @JavascriptInterface
    public void  share(String prefix,String url,String domain){
        // The URL is Base64-encoded from its UTF-8 bytes with NO_WRAP, so there are no line
        // breaks, and becomes the query string. For example, domain "d/", prefix "p" and url "abc"
        // give the text "d/p?YWJj".
        url=Base64.encodeToString(url.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
        Intent intent=new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, "分享");
        intent.putExtra(Intent.EXTRA_TEXT,
                domain + prefix + "?" + url);
        // Wrapping the intent in a chooser shows the app picker on every share instead of using a
        // remembered default.
        Intent newIntent = Intent.createChooser(intent, "分享");
        mContext.startActivity(newIntent);
    }

    private void startToSignActivity(Intent intent, int requestCode) {
        ((Activity) mContext).startActivityForResult(intent, requestCode);
    }

    @JavascriptInterface
    public void downLoadPdf(String lzUrl, String sign, String file, String userLandCode, String fwid, String yhid, String signPcid){
    }

    @JavascriptInterface
    public void openDzyyzzPDF(String url, final String lzId) {
        LogUtil.e("亮照查询url:" + url + ",id:" + lzId);
        //pdf名称
        final String pdfName="dzyyzh_"+lzId+"_"+System.currentTimeMillis()+".pdf";
        // The file name combines lzId with the current time in milliseconds, so opening the same
        // id twice writes two separate files.
        OkHttpUtils.post().url(url).addParams("lzId", lzId)
                .build().execute(new FileCallBack(destFileDir, pdfName) {
            @Override
            public void inProgress(float progress, long total) {

            }

            @Override
            public void onError(Call call, Exception e) {
                // Download errors are only printed, and neither the page nor the user is told.
                e.printStackTrace();
            }

            @Override
            public void onResponse(File response) {
                // Only pdfName is passed in the extras; destFileDir is not.
                Intent intent = new Intent(mContext, PdfViewAty.class);
                intent.putExtra("pdfName", pdfName);
                ((Activity) mContext).startActivity(intent);
            }
        });
    }

    /**
     * 判断设备是否安装某app
     */
    @JavascriptInterface
    public void checkInstall(String packageName,final String callBackMethodName){
        // getPackageInfo throws NameNotFoundException when the package is absent, which leaves
        // packageInfo null, and the page is then sent 'fail'.
        PackageInfo packageInfo=null;
        try {
            packageInfo=mContext.getApplicationContext().getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo!=null){
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl("javascript:"+callBackMethodName+"('success')");
                }
            });

        }else{
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl("javascript:"+callBackMethodName+"('fail')");
                }
            });
        }
    }

    /**
     * 当H5返回时 ，原生Activity finish
     */
    @JavascriptInterface
    public void finishApp(){
        ((Activity)mContext).finish();
    }

    /*
     * 设置Activity Result，状态为117时不做处理
     * */
    @JavascriptInterface
    public void setActivityResult(int status) {
        // Status 117 is ignored: no result is set and the activity stays open. Any other value
        // becomes the result code, and the activity finishes.
        if (status != 117) {
            ((Activity)mContext).setResult(status);
            ((Activity)mContext).finish();
        }
    }
    /**
     * 屏幕切换 横屏1 竖屏2
     **/
    @JavascriptInterface
    public void switchOrientation(int type) {
        // Values other than 1 and 2 leave the requested orientation unchanged.
        switch (type) {
            case 1:
                ((Activity)mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            case 2:
                ((Activity)mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
        }
    }

    /**
     * 开始认证
     **/
    @JavascriptInterface
    public void tencentTest() {
        // Starts TencentVerify with empty user fields and an empty callback name, and without
        // requesting a result, so nothing is reported back to the page.
        Intent intent = new Intent();
        intent.setClass(mContext, TencentVerify.class);

        intent.putExtra("callBackMethodName", "");
        intent.putExtra("userName", "");
        intent.putExtra("idCardNumber", "");
        intent.putExtra("phone", "");
        intent.putExtra("areaCode", "140000");
        intent.putExtra("tencent", "tencent");
        ((Activity)mContext).startActivity(intent);
    }

    /**
     * 开始前置认证
     **/
    @JavascriptInterface
    public void startToRealCertifyCheck(final String idCardNumber, final String userName, final String phone, final String rzType, String areaCode,final String callBackMethodName) {
        Intent intent = null;
        //1.银行卡四要素验证  2.身份证认证  3.腾讯云
        if(rzType != null) {
            if(rzType.equals("2")) {
                intent = new Intent(mContext, NewIdCardCertify.class);
            }else if(rzType.equals("1")) {
                intent = new Intent(mContext, BankFourElementVerify.class);
            }else if(rzType.equals("3")) {
                intent = new Intent(mContext, TencentVerify.class);
            }
        }

        if(intent != null) {
            // All three verification activities get the same five extras and request code 199, so
            // the result handler cannot tell them apart by request code alone.
            intent.putExtra("callBackMethodName", callBackMethodName);
            intent.putExtra("userName", userName);
            intent.putExtra("idCardNumber", idCardNumber);
            intent.putExtra("phone", phone);
            intent.putExtra("areaCode", areaCode);
            ((Activity)mContext).startActivityForResult(intent, 199);
        }
    }

    /**
     * APP 开始身份证照片采集
     * **/
    @JavascriptInterface
    public void  openTakePhoto(String idCardNumber) {
         // takenFrom marks the photo request as coming from the web page, and its result returns
         // with request code 699.
         Intent intent = new Intent();
         intent.putExtra("idCardNumber", idCardNumber);
         intent.putExtra("takenFrom","webPage");
         intent.setClass(mContext, TakephotoZ.class);
        ((Activity)mContext).startActivityForResult(intent, 699);
    }

    /**
     * 查询当前用户所在省份的简称
     * **/
    @JavascriptInterface
    public String findCurrentProvince(){
        // Reads areaCode from the private zsgsCache preferences, where a missing value becomes the
        // empty string. The lookup in AREA_CODE_MAP is returned synchronously to the calling
        // JavaScript.
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("zsgsCache", Context.MODE_PRIVATE);
        //获取当前核登地点
        String areaCode = sharedPreferences.getString("areaCode", "");
        return Constant.AREA_CODE_MAP.get(areaCode);
    }

    @JavascriptInterface
    public void  downloadHztzsPDF(String appUrl,
                                  String downloadCallBackMethodName,
                                  String idCardNumber,
                                  String jysWsbh,
                                  String jysZjhm,
                                  String jysMc,
                                  String jyssbm,
                                  String jysfrmc){
    }

}

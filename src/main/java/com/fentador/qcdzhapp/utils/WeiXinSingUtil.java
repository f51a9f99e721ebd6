/*
 * Opens a WeChat mini program page for business licence signing, passing the given user name as a
 * page parameter and choosing the preview or release build by the configured area.
 */
package com.fentador.qcdzhapp.utils;

import android.text.TextUtils;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.fentador.qcdzhapp.base.QcdzhApplication;
import com.obrilio.zsgs.config.Config;

public class WeiXinSingUtil {
    /**
     * 营业执照签名
     */
    public static void licSign(String userName) {
        String weixin = "YOUR_WECHAT_APP_ID";
        if (TextUtils.isEmpty(weixin)) {
            ToastUtil.getInstance().showMsg("电子营业执照签名当前地区未启用");
            return;
        }
        // A new API handle is built on each call from the application instance and the app id
        // checked above.
        IWXAPI wxapi = WXAPIFactory.createWXAPI(QcdzhApplication.getInstance(), weixin);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "YOUR_MINI_PROGRAM_ID";  // 填小程序原始id
        // The user name is appended as is, so "abc" gives "...company?parm=abc".
        req.path = "pages/main-company/company/company?parm=" + userName;                  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
        if (TextUtils.equals("001", Config.AREA) || TextUtils.equals("002", Config.AREA)) {
            // 预览版
            req.miniprogramType = 2;
        } else {
            // 正式版
            req.miniprogramType = 0;
        }
        LogUtil.e("跳转小程序和路径：" + req.path);
        // Hands the request to the WeChat SDK.
        wxapi.sendReq(req);
    }
}

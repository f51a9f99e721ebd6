/*
 * Holds the server request names and paths the app calls, plus the rule that picks the project
 * path prefix. Short action codes are bare strings, full paths are built as PROJECT_NAME plus an
 * action path, and a few paths start with a slash but get no prefix in this class. Every prefixed
 * constant is computed once, when the class is initialized, from whatever getName returns at that
 * moment, so a project name stored later does not change them.
 */
package com.fentador.qcdzhapp.bean;

import android.text.TextUtils;

import com.obrilio.zsgs.config.GsConfig;
import com.fentador.qcdzhapp.utils.AppUtils;
import com.obrilio.zsgs.utils.SystemUtil;

public class Api {
    /**
     * Filled by a method call, so this is not a compile-time constant. It is evaluated during
     * class initialization, and every later constant built on it sees that one value. It must stay
     * declared above the constants that use it.
     */
    public static final String PROJECT_NAME = getName();
    /**
     * Relative action path joined after the project prefix to form URL.
     */
    public static final String BASE_URL = "/wechat/index.action";
    public static final String URL = PROJECT_NAME + BASE_URL;
    public static final String PASSWORD = "&obrilio";
    public static final String API_VERSION = "1";

    public static final String AUTH_LOGIN = "auth_login";
    public static final String CONFIG = "hqpzxkey";//自定义配置
    public static final String PDF_VERSION = "hqpdfbbh";//PDF版本号
    public static final String GET_USER = "menHuUserFace";//换取临时用户
    public static final String CHECK_REGISTER_INFO = "checkCerNo";//检查注册信息
    public static final String PHONE_CODE = "fsdx";//发送短信
    public static final String CHANGE_PWD = "resetPWD";//重置密码
    public static final String CHECK_CODE = "qmdxjy";//验证短信
    public static final String REGISTER = "yhzc";//实名认证注册
    public static final String LOGIN = "yhdl";//验证登录
    public static final String GET_USER_BY_PHONE = "selectUsername";//按手机号查询用户名
    public static final String RESET_PASSWORD = "forgetPWD";//忘记密码
    public static final String ALIPAY_LOGIN = "zfbdl";//支付宝登录
    public static final String ALIPAY_SIGN_INFO = "alipayLogin";//支付宝登录
    public static final String AUTH_INFO = PROJECT_NAME + "/getCertificationByRealNameRandomId.action";//查询认证信息
    public static final String APPLY_CER_CALLBACK = PROJECT_NAME + "/login/realNameAuthUpdate.action";//申请证书回调
    public static final String BCDQR = "bcdqr";//生成二维码图片并返回图片地址
    public static final String GET_SIGN_PIC = PROJECT_NAME + "/wechat/genSignPic.action";//拿到当前用户最新的签名图片地址。
    public static final String BANK_PROMISE = "yhsphs";
    public static final String LAW = "flfgqy";//法律法规企业
    public static final String LAW_ICON = "flfgtb";//法律法规图标
    public static final String LAW_CHILD = "flfgcl";
    public static final String OCR_ACTION = PROJECT_NAME + "/ocr/appSMOCR.action";//OCR识别
    public static final String CHECK_ACCOUNT = PROJECT_NAME + "/login/checkUserPhoneOnly.action";//校验手机号唯一
    public static final String SILENT_LIVE_EASY = PROJECT_NAME + "/saic/primaryAuthCheck.action";//单人轻量级核验企业
    /**
     * Unlike its neighbours, this calls getName again instead of reading PROJECT_NAME. Both calls
     * run during class initialization, so they give the same prefix unless the stored name changes
     * between them.
     */
    public static final String RESTDAY_CEHCK = getName() + "/login/getIsRestDayLogin.action";//查询是否节假日
    public static final String SILENT_LIVE_MIDDLE = PROJECT_NAME + "/saic/middleAuthCheck.action";//单人中量级核验企业
    public static final String GZS_STATE = "czzzflpdf";
    public static final String GET_BJCA_CLOUD_DEVICEID = "sbxx";//获取设备信息
    public static final String CHECK_BJCA_DEVICEID = "checkBjca";//检查设备号是否重复
    /**
     * Begins with a slash and has no project prefix here, unlike the paths built from
     * PROJECT_NAME.
     */
    public static final String BJCA_REGISTER = "/addUserForBjca.action";//北京天威企业端证书注册
    public static final String BJCA_PHONE_CHANGE = "xgsjhm_bj";//北京天威证书修改手机号
    public static final String BJCA_DEVICE = "/queryMssgUserMobile.action";//查询用户手机号
    public static final String BJCA_MODIFY_PHONE = "/changeMobileByBjca.action";
    public static final String BJCA = "getBeiJinCA";
    public static final String HI_LOGIN = "oneClickLoginForHN";
    public static final String BJCA_REQUEST_TASK = "/findSignGroupId.action";
    public static final String PDF_SIGN_INFO = "/getSendMsgBySendMsgId.action";
    public static final String PDF_VERSION_NEW = "/getUpLoadDatumItemBySendMsgId.action";
    public static final String PDF_BJCA_SAVE = "/bjcaSignSave.action";
    public static final String PDF_XINAN_SAVE = "/xaSignSave.action";
    public static final String PDF_LIST = "hqqmblywxx";//查询模板清单
    public static final String PDF_HAND_SIGN_URL = "/wechat/toHandleSign.action";//手写签名页面
    public static final String PDF_IMG_UPLOAD = "uploadSignFile";//上传签名文件
    public static final String CHANGE_USER_INFO = "yhxxwh";//修改用户信息
    public static final String DZYYZZ = "/licenseSignQR.action";
    public static final String QUERY_USER = "query_user";//查询用户
    public static final String CLIENT_TIME = PROJECT_NAME + "/wechat/getCurrentTime.action";//获取服务器时间
    public static final String BUSITYPES = "getBusiTypeIsEnableNew";//获取业务权限
    public static final String GET_RANDOM_CODE = PROJECT_NAME + "/wechat/getRandomCode.action";//获取随机码
    public static final String GET_LOGIN_INFO = "hqtoken";//获取令牌
    public static final String NX_LOGIN = "getUserByNxToken";//宁夏免登录
    public static final String REAL_NAME = "smrzcx";//查询实名认证信息
    public static final String CHECK_NAME = "yhmcc";//用户名称重复验证
    public static final String GET_SIGNATURE = PROJECT_NAME + "/wechat/getTencentRealCertifyLoginSignature.action";//获取签名
    public static final String SAVE_REAL_INFO = "smrzbc";//保存实名认证信息
    public static final String CER_DISCERN = PROJECT_NAME + "/ocr/uploadFileBase64.action";//证件识别
    public static final String CER_REAL_NAME = PROJECT_NAME + "/wechat/realCertifyCheck.action";//实名认证
    public static final String VIDEO_CHECK = "checkVerification";//校验视频验证码
    public static final String TENCETN_CER_INFO = PROJECT_NAME + "/wechat/getTencentRealCertifyDetailInfo.action";//获取人证核验后结果信息
    public static final String CHECK_FOREIGNER = "crjCernoInfo";//判断出入境是否实名认证成功
    public static final String CHECK_VERSION = "appUpdate";//检查版本更新
    public static final String SIGN_LIST = "qmryxx";//签章人员
    public static final String DECODE_RANDOM_CODE = "getInfoByRandomCode";//二维码
    public static final String VALID_DATE = "getOfflineRegAuth";//过期时间
    public static final String UPLOAD_ENABLE = "pdsftj";//查询是否启用PDF云端功能
    public static final String SIGN_AUTH = "dbsx";//代办事项
    public static final String HY_VIDEO_UPLOAD = "bchysp";//上传视频
    public static final String SM_LOGIN = "smLogin";
    public static final String SIGN_ERROR = "saveSignFailLog";
    public static final String SEND_OFFLINE = PROJECT_NAME + "/login/saveOfflineRegAutReqFromApp.action";//执中申领离线证书
    /**
     * Ends with the picCode query parameter name, so text appended to it becomes that parameter's
     * value.
     */
    public static final String CREATE_IMAGE_CODE = PROJECT_NAME + "/wechat/codeImg.action?picCode=";
    public static final String SAIC_SEND_MSG = PROJECT_NAME + "/login/saicAppLoginPhoVerCode.action";
    public static final String OCR = PROJECT_NAME + "/app/plugin/uploadImgApp.action";
    public static final String UPDATE_TOKEN = PROJECT_NAME + "/wechat/updateToken.action";


    /**
     * Picks the prefix in three steps. A non-empty name stored under SpKey.PROJECT_NAME wins
     * outright. Otherwise, for GsConfig.AREA 410000 or 230000, a debug build gets /ICPSP/ and a
     * release build gets /. Any other area gets /ICPSP/. For example, a release build with area
     * 410000 and nothing stored returns /, while the same build with any other area returns
     * /ICPSP/.
     */
    public static String getName() {

        // TextUtils.isEmpty treats null and an empty string alike, so a missing stored value falls
        // through to the area rule. The stored value is read twice on this path.
        if (!TextUtils.isEmpty(SystemUtil.getSharedString(SpKey.PROJECT_NAME))) {
            return SystemUtil.getSharedString(SpKey.PROJECT_NAME);
        }
        if (TextUtils.equals(GsConfig.AREA, "410000") || TextUtils.equals(GsConfig.AREA, "230000")) {
            if (AppUtils.isApkInDebug()) {
                return "/ICPSP/";
            } else {
                return "/";
            }
        } else {
            return "/ICPSP/";
        }
    }

    /**
     * Same rule as getName(), but tested against the given area code instead of GsConfig.AREA. A
     * stored project name still takes priority over any argument, and a null areaCode matches
     * neither code and yields /ICPSP/.
     */
    public static String getName(String areaCode) {

        if (!TextUtils.isEmpty(SystemUtil.getSharedString(SpKey.PROJECT_NAME))) {
            return SystemUtil.getSharedString(SpKey.PROJECT_NAME);
        }
        if (TextUtils.equals(areaCode, "410000") || TextUtils.equals(areaCode, "230000")) {
            if (AppUtils.isApkInDebug()) {
                return "/ICPSP/";
            } else {
                return "/";
            }
        } else {
            return "/ICPSP/";
        }
    }
}

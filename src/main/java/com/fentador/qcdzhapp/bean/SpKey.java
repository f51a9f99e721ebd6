/*
 * Collects the string keys under which the app keeps settings, login state and server-supplied
 * switches. PROJECT_NAME is read by Api.getName through SystemUtil.getSharedString, where a
 * non-empty value overrides the area-based project prefix. The constants are plain strings with no
 * behaviour, so any stored data is tied to each string's text rather than to the constant's name.
 */
package com.fentador.qcdzhapp.bean;

/**
 * Every key text in this class is distinct, and matching is by exact, case-sensitive text. A new
 * key must not reuse an existing text, or two settings would read and write the same entry.
 */
public class SpKey {
    /**
     * Renaming a constant is harmless, but changing its string makes anything saved under the old
     * text unreachable through it.
     */
    public static final String LOGIN_TIME = "login_time";//登录时间
    public static final String LOGIN_VALID_TIME = "login_valid_time";//有效时长
    public static final String KEY = "detailInfoPassKey";//第三方认证密钥
    public static final String SHOW_CERT_DATE = "show_cert_date";//显示证书日期
    public static final String USER_NUMBER = "userNumber";//最近一个用户
    /**
     * Api also declares a CONFIG constant with a different value, so importing the wrong class
     * silently changes the string used.
     */
    public static final String CONFIG = "config";//配置
    public static final String CERT_SEND_OFFLINE = "cert_send_offline";//离线证书发送
    public static final String CERT_MSG_NO_SHOW = "cert_msg_show";//证书提示不再显示
    public static final String COMPLEX_PWS = "complex_pwd";//复杂密码
    public static final String LOGIN_PWD_NOTIFY = "password_notify";//密码提示
    public static final String LOGIN_PWD_TYPE = "password_type";//密码类型
    public static final String PWD_PUBLIC_KEY = "pwd_public_key";//密码公钥
    public static final String SERVER_URL = "serverUrl";//服务器地址
    public static final String TOKEN = "token";//令牌
    public static final String VERSION_CODE = "versionCode";//版本号
    public static final String APP_VERSION = "app_version";//应用版本
    public static final String NEW_VERSION_TYPE = "no_title_type";
    public static final String USER = "user";//账户
    public static final String USER_NAME = "userName";//姓名
    public static final String NO_USERNAME = "noUserName";
    public static final String USER_CER_TYPE = "cerType";//登录类型
    public static final String USER_ID = "userId";//ID
    public static final String REGIST_APPLY = "registApply";//注册并申请
    public static final String ISLOGIN = "isLogin";//登录状态
    /**
     * Same name clash as CONFIG: Api.AUTH_LOGIN holds auth_login, while this key is authLogin.
     */
    public static final String AUTH_LOGIN = "authLogin";//授权的登录
    public static final String NX_LOGIN = "nx_login";//宁夏登录
    public static final String RE_LOGIN = "relogin";//重登陆
    public static final String QRCODE_LOGIN = "arCode_login";//扫码登录
    public static final String PWD_COMP_TIPS = "pwd_comp_tips";//密码提示
    public static final String PWD_COMP = "pwd_comp";//密码策略
    public static final String PARENTLEGYC = "parentLegYc";//是否启用
    public static final String CERT_DATA_MSG = "cert_data_msg";//证书签发信息
    public static final String SIGN_VIDEO_DURATION = "sign_video_duration";//视频认证的时长
    public static final String BANK_VIDEO_DURATION = "bank_video_duration";//银行视频认证的时长
    public static final String CERT_TEST = "cert_test";//测试用
    public static final String GET_ID_PHOTO = "get_id_photo";//获取一寸照
    public static final String XINAN_MSG = "xinAn_msg";//获取证书签发信息
    public static final String XINAN_YET = "xinAn_yet";//是否已经上传
    public static final String SCAN_LOCAL_QR_CODE = "scanLocalQrCode";//扫描本地二维码
    public static final String PHONE_COMP = "phone_comp";
    public static final String SIGN_FAIL_TAG = "sign_fail_tag";//签章失败标记
    public static final String NOTIFY_CONTENT_AUTH = "notify_content_auth";//认证提示内容
    public static final String NOTIFY_CONTENT_MAIN = "notify_content_main";//首页提示内容
    public static final String NOTIFY_TITLE = "notify_title";//提示信息title

    /**
     * AREA_CODE and ENT_NAME use short, generic texts, areaCode and name, so any other key added
     * with the same text would collide with them.
     */
    public static final String AREA_CODE = "areaCode";
    public static final String ENT_NAME = "name";
    /**
     * Api.getName returns the value stored under this key ahead of its area rule. An empty or
     * absent value means the area rule decides the prefix, and a stored value takes effect only
     * for calls made after it is saved.
     */
    public static final String PROJECT_NAME = "project_name";//项目名

    /**
     * The notify keys differ only in their suffix. Each names a separate stored entry, so adding
     * another needs a new, distinct suffix.
     */
    public static final String NOTIFY_BM = "notifyBm";//提示信息
    public static final String NOTIFY_QSZ = "notifyQsz";//提示信息
    public static final String NOTIFY_SL = "notifySl";//提示信息
    public static final String NOTIFY_ZX = "notifyZx";//提示信息
    public static final String NOTIFY_BG = "notifyBg";//提示信息
    public static final String NOTIFY_MC = "notifyMc";//提示信息
    public static final String NOTIFY_GTKSKY = "notifyGtksky";//提示信息

    public static final String HAND_SIGN_AUTH = "handSignAuth";//手写签名认证
    public static final String HAND_WRITE = "handWrite";//手写签名
    public static final String AUTH_WAY = "support_auth_types";//支持的认证方式
    public static final String OPEN_BUSITYPE = "open_busiType";//开启业务权限
    public static final String REG_ZW = "register_zw";//开启注册
    public static final String BJCA_APPID = "bjca_appId";//北京天威证书登录appId
    public static final String BJCA_MSG = "bj_msg";//北京天威登录信息
    public static final String ALIPAY_LOGIN = "zfbLogin";//支付宝登录
    public static final String ZONGJU_LOGIN = "zongju_login";//总局登录
    public static final String NN_PWD = "nnpwd";
    public static final String HI_AAR_TAG = "hi_aar";
    public static final String ID_FRONT_NOTIFY = "id_front_notify";//人像面提示
    public static final String ID_BACK_NOTIFY = "id_back_notify";//国徽面提示
    public static final String TX_APPID = "appTxId";//腾讯appId
    public static final String NX_APPID = "nx_appId";//宁夏appId
    public static final String LOGIN_CODE_MODEL = "login_code_model";//登录验证码模式
    public static final String USE_OCR = "show_ocr";//启用ocr识别
    public static final String REGISTER_AUTH = "register_discern";//注册和证书申请识别清求
    public static final String REGISTER_ENABLE = "register_enable";//允许注册
    public static final String OFFLINE_AUTH = "offlineAuth";//执中离线证书
    public static final String CERT_AND_SEND_OFFLINE = "cert_and_send_offline";//执中离线证书申请后发送申领请求
    public static final String FR_COMPANY_PHONE = "fr_company_phone";//法人及企业手机相同(用于北京天威证书)
    public static final String FORGET_PWD_FLAG = "forget_pwd_flag";//忘记密码服务端开关
    public static final String FORBID_REGISTER = "forbid_register";//是否禁止第三方跳转注册
    public static final String FORBID_REGISTER_URL = "forbid_register_url";//第三方远程注册接口
    public static final String FORBID_CHANGE_PASSWORD = "forbid_change_password";//是否禁止第三方修改密码
    public static final String HI_FLAG = "hi_flag";
    public static final String VALIDATE_TIME = "validate_time";
    public static final String MAX_IMAGE_SIZE = "max_image_size";//图片最大尺寸
    public static final String SIMPLE_AUTH = "wsaicSimpleMiddleAuth";
    public static final String SMART_AGENT_URL = "smart_agent_url";
    public static final String TOPIIMSCHECK = "topiimsCheck";
    public static final String VIDEO_MSG = "video_promise_msg";
}

package com.renlelio.www.mobileshieldsdk;

import android.content.Context;
import android.util.Base64;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.renlelio.www.mobileshieldsdk.gsonutil.Gson;
import com.renlelio.www.mobileshieldsdk.sdkresultvo.AsyResultVo;
import com.renlelio.www.mobileshieldsdk.sdkresultvo.CSRResultVo;
import com.renlelio.www.mobileshieldsdk.sdkresultvo.CertResultVo;
import com.renlelio.www.mobileshieldsdk.sdkresultvo.Enterprise;
import com.renlelio.www.mobileshieldsdk.sdkresultvo.EnvelopedDataVo;
import com.renlelio.www.mobileshieldsdk.sdkresultvo.HashResultVo;
import com.renlelio.www.mobileshieldsdk.sdkresultvo.ResultByAuthVo;
import com.renlelio.www.mobileshieldsdk.sdkresultvo.ResultCompanyVo;
import com.renlelio.www.mobileshieldsdk.sdkresultvo.ResultVo;
import com.renlelio.www.mobileshieldsdk.sdkresultvo.SignResultVo;
import com.renlelio.www.mobileshieldsdk.sdkresultvo.SymResultVo;
import com.renlelio.www.mobileshieldsdk.sdkresultvo.User;
import com.cloudwise.agent.app.mobile.events.MobileDispatcher;
import com.cloudwise.agent.app.mobile.g2.JSONObjectInjector;

import org.json.JSONException;
import org.json.JSONObject;

public class ShieldSDKObject{

	private static WebView webView; //WebView
	private static Context mContext; //上下文
	private static ShieldSDKObject shieldSDKObject; //单例实例

	public static ShieldSDKObject getInstance(Context context) {
		if(shieldSDKObject==null){
			shieldSDKObject = new ShieldSDKObject(context);
		}
		return shieldSDKObject;
	}

	//构造函数
	public ShieldSDKObject(Context context) {
		mContext = context;
	}

	//设置webView
	public ShieldSDKObject setWebView(WebView webView) {
		this.webView = webView;
		return shieldSDKObject;
	}

	//回调htlm
	private static void callBack2Html(final String json){
		webView.post(new Runnable() {
			@Override
			public void run() {
				MobileDispatcher.CloudwiseThreadStart();
				// 以转义后的JS字符串字面量传入，避免数据中的引号等破坏脚本
				webView.loadUrl("javascript:interfaceCallBack(" + JSONObject.quote(json) + ")");
				MobileDispatcher.CloudwiseThreadEnd("java.lang.Runnable", "run");
			}
		});
	}


	/***********************************证书管理接口***********************************/
	/**
	 * 申请证书
	 * @param user 申请用户信息
	 * @param certType 申请证书类型
	 * @param flag	申请或下载	申请:apply  下载:download
	 *
	 *
	 * 申请返回
	 * @param resultCode 结果码
	 * @param resultDesc 结果描述
	 */
	@JavascriptInterface
	public void applyCert(String user,String certType,String flag){

		try{
			// json转user
			User userVo = json2user(user);
			ShieldSDK.getInstance(mContext).applyCert(userVo, flag, certType);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 申请证书-自定义安全键盘
	 * @param user 申请用户信息
	 * @param certType 申请证书类型
	 * @param flag	申请或下载	申请:apply  下载:download
	 * @param pin 用户口令
	 *
	 *
	 * 申请返回
	 * @param resultCode 结果码
	 * @param resultDesc 结果描述
	 */
	@JavascriptInterface
	public void applyCert(String user,String certType,String flag,String pin){

		try{
			// json转user
			User userVo = json2user(user);
			ShieldSDKWithPin.getInstance(mContext).applyCert(userVo, flag, certType,pin);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 异步申请、下载证书
	 * @param user 申请用户信息
	 * @param certType 申请证书类型
	 * @param flag	申请或下载	申请:apply  下载:download
	 *
	 *
	 * 申请返回
	 * @param resultCode 结果码
	 * @param resultDesc 结果描述
	 */
	@JavascriptInterface
	public void applyCertAsyn(String user,String certType,String flag){

		try{
			// json转user
			User userVo = json2user(user);
			ShieldSDK.getInstance(mContext).applyCertAsyn(userVo, flag, certType);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 异步申请、下载证书-自定义安全键盘
	 * @param user 申请用户信息
	 * @param certType 申请证书类型
	 * @param flag	申请或下载	申请:apply  下载:download
	 * @param pin 用户口令
	 *
	 *
	 * 申请返回
	 * @param resultCode 结果码
	 * @param resultDesc 结果描述
	 */
	@JavascriptInterface
	public void applyCertAsyn(String user,String certType,String flag,String pin){

		try{
			// json转user
			User userVo = json2user(user);
			ShieldSDKWithPin.getInstance(mContext).applyCertAsyn(userVo, flag, certType,pin);
		}catch(Exception e){
			e.printStackTrace();
		}
	}


	/**
	 * 申请回掉函数
	 * @param resultVo 返回结果
	 */
	public static void applyCertSynCallBack(ResultVo resultVo){

		try{
			JSONObject reJson = JSONObjectInjector.JSONObjectInjector("com/renlelio/www/mobileshieldsdk/ShieldSDKObject", "applyCertSynCallBack");
			reJson.put("resultCode", resultVo.getResultCode());
			reJson.put("resultDesc", resultVo.getResultDesc());

			Log.e("------", "走申请回调:----" + reJson.toString());
			callBack2Html(reJson.toString());
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 根据手机号异步申请、下载证书
	 * @param cinputtype 证书入口类型
	 * @param cinputvalue 手机号
	 *
	 *
	 * 申请返回
	 * @param resultCode 结果码
	 * @param resultDesc 结果描述
	 * @param businessUserID 业务端用户标识
	 * @param signCert	签名证书
	 * @param enCert 加密证书
	 */
	@JavascriptInterface
	public void applyCertByPhone(String cinputvalue,String cinputtype){

		try{
			ShieldSDK.getInstance(mContext).applyCertByPhone(cinputtype, cinputvalue);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 根据手机号异步申请、下载证书-自定义安全右框
	 * @param cinputtype 证书入口类型
	 * @param cinputvalue 手机号
	 * @param pin 用户口令
	 *
	 *
	 * 申请返回
	 * @param resultCode 结果码
	 * @param resultDesc 结果描述
	 * @param businessUserID 业务端用户标识
	 * @param signCert	签名证书
	 * @param enCert 加密证书
	 */
	@JavascriptInterface
	public void applyCertByPhone(String cinputvalue,String cinputtype,String pin){

		try{
			ShieldSDKWithPin.getInstance(mContext).applyCertByPhone(cinputtype, cinputvalue,pin);
		}catch(Exception e){
			e.printStackTrace();
		}
	}


	/**
	 * 申请回掉函数
	 *
	 * 接口返回
	 * @param resultCode 结果码
	 * @param resultDesc 结果描述
	 * @param businessUserID 业务端用户标识
	 * @param signCert	签名证书
	 * @param enCert 加密证书
	 */
	public static void applyCertByPhoneCallBack(ResultByAuthVo resultByAuthVo){

		try{
			JSONObject reJson = JSONObjectInjector.JSONObjectInjector("com/renlelio/www/mobileshieldsdk/ShieldSDKObject", "applyCertByPhoneCallBack");
			reJson.put("resultCode", resultByAuthVo.getResultCode());
			reJson.put("resultDesc", resultByAuthVo.getResultDesc());

			if("0".equals(resultByAuthVo.getResultCode())){
				if(resultByAuthVo.getBusinessUserID()!=null&&!"".equals(resultByAuthVo.getBusinessUserID()))
					reJson.put("businessUserID", resultByAuthVo.getBusinessUserID());
				if(resultByAuthVo.getSignCert()!=null&&!"".equals(resultByAuthVo.getSignCert()))
					reJson.put("signCert", resultByAuthVo.getSignCert());
				if(resultByAuthVo.getEnCert()!=null&&!"".equals(resultByAuthVo.getEnCert()))
					reJson.put("enCert", resultByAuthVo.getEnCert());
			}
			Log.e("---解密回参--2-", "---" + reJson.toString());
			callBack2Html(reJson.toString());
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 下载证书
	 * @param flag 申请证书类型
	 * @param cinputvalue 申请CA手机号或2-1第一步返回的userID
	 *
	 *
	 * 申请返回
	 * @param resultCode 结果码
	 * @param resultDesc 结果描述
	 */
	@JavascriptInterface
	public void downLoadCert(String flag,String cinputvalue){

		try{
			ShieldSDK.getInstance(mContext).downLoadCer(cinputvalue, flag);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 下载证书-自定义安全键盘
	 * @param flag 申请证书类型
	 * @param cinputvalue 申请CA手机号或2-1第一步返回的userID
	 * @param pin 用户口令
	 *
	 *
	 * 申请返回
	 * @param resultCode 结果码
	 * @param resultDesc 结果描述
	 */
	@JavascriptInterface
	public void downLoadCert(String flag,String cinputvalue,String pin){

		try{
			ShieldSDKWithPin.getInstance(mContext).downLoadCer(cinputvalue, flag,pin);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 下载证书回调函数
	 * @param resultVo 返回结果
	 */
	public static void downLoadCerCallBack(ResultVo resultVo){

		try{
			JSONObject reJson = JSONObjectInjector.JSONObjectInjector("com/renlelio/www/mobileshieldsdk/ShieldSDKObject", "downLoadCerCallBack");
			reJson.put("resultCode", resultVo.getResultCode());
			reJson.put("resultDesc", resultVo.getResultDesc());

			Log.e("------", "走下载证书回调:----" + reJson.toString());
			callBack2Html(reJson.toString());
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 补办证书
	 * @param flag 补办证书类型
	 * @param cinputvalue 申请CA手机号或2-1第一步返回的userID
	 *
	 *
	 * 补办返回
	 * @param resultCode 结果码
	 * @param resultDesc 结果描述
	 */
	@JavascriptInterface
	public void reApplyCert(String flag,String cinputvalue){

		try{
			ShieldSDK.getInstance(mContext).reApplyCert(cinputvalue, flag);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 补办证书-自定义安全键盘
	 * @param flag 补办证书类型
	 * @param cinputvalue 申请CA手机号或2-1第一步返回的userID
	 * @param pin 用户口令
	 *
	 *
	 * 补办返回
	 * @param resultCode 结果码
	 * @param resultDesc 结果描述
	 */
	@JavascriptInterface
	public void reApplyCert(String flag,String cinputvalue,String pin){

		try{
			ShieldSDKWithPin.getInstance(mContext).reApplyCert(cinputvalue, flag,pin);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 异步补办证书
	 * @param flag 补办证书类型
	 * @param cinputvalue 申请CA手机号或2-1第一步返回的userID
	 *
	 *
	 * 补办返回
	 * @param resultCode 结果码
	 * @param resultDesc 结果描述
	 */
	@JavascriptInterface
	public void reApplyCertAsyn(String flag,String cinputvalue){

		try{
			ShieldSDK.getInstance(mContext).reApplyCertAsyn(cinputvalue, flag);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 异步补办证书-自定义安全键盘
	 * @param flag 补办证书类型
	 * @param cinputvalue 申请CA手机号或2-1第一步返回的userID
	 * @param pin 用户口令
	 *
	 *
	 * 补办返回
	 * @param resultCode 结果码
	 * @param resultDesc 结果描述
	 */
	@JavascriptInterface
	public void reApplyCertAsyn(String flag,String cinputvalue,String pin){

		try{
			ShieldSDKWithPin.getInstance(mContext).reApplyCertAsyn(cinputvalue, flag,pin);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 补办回掉函数
	 * @param resultVo 返回结果
	 */
	public static void reApplyCertCallBack(ResultVo resultVo){

		try{
			JSONObject reJson = JSONObjectInjector.JSONObjectInjector("com/renlelio/www/mobileshieldsdk/ShieldSDKObject", "reApplyCertCallBack");
			reJson.put("resultCode", resultVo.getResultCode());
			reJson.put("resultDesc", resultVo.getResultDesc());

			Log.e("---补办回参--2-", "---" + reJson.toString());
			callBack2Html(reJson.toString());
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 更新证书
	 * @param flag 更新类型（根据不同类型证书传过来的证书序列号更新相应的证书）
	 * 1：更新加签证书
	 * 2：更新加密证书
	 * 3.同时更新加签证书/加密证书
	 * @param cinputvalue 申请CA手机号或2-1第一步返回的userID
	 * @param certSerial 加签证书序列号 用逗号分离 更新加同时签/加密证书 传入两张证书的序列号
	 * @param reserve 证书序列号(备用)
	 *
	 *
	 * 更新返回
	 * @param resultCode 结果码
	 * @param resultDesc 结果描述
	 */
	@JavascriptInterface
	public void updateCert(String flag,String cinputvalue,String certSerial, String reserve){

		try{
			int _certSerial = Integer.parseInt(certSerial);
			ShieldSDK.getInstance(mContext).updateCert(cinputvalue, flag,_certSerial,reserve);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 更新证书-自定义安全键盘
	 * @param flag 更新类型（根据不同类型证书传过来的证书序列号更新相应的证书）
	 * 1：更新加签证书
	 * 2：更新加密证书
	 * 3.同时更新加签证书/加密证书
	 * @param cinputvalue 申请CA手机号或2-1第一步返回的userID
	 * @param certSerial 加签证书序列号 用逗号分离 更新加同时签/加密证书 传入两张证书的序列号
	 * @param pin 用户口令
	 * @param reserve 证书序列号(备用)
	 *
	 *
	 * 更新返回
	 * @param resultCode 结果码
	 * @param resultDesc 结果描述
	 */
	@JavascriptInterface
	public void updateCert(String flag,String cinputvalue, String certSerial, String reserve,String pin){

		try{
			int _certSerial = Integer.parseInt(certSerial);
			ShieldSDKWithPin.getInstance(mContext).updateCert(cinputvalue, flag,_certSerial,reserve,pin);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 更新证书回调函数
	 * @param resultVo 返回结果
	 */
	public static void updateCertCallBack(ResultVo resultVo){

		try{
			JSONObject reJson = JSONObjectInjector.JSONObjectInjector("com/renlelio/www/mobileshieldsdk/ShieldSDKObject", "updateCertCallBack");
			reJson.put("resultCode", resultVo.getResultCode());
			reJson.put("resultDesc", resultVo.getResultDesc());

			Log.e("------", "走更新回调:----" + reJson.toString());
			callBack2Html(reJson.toString());
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 用户信息变更
	 * @param user 变更用户信息
	 * @param flag 变更证书类型
	 * @param cinputvalue 申请CA手机号或2-1第一步返回的userID
	 * @param certSerial 证书序列号（自然人证书传入数字60-69，单位证书传入数字70-79）
	 * @param reserve 原因(备用)
	 *
	 *
	 * 用户信息变更返回
	 * @param resultCode 结果码
	 * @param resultDesc 结果描述
	 */
	@JavascriptInterface
	public void updateCertUserInfo(String user,String flag,String cinputvalue, String certSerial, String reserve){

		try{
			Log.e("---入参---", user+"-"+flag+cinputvalue+certSerial+reserve);
			// 校验入参是否为合法JSON
			JSONObjectInjector.JSONObjectInjector(user, "com/renlelio/www/mobileshieldsdk/ShieldSDKObject", "updateCertUserInfo");
			User userVo = json2user(user);
			ShieldSDK.getInstance(mContext).updateCertUserInfo(userVo,cinputvalue, flag,certSerial, reserve);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 用户信息变更-自定义安全键盘
	 * @param user 变更用户信息
	 * @param flag 变更证书类型
	 * @param cinputvalue 申请CA手机号或2-1第一步返回的userID
	 * @param certSerial 证书序列号（自然人证书传入数字60-69，单位证书传入数字70-79）
	 * @param pin 用户口令
	 * @param reserve 原因(备用)
	 *
	 *
	 * 用户信息变更返回
	 * @param resultCode 结果码
	 * @param resultDesc 结果描述
	 */
	@JavascriptInterface
	public void updateCertUserInfo(String user,String flag,String cinputvalue, String certSerial, String pin, String reserve){

		try{
			// json转user
			User userVo = json2user(user);
			ShieldSDKWithPin.getInstance(mContext).updateCertUserInfo(userVo,cinputvalue, flag,certSerial,pin, reserve);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 用户信息变更回掉函数
	 * @param resultVo 返回结果
	 */
	public static void updateCertUserInfoCallBack(ResultVo resultVo){

		try{
			JSONObject reJson = JSONObjectInjector.JSONObjectInjector("com/renlelio/www/mobileshieldsdk/ShieldSDKObject", "updateCertUserInfoCallBack");
			reJson.put("resultCode", resultVo.getResultCode());
			reJson.put("resultDesc", resultVo.getResultDesc());

			Log.e("---用户信息变更回参--1-", "---" + reJson.toString());
			callBack2Html(reJson.toString());
		}catch(Exception e){
			e.printStackTrace();
		}
	}


	/**
	 * 延长证书有效期（给证书本地更新有效期）
	 * @param flag 证书类型
	 * @param cinputvalue 申请CA手机号或2-1第一步返回的userID
	 * @param password 证书密码
	 * @param reserve 备注
	 *
	 *
	 * 延长证书有效期返回
	 * @param resultCode 结果码
	 * @param resultDesc 结果描述
	 */
	@JavascriptInterface
	public void extendCertDate(String flag,String cinputvalue, String password, String reserve){

		try{
			ShieldSDK.getInstance(mContext).extendCertDate(cinputvalue, flag,password, password);
		}catch(Exception e){
			e.printStackTrace();
		}
	}


	/**
	 * 延长证书有效期回调函数
	 * @param resultVo 返回结果
	 */
	public static void extendCertDateCallback(ResultVo resultVo){

		try{
			JSONObject reJson = JSONObjectInjector.JSONObjectInjector("com/renlelio/www/mobileshieldsdk/ShieldSDKObject", "extendCertDateCallback");
			reJson.put("resultCode", resultVo.getResultCode());
			reJson.put("resultDesc", resultVo.getResultDesc());

			Log.e("---走延期回调---", "----" + reJson.toString());
			callBack2Html(reJson.toString());
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 证书状态变更
	 * @param flag 证书类型
	 * @param cinputvalue 申请CA手机号或2-1第一步返回的userID
	 * @param cinputtype 新状态方式
	 *              10：正常
	 *              20：挂失
	 *              30：注销
	 *
	 *
	 * 证书状态变更返回
	 * @param resultCode 结果码
	 * @param resultDesc 结果描述
	 */
	@JavascriptInterface
	public void updateCertStatus(String flag,String cinputvalue,String cinputtype){

		try{
			int _cinputtype = ("10").equals(cinputtype)?10:("20").equals(cinputtype)?20:("30").equals(cinputtype)?30:0;
			ShieldSDK.getInstance(mContext).updateCertStatus(cinputvalue, flag,_cinputtype);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 证书状态变更回调函数
	 * @param resultVo 返回结果
	 */
	public static void updateCertStatusCallBack(ResultVo resultVo){

		try{
			JSONObject reJson = JSONObjectInjector.JSONObjectInjector("com/renlelio/www/mobileshieldsdk/ShieldSDKObject", "updateCertStatusCallBack");
			reJson.put("resultCode", resultVo.getResultCode());
			reJson.put("resultDesc", resultVo.getResultDesc());

			Log.e("------", "走证书变更回调:----" + reJson.toString());
			callBack2Html(reJson.toString());
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 查询证书信息
	 * @param flag 证书存放主键
	 *             0:证书自动识别是否为双证
	 *             1：加签证书
	 *             2：加密证书
	 * @param cinputvalue 申请CA手机号或2-1第一步返回的userID
	 *
	 *
	 * 证书信息返回
	 */
	@JavascriptInterface
	public void queryCert(String flag,String cinputvalue){

		try{
			ShieldSDK.getInstance(mContext).queryCert(cinputvalue, flag);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 查询证书信息回调函数
	 * @param certResultVo 证书信息
	 */
	public static void queryCertCallBack(CertResultVo certResultVo){

		try{
			Gson gson = new Gson();
			String json = gson.toJson(certResultVo);
			Log.e("---证书查询回参---", "---" + json);
			callBack2Html(json);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 申请个人证书前，系统生成CSR
	 * @param user 个人用户信息
	 * @param password 用户密码
	 * @param certType  证书类型
	 * @param certLevel
	 *
	 *
	 * 接口返回
	 * @param resultCode 结果码
	 * @param resultDesc 结果描述
	 * @param certReq 证书请求文件的base64串
	 */
	@JavascriptInterface
	public void generateCSR(String user,String password,String certType,String certLevel){

		try{
			// json转user
			User userVo = json2user(user);
			int _certType = Integer.parseInt(certLevel);
			ShieldSDK.getInstance(mContext).generateCSR(userVo, password,_certType, certType);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 申请个人证书前，系统生成CSR -自定义安全键盘
	 * @param user 个人用户信息
	 * @param password 用户密码
	 * @param certType  证书类型
	 * @param PIN 用户口令
	 * @param certLevel
	 *
	 *
	 * 接口返回
	 * @param resultCode 结果码
	 * @param resultDesc 结果描述
	 * @param certReq 证书请求文件的base64串
	 */
	@JavascriptInterface
	public void generateCSR(String user,String password,String certType,String certLevel,String PIN){

		try{
			// json转user
			User userVo = json2user(user);
			int _certType = Integer.parseInt(certLevel);
			ShieldSDKWithPin.getInstance(mContext).generateCSR(userVo,password, PIN,_certType,certType);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 生成个人证书CSR回调函数
	 * @param csrResultVo 证书CSR
	 */
	public static void generateCSRCallback(CSRResultVo csrResultVo){

		try{
			Gson gson = new Gson();
			String json = gson.toJson(csrResultVo);

			Log.e("------", "走生成CSR回调:----" + json);
			callBack2Html(json);
		}catch(Exception e){
			e.printStackTrace();
		}
	}


	/**
	 * 申请单位证书前，系统生成CSR
	 * @param entJson    单位信息
	 * @param password   密码
	 * @param certType  证书类型
	 * @param certLevel   申请证书类型		1:单证（默认） 2：双证
	 *
	 *
	 * 接口返回
	 * @param resultCode 结果码
	 * @param resultDesc 结果描述
	 * @param certReq 证书请求文件的base64串
	 */
	@JavascriptInterface
	public void generateCompanyCSR(String entJson,String password, String certType,String certLevel){

		try{
			Enterprise enterpriseVo = json2enterprise(entJson);
			int _certType = Integer.parseInt(certLevel);
			ShieldSDK.getInstance(mContext).generateCompanyCSR(enterpriseVo, password,_certType, certType);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 申请单位证书前，系统生成CSR -自定义安全键盘
	 * @param entJson 单位信息
	 * @param password 密码
	 * @param certType  证书类型
	 * @param PIN 用户口令
	 * @param certLevel  申请证书类型		1:单证（默认） 2：双证
	 *
	 *
	 * 接口返回
	 * @param resultCode 结果码
	 * @param resultDesc 结果描述
	 * @param certReq 证书请求文件的base64串
	 */
	@JavascriptInterface
	public void generateCompanyCSR(String entJson,String password, String certType,String certLevel,String PIN){

		try{
			Enterprise enterpriseVo = json2enterprise(entJson);
			int _certType = Integer.parseInt(certLevel);
			ShieldSDKWithPin.getInstance(mContext).generateCompanyCSR(enterpriseVo,password, PIN,_certType,certType);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 生成单位证书CSR回调函数
	 * @param csrResultVo 证书CSR
	 */
	public static void generateCompanyCSRCallback(CSRResultVo csrResultVo){

		try{
			Gson gson = new Gson();
			String json = gson.toJson(csrResultVo);

			Log.e("------", "走生成CSR回调:----" + json);
			callBack2Html(json);
		}catch(Exception e){
			e.printStackTrace();
		}
	}


	/**
	 * 导入证书（单、双证通用）-给本地导入证书使用
	 * @param signCert 加签证书
	 * @param enCert 加密证书
	 * @param enCertPript 加密证书私钥
	 * @param signkeyContainer 证书系列号-从注册成功接口中获取		加签证书容器名
	 * @param password 证书密码
	 * @param enKeyContainer 加密证书容器名
	 * @param certLevel 是否双证	1-单证*、2-双证
	 * @param certType 业务类型
	 * @param flag 双证-替换加签、加密证书容器名与证书密码时使用，1-替换加签证书容器名与证书密码*、2-替换加密证书容器名与证书密码、3-同时替换加签与加密证书容器名，证书密码保持一致（此时enKeyContainer、enpassword可忽略,包含enkeyContainer、enpassword参数的接口除外）
	 * @param enpassword 加密证书密码
	 *
	 *
	 * 接口返回
	 * @param resultCode 结果码
	 * @param resultDesc 结果描述
	 */
	@JavascriptInterface
	public void importCertInfo(String signCert,String signkeyContainer,
							   String certLevel,String enCert,
							   String enCertPript,String password,String enKeyContainer,String certType,String flag, String enpassword){

		try{
			int _certLevel = Integer.parseInt(certLevel);
			int _flag = Integer.parseInt(flag);
			ShieldSDKWithPin.getInstance(mContext).importCertInfo(signCert,_certLevel,signkeyContainer,password,enCert,enCertPript,certType,_flag,enKeyContainer,enpassword);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 导入证书回调函数
	 * @param resultVo 返回结果
	 */
	public static void importCertInfoCallback(ResultVo resultVo){

		try{
			JSONObject reJson = JSONObjectInjector.JSONObjectInjector("com/renlelio/www/mobileshieldsdk/ShieldSDKObject", "importCertInfoCallback");
			reJson.put("resultCode", resultVo.getResultCode());
			reJson.put("resultDesc", resultVo.getResultDesc());

			Log.e("---解密回参--2-", "---" + reJson.toString());
			callBack2Html(reJson.toString());
		}catch(Exception e){
			e.printStackTrace();
		}
	}


	/***********************************服务接口***********************************/
	/**
	 * 签名
	 * @param plainData 原文信息
	 * @param signflag 加签方式
	 *                 P7:P7
	 				   XML：XML
	 				   RAW：纯签名值,非标准P7,原文包含验证需要用的披露参数
	 				   RAWHASH:纯签名值,非标准P7,原文可以是P7的披露参数\
	 				   接入方可以根据评估需求选择是否进行基础测评
	 				   替换为custom， 仅渠道测评和生产
	 * @param userId 对应CSR申请信息参数中备注摘要字段
	 * @param certType 申请证书类型
	 * @param signAttached 数字签名数据是否Attached原文
	 *
	 *
	 * 接口返回
	 * @param resultCode 结果码
	 * @param resultDesc 结果描述
	 * @param signData 签名结果
	 * @param signCert 签名证书
	 * @param signNo  签名证书序列号
	 */
	@JavascriptInterface
	public void signature(String plainData,String signflag,String userId,String certType,String signAttached){

		try{
			if(plainData==null){
				plainData = "";
			}
			ShieldSDK.getInstance(mContext).signature(plainData.getBytes(), userId,signflag,certType, signAttached);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 签名-自定义安全键盘
	 * @param plainData 原文信息
	 * @param signflag 加签方式
	 *                 P7:P7
	 				   XML：XML
	 				   RAW：纯签名值,非标准P7,原文包含验证需要用的披露参数
	 				   RAWHASH:纯签名值,非标准P7,原文可以是P7的披露参数\
	 				   自定义Custom
	 * @param userId 对应CSR申请信息参数中备注摘要字段
	 * @param pin 用户口令
	 * @param certType 申请证书类型
	 * @param signAttached 数字签名数据是否Attached原文
	 *
	 *
	 * 接口返回
	 * @param resultCode 结果码
	 * @param resultDesc 结果描述
	 * @param signData 签名结果
	 * @param signCert 签名证书
	 * @param signNo  签名证书序列号
	 */
	@JavascriptInterface
	public void signature(String plainData,String signflag,String userId,String certType,String signAttached,String pin){

		try{
			if(plainData==null){
				plainData = "";
			}
			ShieldSDKWithPin.getInstance(mContext).signature(plainData.getBytes(), userId,signflag,certType, signAttached,pin);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 签名(带缓存模式)
	 * @param plainData 原文信息
	 * @param signflag 加签方式
	 *                 P7:P7
	 				   XML：XML
	 				   RAW：纯签名值,非标准P7,原文包含验证需要用的披露参数
	 				   RAWHASH:纯签名值,非标准P7,原文可以是P7的披露参数\
	 				   接入方可以根据评估需求选择是否进行基础测评
	 				   替换为custom， 仅渠道测评和生产
	 * @param userId 对应CSR申请信息参数中备注摘要字段
	 * @param certType 申请证书类型
	 * @param signAttached 数字签名数据是否Attached原文
	 *
	 *
	 * 接口返回
	 * @param resultCode 结果码
	 * @param resultDesc 结果描述
	 * @param signData 签名结果
	 * @param signCert 签名证书
	 * @param signNo  签名证书序列号
	 */
	@JavascriptInterface
	public void signatureWithCache(String plainData,String signflag,String userId,String certType,String signAttached){

		try{
			if(plainData==null){
				plainData = "";
			}
			ShieldSDK.getInstance(mContext).signatureWithCache(plainData.getBytes(), userId,signflag,certType, signAttached);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 数字签名回调
	 * @param signResultVo 返回结果
	 */
	public static void signatureCallBack(SignResultVo signResultVo){

		try{
			JSONObject reJson = JSONObjectInjector.JSONObjectInjector("com/renlelio/www/mobileshieldsdk/ShieldSDKObject", "signatureCallBack");
			reJson.put("resultCode", signResultVo.getResultCode());
			reJson.put("resultDesc", signResultVo.getResultDesc());
			reJson.put("signData", signResultVo.getSignData());
			reJson.put("signCert", signResultVo.getSignCert());
			reJson.put("signNo", signResultVo.getSignNo());

			Log.e("------", "走申请回掉:----" + reJson.toString());
			callBack2Html(reJson.toString());
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * hash签名
	 * @param plainData 原文信息
	 * @param algorithm 加签方式   301：sha1	302：sha256
	 * @param userId 对应CSR申请信息参数中备注摘要字段
	 * @param certType 申请证书类型
	 * @param signAttached 数字签名数据是否Attached原文
	 * @param appendMessage 忽略
	 *
	 *
	 * 接口返回
	 * @param resultCode 结果码
	 * @param resultDesc 结果描述
	 * @param signData 签名结果
	 * @param signCert 签名证书
	 * @param signNo  签名证书序列号
	 */
	@JavascriptInterface
	public void signatureByHash(String plainData,String algorithm,String userId,String certType,String signAttached,String appendMessage){

		try{
			if(plainData==null){
				plainData = "";
			}

			int _alg = 0;
			if("301".equals(algorithm)) {
				_alg = 301;//sha1
			} else if("302".equals(algorithm)) {
				_alg = 302;//sha256
			}


			ShieldSDK.getInstance(mContext).signatureByHash(plainData.getBytes(), _alg,certType,userId,signAttached,appendMessage);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * hash签名-自定义安全键盘
	 * @param plainData 原文信息
	 * @param algorithm 加签方式   301：sha1	302：sha256
	 * @param userId 对应CSR申请信息参数中备注摘要字段
	 * @param pin 用户口令
	 * @param certType 申请证书类型
	 * @param signAttached 数字签名数据是否Attached原文
	 * @param appendMessage 忽略
	 *
	 *
	 * 接口返回
	 * @param resultCode 结果码
	 * @param resultDesc 结果描述
	 * @param signData 签名结果
	 * @param signCert 签名证书
	 * @param signNo  签名证书序列号
	 */
	@JavascriptInterface
	public void signatureByHash(String plainData,String algorithm,String userId,String certType,String signAttached,String appendMessage,String pin){

		try{
			if(plainData==null){
				plainData = "";
			}
			int _alg = 0;
			if("301".equals(algorithm)) {
				_alg = 301;//sha1
			} else if("302".equals(algorithm)) {
				_alg = 302;//sha256
			}
			ShieldSDKWithPin.getInstance(mContext).signatureByHash(plainData.getBytes(), _alg,certType,userId,signAttached,appendMessage,pin);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * hash数字签名(带缓存模式)
	 * @param plainData 原文信息
	 * @param algorithm 加签方式   301：sha1	302：sha256
	 * @param userId 对应CSR申请信息参数中备注摘要字段
	 * @param certType 申请证书类型
	 * @param signAttached 数字签名数据是否Attached原文
	 * @param appendMessage 忽略
	 * @param reserve 未使用
	 *
	 *
	 * 接口返回
	 * @param resultCode 结果码
	 * @param resultDesc 结果描述
	 * @param signData 签名结果
	 * @param signCert 签名证书
	 * @param signNo  签名证书序列号
	 */
	@JavascriptInterface
	public void signatureByHashWithCache(String plainData,String algorithm,String userId,String certType,String signAttached,String appendMessage,String reserve){

		try{
			if(plainData==null){
				plainData = "";
			}
			int _alg = 0;
			if("301".equals(algorithm)) {
				_alg = 301;//sha1
			} else if("302".equals(algorithm)) {
				_alg = 302;//sha256
			}
			ShieldSDK.getInstance(mContext).signatureByHashWithCache(plainData.getBytes(), _alg,certType,userId,signAttached,appendMessage);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 数字签名回调
	 * @param signResultVo 返回结果
	 */
	public static void signatureByHashCallBack(SignResultVo signResultVo){

		try{
			JSONObject reJson = JSONObjectInjector.JSONObjectInjector("com/renlelio/www/mobileshieldsdk/ShieldSDKObject", "signatureByHashCallBack");
			reJson.put("resultCode", signResultVo.getResultCode());
			reJson.put("resultDesc", signResultVo.getResultDesc());
			reJson.put("signData", signResultVo.getSignData());
			reJson.put("signCert", signResultVo.getSignCert());
			reJson.put("signNo", signResultVo.getSignNo());

			Log.e("------", "走申请回掉:----" + reJson.toString());
			callBack2Html(reJson.toString());
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 验证签名
	 * @param flagType 证书存放主键
	 * @param userId 放到P7里面的扩展字段UserId
	 * @param signType 加签方式
	 * @param plainData 原文信息
	 * @param signData 签名值或签名P7
	 * @param signTemplate 签名模板-validateTemplate
	 *
	 *
	 * 接口返回
	 * @param resultCode 结果码
	 * @param resultDesc 结果描述
	 */
	@JavascriptInterface
	public void verifySignature(String flagType,String userId,String signType,String plainData,String signData,String signTemplate){

		try{
			int _signType = Integer.parseInt(signType);
			if(plainData==null){
				plainData = "";
			}
			if(signTemplate==null){
				signTemplate = "";
			}
			ShieldSDK.getInstance(mContext).verifySignature(userId, flagType, _signType, plainData.getBytes(), signData, signTemplate.getBytes());
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 验证签名回调
	 * @param resultVo 验签结果
	 */
	public static void verifySignatureCallBack(ResultVo resultVo){

		try{
			JSONObject reJson = JSONObjectInjector.JSONObjectInjector("com/renlelio/www/mobileshieldsdk/ShieldSDKObject", "verifySignatureCallBack");
			reJson.put("resultCode", resultVo.getResultCode());
			reJson.put("resultDesc", resultVo.getResultDesc());

			Log.e("---验签回参---", "---" + reJson.toString());
			callBack2Html(reJson.toString());
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 摘要
	 * @param flagType 证书制作主键
	 * @param template 摘要算法-digestTemplate
	 * @param userId 对应CSR申请信息参数中备注摘要字段
	 * @param source 如果是摘要操作则为原文信息,如果是摘要还原为摘要信息
	 *
	 *
	 * 接口返回
	 * @param resultCode 结果码
	 * @param resultDesc 结果描述
	 * @param encData 加密或解密的结果
	 */
	@JavascriptInterface
	public void getHash(String flagType,String userId,String template,String source){

		try{
			Log.e("---摘要---", flagType+userId+template+source);
			if(source==null){
				source = "";
			}
			ShieldSDK.getInstance(mContext).getHash(userId, flagType, template, source.getBytes());
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 加密或解密回调
	 * @param hashResultVo 验签结果
	 */
	public static void digestCallBack(HashResultVo hashResultVo){

		try{
			JSONObject reJson = JSONObjectInjector.JSONObjectInjector("com/renlelio/www/mobileshieldsdk/ShieldSDKObject", "digestCallBack");
			reJson.put("resultCode", hashResultVo.getResultCode());
			reJson.put("resultDesc", hashResultVo.getResultDesc());
			if("0".equals(hashResultVo.getResultCode())){
				if(hashResultVo.getEncData() != null&&hashResultVo.getEncData().length>0)
					reJson.put("encData", new String(hashResultVo.getEncData()));
			}
			Log.e("---解密回参--2-", "---" + reJson.toString());
			callBack2Html(reJson.toString());
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 对称加密
	 * @param key 对称密钥模板-symmetryTemplate
	 * @param flagType 对称密钥模板-symmetryTemplate
	 * @param userId 对应CSR申请信息参数中备注摘要字段
	 * @param symType 对称加密算法
	 *                 201:DES_ECB
	 * 				   202: 3DES_ECB
	 	 			   203: SM4_ECB
	 * @param plainData 对称加密原文
	 *
	 *
	 * 接口返回
	 * @param resultCode 结果码
	 * @param resultDesc 结果描述
	 * @param encData 加密结果
	 */
	@JavascriptInterface
	public SymResultVo symEncrypt(String flagType,String userId,String symType,String key,String plainData){

		SymResultVo _symResultVo = null;
		try{
			int _symType = 0;
			if("201".equals(symType)) {
				_symType = 201;//DES_ECB
			} else if("202".equals(symType)) {
				_symType = 202;//3DES_ECB
			} else if("203".equals(symType)) {
				_symType = 203;//SM4_ECB
			}
			if(key==null){
				key = "";
			}
			if(plainData==null){
				plainData = "";
			}
			Log.e("---对称加密---", "入参:----" + flagType+"-"+userId+"-"+_symType+"-"+plainData);
			_symResultVo = ShieldSDK.getInstance(mContext).symEncrypt(userId, flagType, _symType, key.getBytes(), plainData.getBytes());


			//返回给h5
			JSONObject reJson = JSONObjectInjector.JSONObjectInjector("com/renlelio/www/mobileshieldsdk/ShieldSDKObject", "symEncrypt");
			reJson.put("resultCode", _symResultVo.getResultCode());
			reJson.put("resultDesc", _symResultVo.getResultDesc());
			if("0".equals(_symResultVo.getResultCode())){
				if(_symResultVo.getEncData() != null)
					reJson.put("encData", encode(_symResultVo.getEncData()));
			}
			Log.e("---对称加密---", "结果:----" + reJson.toString());

			Log.e("---对称加密---", "webview:----" + webView);
			callBack2Html(reJson.toString());

		}catch(Exception e){
			e.printStackTrace();
		}
		return _symResultVo;
	}

	/**
	 * 对称解密
	 * @param key 对称密钥模板-symmetryTemplate
	 * @param flagType 对称密钥模板-symmetryTemplate
	 * @param userId 对应CSR申请信息参数中备注摘要字段
	 * @param symType 对称加密算法
	 *                 201:DES_ECB
	 * 				   202: 3DES_ECB
	 	 			   203: SM4_ECB
	 * @param cypherData 对称加密密文数据
	 *
	 *
	 * 接口返回
	 * @param resultCode 结果码
	 * @param resultDesc 结果描述
	 * @param decData 解密结果
	 */
	@JavascriptInterface
	public SymResultVo symDecrypt(String flagType,String userId,String symType,String key,String cypherData){

		SymResultVo _symResultVo = null;
		try{
			int _symType = 0;
			if("201".equals(symType)) {
				_symType = 201;//DES_ECB
			} else if("202".equals(symType)) {
				_symType = 202;//3DES_ECB
			} else if("203".equals(symType)) {
				_symType = 203;//SM4_ECB
			}
			if(key==null){
				key = "";
			}
			if(cypherData==null){
				cypherData = "";
			}
			// the ciphertext comes as symEncrypt answers it, Base64
			_symResultVo = ShieldSDK.getInstance(mContext).symDecrypt(userId, flagType, _symType, key.getBytes(), decode(cypherData));

			//返回给h5
			JSONObject reJson = JSONObjectInjector.JSONObjectInjector("com/renlelio/www/mobileshieldsdk/ShieldSDKObject", "symDecrypt");
			reJson.put("resultCode", _symResultVo.getResultCode());
			reJson.put("resultDesc", _symResultVo.getResultDesc());
			if("0".equals(_symResultVo.getResultCode())){
				if(_symResultVo.getDecData() != null)
					reJson.put("decData", new String(_symResultVo.getDecData()));
			}

			callBack2Html(reJson.toString());
		}catch(Exception e){
			e.printStackTrace();
		}
		return _symResultVo;
	}

	/**
	 * 非对称加密
	 * @param flagType 加密证书容器名
	 * @param userId 对应CSR申请信息参数中备注摘要字段
	 * @param aeType 加密算法
	 *                101:SM2_SM3_SM4
	 * 				   102: RSA1024
	 	 			   103: RSA2048
	 * @param aePadding 填充方式   1:NO_PADDING		2:PKCS1
	 * @param plainData 对称加密原文
	 * @param userCertId 加密证书序列号
	 *
	 *
	 * 接口返回
	 * @param resultCode 结果码
	 * @param resultDesc 结果描述
	 * @param encData 加密结果
	 * @param userCertId 加密证书序列号
	 */
	@JavascriptInterface
	public void asyEncrypt(String flagType,String userId,String aeType,String aePadding,String plainData,String userCertId){

		try{
			int _aeType = 0;//加密算法
			if("101".equals(aeType)) {
				_aeType = 101;//SM2_SM3_SM4
			} else if("102".equals(aeType)) {
				_aeType = 102;//RSA1024
			} else if("103".equals(aeType)) {
				_aeType = 103;//RSA2048
			}
			int _aePadding = 0;//填充方式
			if("1".equals(aePadding)) {
				_aePadding = 1;//NO_PADDING
			} else if("2".equals(aePadding)) {
				_aePadding = 2;//PKCS1
			}
			if(plainData==null){
				plainData = "";
			}
			if(userCertId==null){
				userCertId = "";
			}
			ShieldSDK.getInstance(mContext).asyEncrypt(userId, flagType,_aeType,_aePadding, plainData.getBytes(), userCertId.getBytes());
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 非对称解密
	 * @param flagType 加密证书容器名
	 * @param userId 对应CSR申请信息参数中备注摘要字段
	 * @param aeType 加密算法
	 *                101:SM2_SM3_SM4
	 * 				   102: RSA1024
	 	 			   103: RSA2048
	 * @param cypherData 非对称加密原文
	 *
	 *
	 * 接口返回
	 * @param resultCode 结果码
	 * @param resultDesc 结果描述
	 * @param decData 加密结果
	 */
	@JavascriptInterface
	public void asyDecrypt(String flagType,String userId,String aeType,String cypherData){

		try{
			int _aeType = 0;//加密算法
			if("101".equals(aeType)) {
				_aeType = 101;//SM2_SM3_SM4
			} else if("102".equals(aeType)) {
				_aeType = 102;//RSA1024
			} else if("103".equals(aeType)) {
				_aeType = 103;//RSA2048
			}
			if(cypherData==null){
				cypherData = "";
			}
			// the ciphertext comes as asyEncrypt answers it, Base64
			ShieldSDK.getInstance(mContext).asyDecrypt(userId, flagType, _aeType, decode(cypherData));
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 非对称解密-自定义安全键盘
	 * @param flagType 加密证书容器名
	 * @param userId 对应CSR申请信息参数中备注摘要字段
	 * @param aeType 加密算法
	 *                101:SM2_SM3_SM4
	 * 				   102: RSA1024
	 	 			   103: RSA2048
	 * @param cypherData 非对称加密原文
	 * @param PIN 用户口令
	 *
	 *
	 * 接口返回
	 * @param resultCode 结果码
	 * @param resultDesc 结果描述
	 * @param decData 加密结果
	 */
	@JavascriptInterface
	public void asyDecrypt(String flagType,String userId,String aeType,String cypherData,String PIN){

		try{
			int _aeType = 0;//加密算法
			if("101".equals(aeType)) {
				_aeType = 101;//SM2_SM3_SM4
			} else if("102".equals(aeType)) {
				_aeType = 102;//RSA1024
			} else if("103".equals(aeType)) {
				_aeType = 103;//RSA2048
			}
			if(cypherData==null){
				cypherData = "";
			}
			ShieldSDKWithPin.getInstance(mContext).asyDecrypt(userId, flagType, _aeType, decode(cypherData),PIN);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 非对称解密(带缓存模式)
	 * @param flagType 加密证书容器名
	 * @param userId 对应CSR申请信息参数中备注摘要字段
	 * @param aeType 加密算法
	 *                101:SM2_SM3_SM4
	 * 				   102: RSA1024
	 	 			   103: RSA2048
	 * @param cypherData 非对称加密原文
	 *
	 *
	 * 接口返回
	 * @param resultCode 结果码
	 * @param resultDesc 结果描述
	 * @param decData 加密结果
	 */
	@JavascriptInterface
	public void asyDecryptWithCache(String flagType,String userId,String aeType,String cypherData){

		try{
			int _aeType = 0;//加密算法
			if("101".equals(aeType)) {
				_aeType = 101;//SM2_SM3_SM4
			} else if("102".equals(aeType)) {
				_aeType = 102;//RSA1024
			} else if("103".equals(aeType)) {
				_aeType = 103;//RSA2048
			}
			if(cypherData==null){
				cypherData = "";
			}
			ShieldSDK.getInstance(mContext).asyDecryptWithCache(userId, flagType, _aeType, decode(cypherData));
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 加密或解密回调
	 * @param asyResultVo 验签结果
	 */
	public static void asyEncAndDecCallBack(AsyResultVo asyResultVo){

		try{
			Log.e("---解密回参--1-", "---" + asyResultVo.getResultCode());
			JSONObject reJson = JSONObjectInjector.JSONObjectInjector("com/renlelio/www/mobileshieldsdk/ShieldSDKObject", "asyEncAndDecCallBack");
			reJson.put("resultCode", asyResultVo.getResultCode());
			reJson.put("resultDesc", asyResultVo.getResultDesc());
			if("0".equals(asyResultVo.getResultCode())){
				if(asyResultVo.getEncData() != null&&asyResultVo.getEncData().length>0)
					reJson.put("encData", encode(asyResultVo.getEncData()));
				if(asyResultVo.getDecData() != null&&asyResultVo.getDecData().length>0)
					reJson.put("decData", new String(asyResultVo.getDecData()));
			}
			Log.e("---解密回参--2-", "---" + reJson.toString());
			callBack2Html(reJson.toString());
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 数字信封
	 * @param flagType 证书制作主键
	 * @param userId 对应CSR申请信息参数中备注摘要字段
	 * @param envelopedType 数字信封算法
	 *                      11:国密
	 * @param cType 算法类型
	 *              1:DES_ECB
	 * 				2: 3DES_ECB
	 * 	 			3: SM4_ECB
	 *              4:DES_CBC
	 * 				5: 3DES_CBC
	 * 	 			6: SM4_CBC
	 * @param plainData 数字信封原文
	 * @param userCertId 对方加密证书序列号
	 *
	 *
	 * 接口返回
	 * @param resultCode 结果码
	 * @param resultDesc 结果描述
	 * @param envelopedData 数字信封结果
	 * @param userCertId 接受方加密证书序列号
	 */
	@JavascriptInterface
	public void envelopedData(String flagType,String userId,String envelopedType,String cType,String plainData,String userCertId){

		try{

			if(plainData==null){
				plainData = "";
			}
			ShieldSDK.getInstance(mContext).envelopedData(userId, flagType,envelopedType,cType,plainData.getBytes(),userCertId);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 数字信封回调
	 * @param envelopedDataVo 数字信封结果
	 */
	public static void envelopedDataCallBack(EnvelopedDataVo envelopedDataVo){

		try{
			JSONObject reJson = JSONObjectInjector.JSONObjectInjector("com/renlelio/www/mobileshieldsdk/ShieldSDKObject", "envelopedDataCallBack");
			reJson.put("resultCode", envelopedDataVo.getResultCode());
			reJson.put("resultDesc", envelopedDataVo.getResultDesc());
			if("0".equals(envelopedDataVo.getResultCode())){
				if(envelopedDataVo.getEnvelopedData() != null&&envelopedDataVo.getEnvelopedData().length>0)
					reJson.put("envelopedData", encode(envelopedDataVo.getEnvelopedData()));
			}
			Log.e("---解密回参--2-", "---" + reJson.toString());
			callBack2Html(reJson.toString());
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 数字信封解密
	 * @param flagType 证书制作主键
	 * @param userId 对应CSR申请信息参数中备注摘要字段
	 * @param envelopedData 数字信封密文
	 *
	 *
	 * 接口返回
	 * @param resultCode 结果码
	 * @param resultDesc 结果描述
	 * @param decData 数字信封解密结果
	 */
	@JavascriptInterface
	public void disEnvelopedData(String flagType,String userId,String envelopedData){

		try{
			ShieldSDK.getInstance(mContext).disEnvelopedData(userId,flagType,envelopedData);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 数字信封解密-自定义安全键盘
	 * @param flagType 证书制作主键
	 * @param userId 对应CSR申请信息参数中备注摘要字段
	 * @param envelopedData 数字信封密文
	 * @param PIN 用户口令
	 *
	 *
	 * 接口返回
	 * @param resultCode 结果码
	 * @param resultDesc 结果描述
	 * @param decData 数字信封解密结果
	 */
	@JavascriptInterface
	public void disEnvelopedData(String flagType,String userId,String envelopedData,String PIN){

		try{
			ShieldSDKWithPin.getInstance(mContext).disEnvelopedData(userId,flagType,envelopedData,PIN);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 数字信封解密(带缓存模式)
	 * @param flagType 证书制作主键
	 * @param userId 对应CSR申请信息参数中备注摘要字段
	 * @param envelopedData 数字信封密文
	 *
	 *
	 * 接口返回
	 * @param resultCode 结果码
	 * @param resultDesc 结果描述
	 * @param decData 数字信封解密结果
	 */
	@JavascriptInterface
	public void disEnvelopedDataWithCach(String flagType,String userId,String aeType,String envelopedData,String decData){

		try{
			ShieldSDK.getInstance(mContext).disEnvelopedDataWithCach(userId,flagType,envelopedData);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 数字信封回调
	 * @param envelopedDataVo 数字信封结果
	 */
	public static void parseEnvelopedDataCallBack(EnvelopedDataVo envelopedDataVo){

		try{
			JSONObject reJson = JSONObjectInjector.JSONObjectInjector("com/renlelio/www/mobileshieldsdk/ShieldSDKObject", "parseEnvelopedDataCallBack");
			reJson.put("resultCode", envelopedDataVo.getResultCode());
			reJson.put("resultDesc", envelopedDataVo.getResultDesc());
			if("0".equals(envelopedDataVo.getResultCode())){
				if(envelopedDataVo.getDecData() != null&&envelopedDataVo.getDecData().length>0)
					reJson.put("decData", new String(envelopedDataVo.getDecData()));
			}
			Log.e("---解密回参--2-", "---" + reJson.toString());
			callBack2Html(reJson.toString());
		}catch(Exception e){
			e.printStackTrace();
		}
	}


	/**
	 * 获取版本号
	 *
	 *
	 * 接口返回
	 * @param version 版本号
	 */
	@JavascriptInterface
	public String getVersion(){
		String shieldSDKVersion = "";
		try{
			shieldSDKVersion = ShieldSDK.getInstance(mContext).getVersion();
			JSONObject reJson = JSONObjectInjector.JSONObjectInjector("com/renlelio/www/mobileshieldsdk/ShieldSDKObject", "getVersion");
			reJson.put("version", shieldSDKVersion);
			callBack2Html(reJson.toString());
		}catch(Exception e){
			e.printStackTrace();
		}
		return shieldSDKVersion;
	}

	/**
	 * 申请证书（单位申请）
	 * @param entJson 申请单位信息
	 * @param cType 申请证书类型
	 *                     20：单证
	 * 					   21: 双证
	 * @param flag	申请或下载	申请:apply  下载:download
	 * @param authMode 授权方式
	 *                 01：主管部门认证(先进行2证申请)
	 *                 02：法人信息认证(上传验证信息)
	 *                 03：实名信息认证(电子签名信息认证)
	 *                 04：邮寄信息认证（邮寄资料审核)
	 * @param authToken 获取授权Token		authMode==03	身份授权需要
	 * @param qualification 授权资料信息		authMode==01	授权方式主管部门授权所需授权资料
	 *
	 *
	 * 申请返回
	 * @param resultCode 结果码
	 * @param resultDesc 结果描述
	 * @param equipmentId 单位机构标识
	 * @param signCert 单位申请加签证书
	 * @param encCert 单位申请加密证书
	 */
	public void applyEnterpriseCert(String entJson, String flag, String cType,String authMode,String authToken, String qualification){

		try{
			// json转enterprisevo
			Enterprise enterpriseVo = json2enterprise(entJson);

			ShieldSDK.getInstance(mContext).applyCert(enterpriseVo, flag,cType,authMode, authToken,qualification);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 申请回掉函数
	 * @param resultCompanyVo 返回结果(单证/双证)
	 */
	public static void applyCertCompanyCallBack(ResultCompanyVo resultCompanyVo){

		try{
			JSONObject reJson = JSONObjectInjector.JSONObjectInjector("com/renlelio/www/mobileshieldsdk/ShieldSDKObject", "applyCertCompanyCallBack");
			reJson.put("resultCode", resultCompanyVo.getResultCode());
			reJson.put("resultDesc", resultCompanyVo.getResultDesc());

			if("0".equals(resultCompanyVo.getResultCode())){
				reJson.put("equipmentId", resultCompanyVo.getEquipmentId());
				reJson.put("signCert", resultCompanyVo.getSignCert());
				reJson.put("encCert", resultCompanyVo.getEncCert());
			}

			callBack2Html(reJson.toString());
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 申请证书前，系统生成CSR(个人)
	 * @param user 个人用户信息
	 * @param password   密码
	 * @param sealPic   印章图片文件base64		印章图片文件格式	gif、jpg、png、bmp		默认值：null
	 * @param certType  证书类型
	 *                  20：RSA2048
	 * @param certLevel   申请证书类型		20		生成单证	21		生成双证
	 *
	 *
	 * 接口返回
	 * @param resultCode 结果码
	 * @param resultDesc 结果描述
	 * @param certReq 证书请求文件的base64串
	 * @param eertReq 加密证书请求文件的base64串
	 */
	public void generateUserCSR(User user, String password, String sealPic, String certType,String certLevel){

		try{
			ShieldSDK.getInstance(mContext).generateCSR(user, password,sealPic,certType, certLevel);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 申请证书前，系统生成CSR（单位）
	 * @param entJson 单位用户信息
	 * @param password   密码
	 * @param sealPic   印章图片文件base64		印章图片文件格式	gif、jpg、png、bmp		默认值：null
	 * @param certType  证书类型
	 *                  20：RSA2048
	 * @param certLevel   申请证书类型		20		生成单证	21		生成双证
	 *
	 *
	 * 接口返回
	 * @param resultCode 结果码
	 * @param resultDesc 结果描述
	 * @param certReq 证书请求文件的base64串
	 * @param eertReq 加密证书请求文件的base64串
	 */
	public void generateEnterpriseCSR(String entJson, String password, String sealPic, String certType,String certLevel){

		try{
			// json转enterprisevo
			Enterprise enterpriseVo = json2enterprise(entJson);
			ShieldSDK.getInstance(mContext).generateCompanyCSR(enterpriseVo,password,sealPic, certType,certLevel);
		}catch(Exception e){
			e.printStackTrace();
		}
	}



	/**
	 * 导入证书(-单证情况下reEncCertSigned、reEncPrvKeyEncrypted用null填充    -双证情况下sealData用null填充    -登录方式支持两种: 口令登录与设备指纹登录)
	 *
	 * @param certLevel 申请证书类型		20	单证	21	双证.
	 * @param cType 申请证书类型		符合applyCert	reCreateCert接口参数介绍.
	 * @param sp_reference_num 受理编号,用户可通过此编号查询申请信息.
	 * @param certId 证书匹配码,用于确认申请的证书是否完全匹配,作为重新制作证书的验证码.
	 * @param password 证书密码,现为用户自己设定的`新`字段.
	 * @param sealData 印章图片信息
	 * @param keyContainer 证书系列号-从注册成功接口中获取
	 * @param reSignCertSigned 原始签名证书的签名值(单证情况下传null)
	 * @param reSignPrvKeyEncrypted : 原始签名证书的私钥密文(单证情况下传null)
	 * @param reEncCertSigned 原始加密证书的签名值
	 * @param reEncPrvKeyEncrypted 原始加密证书的私钥密文
	 *
	 * 接口返回
	 * @param resultCode 结果码
	 * @param resultDesc 结果描述
	 *
	 */
	public void importEnterpriseCertInfo(String keyContainer, String sealData, String password, String cType, String sp_reference_num,
										 String certId, String certLevel, String reSignCertSigned, String reSignPrvKeyEncrypted, String reEncCertSigned, String reEncPrvKeyEncrypted,String enpassword,String enkeyContainer){

		try {
			ShieldSDKWithPin.getInstance(mContext).importCertInfo( keyContainer,sealData,  password,  cType,  sp_reference_num,
					certId,  Integer.parseInt(certLevel),  reSignCertSigned, reSignPrvKeyEncrypted,  reEncCertSigned, reEncPrvKeyEncrypted, enpassword,  enkeyContainer);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}




	/**
	 * 量化参数设置
	 * @param flag 保护参数标志,“signPro”表示设置签名保护强度,“authPro”表示设置认证保护强度
	 * @param val 量化值 1-7,分别表示高中低
	 *
	 *
	 * 接口返回
	 * @param resultCode 结果码
	 * @param resultDesc 结果描述
	 *
	 */
	public void setToneVal(String flag,String val){

		try {
			ResultVo resultVo = ShieldSDK.getInstance(mContext).setToneVal(flag,val);
			JSONObject reJson = JSONObjectInjector.JSONObjectInjector("com/renlelio/www/mobileshieldsdk/ShieldSDKObject", "setToneVal");
			reJson.put("resultCode", resultVo.getResultCode());
			reJson.put("resultDesc", resultVo.getResultDesc());
			callBack2Html(reJson.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}



	/**
	 * 数字签名(-自定义安全键盘接口,请慎重使用.自定义安全键盘是指用户在App	自定义的键盘页面输入密码,点击确认时调用该接口.)
	 * @param plainData 原文信息
	 * @param signflag 加签方式 P7:P7	 XML：XML	 RAW：纯签名值,非标准P7,原文包含验证需要用的披露参数	 RAWHASH:纯签名值,非标准P7,原文可以是P7的披露参数	  接入方可以根据评估需求选择是否进行基础测评	  替换为custom， 仅渠道测评和生产
	 * @param flagType 证书存放主键
	 * @param forId : 落款时间,时间格式yyyyMMddHHmmssSSS
	 * @param appendMessage 传入P7中的原文摘要
	 * @param signAttached 数字签名数据是否Attached原文
	 * @param certType 证书类型
	 * @param pin 用户口令   注:口令健壮度验证
	 *
	 * 接口返回
	 * @param signData 签名结果
	 * @param signNo 签名证书序列号
	 * @param signCert 签名证书
	 * @param resultCode 结果码
	 * @param resultDesc 结果描述
	 *
	 */
	public void signatureEnterprise(String plainData,String signflag,String flagType,String certType,String signAttached,String appendMessage,String pin,String forId){

		try {
			ShieldSDK.getInstance(mContext).signature( plainData.getBytes(),  signflag, flagType, certType, signAttached, appendMessage, pin,forId);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * hash数字签名(-自定义安全键盘接口,请慎重使用.自定义安全键盘是指用户在App	自定义的键盘页面输入密码,点击确认时调用该接口.)
	 * @param plainData 原文信息
	 * @param algorithm
	 * @param flagType 证书存放主键
	 * @param forId : 落款时间,时间格式yyyyMMddHHmmssSSS
	 * @param appendMessage 传入P7中的原文摘要
	 * @param signAttached 数字签名数据是否Attached原文
	 * @param certType 证书类型
	 * @param pin 用户口令   注:口令健壮度验证
	 * @param certLevel 注:文客通认证不需要传入此参数
	 *
	 * 接口返回
	 * @param signData 签名结果
	 * @param signNo 签名证书序列号
	 * @param signCert 签名证书
	 * @param resultCode 结果码
	 * @param resultDesc 结果描述
	 *
	 */
	public void signatureEnterpriseByHash(String plainData,String algorithm,String flagType,String certType,String signAttached,String appendMessage,String pin,String forId,String certLevel){

		try {
			ShieldSDK.getInstance(mContext).signatureByHash( plainData.getBytes(), algorithm,flagType,certType,signAttached,appendMessage,pin,forId,certLevel);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * 验证签名(-自定义安全键盘接口,请慎重使用.自定义安全键盘是指用户在App	自定义的键盘页面输入密码,点击确认时调用该接口.)
	 * @param flagType 证书存放主键	验签时指定使用公、私钥的标记
	 * @param userId 放到P7里面的扩展字段UserId,符合applyCert接口userId介绍,如为空以P7中的userId或signExt值进行验证
	 * @param signType 验证签名方式
	 * @param plainData 原文信息  注:有验签原文时赋值
	 * @param signData 需要验证的签名值或签名P7
	 * @param validateTemplate 验证签名模板
	 * @param pin 用户口令
	 * @param certType 证书类型
	 *
	 * 接口返回
	 * @param resultCode 结果码
	 * @param resultDesc 结果描述
	 *
	 */
	public void verifySignatureEnterprise(String flagType,String userId,String signType,String plainData,String signData,String validateTemplate,String pin,String certType){

		try {
			ShieldSDK.getInstance(mContext).verifySignature( flagType,  userId,  Integer.parseInt(signType), plainData.getBytes(),  signData,  validateTemplate.getBytes(),  pin,certType);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 修改PIN(-自定义安全键盘接口,请慎重使用.自定义安全键盘是指用户在App自定义的键盘页面输入密码,点击确认时调用该接口.)
	 * @param oldPIN 原口令
	 * @param newPIN 新口令
	 * @param flagType 证书制作主键
	 * @param certType 证书类型
	 * @param userId 对应CSR申请信息参数中备注摘要字段
	 * @param password 原证书密码
	 *
	 * 接口返回
	 * @param resultCode 结果码
	 * @param resultDesc 结果描述
	 *
	 */
	public void modifyPin(String oldPIN,String newPIN,String flagType,String certType,String userId,String password){
		try {
			ShieldSDKWithPin.getInstance(mContext).modifyPin(oldPIN, newPIN,flagType,certType,userId,password);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 修改PIN回调
	 * @param resultVo 返回结果
	 */
	public static void modifyPinCallBack(ResultVo resultVo){

		try{
			JSONObject reJson = JSONObjectInjector.JSONObjectInjector("com/renlelio/www/mobileshieldsdk/ShieldSDKObject", "modifyPinCallBack");
			reJson.put("resultCode", resultVo.getResultCode());
			reJson.put("resultDesc", resultVo.getResultDesc());
			callBack2Html(reJson.toString());
		}catch(Exception e){
			e.printStackTrace();
		}
	}



	/***********************************后续优化接口***********************************/
	//(个人)json转user(申请证书)
	private User json2user(String user){
		User userVo = new User();
		try{
			JSONObject userJson = JSONObjectInjector.JSONObjectInjector(user, "com/renlelio/www/mobileshieldsdk/ShieldSDKObject", "json2user");
			if(!userJson.isNull("userName")){
				userVo.setUserName(userJson.getString("userName"));
			}
			if(!userJson.isNull("cardType")){
				userVo.setCardType(userJson.getString("cardType"));
			}
			if(!userJson.isNull("cardNum")){
				userVo.setCardNum(userJson.getString("cardNum"));
			}
			if(!userJson.isNull("gender")){
				userVo.setGender(userJson.getString("gender"));
			}
			if(!userJson.isNull("mobilePhone")){
				userVo.setMobilePhone(userJson.getString("mobilePhone"));
			}
			if(!userJson.isNull("adress")){
				userVo.setAddress(userJson.getString("adress"));
			}
			if(!userJson.isNull("postalCode")){
				userVo.setPostalCode(userJson.getString("postalCode"));
			}
			if(!userJson.isNull("email")){
				userVo.setEmail(userJson.getString("email"));
			}
			if(!userJson.isNull("countryName")){
				userVo.setCountryName(userJson.getString("countryName"));
			}
			if(!userJson.isNull("province")){
				userVo.setProvince(userJson.getString("province"));
			}
			if(!userJson.isNull("city")){
				userVo.setCity(userJson.getString("city"));
			}
			if(!userJson.isNull("unitname")){
				userVo.setUnitName(userJson.getString("unitname"));
			}
			if(!userJson.isNull("userorg")){
				userVo.setUserOrg(userJson.getString("userorg"));
			}
			if(!userJson.isNull("extend1")){
				userVo.setExtend1(userJson.getString("extend1"));
			}
			if(!userJson.isNull("extend2")){
				userVo.setExtend2(userJson.getString("extend2"));
			}
			if(!userJson.isNull("extend3")){
				userVo.setExtend3(userJson.getString("extend3"));
			}
			if(!userJson.isNull("extend4")){
				userVo.setExtend4(userJson.getString("extend4"));
			}
			if(!userJson.isNull("extend5")){
				userVo.setExtend5(userJson.getString("extend5"));
			}

		}catch(JSONException e1){
			e1.printStackTrace();
			return null;
		}catch(Exception e2){
			e2.printStackTrace();
			return null;
		}
		return userVo;
	}

	//(企业)json转enterprise(申请证书,更新证书 )
	private Enterprise json2enterprise(String user){
		Enterprise enterpriseVo = new Enterprise();
		try{
			JSONObject userJson = JSONObjectInjector.JSONObjectInjector(user, "com/renlelio/www/mobileshieldsdk/ShieldSDKObject", "json2enterprise");
			if(!userJson.isNull("entName")){
				enterpriseVo.setEntName(userJson.getString("entName"));
			}
			if(!userJson.isNull("busiRegNo")){
				enterpriseVo.setBusiRegNo(userJson.getString("busiRegNo"));
			}
			if(!userJson.isNull("entOrgCode")){
				enterpriseVo.setEntOrgCode(userJson.getString("entOrgCode"));
			}
			if(!userJson.isNull("entTaxRegNo")){
				enterpriseVo.setEntTaxRegNo(userJson.getString("entTaxRegNo"));
			}
			if(!userJson.isNull("socialCreditCode")){
				enterpriseVo.setSocialCreditCode(userJson.getString("socialCreditCode"));
			}
			if(!userJson.isNull("city")){
				enterpriseVo.setCity(userJson.getString("city"));
			}
			if(!userJson.isNull("province")){
				enterpriseVo.setProvince(userJson.getString("province"));
			}
			if(!userJson.isNull("countryName")){
				enterpriseVo.setCountryName(userJson.getString("countryName"));
			}
			if(!userJson.isNull("email")){
				enterpriseVo.setEmail(userJson.getString("email"));
			}
			if(!userJson.isNull("phoneNumber")){
				enterpriseVo.setPhoneNumber(userJson.getString("phoneNumber"));
			}
			if(!userJson.isNull("fax")){
				enterpriseVo.setFax(userJson.getString("fax"));
			}
			if(!userJson.isNull("zip")){
				enterpriseVo.setZip(userJson.getString("zip"));
			}

			if(!userJson.isNull("address")){
				enterpriseVo.setAddress(userJson.getString("address"));
			}
			if(!userJson.isNull("userName")){
				enterpriseVo.setUserName(userJson.getString("userName"));
			}
			if(!userJson.isNull("userCardType")){
				enterpriseVo.setUserCardType(userJson.getString("userCardType"));
			}
			if(!userJson.isNull("userCardNum")){
				enterpriseVo.setUserCardNum(userJson.getString("userCardNum"));
			}
			if(!userJson.isNull("userGender")){
				enterpriseVo.setUserGender(userJson.getString("userGender"));
			}
			if(!userJson.isNull("userMobile")){
				enterpriseVo.setUserMobile(userJson.getString("userMobile"));
			}
			if(!userJson.isNull("userAddress")){
				enterpriseVo.setUserAddress(userJson.getString("userAddress"));
			}
			if(!userJson.isNull("userZip")){
				enterpriseVo.setUserZip(userJson.getString("userZip"));
			}
			if(!userJson.isNull("userEmail")){
				enterpriseVo.setUserEmail(userJson.getString("userEmail"));
			}
			if(!userJson.isNull("userProvince")){
				enterpriseVo.setUserProvince(userJson.getString("userProvince"));
			}
			if(!userJson.isNull("userCity")){
				enterpriseVo.setUserCity(userJson.getString("userCity"));
			}
			if(!userJson.isNull("userCompany")){
				enterpriseVo.setUserCompany(userJson.getString("userCompany"));
			}


			if(!userJson.isNull("extend1")){
				enterpriseVo.setExtend1(userJson.getString("extend1"));
			}
			if(!userJson.isNull("extend2")){
				enterpriseVo.setExtend2(userJson.getString("extend2"));
			}
			if(!userJson.isNull("extend3")){
				enterpriseVo.setExtend3(userJson.getString("extend3"));
			}
			if(!userJson.isNull("extend4")){
				enterpriseVo.setExtend4(userJson.getString("extend4"));
			}
			if(!userJson.isNull("extend5")){
				enterpriseVo.setExtend5(userJson.getString("extend5"));
			}

		}catch(JSONException e1){
			e1.printStackTrace();
			return null;
		}catch(Exception e2){
			e2.printStackTrace();
			return null;
		}
		return enterpriseVo;
	}




	/*********************************编码区*/
	/**
	 * BASE64编码处理（无填充、不换行）
	 */
	private static String encode(byte[] input) {
		return Base64.encodeToString(input, Base64.NO_PADDING | Base64.NO_WRAP);
	}

	/**
	 * BASE64解码处理（无填充、不换行）
	 */
	private static byte[] decode(String input) {
		return Base64.decode(input, Base64.NO_PADDING | Base64.NO_WRAP);
	}



}

/*
 * A background thread that initializes the security SDK through the given SecuritySDKService and
 * reports the outcome to a Handler as a message code. It stores the server timestamp in Variables
 * whatever the result code is. On success it also stores the cipher device ID before posting 0, so
 * code handling that message can read both.
 */
package com.renlelio.www.mobileshieldsdk.util;

import android.os.Handler;

import com.renlelio.SecureCredential.bean.ResultVo;
import com.renlelio.www.mobileshieldsdk.common.service.SecuritySDKService;
import com.renlelio.www.mobileshieldsdk.constant.Variables;
import com.cloudwise.agent.app.mobile.events.MobileDispatcher;

/**
 * 安全sdk初始化线程
 */
public class InitSdk extends Thread {

	private SecuritySDKService sdkImpls;
	
	private Handler mHandler;

	private String TAG="InitSdk_LOG";
	
	/**
	 * 构造器
	 * @param mHandler
	 * @param sdkImpls
	 */
	public InitSdk(Handler mHandler, SecuritySDKService sdkImpls) {
		this.mHandler = mHandler;
		this.sdkImpls = sdkImpls;	
	}

	@Override
	public void run() {
		MobileDispatcher.CloudwiseThreadStart();
		super.run();		
		try {  
			// The endpoint is Variables.serviceUrl with the service path appended. Every argument
			// is read from Variables when the thread runs, so those values must be set before
			// start is called.
			ResultVo resultVo=sdkImpls.initSDK(Variables.appId, Variables.sim, 
				Variables.serviceUrl+"/scsinc/services/scs.action", 6000);
			//记录服务器时间戳
			Variables.serviceTime=resultVo.getServiceTime();
			LogHelper.d(TAG, "----------安全服务初始化结果--------->>"+resultVo.getResultCode());
			// Codes 0, -24, -22, -38, -44 and -30 are forwarded unchanged as the message's what
			// value. Any other code becomes -1, and any exception, a null result included, becomes
			// -2.
			if(resultVo.getResultCode()==0){
				LogHelper.d(TAG, "设备初始化成功");
				Variables.CipherEquipmentID=resultVo.getCipherDeviceId();
				LogHelper.d(TAG, "设备ID"+resultVo.getCipherDeviceId());
				mHandler.sendEmptyMessage(0);
			}else if(resultVo.getResultCode()==-24){
				mHandler.sendEmptyMessage(-24);
				LogHelper.d(TAG, "请求业务客户端非法");
			}else if(resultVo.getResultCode()==-22){
				mHandler.sendEmptyMessage(-22);
				LogHelper.d(TAG, "密码设备以擦除");
			}else if(resultVo.getResultCode()==-38){
				mHandler.sendEmptyMessage(-38);
				LogHelper.d(TAG, "密码设备未找到");
			}else if(resultVo.getResultCode()==-44){
				mHandler.sendEmptyMessage(-44);
				LogHelper.d(TAG, "密码设备注销");
			}else if(resultVo.getResultCode()==-30){
				mHandler.sendEmptyMessage(-30);
				LogHelper.d(TAG, "终端设备注销");
			}else {
				mHandler.sendEmptyMessage(-1);
				LogHelper.d(TAG, "设备初始化失败");
			}
		} catch (Exception e) {
			e.printStackTrace();
			mHandler.sendEmptyMessage(-2);
			LogHelper.d(TAG, "sdk初始化调用异常");
		}		
		MobileDispatcher.CloudwiseThreadEnd("java.lang.Thread", "run");
	}
	
	@Override
	public synchronized void start() {
		// Reports this thread to the dispatcher before the real start.
		MobileDispatcher.CloudwiseThreadStart(this);
		super.start();
	}
}

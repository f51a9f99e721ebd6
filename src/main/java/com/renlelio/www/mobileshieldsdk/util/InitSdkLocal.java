/*
 * A background thread that runs the local variant of SDK initialization with the service that
 * ServiceFactoryImpl returns for ConstantPartOfURL.sdk_switch, and posts the result code to a
 * Handler. The full result is kept in the static resultVo so other code can read it after the
 * handler receives its message. Unlike InitSdk, it stores nothing in Variables.
 */
package com.renlelio.www.mobileshieldsdk.util;

import android.os.Handler;

import com.renlelio.SecureCredential.bean.ResultVo;
import com.renlelio.www.mobileshieldsdk.common.factory.impl.ServiceFactoryImpl;
import com.renlelio.www.mobileshieldsdk.constant.Variables;
import com.cloudwise.agent.app.mobile.events.MobileDispatcher;

public class InitSdkLocal extends Thread {

	private Handler mHandler;
	private String TAG="InitSdk_LOG";
	/**
	 * Written from the worker thread on each run; if initSDKLocal throws, the value from the
	 * previous run stays in place.
	 */
	public static ResultVo resultVo;
	public InitSdkLocal(Handler mHandler) {
		this.mHandler = mHandler;
	}	
	@Override
	public void run() {
		MobileDispatcher.CloudwiseThreadStart();
		super.run();
		try {  
			LogHelper.d(TAG, "----------安全服务初始化入参--------->>"+Variables.appId);
			LogHelper.d(TAG, "----------安全服务初始化入参--------->>"+Variables.sim);
			LogHelper.d(TAG, "----------安全服务初始化入参--------->>"+Variables.serviceUrl+"/scsinc/services/scs.action");
			resultVo = ServiceFactoryImpl
					.getInstance()
					.getSecuritySDKService(ConstantPartOfURL.sdk_switch).initSDKLocal(Variables.appId, Variables.sim,
							Variables.serviceUrl + "/scsinc/services/scs.action", 6000);
			LogHelper.d(TAG, "----------安全服务初始化结果--------->>"+resultVo.getResultCode());
			// Same mapping as InitSdk: the listed codes go out unchanged, any other code as -1,
			// and exceptions as -2.
			if(resultVo.getResultCode()==0){
				LogHelper.d(TAG, "设备初始化成功");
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
		// Reports this thread to the dispatcher before starting it.
		MobileDispatcher.CloudwiseThreadStart(this);
		super.start();
	}
}

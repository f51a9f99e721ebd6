/*
 * Launch screen that makes sure the storage, phone-state and camera permissions are granted before
 * routing the user onward. On Android 6.0 and later it checks each permission, asks only for the
 * missing ones and waits for the result callback. Granted permissions lead to goNext, which picks
 * the welcome or main screen; any denial shows a message and closes. Each lifecycle method is
 * wrapped in MobileDispatcher enter and insert calls around the super call.
 */
package com.fentador.qcdzhapp.launch;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.widget.Toast;

import com.cloudwise.agent.app.mobile.events.MobileDispatcher;
import com.obrilio.zsgs.config.Config;
import com.obrilio.zsgs.config.GsConfig;
import com.obrilio.zsgs.main.view.MainActivity;
import com.obrilio.zsgs.utils.SystemUtil;

import java.util.ArrayList;
import java.util.List;

public class LaunchActivity extends Activity {

	/**
	 * Matches the permission callback to this request; nothing reassigns it.
	 */
	private static int permissionRequestCode = 0x0001;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		MobileDispatcher.enterActivityLifeCycleMethod(this, "onCreate");
		super.onCreate(savedInstanceState);
		String[] permissionList = {
				Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA
		};
		List<String> unCheckedList =new ArrayList<>(permissionList.length);
		// Below API 23 permissions are granted at install time, so the app proceeds at once.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { // 检测是否有必须的权限
			if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
				unCheckedList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
			}
			if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
				unCheckedList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
			}
			if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) {
				unCheckedList.add(Manifest.permission.READ_PHONE_STATE);
			}
			if (checkSelfPermission(Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
				unCheckedList.add(Manifest.permission.CAMERA);
			}
			// If anything is missing, goNext is deferred until onRequestPermissionsResult;
			// otherwise it runs immediately.
			if(unCheckedList.size() > 0){
				requestPermissions(unCheckedList.toArray(new String[unCheckedList.size()]),
                        permissionRequestCode);
			}else{
				goNext();
			}
		}else {
			goNext();
		}

		MobileDispatcher.insertActivityLifeCycleMethod(this, false, "onCreate");
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
		if (requestCode == permissionRequestCode) {
			boolean allPermissionGranted = true;
			// One denial is enough to block; an empty grantResults array leaves the flag true and
			// proceeds.
			for (int result : grantResults) {
				if (result != PackageManager.PERMISSION_GRANTED) {
					allPermissionGranted = false;
					break;
				}
			}
			if (allPermissionGranted) {
				goNext();
			} else {
				Toast.makeText(
						this,
						"应用必要权限被拒绝，请在系统设置中打开后使用",
						Toast.LENGTH_SHORT).show();
				// Closes without starting another screen, so the user must grant access in
				// settings and relaunch.
				finish();
			}
		}
	}

	private void goNext(){
		// Shared settings are set here so they are in place before either next screen starts.
		GsConfig.AREA = Config.AREA;
		GsConfig.isApp = true;
		// 若无版本号记录则表示初次 启动应用
		if (SystemUtil.getSharedInt("versionCode", -1) == -1) {
			Intent intent = new Intent(LaunchActivity.this,	WelcomeActivity.class);
			startActivity(intent);
		} else {
			Intent intent = new Intent(LaunchActivity.this,	MainActivity.class);
			// The receiving screen must read this exact key, spelled "lauch".
			intent.putExtra("lauch", true);
			startActivity(intent);
		}
		// Replaces the default animation for the screen just started; finish then removes this
		// screen from the back stack so Back does not return here.
		overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
		finish();
	}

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

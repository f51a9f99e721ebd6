/*
 * Base activity that creates a progress dialog with a fixed message on create and dismisses it on
 * destroy if it is still showing. The onCreate, onStart and onStop overrides are each bracketed by
 * MobileDispatcher enter and insert calls naming the method, while onDestroy is not.
 */
package cn.org.bjca.ocr.core;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;

import com.cloudwise.agent.app.mobile.events.MobileDispatcher;

public class BaseActivity extends Activity {
	
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		MobileDispatcher.enterActivityLifeCycleMethod(this, "onCreate");
		super.onCreate(savedInstanceState);

		// Built after super.onCreate and before the closing insert call, so its creation falls
		// inside the bracketed span.
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("人脸比对中….");
		MobileDispatcher.insertActivityLifeCycleMethod(this, false, "onCreate");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The null check covers a destroy without an assigned dialog, and dismiss runs only while
		// the dialog is showing.
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();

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

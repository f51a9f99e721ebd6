/*
 * Shows a dialog, built in code, telling the user their certificate has expired and asking them to
 * apply again. onCreate registers the screen with ActivtyManager and marks the window FLAG_SECURE.
 * It then builds the views in generateContextView and wires two click handlers, so the view fields
 * must exist before the listeners are set. The close icon ends every activity the manager tracks.
 * The confirm button deletes the certificate for Variables.appId and Variables.businessUserID on a
 * worker thread, clears the stored apply number, and posts the outcome to the main thread: on a
 * result of 0 all tracked activities finish, otherwise a toast reports the failure.
 */
package com.renlelio.www.mobileshieldsdk.activity;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.renlelio.www.mobileshieldsdk.common.factory.impl.ServiceFactoryImpl;
import com.renlelio.www.mobileshieldsdk.constant.Variables;
import com.renlelio.www.mobileshieldsdk.util.ActivtyManager;
import com.renlelio.www.mobileshieldsdk.util.ConstantPartOfURL;
import com.renlelio.www.mobileshieldsdk.util.LayoutUtil;
import com.renlelio.www.mobileshieldsdk.util.LogHelper;
import com.renlelio.www.mobileshieldsdk.util.SecurePreOperate;
import com.cloudwise.agent.app.mobile.events.MobileDispatcher;

import java.util.ArrayList;
import java.util.List;

/**
 * Opened with an optional fromFlag extra naming the calling operation.
 */
public class CertOutTimeActivity extends Activity {

	/**
	 * Root view passed to setContentView; it is centred vertically and given a transparent
	 * background after construction.
	 */
	private RelativeLayout mainRL;

	/**
	 * Card holding the header, both tip lines and the button, drawn with the dialog shape for
	 * Variables.toneVal.
	 */
	private LinearLayout contentLL;

	/**
	 * Header row, with the close icon at the right and the warning badge centred.
	 */
	private RelativeLayout subContentRL;

	private ImageView tipImageView;

	/**
	 * The "!" drawn on top of tipImageView; it shares that view's layout params.
	 */
	private TextView tvSubContent;

	private TextView tipText1;

	private TextView tipText2;

	private ImageView imageView;

	private Button button_timeout;

	/**
	 * Stack of activities; this screen pushes itself so that finishAllActivity also closes it.
	 */
	private ActivtyManager activtyManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		MobileDispatcher.enterActivityLifeCycleMethod(this, "onCreate");
		Window fl = this.getWindow();
		// Must come before setContentView, which generateContextView calls, because requesting a
		// window feature after content is set throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Lets the window take input focus.
		fl.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
		super.onCreate(savedInstanceState);

		activtyManager = ActivtyManager.getInstance();
		activtyManager.pushOneActivity(CertOutTimeActivity.this);

		// Keeps this screen out of screenshots and off non-secure displays.
		fl.addFlags(WindowManager.LayoutParams.FLAG_SECURE);

		// Creates imageView and button_timeout, which the listeners below dereference.
		generateContextView();

		mainRL.setBackgroundColor(LayoutUtil.transparentColor);
		// Read once and captured by both click handlers; it is null when the extra is absent.
		final String fromFlag = getIntent().getStringExtra("fromFlag");

		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				List<Object> list = new ArrayList<>();
				list.add(view);
				MobileDispatcher.monitorListener(list, "com/renlelio/www/mobileshieldsdk/activity/CertOutTimeActivity$1",
						"onClick", "onClick(Landroid/view/View;)V");
				// Closes every tracked activity, this one included, without deleting the
				// certificate.
				activtyManager.finishAllActivity();
				if ("UpdateCertStatusMethod".equals(fromFlag)) {
				} else if ("VerifyCert".equals(fromFlag)) {
				} else if ("AsyEncAndDecMethod".equals(fromFlag)) {
				}
			}
		});

		button_timeout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				List<Object> list = new ArrayList<>();
				list.add(view);
				MobileDispatcher.monitorListener(list, "com/renlelio/www/mobileshieldsdk/activity/CertOutTimeActivity$2",
						"onClick", "onClick(Landroid/view/View;)V");

				// The delete call runs off the main thread, and all view and toast work comes back
				// through button_timeout.post.
				new Thread(new Runnable() {
					@Override
					public void run() {
						MobileDispatcher.CloudwiseThreadStart();
						// A return of 0 is treated as success; any other code leads to the failure
						// toast.
						int rvCode = ServiceFactoryImpl.getInstance().getSecuritySDKService(ConstantPartOfURL.sdk_switch).delCertByCId(Variables.appId, Variables.businessUserID);
						SecurePreOperate presetting = new SecurePreOperate(CertOutTimeActivity.this);
						// The key is the user id plus ApplyNum, e.g. user u1 gives u1ApplyNum; it
						// is blanked whatever code the delete returned.
						presetting.setApplyNum(Variables.businessUserID + "ApplyNum", "");
						LogHelper.e("c", rvCode + "");
						if(rvCode == 0) {
							// Posting queues the runnable on the main thread's looper, where
							// finishing activities is allowed.
							button_timeout.post(new Runnable() {
								@Override
								public void run() {
									MobileDispatcher.CloudwiseThreadStart();
									activtyManager.finishAllActivity();
									MobileDispatcher.CloudwiseThreadEnd("java.lang.Runnable", "run");
								}
							});
						}else {
							// Toast 需要在主线程中显示
							button_timeout.post(new Runnable() {
								@Override
								public void run() {
									Toast.makeText(CertOutTimeActivity.this, "删除证书异常", Toast.LENGTH_LONG).show();
								}
							});
						}
						// Queued after the success or failure runnable, so it runs after that one
						// on the main thread.
						button_timeout.post(new Runnable() {
							@Override
							public void run() {
								MobileDispatcher.CloudwiseThreadStart();
								if ("UpdateCertStatusMethod".equals(fromFlag)) {
								} else if ("VerifyCert".equals(fromFlag)) {
								} else if ("AsyEncAndDecMethod".equals(fromFlag)) {
								}
								MobileDispatcher.CloudwiseThreadEnd("java.lang.Runnable", "run");
							}
						});
						MobileDispatcher.CloudwiseThreadEnd("java.lang.Runnable", "run");
					}
				}).start();

			}
		});

		MobileDispatcher.insertActivityLifeCycleMethod(this, false, "onCreate");
	}

	/**
	 * 动态生成页面
	 */
	private void generateContextView() {
		mainRL = new RelativeLayout(this);
		// Full width and wrapped height, centred vertically so the card sits in the middle of the
		// screen.
		LayoutParams rllp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		rllp.addRule(RelativeLayout.CENTER_VERTICAL);
		mainRL.setLayoutParams(rllp);

		contentLL = new LinearLayout(this);
		RelativeLayout.LayoutParams lllp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		// 30 dp side margins keep the card away from the screen edges.
		lllp.setMargins(LayoutUtil.dip2px(this, 30), 0, LayoutUtil.dip2px(this, 30), 0);
		contentLL.setLayoutParams(lllp);
		contentLL.setBackgroundDrawable(LayoutUtil.getDialogShape(this, Variables.toneVal));
		contentLL.setOrientation(LinearLayout.VERTICAL);

		subContentRL = new RelativeLayout(this);
		LinearLayout.LayoutParams srllp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		srllp.setMargins(LayoutUtil.dip2px(this, 20), LayoutUtil.dip2px(this, 10), LayoutUtil.dip2px(this, 20), 0);
		subContentRL.setLayoutParams(srllp);
		subContentRL.setGravity(Gravity.CENTER_HORIZONTAL);

		imageView = new ImageView(this);
		RelativeLayout.LayoutParams ilp = new RelativeLayout.LayoutParams(LayoutUtil.dip2px(this, 15),
				LayoutUtil.dip2px(this, 15));
		// The 15 dp close icon is pinned to the header's right edge.
		ilp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		imageView.setLayoutParams(ilp);
		BitmapDrawable bitMapDrawable = LayoutUtil.getBitMapDrawable(this, "ico_guanbi");
		imageView.setBackgroundDrawable(bitMapDrawable);
		subContentRL.addView(imageView);

		tipImageView = new ImageView(this);
		RelativeLayout.LayoutParams rlplp = new RelativeLayout.LayoutParams(LayoutUtil.dip2px(this, 44),
				LayoutUtil.dip2px(this, 44));
		rlplp.setMargins(LayoutUtil.dip2px(this, 6), 0, 0, 0);
		// The 44 dp badge is centred in the header.
		rlplp.addRule(RelativeLayout.CENTER_IN_PARENT);
		rlplp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		rlplp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		tipImageView.setLayoutParams(rlplp);
		tipImageView.setBackgroundDrawable(LayoutUtil.getBackgroundTextview(this, Variables.toneVal));
		subContentRL.addView(tipImageView);

		tvSubContent = new TextView(this);
		// Reusing rlplp places the 40 sp "!" exactly over the 44 dp badge; editing rlplp moves
		// both views.
		tvSubContent.setLayoutParams(rlplp);
		tvSubContent.setText("!");
		tvSubContent.setGravity(Gravity.CENTER);
		tvSubContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 40);
		tvSubContent.setTextColor(Color.parseColor("#ffffff"));
		subContentRL.addView(tvSubContent);

		contentLL.addView(subContentRL);

		tipText1 = new TextView(this);
		// A fixed 50 dp row with 20 dp side margins; tipText2 and the button use the same sizes.
		LinearLayout.LayoutParams tt1llp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutUtil.dip2px(this, 50));
		tt1llp.setMargins(LayoutUtil.dip2px(this, 20), 0, LayoutUtil.dip2px(this, 20), 0);
		tipText1.setLayoutParams(tt1llp);
		tipText1.setFocusable(true);
		tipText1.setBackgroundDrawable(null);
		tipText1.setGravity(Gravity.CENTER);
		tipText1.setPadding(LayoutUtil.dip2px(this, 10), 0, 0, 0);
		tipText1.setText("您的证书已到期");
		tipText1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		tipText1.setTextColor(Color.parseColor("#ff0000"));
		tipText1.setHintTextColor(Color.parseColor("#959BB4"));

		contentLL.addView(tipText1);

		tipText2 = new TextView(this);
		LinearLayout.LayoutParams tt2llp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutUtil.dip2px(this, 50));
		tt2llp.setMargins(LayoutUtil.dip2px(this, 20), 0, LayoutUtil.dip2px(this, 20), 0);
		tipText2.setLayoutParams(tt2llp);
		tipText2.setFocusable(true);
		tipText2.setBackgroundDrawable(null);
		tipText2.setGravity(Gravity.CENTER);
		tipText2.setPadding(LayoutUtil.dip2px(this, 10), 0, 0, 0);
		tipText2.setText("请重新申请证书！");
		tipText2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		tipText2.setTextColor(Color.parseColor(LayoutUtil.colorselect_n));
		tipText2.setHintTextColor(Color.parseColor("#959BB4"));

		contentLL.addView(tipText2);

		button_timeout = new Button(this);
		button_timeout.setText("确认");
		button_timeout.setTextColor(Color.parseColor("#ffffff"));
		button_timeout.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		button_timeout.setBackgroundDrawable(LayoutUtil.getButtonSelectorShape(this, Variables.toneVal));
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutUtil.dip2px(this, 50));
		lp1.setMargins(LayoutUtil.dip2px(this, 20), LayoutUtil.dip2px(this, 10), LayoutUtil.dip2px(this, 20), LayoutUtil.dip2px(this, 10));
		button_timeout.setLayoutParams(lp1);
		contentLL.addView(button_timeout);
		mainRL.addView(contentLL);

		// Installs the root only after the whole tree is built.
		setContentView(mainRL);

	}

	@Override
	public void onStart() {
		// Each lifecycle override only wraps the superclass call between the MobileDispatcher
		// enter and insert calls.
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

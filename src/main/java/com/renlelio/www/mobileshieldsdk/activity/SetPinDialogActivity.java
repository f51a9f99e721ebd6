/*
 * Collects a six-digit certificate PIN, typed twice on an in-app keypad whose digit order is
 * shuffled with SecureRandom, and passes the matching PIN to a static callback. onCreate builds
 * the whole view tree in code, wires the keypad buttons and reshuffles their labels. Each digit
 * press goes through input, which appends to the list behind the field last touched (data or
 * dataTwo) and rewrites that field's text; flag counts digits for that field and inputFlag selects
 * it. The system soft keyboard is suppressed on both fields and the window carries FLAG_SECURE.
 * Pausing without a preceding back or home key press starts AlarmService with a warning.
 */
package com.renlelio.www.mobileshieldsdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renlelio.www.mobileshieldsdk.activity.service.AlarmService;
import com.renlelio.www.mobileshieldsdk.constant.Variables;
import com.renlelio.www.mobileshieldsdk.interfaces.SetPinDialogActivityResultVo;
import com.renlelio.www.mobileshieldsdk.util.ActivtyManager;
import com.renlelio.www.mobileshieldsdk.util.LayoutUtil;
import com.renlelio.www.mobileshieldsdk.util.LogHelper;
import com.renlelio.www.mobileshieldsdk.util.SecurePreOperate;
import com.cloudwise.agent.app.mobile.events.MobileDispatcher;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 设置密码弹窗页面
 * 
 */
public class SetPinDialogActivity extends Activity {

	/**
	 * Static, so one callback is shared by every instance; setOnClickListenerCallBack must have
	 * stored it before the confirm button is pressed, because the confirm handler calls it
	 * directly.
	 */
	private static SetPinDialogActivityResultVo onClickListener;
	/**
	 * Static but reassigned in every onCreate, so it always refers to the most recently created
	 * instance.
	 */
	private static SecurePreOperate securePreOperate;
	private RelativeLayout mainRL;
	private LinearLayout contentLL;
	private RelativeLayout subContentRL;
	private TextView tvSetPinTitle;
	private ImageView closeImg;
	private EditText firstPass;
	private EditText secondPass;
	private Button confirme;
	// 键盘
	private RelativeLayout keyboardRL;
	private LinearLayout keyboardLL;
	private TextView tvKeyboard;
	private LinearLayout subKeyboardLL1;
	private LinearLayout subKeyboardLL2;
	private LinearLayout subKeyboardLL3;
	private LinearLayout subKeyboardLL4;
	private Button btn0;
	private Button btn1;
	private Button btn2;
	private Button btn3;
	private Button btn4;
	private Button btn5;
	private Button btn6;
	private Button btn7;
	private Button btn8;
	private Button btn9;
	private Button btn_dell;
	private Button btn_conf;

	private Button submit_bun;
	/**
	 * Digits of the first field as one-character strings, in entry order; the field text is always
	 * rebuilt from this list.
	 */
	private List<String> data;
	/**
	 * Same as data, but for the second field.
	 */
	private List<String> dataTwo;
	/**
	 * Digit count of the active field; reloaded from that field's list on each touch, since data
	 * and dataTwo share this one counter.
	 */
	private int flag = 0;
	/**
	 * Active field selector: 1 routes input and deletion to firstPass/data, any other value to
	 * secondPass/dataTwo.
	 */
	private int inputFlag = 1;
	/**
	 * Maps key index to digit: randomKeys[i] is both the label of btnI and the digit that btnI
	 * enters.
	 */
	private int[] randomKeys;
	private String name, cardNo, cardtype, mark;
    private RelativeLayout keybordRlative;
    /**
     * Stays true unless the last key event was an unrepeated back or home press; onPause reads it
     * to decide whether to start AlarmService.
     */
    private Boolean  needAlarm = true;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		MobileDispatcher.enterActivityLifeCycleMethod(this, "onCreate");
		Window window = this.getWindow();
		// requestWindowFeature has to happen before any content is set, which is why it comes
		// before super.onCreate and generateContextView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
		super.onCreate(savedInstanceState);
		// FLAG_SECURE has the system treat the window content as secure, keeping it out of
		// screenshots and non-secure displays while the PIN is typed.
		window.addFlags(WindowManager.LayoutParams.FLAG_SECURE);
		ActivtyManager.getInstance().pushOneActivity(this);
		securePreOperate = new SecurePreOperate(this);
		Intent intent = getIntent();

        // Any exception while reading the extra is only printed, leaving mark null.
        try {
            mark = intent.getStringExtra("mark");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The three customer values are read from SecurePreOperate under fixed keys, not from the
        // launching intent.
        name = securePreOperate.getInfoOfCustomer("userNameForIntent");
		cardtype = securePreOperate.getInfoOfCustomer("cardTypeForIntent");
		cardNo = securePreOperate.getInfoOfCustomer("cardNumForIntent");
		// Creates every view field used below, so it must run before the listeners are attached
		// and before updateKeyBoard.
		generateContextView();
		mainRL.setBackgroundColor(LayoutUtil.transparentColor);

		// The touch listeners use data and dataTwo, which are created later in onCreate; they only
		// fire once onCreate has returned, so the lists already exist by then.
		firstPass.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				List<Object> list = new ArrayList<Object>();
				list.add(v);
				list.add(event);
				// Each listener first hands its arguments, a class name string and a method
				// signature to MobileDispatcher.monitorListener, then runs its own logic.
				MobileDispatcher.monitorListener(list, "com/renlelio/www/mobileshieldsdk/activity/SetPinDialogActivity$1",
						"onTouch", "onTouch(Landroid/view/View;Landroid/view/MotionEvent;)Z");
				// On touch-down, firstPass becomes the active field and flag is reloaded from
				// data, so a field holding 3 digits allows 3 more presses. Returning false lets
				// the EditText still take focus and place its cursor.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					LogHelper.e("------->>", "00");
					inputFlag = 1;
					flag = data.size();
					keyboardRL.setVisibility(View.VISIBLE);
				}
				return false;
			}
		});
		secondPass.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				List<Object> list = new ArrayList<Object>();
				list.add(v);
				list.add(event);
				MobileDispatcher.monitorListener(list, "com/renlelio/www/mobileshieldsdk/activity/SetPinDialogActivity$2",
						"onTouch", "onTouch(Landroid/view/View;Landroid/view/MotionEvent;)Z");
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					LogHelper.e("------->>", "11");
					// Same as the first field, but selects secondPass and reloads flag from
					// dataTwo.
					inputFlag = 2;
					flag = dataTwo.size();
					keyboardRL.setVisibility(View.VISIBLE);
				}
				return false;
			}
		});
		closeImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				List<Object> list = new ArrayList<Object>();
				list.add(v);
				MobileDispatcher.monitorListener(list, "com/renlelio/www/mobileshieldsdk/activity/SetPinDialogActivity$3",
						"onClick", "onClick(Landroid/view/View;)V");
				// finish() does not touch needAlarm, so unless the last key event was back or
				// home, the following onPause still starts AlarmService.
				finish();
			}
		});

		confirme.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				List<Object> list = new ArrayList<Object>();
				list.add(v);
				MobileDispatcher.monitorListener(list, "com/renlelio/www/mobileshieldsdk/activity/SetPinDialogActivity$4",
						"onClick", "onClick(Landroid/view/View;)V");

				// Both fields are capped at 6 characters by LengthFilter, so the length check of
				// at least 6 passes only at exactly 6. Example: "123456" and "123456" reach the
				// callback, while "123456" and "123450" show the mismatch toast.
				String firstPin = firstPass.getText().toString().trim();
				String secondPin = secondPass.getText().toString().trim();
				if (firstPin.length() >= 6 && secondPin.length() >= 6) {
					if (!firstPin.equals(secondPin))
						Toast.makeText(SetPinDialogActivity.this, "两次密码输入不一致", Toast.LENGTH_SHORT).show();
					else {
						// On a match the PIN is handed to the static callback together with this
						// activity; the screen is not finished here.
						onClickListener.SetPinDialogActivityCallBack(SetPinDialogActivity.this, firstPin);
					}

				} else {
					Toast.makeText(SetPinDialogActivity.this, "请输入6位证书密码", Toast.LENGTH_SHORT).show();
				}
			}
		});

		data = new ArrayList<String>();
		dataTwo = new ArrayList<String>();

		// Replaces the fixed labels set in generateContextView with a fresh shuffled order and
		// fills randomKeys, which the digit handlers below index into.
		updateKeyBoard();

		btn0.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				List<Object> list = new ArrayList<Object>();
				list.add(v);
				MobileDispatcher.monitorListener(list, "com/renlelio/www/mobileshieldsdk/activity/SetPinDialogActivity$5",
						"onClick", "onClick(Landroid/view/View;)V");

				// Sends the digit shown on this key, not its position. Example: if randomKeys is
				// {4,0,...}, btn0 shows and enters "4".
				String num = randomKeys[0] + "";
				input(num);
			}
		});

		btn1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				List<Object> list = new ArrayList<Object>();
				list.add(v);
				MobileDispatcher.monitorListener(list, "com/renlelio/www/mobileshieldsdk/activity/SetPinDialogActivity$6",
						"onClick", "onClick(Landroid/view/View;)V");
				String num = randomKeys[1] + "";
				input(num);
			}
		});

		btn2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				List<Object> list = new ArrayList<Object>();
				list.add(v);
				MobileDispatcher.monitorListener(list, "com/renlelio/www/mobileshieldsdk/activity/SetPinDialogActivity$7",
						"onClick", "onClick(Landroid/view/View;)V");
				String num = randomKeys[2] + "";
				input(num);
			}
		});
		btn3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				List<Object> list = new ArrayList<Object>();
				list.add(v);
				MobileDispatcher.monitorListener(list, "com/renlelio/www/mobileshieldsdk/activity/SetPinDialogActivity$8",
						"onClick", "onClick(Landroid/view/View;)V");

				String num = randomKeys[3] + "";
				input(num);
			}
		});

		btn4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				List<Object> list = new ArrayList<Object>();
				list.add(v);
				MobileDispatcher.monitorListener(list, "com/renlelio/www/mobileshieldsdk/activity/SetPinDialogActivity$9",
						"onClick", "onClick(Landroid/view/View;)V");

				String num = randomKeys[4] + "";
				input(num);
			}
		});
		btn5.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				List<Object> list = new ArrayList<Object>();
				list.add(v);
				MobileDispatcher.monitorListener(list, "com/renlelio/www/mobileshieldsdk/activity/SetPinDialogActivity$10",
						"onClick", "onClick(Landroid/view/View;)V");

				String num = randomKeys[5] + "";
				input(num);
			}
		});
		btn6.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				List<Object> list = new ArrayList<Object>();
				list.add(v);
				MobileDispatcher.monitorListener(list, "com/renlelio/www/mobileshieldsdk/activity/SetPinDialogActivity$11",
						"onClick", "onClick(Landroid/view/View;)V");

				String num = randomKeys[6] + "";
				input(num);
			}
		});

		btn7.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				List<Object> list = new ArrayList<Object>();
				list.add(v);
				MobileDispatcher.monitorListener(list, "com/renlelio/www/mobileshieldsdk/activity/SetPinDialogActivity$12",
						"onClick", "onClick(Landroid/view/View;)V");
				String num = randomKeys[7] + "";
				input(num);
			}
		});

		btn8.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				List<Object> list = new ArrayList<Object>();
				list.add(v);
				MobileDispatcher.monitorListener(list, "com/renlelio/www/mobileshieldsdk/activity/SetPinDialogActivity$13",
						"onClick", "onClick(Landroid/view/View;)V");
				String num = randomKeys[8] + "";
				input(num);
			}
		});

		btn9.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				List<Object> list = new ArrayList<Object>();
				list.add(v);
				MobileDispatcher.monitorListener(list, "com/renlelio/www/mobileshieldsdk/activity/SetPinDialogActivity$14",
						"onClick", "onClick(Landroid/view/View;)V");
				String num = randomKeys[9] + "";
				input(num);
			}
		});

		btn_dell.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				List<Object> list = new ArrayList<Object>();
				list.add(v);
				MobileDispatcher.monitorListener(list, "com/renlelio/www/mobileshieldsdk/activity/SetPinDialogActivity$15",
						"onClick", "onClick(Landroid/view/View;)V");
				// flag is decremented first and then used as the index, so the last digit is
				// removed. Example: data ["3","7"] with flag 2 gives flag 1, removes index 1, and
				// leaves "3". With an empty list flag stays 0, remove(0) throws
				// IndexOutOfBoundsException, and the catch below swallows it, so the press does
				// nothing.
				try {
					if (flag > 0)
						flag--;
					if (inputFlag == 1) {
						data.remove(flag);
						String password = "";
						for (int i = 0; i < data.size(); i++) {
							password += data.get(i);
						}
						firstPass.setText(password);
						// setText puts the cursor at the start, so it is moved back to the end.
						setIndex(firstPass);
					} else {
						dataTwo.remove(flag);
						String password = "";
						for (int i = 0; i < dataTwo.size(); i++) {
							password += dataTwo.get(i);
						}
						secondPass.setText(password);
						setIndex(secondPass);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		btn_conf.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				List<Object> list = new ArrayList<Object>();
				list.add(v);
				MobileDispatcher.monitorListener(list, "com/renlelio/www/mobileshieldsdk/activity/SetPinDialogActivity$16",
						"onClick", "onClick(Landroid/view/View;)V");
				// Only hides the keypad; digits already entered stay in data/dataTwo and in the
				// fields.
				keyboardRL.setVisibility(View.GONE);
			}
		});
		MobileDispatcher.insertActivityLifeCycleMethod(this, false, "onCreate");
	}

	/**
	 * 设置回调
	 * 
	 * @param onClickListener
	 *            接口
	 */
	public static void setOnClickListenerCallBack(SetPinDialogActivityResultVo onClickListener) {
		// Static setter, so the callback outlives individual activity instances.
		SetPinDialogActivity.onClickListener = onClickListener;
	}

	/**
	 * 布局
	 */
	private void generateContextView() {
		// Root layout: the centered dialog card (contentLL) comes first, and the keypad container
		// is added afterward so it is drawn above the card.
		mainRL = new RelativeLayout(SetPinDialogActivity.this);
		RelativeLayout.LayoutParams mainRLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		mainRL.setLayoutParams(mainRLP);
		// content
		contentLL = new LinearLayout(SetPinDialogActivity.this);
		RelativeLayout.LayoutParams contentLLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		contentLLP.setMargins(LayoutUtil.dip2px(this, 30), 0, LayoutUtil.dip2px(this, 30), 0);
		contentLLP.addRule(RelativeLayout.CENTER_IN_PARENT);
		contentLL.setLayoutParams(contentLLP);
		contentLL.setBackgroundDrawable(LayoutUtil.getDialogShape(this, Variables.toneVal));
		contentLL.setOrientation(LinearLayout.VERTICAL);
		// subcontent
		subContentRL = new RelativeLayout(SetPinDialogActivity.this);
		LinearLayout.LayoutParams subContentRLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		subContentRLP.setMargins(LayoutUtil.dip2px(this, 20), LayoutUtil.dip2px(this, 10), LayoutUtil.dip2px(this, 20), LayoutUtil.dip2px(this, 10));
		subContentRL.setLayoutParams(subContentRLP);
		subContentRL.setGravity(Gravity.CENTER_HORIZONTAL);
		// title
		tvSetPinTitle = new TextView(SetPinDialogActivity.this);
		RelativeLayout.LayoutParams tvTitleP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		tvSetPinTitle.setLayoutParams(tvTitleP);
		tvSetPinTitle.setGravity(Gravity.CENTER_HORIZONTAL);
		tvSetPinTitle.setText("设置证书密码");
		tvSetPinTitle.setTextColor(Color.parseColor("#000000"));
		tvSetPinTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		subContentRL.addView(tvSetPinTitle);
		closeImg = new ImageView(SetPinDialogActivity.this);
		RelativeLayout.LayoutParams closeImgP = new RelativeLayout.LayoutParams(LayoutUtil.dip2px(this, 15), LayoutUtil.dip2px(this, 15));
		closeImgP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		closeImg.setLayoutParams(closeImgP);
		BitmapDrawable bitMapDrawable = LayoutUtil.getBitMapDrawable(SetPinDialogActivity.this, "ico_guanbi");
		closeImg.setBackgroundDrawable(bitMapDrawable);
		subContentRL.addView(closeImg);
		contentLL.addView(subContentRL);
		// edittext
		firstPass = new EditText(SetPinDialogActivity.this);
		firstPass.setHint("请输入6位数字");
		firstPass.setTextColor(Color.parseColor(LayoutUtil.colorselect_n));
		firstPass.setHintTextColor(Color.parseColor("#959BB4"));
		firstPass.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		firstPass.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
		firstPass.setPadding(10, 0, 0, 0);
		// The 6-character filter matches the flag < 6 limit in input, so the list and the field
		// hold the same digits.
		firstPass.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
		// One background drawable and one LayoutParams object (editLP) are shared by both password
		// fields.
		GradientDrawable editShape = LayoutUtil.getEditShape(SetPinDialogActivity.this);
		firstPass.setBackgroundDrawable(editShape);
		LinearLayout.LayoutParams editLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LayoutUtil.dip2px(this, 50));
		editLP.setMargins(LayoutUtil.dip2px(this, 20), LayoutUtil.dip2px(this, 16), LayoutUtil.dip2px(this, 20), LayoutUtil.dip2px(this, 6));
		firstPass.setLayoutParams(editLP);
		firstPass.setFocusable(true);
		contentLL.addView(firstPass);

		// Called after setInputType, because on older SDKs cancelKeyBord replaces the input type
		// with TYPE_NULL; calling it first would let the number/password type be set back.
		cancelKeyBord(firstPass);

		secondPass = new EditText(SetPinDialogActivity.this);
		secondPass.setHint("请输入6位数字");
		secondPass.setTextColor(Color.parseColor(LayoutUtil.colorselect_n));
		secondPass.setHintTextColor(Color.parseColor("#959BB4"));
		secondPass.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		secondPass.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
		secondPass.setPadding(10, 0, 0, 0);
		secondPass.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
		secondPass.setBackgroundDrawable(editShape);
		secondPass.setLayoutParams(editLP);
		secondPass.setFocusable(true);
		contentLL.addView(secondPass);

		cancelKeyBord(secondPass);

		// button
		confirme = new Button(SetPinDialogActivity.this);
		confirme.setText("确认");
		confirme.setTextColor(Color.parseColor("#ffffff"));
		confirme.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		confirme.setBackgroundDrawable(LayoutUtil.getButtonSelectorShape(this, Variables.toneVal));
		LinearLayout.LayoutParams confirmeP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LayoutUtil.dip2px(this, 50));
		confirmeP.setMargins(LayoutUtil.dip2px(this, 20), LayoutUtil.dip2px(this, 20), LayoutUtil.dip2px(this, 20), LayoutUtil.dip2px(this, 10));
		confirme.setLayoutParams(confirmeP);
		contentLL.addView(confirme);

		mainRL.addView(contentLL);
		// keyboard
		keyboardRL = new RelativeLayout(SetPinDialogActivity.this);
		LinearLayout.LayoutParams keyboardRLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		keyboardRL.setLayoutParams(keyboardRLP);
		// Starts hidden; a touch on either field makes it visible.
		keyboardRL.setVisibility(View.GONE);

		keyboardLL = new LinearLayout(SetPinDialogActivity.this);
		RelativeLayout.LayoutParams keyboardLLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Pins the keypad to the bottom of its container.
		keyboardLLP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		keyboardLL.setLayoutParams(keyboardLLP);
		keyboardLL.setOrientation(LinearLayout.VERTICAL);
		tvKeyboard = new TextView(SetPinDialogActivity.this);
		tvKeyboard.setText("安全键盘");
		tvKeyboard.setBackgroundColor(Color.parseColor("#ffffff"));
		LinearLayout.LayoutParams tvKP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		tvKP.setMargins(LayoutUtil.dip2px(this, 3), 0, LayoutUtil.dip2px(this, 3), 0);
		tvKeyboard.setLayoutParams(tvKP);
		tvKeyboard.setGravity(Gravity.CENTER);
		tvKeyboard.setPadding(0, LayoutUtil.dip2px(this, 4), 0, LayoutUtil.dip2px(this, 4));
		keyboardLL.addView(tvKeyboard);

		subKeyboardLL1 = new LinearLayout(SetPinDialogActivity.this);
		LinearLayout.LayoutParams subK1P = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		subK1P.setMargins(LayoutUtil.dip2px(this, 3), 0, LayoutUtil.dip2px(this, 3), 0);
		subKeyboardLL1.setLayoutParams(subK1P);
		subKeyboardLL1.setOrientation(LinearLayout.HORIZONTAL);
		btn1 = new Button(SetPinDialogActivity.this);
		// All keys share this params object with weight 1, so each row of three splits the width
		// evenly. The digit texts set on these buttons are overwritten by updateKeyBoard.
		LinearLayout.LayoutParams subK = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LayoutUtil.dip2px(this, 50));
		subK.weight = 1;
		btn1.setLayoutParams(subK);
		btn1.setBackgroundDrawable(LayoutUtil.getKeyboardSelector(this));
		btn1.setText("1");
		btn1.setGravity(Gravity.CENTER);
		btn1.setTextColor(Color.parseColor(LayoutUtil.colorselect_n));
		btn1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
		subKeyboardLL1.addView(btn1);
		btn2 = new Button(SetPinDialogActivity.this);
		btn2.setLayoutParams(subK);
		btn2.setBackgroundDrawable(LayoutUtil.getKeyboardSelector(this));
		btn2.setText("2");
		btn2.setGravity(Gravity.CENTER);
		btn2.setTextColor(Color.parseColor(LayoutUtil.colorselect_n));
		btn2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
		subKeyboardLL1.addView(btn2);
		btn3 = new Button(SetPinDialogActivity.this);
		btn3.setLayoutParams(subK);
		btn3.setBackgroundDrawable(LayoutUtil.getKeyboardSelector(this));
		btn3.setText("3");
		btn3.setGravity(Gravity.CENTER);
		btn3.setTextColor(Color.parseColor(LayoutUtil.colorselect_n));
		btn3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
		subKeyboardLL1.addView(btn3);
		keyboardLL.addView(subKeyboardLL1);

		subKeyboardLL2 = new LinearLayout(SetPinDialogActivity.this);
		subKeyboardLL2.setLayoutParams(subK1P);
		subKeyboardLL2.setOrientation(LinearLayout.HORIZONTAL);
		btn4 = new Button(SetPinDialogActivity.this);
		btn4.setLayoutParams(subK);
		btn4.setBackgroundDrawable(LayoutUtil.getKeyboardSelector(this));
		btn4.setText("4");
		btn4.setGravity(Gravity.CENTER);
		btn4.setTextColor(Color.parseColor(LayoutUtil.colorselect_n));
		btn4.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
		subKeyboardLL2.addView(btn4);
		btn5 = new Button(SetPinDialogActivity.this);
		btn5.setLayoutParams(subK);
		btn5.setBackgroundDrawable(LayoutUtil.getKeyboardSelector(this));
		btn5.setText("5");
		btn5.setGravity(Gravity.CENTER);
		btn5.setTextColor(Color.parseColor(LayoutUtil.colorselect_n));
		btn5.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
		subKeyboardLL2.addView(btn5);
		btn6 = new Button(SetPinDialogActivity.this);
		btn6.setLayoutParams(subK);
		btn6.setBackgroundDrawable(LayoutUtil.getKeyboardSelector(this));
		btn6.setText("6");
		btn6.setGravity(Gravity.CENTER);
		btn6.setTextColor(Color.parseColor(LayoutUtil.colorselect_n));
		btn6.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
		subKeyboardLL2.addView(btn6);
		keyboardLL.addView(subKeyboardLL2);

		subKeyboardLL3 = new LinearLayout(SetPinDialogActivity.this);
		subKeyboardLL3.setLayoutParams(subK1P);
		subKeyboardLL3.setOrientation(LinearLayout.HORIZONTAL);
		btn7 = new Button(SetPinDialogActivity.this);
		btn7.setLayoutParams(subK);
		btn7.setBackgroundDrawable(LayoutUtil.getKeyboardSelector(this));
		btn7.setText("7");
		btn7.setGravity(Gravity.CENTER);
		btn7.setTextColor(Color.parseColor(LayoutUtil.colorselect_n));
		btn7.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
		subKeyboardLL3.addView(btn7);
		btn8 = new Button(SetPinDialogActivity.this);
		btn8.setLayoutParams(subK);
		btn8.setBackgroundDrawable(LayoutUtil.getKeyboardSelector(this));
		btn8.setText("8");
		btn8.setGravity(Gravity.CENTER);
		btn8.setTextColor(Color.parseColor(LayoutUtil.colorselect_n));
		btn8.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
		subKeyboardLL3.addView(btn8);
		btn9 = new Button(SetPinDialogActivity.this);
		btn9.setLayoutParams(subK);
		btn9.setBackgroundDrawable(LayoutUtil.getKeyboardSelector(this));
		btn9.setText("9");
		btn9.setGravity(Gravity.CENTER);
		btn9.setTextColor(Color.parseColor(LayoutUtil.colorselect_n));
		btn9.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
		subKeyboardLL3.addView(btn9);
		keyboardLL.addView(subKeyboardLL3);

		subKeyboardLL4 = new LinearLayout(SetPinDialogActivity.this);
		LinearLayout.LayoutParams subK4P = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		subK4P.setMargins(LayoutUtil.dip2px(this, 3), 0, LayoutUtil.dip2px(this, 3), LayoutUtil.dip2px(this, 3));
		subKeyboardLL4.setLayoutParams(subK4P);
		subKeyboardLL4.setOrientation(LinearLayout.HORIZONTAL);
		// The bottom row is: hide-keypad key, the key driven by randomKeys[0], then delete. The
		// outer keys get image backgrounds and no text.
		btn_conf = new Button(SetPinDialogActivity.this);
		btn_conf.setLayoutParams(subK);
		BitmapDrawable closeKongDrawable = LayoutUtil.getBitMapDrawable(SetPinDialogActivity.this, "close_kong");
		btn_conf.setBackgroundDrawable(closeKongDrawable);
		btn_conf.setGravity(Gravity.CENTER);
		btn_conf.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
		subKeyboardLL4.addView(btn_conf);
		btn0 = new Button(SetPinDialogActivity.this);
		btn0.setLayoutParams(subK);
		btn0.setBackgroundDrawable(LayoutUtil.getKeyboardSelector(this));
		btn0.setText("0");
		btn0.setGravity(Gravity.CENTER);
		btn0.setTextColor(Color.parseColor(LayoutUtil.colorselect_n));
		btn0.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
		subKeyboardLL4.addView(btn0);
		btn_dell = new Button(SetPinDialogActivity.this);
		btn_dell.setLayoutParams(subK);
		BitmapDrawable closePayDrawable = LayoutUtil.getBitMapDrawable(SetPinDialogActivity.this, "close_pay");
		btn_dell.setBackgroundDrawable(closePayDrawable);
		btn_dell.setGravity(Gravity.CENTER);
		btn_dell.setTextColor(Color.parseColor(LayoutUtil.colorselect_n));
		btn_dell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
		subKeyboardLL4.addView(btn_dell);

		keyboardLL.addView(subKeyboardLL4);
		keyboardRL.addView(keyboardLL);
		mainRL.addView(keyboardRL);
		// The whole tree is built in code and installed here; no XML layout is used.
		setContentView(mainRL);
	}

	/**
	 * 禁止键盘，显示光标
	 * 
	 * @param et
	 */
	public void cancelKeyBord(EditText et) {
		// On SDK 10 and below the field gets TYPE_NULL, so no soft keyboard opens for it. Newer
		// SDKs keep the numeric password type and suppress the keyboard in the branch below.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) { // 3.0以下
			et.setInputType(InputType.TYPE_NULL);
		} else {
			// Hides the soft keyboard for the whole window, then looks up setShowSoftInputOnFocus
			// by name and calls it with false on this field. If the method does not exist on the
			// running SDK, NoSuchMethodException is caught and printed, and only the window-level
			// hiding applies.
			this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			try {
				Class<EditText> cls = EditText.class;
				Method setSoftInputShownOnFocus;
				setSoftInputShownOnFocus = cls.getMethod("setShowSoftInputOnFocus", boolean.class);

				setSoftInputShownOnFocus.setAccessible(false);
				setSoftInputShownOnFocus.invoke(et, false);
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 随机生成键盘
	 */
	private void updateKeyBoard() {
		// A new permutation is drawn on every call, so each call also changes which digit each key
		// enters.
		randomKeys = getRandomNum();
		btn0.setText(randomKeys[0] + "");
		btn1.setText(randomKeys[1] + "");
		btn2.setText(randomKeys[2] + "");
		btn3.setText(randomKeys[3] + "");
		btn4.setText(randomKeys[4] + "");
		btn5.setText(randomKeys[5] + "");
		btn6.setText(randomKeys[6] + "");
		btn7.setText(randomKeys[7] + "");
		btn8.setText(randomKeys[8] + "");
		btn9.setText(randomKeys[9] + "");
	}

	/**
	 * 输入
	 * 
	 * @param num
	 *            键盘值
	 */

	public void input(String num) {
		// Input stops once 6 digits were counted for the active field, matching the field's
		// LengthFilter. Example: at flag 5 a press stores the sixth digit and sets flag to 6, and
		// later presses are ignored until a deletion.
		if (flag < 6) {
			if (inputFlag == 1) {
				LogHelper.e("----inputFlag-->", inputFlag + "");
				data.add(num);
				// The field text is rebuilt from the whole list each time instead of appending, so
				// the list always decides the content.
				String password = "";
				for (int i = 0; i < data.size(); i++) {
					password += data.get(i);
				}
				firstPass.setText(password);
				setIndex(firstPass);
			} else {
				LogHelper.e("----inputFlag-->", inputFlag + "");
				dataTwo.add(num);
				String password = "";
				for (int i = 0; i < dataTwo.size(); i++) {
					password += dataTwo.get(i);
				}
				secondPass.setText(password);
				setIndex(secondPass);
			}

			flag++;
		}
	}

	/**
	 * 设置cursor末尾
	 * 
	 * @param textField
	 *            密码框
	 */
	public void setIndex(EditText textField) {
		Editable etable = textField.getText();
		// Puts the cursor after the last character, since setText leaves it at the start.
		Selection.setSelection(etable, etable.length());
	}

	/**
	 * 随机排列 0-9
	 */
	private int[] getRandomNum() {
		// Builds a random permutation of 0–9 by drawing until each slot gets an unused digit. The
		// local flag shadows the field of the same name, so the field's digit count is not
		// affected.
		Random r = new SecureRandom();
		int[] result = new int[10];
		boolean flag = true;
		// 0 只在第一次抽到时放入当前位置（数组初始值即为 0）
		boolean first = true;
		// Slots not yet filled still hold 0, so the uniqueness check below always fails for 0. A
		// nonzero digit is placed only when it is not already in the array.
		boolean unique = false;
		for (int i = 0; i < 10; i++) {
			flag = true;
			while (flag) {

				int num = r.nextInt(10);

				// Zero's first draw leaves the loop through flag without writing, which works
				// because result[i] already holds 0. Later zero draws are rejected and drawn
				// again. Example: draws 3, 0, 3, 7 give result[0]=3, result[1]=0, then 3 is
				// rejected and result[2]=7.
				if (num == 0 && first) {
					flag = false;
					first = false;
				}
				// unique ends true only if no element matched, because every mismatch sets it to
				// true and a match sets it to false and breaks.
				for (int j : result) {
					if (num == j) {
						unique = false;
						break;
					}
					unique = true;
				}

				if (unique) {
					result[i] = num;
					break;
				}
			}
		}
		return result;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only an unrepeated back or home press clears needAlarm; any other key, including a
		// repeated back, sets it true again.
		if ((keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) && event.getRepeatCount() == 0) {
			needAlarm = false;
		} else {
			needAlarm = true;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onPause(){
		// A pause after anything other than a back or home key press starts AlarmService, passing
		// this package's name and the warning text as extras.
		if (needAlarm) {	//非返回、Home键离开时提醒
			Intent alarmIntent = new Intent(this, AlarmService.class);
			alarmIntent.putExtra("packageName", getPackageName());
			alarmIntent.putExtra("tip", "您离开了设置密码界面");
			startService(alarmIntent);
		}
		super.onPause();
	}

	/**
	 * Applies the same checks as the confirm button, but returns the PIN instead of calling the
	 * callback. It shows a toast and returns null when a field has fewer than 6 characters or the
	 * two fields differ.
	 */
	public String getPin() {
		String firstPin = firstPass.getText().toString().trim();
		String secondPin = secondPass.getText().toString().trim();
		if (firstPin.length() >= 6 && secondPin.length() >= 6) {
			if (!firstPin.equals(secondPin)) {
				Toast.makeText(SetPinDialogActivity.this, "两次密码输入不一致", Toast.LENGTH_SHORT).show();
				return null;
			} else {
				return firstPin;
			}

		} else {
			Toast.makeText(SetPinDialogActivity.this, "请输入6位证书密码", Toast.LENGTH_SHORT).show();
			return null;
		}
	}

	@Override
	public void onStart() {
		// Brackets the framework call between MobileDispatcher's enter and insert hooks, the same
		// pattern as in onCreate.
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

/*
 * Shows a modal card saying the certificate is under review, with an image, two text lines, a
 * confirm button and a close icon, all built in code. onCreate registers the activity with the
 * ActivtyManager singleton and marks the window secure. It then builds the views through
 * generateContextView and wires the confirm button and the close icon to the same static
 * ReviewActivityInterface callback. That callback must be installed through setCallBack before
 * either is clicked, and because it is static, every instance uses whichever callback was set
 * last. The back key is swallowed, so the callback is the only way forward.
 */
package com.renlelio.www.mobileshieldsdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renlelio.www.mobileshieldsdk.constant.Variables;
import com.renlelio.www.mobileshieldsdk.interfaces.ReviewActivityInterface;
import com.renlelio.www.mobileshieldsdk.util.ActivtyManager;
import com.renlelio.www.mobileshieldsdk.util.LayoutUtil;
import com.cloudwise.agent.app.mobile.events.MobileDispatcher;

import java.util.ArrayList;
import java.util.List;

/**
 * 证书书否在审核 弹出的框
 *
 */
public class ReviewDialogActivity extends Activity {

    /**
     * Static, so it is shared by all instances and outlives any one of them; it stays null until
     * setCallBack is called.
     */
    private static ReviewActivityInterface onClickInterface;

    private ImageView ivUnderReview;
    private ImageView close;
    private LinearLayout contentLL;
    private RelativeLayout mainRL;
    private RelativeLayout subContentRL;
    private TextView  tvContent;
    private TextView  tvContentTip;
    private Button confirmBun;

    private ActivtyManager activityManager;
    private String fromFlag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MobileDispatcher.enterActivityLifeCycleMethod(this, "onCreate");
        Window window = getWindow();
        // Must precede setContentView, which generateContextView calls later; reversing them makes
        // Android throw.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        super.onCreate(savedInstanceState);
        activityManager = ActivtyManager.getInstance();
        // Adds this instance to the shared ActivtyManager so code holding that manager can reach
        // it later.
        activityManager.pushOneActivity(this);
        // FLAG_SECURE keeps the window content out of screenshots and off non-secure displays; it
        // is set before the content view, so the first frame is already covered.
        window.addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        generateContextView();


        // mainRL only exists once generateContextView has run, so its background can only be set
        // after that call.
        mainRL.setBackgroundColor(LayoutUtil.transparentColor);
        Intent intent = getIntent();
        fromFlag = intent.getStringExtra("fromFlag");

        confirmBun.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                List<Object> list = new ArrayList<>();
                list.add(view);
                MobileDispatcher.monitorListener(list, "com/renlelio/www/mobileshieldsdk/activity/ReviewDialogActivity$1",
                        "onClick", "onClick(Landroid/view/View;)V");
                    // Neither listener finishes the activity itself; both only call the static
                    // callback, which throws NullPointerException if setCallBack was never called.
                    onClickInterface.reviewActivityCallBack();

            }
        });
        close.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                List<Object> list = new ArrayList<>();
                list.add(view);
                MobileDispatcher.monitorListener(list, "com/renlelio/www/mobileshieldsdk/activity/ReviewDialogActivity$2",
                        "onClick", "onClick(Landroid/view/View;)V");
                // The close icon fires exactly the same callback as the confirm button, so the
                // callback cannot tell which one was pressed.
                onClickInterface.reviewActivityCallBack();
            }});
        MobileDispatcher.insertActivityLifeCycleMethod(this, false, "onCreate");
    }

    /**
     * Replaces the callback for every current and future instance; call it before starting this
     * activity so clicks have a target.
     */
    public static void setCallBack(ReviewActivityInterface callBack){
        onClickInterface = callBack;
    }

    /**生成界面*/
    private void generateContextView(){
        mainRL = new RelativeLayout(this);
        RelativeLayout.LayoutParams  mainRLParam =  new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mainRL.setLayoutParams(mainRLParam);
        mainRL.setGravity(Gravity.CENTER_VERTICAL);

        //最主要的线性布局背景主框
        contentLL =  new LinearLayout(this);
        RelativeLayout.LayoutParams contentLLParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentLLParam.setMargins(LayoutUtil.dip2px(this, 30),0, LayoutUtil.dip2px(this, 30),0);
        contentLL.setLayoutParams(contentLLParam);
        contentLL.setBackgroundDrawable(LayoutUtil.getDialogShape(this, Variables.toneVal));
        contentLL.setOrientation(LinearLayout.VERTICAL);

        //顶部显示审核中图片和关闭按钮
        subContentRL =  new RelativeLayout(this);
        LinearLayout.LayoutParams tvUserInfoParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tvUserInfoParam.gravity = Gravity.CENTER_VERTICAL; //居中
        subContentRL.setLayoutParams(tvUserInfoParam);


        //添加审核中的图片
        ivUnderReview = new ImageView(this);
        RelativeLayout.LayoutParams ivUnderReviewParam = new RelativeLayout.LayoutParams(LayoutUtil.dip2px(this, 70), LayoutUtil.dip2px(this, 70));
        // A 70 by 70 dp image centred horizontally in the header row.
        ivUnderReviewParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
        ivUnderReview.setLayoutParams(ivUnderReviewParam);

        BitmapDrawable drawableUnder= LayoutUtil.getBitMapDrawable(this, "shenhezhong");
        ivUnderReview.setBackgroundDrawable(drawableUnder);
        subContentRL.addView(ivUnderReview);


        close = new ImageView(this);
        RelativeLayout.LayoutParams closeParam = new RelativeLayout.LayoutParams(
                LayoutUtil.dip2px(this, 15),
                LayoutUtil.dip2px(this, 15)
        );
        // The 15 dp close icon sits 10 dp below the top and 20 dp in from the right, in the same
        // row as the centred image.
        closeParam.setMargins(0,LayoutUtil.dip2px(this, 10),LayoutUtil.dip2px(this, 20),0);
        closeParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        close.setLayoutParams(closeParam);

        BitmapDrawable drawable = LayoutUtil.getBitMapDrawable(this, "ico_guanbi");
        close.setBackgroundDrawable(drawable);
        subContentRL.addView(close);

        contentLL.addView(subContentRL);


        //审核中的文字
        tvContent  = new TextView(this);
        // This params object is reused for tvContentTip, so both lines share WRAP_CONTENT size,
        // horizontal centring and the 10 dp top margin; editing it changes both.
        LinearLayout.LayoutParams tipTextParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tipTextParam.gravity = Gravity.CENTER_HORIZONTAL;
        tipTextParam.setMargins(0,LayoutUtil.dip2px(this, 10),0,0);
        tvContent.setLayoutParams(tipTextParam);
        tvContent.setText("证书正在审核中");
        tvContent.setTextColor(Color.parseColor("#50ccff"));
        // Unlike SP, COMPLEX_UNIT_DIP ignores the user's font scale, so these two lines keep a
        // fixed size while the button text scales.
        tvContent.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        contentLL.addView(tvContent);


        //详细信息
        tvContentTip = new TextView(this);
        tvContentTip.setLayoutParams(tipTextParam);
        tvContentTip.setText("请点击“证书审核进度查询”查看进度");
        tvContentTip.setTextColor(Color.parseColor("#50ccff"));

        tvContentTip.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        contentLL.addView(tvContentTip);

        confirmBun = new Button(this);
        LinearLayout.LayoutParams confirmBunParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        confirmBunParam.setMargins(LayoutUtil.dip2px(this, 20), LayoutUtil.dip2px(this, 20), LayoutUtil.dip2px(this, 20), LayoutUtil.dip2px(this, 10));
        confirmBun.setLayoutParams(confirmBunParam);
        confirmBun.setBackgroundDrawable(LayoutUtil.getButtonSelectorShape(this, Variables.toneVal));
        confirmBun.setText("确认");
        confirmBun.setTextColor(Color.parseColor("#ffffff"));
        confirmBun.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        contentLL.addView(confirmBun);

        mainRL.addView(contentLL);
        setContentView(mainRL);
    }





    /** activity的方法 */
    @Override
    public void onStart() {
        MobileDispatcher.enterActivityLifeCycleMethod(this, "onStart");
        super.onStart();
        MobileDispatcher.insertActivityLifeCycleMethod(this, false, "onStart");
    }
    /** activity的方法 */
    @Override
    public void onStop() {
        MobileDispatcher.enterActivityLifeCycleMethod(this, "onStop");
        super.onStop();
        MobileDispatcher.insertActivityLifeCycleMethod(this, false, "onStop");
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Returning true consumes the back key, so it cannot dismiss the dialog; every other key
        // gets the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK))
        {
            //屏蔽返回键
            return true;
        }
        else
        {
            return super.onKeyDown(keyCode, event);
        }
    }

}

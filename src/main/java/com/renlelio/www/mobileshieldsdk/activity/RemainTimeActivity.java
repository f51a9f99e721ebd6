/*
 * Shows a dialog-style card telling the user how many days remain before their certificate
 * expires, with the whole view tree built in code. onCreate reads the remainTime and
 * businessUserID extras and calls generateContextView to create the widgets and assign the fields.
 * Only after that does it fill in the text and attach click listeners, so that order must be kept.
 * The close icon and the later button just finish the screen, while the update button opens
 * InputPinActivity with flag "3" and the forwarded businessUserID, then finishes. onCreate,
 * onStart and onStop each wrap their work between a MobileDispatcher enter call and a matching
 * insert call.
 */
package com.renlelio.www.mobileshieldsdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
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
import com.renlelio.www.mobileshieldsdk.util.LayoutUtil;
import com.cloudwise.agent.app.mobile.events.MobileDispatcher;

import java.util.ArrayList;
import java.util.List;

/**
 * 证书还有多长时间到期
 *
 */
public class RemainTimeActivity extends Activity {


    private RelativeLayout mainRL;
    private LinearLayout contentLL;
    private RelativeLayout subContentRL;
    /**
     * Round badge showing the raw remainTime string, 44 by 44 dp, centred at the top of the header
     * row.
     */
    private TextView tvSubContent;
    private TextView tipText1;
    private TextView tipText2;
    /**
     * Close icon, 15 by 15 dp, pinned to the right edge of the same header row as the badge;
     * tapping it finishes the activity.
     */
    private ImageView imageView;
    private LinearLayout subBtnLL;
    private Button button_later;
    private Button button_update;
    /**
     * Kept as a field because the update button's listener runs after onCreate returns and must
     * still forward this value; it is null if the caller did not supply the extra.
     */
    private String businessUserID;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        MobileDispatcher.enterActivityLifeCycleMethod(this, "onCreate");
        Window window = getWindow();
        // requestWindowFeature must run before any content is set; setContentView is only reached
        // later inside generateContextView, and moving that call above this line would make
        // Android throw.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Clearing FLAG_NOT_FOCUSABLE lets this window take key input focus.
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        super.onCreate(savedInstanceState);

        //接收数据
        Intent intent = getIntent();
        // getStringExtra returns null when the extra is missing; the badge then shows empty text
        // while the concatenation below yields the literal word null.
        String remainTime = intent.getStringExtra("remainTime");
        businessUserID = intent.getStringExtra("businessUserID");

        //初始化界面
        generateContextView();

        // Every field used from here on is created by generateContextView, so this code must stay
        // after that call or it throws NullPointerException.
        mainRL.setBackgroundColor(LayoutUtil.transparentColor);
        tvSubContent.setText(remainTime);
        // No number parsing is done: remainTime "5" gives 您的证书还有5天到期, and any other text passes
        // through unchanged.
        String tipText = "您的证书还有"+remainTime+"天到期";
        tipText1.setText(tipText);
        //界面点击事件，取消返回
        imageView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                List<Object> list = new ArrayList<>();
                list.add(view);
                // Reports the click with this listener's class name and method descriptor before
                // acting; every listener below repeats this pattern.
                MobileDispatcher.monitorListener(list, "com/renlelio/www/mobileshieldsdk/activity/RemainTimeActivity$1",
                        "onClick", "onClick(Landroid/view/View;)V");
                finish();
            }});

        //界面内部button点击事件，取消执行业务
        button_later.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<Object> list = new ArrayList<>();
                list.add(v);
                MobileDispatcher.monitorListener(list, "com/renlelio/www/mobileshieldsdk/activity/RemainTimeActivity$2",
                        "onClick", "onClick(Landroid/view/View;)V");
                finish();

            }
        });

        button_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<Object> list = new ArrayList<>();
                list.add(v);
                MobileDispatcher.monitorListener(list, "com/renlelio/www/mobileshieldsdk/activity/RemainTimeActivity$3",
                        "onClick", "onClick(Landroid/view/View;)V");

                Intent dialog = new Intent(RemainTimeActivity.this, InputPinActivity.class);
                dialog.putExtra("flag","3");
                dialog.putExtra("businessUserID",businessUserID);
                RemainTimeActivity.this.startActivity(dialog);
                // Finishing right after startActivity takes this dialog off the back stack, so
                // leaving the PIN screen does not show the reminder again.
                finish();
            }
        });
        MobileDispatcher.insertActivityLifeCycleMethod(this, false, "onCreate");
    }

    /**生成界面*/
    private void generateContextView(){
        mainRL = new RelativeLayout(this);
        RelativeLayout.LayoutParams mainRLParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mainRLParam.addRule(RelativeLayout.CENTER_VERTICAL);
        mainRL.setLayoutParams(mainRLParam);

        //最主要的线性布局背景主框
        contentLL =  new LinearLayout(this);
        RelativeLayout.LayoutParams contentLLParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 30 dp side margins, converted to pixels by LayoutUtil.dip2px, keep the card off the
        // screen edges; its background shape comes from LayoutUtil using Variables.toneVal.
        contentLLParam.setMargins(LayoutUtil.dip2px(this, 30),0, LayoutUtil.dip2px(this, 30),0);
        contentLL.setLayoutParams(contentLLParam);
        contentLL.setBackgroundDrawable(LayoutUtil.getDialogShape(this, Variables.toneVal));
        contentLL.setOrientation(LinearLayout.VERTICAL);

        //顶部显示关闭按钮和剩余天数
        subContentRL =  new RelativeLayout(this);
        LinearLayout.LayoutParams tvUserInfoParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tvUserInfoParam.setMargins( LayoutUtil.dip2px(this, 20),LayoutUtil.dip2px(this, 10),LayoutUtil.dip2px(this, 20),0);
        subContentRL.setLayoutParams(tvUserInfoParam);
        subContentRL.setGravity(Gravity.CENTER_HORIZONTAL);



        imageView = new ImageView(this);
        RelativeLayout.LayoutParams imageViewParam = new RelativeLayout.LayoutParams(LayoutUtil.dip2px(this, 15), LayoutUtil.dip2px(this, 15));
        // Icon and badge share one RelativeLayout: the icon hugs the right edge while the badge is
        // centred, so both sit in the same top strip.
        imageViewParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        imageView.setLayoutParams(imageViewParam);


        BitmapDrawable drawable = LayoutUtil.getBitMapDrawable(this, "ico_guanbi");
        imageView.setBackgroundDrawable(drawable);
        subContentRL.addView(imageView);


        tvSubContent = new TextView(this);
        RelativeLayout.LayoutParams tvSubContentParam = new RelativeLayout.LayoutParams(LayoutUtil.dip2px(this, 44), LayoutUtil.dip2px(this, 44));
        tvSubContentParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        tvSubContentParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
        tvSubContent.setLayoutParams(tvSubContentParam);
        tvSubContent.setText("16");
        tvSubContent.setGravity(Gravity.CENTER);
        tvSubContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        tvSubContent.setTextColor(Color.parseColor("#ffffff"));

        tvSubContent.setBackgroundDrawable(LayoutUtil.getBackgroundTextview(this,Variables.toneVal));
        subContentRL.addView(tvSubContent);

        contentLL.addView(subContentRL);

        //主要显示的信息
        tipText1 = new TextView(this);
        LinearLayout.LayoutParams tipText1Param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LayoutUtil.dip2px(this, 50));
        tipText1Param.setMargins(LayoutUtil.dip2px(this, 20), 0, LayoutUtil.dip2px(this, 20), 0);
        tipText1.setLayoutParams(tipText1Param);
        // Only a 10 dp left padding is set, and gravity centres the text in the remaining area, so
        // the text sits about 5 dp right of the true centre.
        tipText1.setFocusable(true);
        tipText1.setBackgroundDrawable(null);
        tipText1.setGravity(Gravity.CENTER);
        tipText1.setPadding(LayoutUtil.dip2px(this, 10), 0, 0, 0);
        tipText1.setText("您的证书还有6天到期");
        tipText1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        tipText1.setTextColor(Color.parseColor("#eb4e38"));
        tipText1.setHintTextColor(Color.parseColor("#959BB4"));

        contentLL.addView(tipText1);

        //主要显示的信息
        tipText2 = new TextView(this);
        LinearLayout.LayoutParams tipText2Param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LayoutUtil.dip2px(this, 50));
        tipText2Param.setMargins(LayoutUtil.dip2px(this, 20), 0, LayoutUtil.dip2px(this, 20), 0);
        tipText2.setLayoutParams(tipText2Param);
        tipText2.setFocusable(true);
        tipText2.setBackgroundDrawable(null);
        tipText2.setGravity(Gravity.CENTER);
        tipText2.setPadding(LayoutUtil.dip2px(this, 10), 0, 0, 0);
        tipText2.setText("证书到期将不可用，请点击“更新证书”更新！");
        tipText2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        // LayoutUtil.colorselect_n must be a string Color.parseColor accepts, otherwise building
        // the view throws IllegalArgumentException.
        tipText2.setTextColor(Color.parseColor(LayoutUtil.colorselect_n));
        tipText2.setHintTextColor(Color.parseColor("#959BB4"));

        contentLL.addView(tipText2);

        //显示按钮的水平线性布局
        subBtnLL =  new LinearLayout(this);
        LinearLayout.LayoutParams subBtnLLParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        subBtnLLParam.setMargins( LayoutUtil.dip2px(this, 20),LayoutUtil.dip2px(this, 10),LayoutUtil.dip2px(this, 20),0);
        subBtnLL.setLayoutParams(subBtnLLParam);
        subBtnLL.setOrientation(LinearLayout.HORIZONTAL);

        //稍后更新的button
        button_later = new Button(this);
        // Width 0 with weight 1 on both buttons splits the row's width evenly between them.
        LinearLayout.LayoutParams button_laterParam = new LinearLayout.LayoutParams(0, LayoutUtil.dip2px(this, 50));
        button_laterParam.weight = 1;
        // Margins mirror the update button's: 20 dp outside and 10 dp inside, so the gap between
        // the buttons is 10 + 10 = 20 dp, matching the outer edges.
        button_laterParam.setMargins(LayoutUtil.dip2px(this, 20), LayoutUtil.dip2px(this, 10), LayoutUtil.dip2px(this, 10), LayoutUtil.dip2px(this, 10));
        button_later.setLayoutParams(button_laterParam);
        button_later.setBackgroundDrawable(LayoutUtil.getButtonSelectorShape(this, Variables.toneVal));
        button_later.setText("稍后更新");
        button_later.setTextColor(Color.parseColor("#ffffff"));
        button_later.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        subBtnLL.addView(button_later);


        //更新证书的button
        button_update = new Button(this);
        LinearLayout.LayoutParams button_updateParam = new LinearLayout.LayoutParams(0, LayoutUtil.dip2px(this, 50));
        button_updateParam.weight = 1;
        button_updateParam.setMargins(LayoutUtil.dip2px(this, 10), LayoutUtil.dip2px(this, 10), LayoutUtil.dip2px(this, 20), LayoutUtil.dip2px(this, 10));
        button_update.setLayoutParams(button_updateParam);
        button_update.setBackgroundDrawable(LayoutUtil.getButtonSelectorShape(this, Variables.toneVal));
        button_update.setText("更新证书");
        button_update.setTextColor(Color.parseColor("#ffffff"));
        button_update.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        subBtnLL.addView(button_update);

        contentLL.addView(subBtnLL);

        // The tree is assembled bottom-up: widgets into rows, rows into contentLL, contentLL into
        // mainRL, and only then does mainRL become the content view.
        mainRL.addView(contentLL);
        setContentView(mainRL);
    }



    /** activity的方法 */
    @Override
    public void onStart() {
        // Same dispatcher wrapping around super as in onCreate; onStop below follows it too.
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


}

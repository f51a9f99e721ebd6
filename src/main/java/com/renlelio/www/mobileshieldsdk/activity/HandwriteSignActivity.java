/*
 * Builds a full-screen handwritten-signature screen entirely in code and reports the result to a
 * callback held in a static field. onCreate makes a fresh result object and the output path,
 * builds the view tree with generateContextView, and only then wires the click listeners, which
 * use the buttons that tree creates. Drawing happens in LinePathView; the toolbar buttons set its
 * pen color and stroke width, while changePenColor and changePenFont swap button images to mark
 * the current choice. Confirm saves the drawing, scales it, stores PNG bytes in the result and
 * reports success; close reports a cancel with code -1.
 */
package com.renlelio.www.mobileshieldsdk.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renlelio.www.mobileshieldsdk.interfaces.HandwriteSignActivityInterface;
import com.renlelio.www.mobileshieldsdk.sdkresultvo.ElectronicSignResult;
import com.renlelio.www.mobileshieldsdk.util.IDGenerateUtils;
import com.renlelio.www.mobileshieldsdk.util.ImageDispose;
import com.renlelio.www.mobileshieldsdk.util.LayoutUtil;
import com.cloudwise.agent.app.mobile.events.MobileDispatcher;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 手写
 */
public class HandwriteSignActivity extends Activity {

    /**
     * Static and replaced by a new instance in each onCreate. Both the close and confirm handlers
     * fill this one object, and its result code tells the callback which case it is: "0" for a
     * signature, "-1" for a cancel.
     */
    private static ElectronicSignResult electronicSignResult;
    /**
     * Static and set only through setOnClickListenerCallBack. The close and confirm handlers call
     * it without a check, so it must be registered before either button is pressed. It stays in
     * place across activity instances until it is replaced.
     */
    private static HandwriteSignActivityInterface handwriteSignActivityInterface;

    private ImageButton ib_close;
    private ImageButton ib_save;
    private ImageButton ib_clear;

    private ImageButton ib_pen_color_black;
    private ImageButton ib_pen_color_blue;
    private ImageButton ib_pen_color_red;

    private ImageButton ib_pen_bold;
    private ImageButton ib_pen_normal;

    TextView tv_title;

    /**
     * Drawing surface. Its getTouched result decides whether confirm may proceed, and its bitmap
     * is the source of the image bytes returned in the result.
     */
    private LinePathView pathView;

    /**
     * Set in onCreate, in the app's private files, where other apps can't read or replace it.
     * Every save writes to this same file, so each signature overwrites the previous one.
     */
    public static String path1;

    RelativeLayout mainRL;
    RelativeLayout subTopRL;
    RelativeLayout subBottomRL;
    LinearLayout subRightBottomLL;
    LinearLayout topLL;
    LinearLayout bottomLL;
    LinearLayout dashLineLL;
    View seperateView;
    /**
     * View IDs come from IDGenerateUtils and are read by RelativeLayout rules that place one view
     * relative to another. Each ID must be assigned before a rule that names it is added.
     */
    int bottomLLID;
    int pathViewID;
    int dashLineID;
    int ibPenBlackID;
    int ibPenBlueID;
    int ibClearID;
    int topLLID;
    int seperateViewID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Each lifecycle method calls MobileDispatcher before super and again at its end, so the
        // monitoring agent sees when the method starts and when it finishes.
        MobileDispatcher.enterActivityLifeCycleMethod(this, "onCreate");
        super.onCreate(savedInstanceState);

        // A new result object for each launch, so an image stored by an earlier session, which the
        // cancel path never overwrites, does not carry over.
        electronicSignResult = new ElectronicSignResult();
        path1 = getFilesDir().getAbsolutePath() + File.separator + "ls.png";
        // Hides the status bar. This runs before generateContextView calls setContentView, so the
        // window is full-screen from the first frame.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Must run before the listeners below are attached, because it creates every button they
        // are set on; the button fields are null until it has run.
        generateContextView();
        ib_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<Object> list = new ArrayList<>();
                list.add(v);
                // Each handler reports the clicked view to the monitoring agent with its own
                // anonymous class name ($1, $2, …) and method signature, so these strings must
                // match the handler they sit in.
                MobileDispatcher.monitorListener(list, "com/renlelio/www/mobileshieldsdk/activity/HandwriteSignActivity$1",
                        "onClick", "onClick(Landroid/view/View;)V");
                // Cancel path: sets code "-1" and a cancel description, hands the result to the
                // failure callback, then closes the screen.
                electronicSignResult.setResultCode("-1");
                electronicSignResult.setResultDesc("用户取消手写签名");
                handwriteSignActivityInterface.callBackFail(HandwriteSignActivity.this, electronicSignResult);
                HandwriteSignActivity.this.finish();
            }
        });

        ib_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<Object> list = new ArrayList<>();
                list.add(view);
                MobileDispatcher.monitorListener(list, "com/renlelio/www/mobileshieldsdk/activity/HandwriteSignActivity$2",
                        "onClick", "onClick(Landroid/view/View;)V");
                // When nothing has been drawn, a toast asks the user to sign and the screen stays
                // open; no callback is made in that case.
                if (pathView.getTouched()) {
                    try {
                        // If saving throws IOException, only the stack trace is printed and the
                        // handler carries on. The returned bytes come from the in-memory bitmap,
                        // not from the file, so a failed save does not stop the success callback.
                        pathView.save(path1, false, 5);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    Bitmap smallBitPic = ImageDispose.zoomBitmap(pathView.getBitMap(), 400);
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // The result carries the scaled bitmap, not the file written above. PNG is
                    // lossless, so the quality argument of 100 has no effect on the output.
                    smallBitPic.compress(Bitmap.CompressFormat.PNG, 100, baos);
                    byte[] dataSmall = baos.toByteArray();
                    electronicSignResult.setResultCode("0");
                    electronicSignResult.setResultDesc("用户签名成功");
                    electronicSignResult.setSealImg(dataSmall);
                    // The callback runs before finish, while the activity is still alive, and
                    // receives the same activity and result object.
                    handwriteSignActivityInterface.callBackSucess(HandwriteSignActivity.this, electronicSignResult);
                    HandwriteSignActivity.this.finish();
                } else {
                    Toast.makeText(HandwriteSignActivity.this, "请进行手写签名", Toast.LENGTH_SHORT).show();
                }

            }
        });
        ib_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<Object> list = new ArrayList<>();
                list.add(view);
                MobileDispatcher.monitorListener(list, "com/renlelio/www/mobileshieldsdk/activity/HandwriteSignActivity$3",
                        "onClick", "onClick(Landroid/view/View;)V");
                pathView.clear();
            }
        });

        ib_pen_color_black.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<Object> list = new ArrayList<>();
                list.add(view);
                MobileDispatcher.monitorListener(list, "com/renlelio/www/mobileshieldsdk/activity/HandwriteSignActivity$4",
                        "onClick", "onClick(Landroid/view/View;)V");
                // Two steps are needed: changePenColor only swaps the button images, and
                // setPenColor changes the stroke itself. Leaving out either step would make the
                // highlight and the ink disagree.
                changePenColor("black");
                pathView.setPenColor(Color.BLACK);
            }
        });

        ib_pen_color_blue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<Object> list = new ArrayList<>();
                list.add(view);
                MobileDispatcher.monitorListener(list, "com/renlelio/www/mobileshieldsdk/activity/HandwriteSignActivity$5",
                        "onClick", "onClick(Landroid/view/View;)V");
                changePenColor("blue");
                // Blue uses the same "#009fe6" value as the top bar background. parseColor on a
                // six-digit hex string gives a fully opaque color.
                pathView.setPenColor(Color.parseColor("#009fe6"));
            }
        });

        ib_pen_color_red.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<Object> list = new ArrayList<>();
                list.add(view);
                MobileDispatcher.monitorListener(list, "com/renlelio/www/mobileshieldsdk/activity/HandwriteSignActivity$6",
                        "onClick", "onClick(Landroid/view/View;)V");
                changePenColor("red");
                pathView.setPenColor(Color.RED);
            }
        });

        ib_pen_normal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<Object> list = new ArrayList<>();
                list.add(view);
                MobileDispatcher.monitorListener(list, "com/renlelio/www/mobileshieldsdk/activity/HandwriteSignActivity$7",
                        "onClick", "onClick(Landroid/view/View;)V");
                changePenFont("normal");
                // Normal width is 6 and bold (below) is 12, so bold draws strokes twice as wide as
                // normal.
                pathView.setPaintWidth(6);
            }
        });

        ib_pen_bold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<Object> list = new ArrayList<>();
                list.add(view);
                MobileDispatcher.monitorListener(list, "com/renlelio/www/mobileshieldsdk/activity/HandwriteSignActivity$8",
                        "onClick", "onClick(Landroid/view/View;)V");
                changePenFont("bold");
                pathView.setPaintWidth(12);
            }
        });

        ib_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<Object> list = new ArrayList<>();
                list.add(view);
                MobileDispatcher.monitorListener(list, "com/renlelio/www/mobileshieldsdk/activity/HandwriteSignActivity$9",
                        "onClick", "onClick(Landroid/view/View;)V");
                pathView.clear();
            }
        });

        MobileDispatcher.insertActivityLifeCycleMethod(this, false, "onCreate");
    }

    /**
     * Stores the callback in the static field for later launches. It must be called before the
     * user presses close or confirm, and every instance of the screen shares the stored value.
     */
    public static void setOnClickListenerCallBack(HandwriteSignActivityInterface activityInterface) {
        handwriteSignActivityInterface = activityInterface;
    }

    /**
     * 构建手写签名界面
     */
    private void generateContextView() {
        // Root container filling the screen. The top bar, bottom toolbar, divider and drawing area
        // are all its direct children, placed by rules rather than by order.
        mainRL = new RelativeLayout(this);
        RelativeLayout.LayoutParams mainRLRLP = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mainRLRLP.addRule(RelativeLayout.CENTER_VERTICAL);
        mainRL.setLayoutParams(mainRLRLP);

        // Top bar pinned to the parent top. Its ID is later used by the drawing area's BELOW rule,
        // which keeps drawing from going under the bar.
        topLL = new LinearLayout(this);
        RelativeLayout.LayoutParams topLLRLP = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        topLLRLP.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        topLLRLP.addRule(RelativeLayout.CENTER_VERTICAL);
        topLL.setLayoutParams(topLLRLP);
        topLL.setBackgroundColor(Color.parseColor("#009fe6"));
        topLLID = IDGenerateUtils.generateViewId();
        topLL.setId(topLLID);

        subTopRL = new RelativeLayout(this);
        LinearLayout.LayoutParams subTopRLLLP = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        subTopRLLLP.setMargins(0, LayoutUtil.dip2px(this, 4), 0, LayoutUtil.dip2px(this, 4));
        subTopRL.setLayoutParams(subTopRLLLP);

        // The close button sits at the left and the save button at the right of subTopRL, both
        // centered vertically, with the title centered between them. All three share the same
        // 40-high row.
        ib_close = new ImageButton(this);
        RelativeLayout.LayoutParams ibCloseLP = new RelativeLayout.LayoutParams(
                LayoutUtil.dip2px(this, 40), LayoutUtil.dip2px(this, 40));
        ibCloseLP.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        ibCloseLP.addRule(RelativeLayout.CENTER_VERTICAL);
        ibCloseLP.setMargins(LayoutUtil.dip2px(this, 20), 0, 0, 0);
        ib_close.setLayoutParams(ibCloseLP);
        ib_close.setBackgroundDrawable(LayoutUtil.getBitMapDrawable(this, "ico_handwritten_sign_close"));
        subTopRL.addView(ib_close);

        tv_title = new TextView(this);
        RelativeLayout.LayoutParams tvTitleLP = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        tvTitleLP.addRule(RelativeLayout.CENTER_IN_PARENT);
        tvTitleLP.addRule(RelativeLayout.CENTER_VERTICAL);
        tvTitleLP.setMargins(0, 0, LayoutUtil.dip2px(this, 15), LayoutUtil.dip2px(this, 15));
        tv_title.setLayoutParams(tvTitleLP);
        tv_title.setText("创建手写签名");
        tv_title.getPaint().setFakeBoldText(true);
        tv_title.setTextColor(Color.WHITE);
        tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv_title.setGravity(Gravity.CENTER_HORIZONTAL);
        subTopRL.addView(tv_title);

        ib_save = new ImageButton(this);
        RelativeLayout.LayoutParams ibSaveLP = new RelativeLayout.LayoutParams(
                LayoutUtil.dip2px(this, 40), LayoutUtil.dip2px(this, 40));
        ibSaveLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        ibSaveLP.addRule(RelativeLayout.CENTER_VERTICAL);
        ibSaveLP.setMargins(0, 0, LayoutUtil.dip2px(this, 20), 0);
        ib_save.setLayoutParams(ibSaveLP);
        ib_save.setBackgroundDrawable(LayoutUtil.getBitMapDrawable(this, "ico_handwritten_sign_confirm"));
        subTopRL.addView(ib_save);

        topLL.addView(subTopRL);
        mainRL.addView(topLL);

        // Bottom toolbar 50 high, pinned to the parent bottom. The color buttons are laid out
        // inside subBottomRL from the left, and the width and clear buttons are grouped in a
        // LinearLayout aligned right.
        bottomLL = new LinearLayout(this);
        RelativeLayout.LayoutParams bottomLLRLP = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, LayoutUtil.dip2px(this, 50));
        bottomLLRLP.addRule(RelativeLayout.BELOW, seperateViewID);
        bottomLLRLP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bottomLLRLP.addRule(RelativeLayout.CENTER_VERTICAL);
        bottomLL.setLayoutParams(bottomLLRLP);
        bottomLL.setBackgroundColor(Color.parseColor("#edf6f6"));
        bottomLLID = IDGenerateUtils.generateViewId();
        bottomLL.setId(bottomLLID);

        subBottomRL = new RelativeLayout(this);
        LinearLayout.LayoutParams subBottomRLLLP = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        subBottomRLLLP.setMargins(0, LayoutUtil.dip2px(this, 6), 0, LayoutUtil.dip2px(this, 6));
        subBottomRL.setLayoutParams(subBottomRLLLP);

        // Color buttons form a left-to-right chain: black aligns to the parent left, blue is
        // RIGHT_OF black, and red is RIGHT_OF blue, each with a 20 left margin.
        ib_pen_color_black = new ImageButton(this);
        RelativeLayout.LayoutParams pCBlackLP = new RelativeLayout.LayoutParams(
                LayoutUtil.dip2px(this, 40), LayoutUtil.dip2px(this, 40));
        pCBlackLP.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        pCBlackLP.addRule(RelativeLayout.CENTER_VERTICAL);
        pCBlackLP.setMargins(LayoutUtil.dip2px(this, 20), 0, 0, 0);
        ib_pen_color_black.setLayoutParams(pCBlackLP);
        // Black starts highlighted, as the normal width does, to show the initial selection.
        ib_pen_color_black.setBackgroundDrawable(LayoutUtil.getBitMapDrawable(this, "ico_pen_black_hover"));
        // Assigned before the blue button's RIGHT_OF rule below reads it. Moving this after that
        // rule would leave blue without a valid anchor.
        ibPenBlackID = IDGenerateUtils.generateViewId();
        ib_pen_color_black.setId(ibPenBlackID);
        subBottomRL.addView(ib_pen_color_black);

        ib_pen_color_blue = new ImageButton(this);
        RelativeLayout.LayoutParams pCBlueLP = new RelativeLayout.LayoutParams(
                LayoutUtil.dip2px(this, 40), LayoutUtil.dip2px(this, 40));
        pCBlueLP.setMargins(LayoutUtil.dip2px(this, 20), 0, 0, 0);
        pCBlueLP.addRule(RelativeLayout.RIGHT_OF, ibPenBlackID);
        ib_pen_color_blue.setLayoutParams(pCBlueLP);
        ib_pen_color_blue.setBackgroundDrawable(LayoutUtil.getBitMapDrawable(this, "ico_pen_blue"));
        // Read by the red button's RIGHT_OF rule, so it must be assigned before that rule.
        ibPenBlueID = IDGenerateUtils.generateViewId();
        ib_pen_color_blue.setId(ibPenBlueID);
        subBottomRL.addView(ib_pen_color_blue);

        ib_pen_color_red = new ImageButton(this);
        RelativeLayout.LayoutParams pCRedLP = new RelativeLayout.LayoutParams(
                LayoutUtil.dip2px(this, 40), LayoutUtil.dip2px(this, 40));
        pCRedLP.setMargins(LayoutUtil.dip2px(this, 20), 0, 0, 0);
        pCRedLP.addRule(RelativeLayout.RIGHT_OF, ibPenBlueID);
        ib_pen_color_red.setLayoutParams(pCRedLP);
        ib_pen_color_red.setBackgroundDrawable(LayoutUtil.getBitMapDrawable(this, "ico_pen_red"));
        subBottomRL.addView(ib_pen_color_red);

        // This LinearLayout uses the default horizontal orientation, so bold, normal and clear
        // appear left to right in the order they are added, each with a 20 right margin.
        subRightBottomLL = new LinearLayout(this);
        RelativeLayout.LayoutParams subRightBottomRLLP = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        subRightBottomRLLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        subRightBottomLL.setLayoutParams(subRightBottomRLLP);

        ib_pen_bold = new ImageButton(this);
        LinearLayout.LayoutParams pFBoldLLP = new LinearLayout.LayoutParams(
                LayoutUtil.dip2px(this, 40), LayoutUtil.dip2px(this, 40));
        pFBoldLLP.setMargins(0, 0, LayoutUtil.dip2px(this, 20), 0);
        ib_pen_bold.setLayoutParams(pFBoldLLP);
        ib_pen_bold.setBackgroundDrawable(LayoutUtil.getBitMapDrawable(this, "ico_pen_bold"));
        subRightBottomLL.addView(ib_pen_bold);

        ib_pen_normal = new ImageButton(this);
        LinearLayout.LayoutParams pFNomalLLP = new LinearLayout.LayoutParams(
                LayoutUtil.dip2px(this, 40), LayoutUtil.dip2px(this, 40));
        pFNomalLLP.setMargins(0, 0, LayoutUtil.dip2px(this, 20), 0);
        ib_pen_normal.setLayoutParams(pFNomalLLP);
        ib_pen_normal.setBackgroundDrawable(LayoutUtil.getBitMapDrawable(this, "ico_pen_normal_hover"));
        subRightBottomLL.addView(ib_pen_normal);

        ib_clear = new ImageButton(this);
        LinearLayout.LayoutParams pClearLLP = new LinearLayout.LayoutParams(
                LayoutUtil.dip2px(this, 40), LayoutUtil.dip2px(this, 40));
        pClearLLP.setMargins(0, 0, LayoutUtil.dip2px(this, 20), 0);
        ib_clear.setLayoutParams(pClearLLP);
        // The clear button gets a selector from getPenClearSelector instead of a fixed image.
        // changePenColor and changePenFont never touch it, so its look depends only on that
        // selector.
        ib_clear.setBackgroundDrawable(LayoutUtil.getPenClearSelector(this));
        subRightBottomLL.addView(ib_clear);

        subBottomRL.addView(subRightBottomLL);
        bottomLL.addView(subBottomRL);
        mainRL.addView(bottomLL);

        // A 1-high divider placed ABOVE the bottom bar through bottomLLID. Its ID must be assigned
        // before the drawing area is created, because the drawing area's ABOVE rule reads it.
        seperateView = new View(this);
        RelativeLayout.LayoutParams seperateViewParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, LayoutUtil.dip2px(this, 1));
        seperateViewParams.addRule(RelativeLayout.ABOVE, bottomLLID);
        seperateView.setLayoutParams(seperateViewParams);
        seperateView.setBackgroundColor(Color.parseColor("#c3d2d0"));
        seperateViewID = IDGenerateUtils.generateViewId();
        seperateView.setId(seperateViewID);
        mainRL.addView(seperateView);

        // MATCH_PARENT height is cut down by the BELOW topLLID and ABOVE seperateViewID rules, so
        // the drawing area fills exactly the space between the top bar and the divider.
        pathView = new LinePathView(this);
        RelativeLayout.LayoutParams rlLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        rlLayout.addRule(RelativeLayout.BELOW, topLLID);
        rlLayout.addRule(RelativeLayout.ABOVE, seperateViewID);
        pathView.setLayoutParams(rlLayout);
        pathView.setBackgroundColor(Color.WHITE);
        pathViewID = IDGenerateUtils.generateViewId();
        pathView.setId(pathViewID);
        mainRL.addView(pathView);


        // Called once, after the whole view tree has been built, so the first layout pass already
        // includes every view.
        setContentView(mainRL);

    }

    /**
     * 改变笔的颜色
     *
     * @param color
     */
    private void changePenColor(String color) {
        // Resets all three color buttons to their plain images, then highlights only the chosen
        // one, so at most one color is highlighted at a time. Example: "blue" leaves black and red
        // plain and shows blue hover. An unknown string leaves all three plain.
        ib_pen_color_black.setBackgroundDrawable(LayoutUtil.getBitMapDrawable(this, "ico_pen_black"));
        ib_pen_color_blue.setBackgroundDrawable(LayoutUtil.getBitMapDrawable(this, "ico_pen_blue"));
        ib_pen_color_red.setBackgroundDrawable(LayoutUtil.getBitMapDrawable(this, "ico_pen_red"));
        if (color.equals("black")) {
            ib_pen_color_black.setBackgroundDrawable(LayoutUtil.getBitMapDrawable(this, "ico_pen_black_hover"));
        } else if (color.equals("blue")) {
            ib_pen_color_blue.setBackgroundDrawable(LayoutUtil.getBitMapDrawable(this, "ico_pen_blue_hover"));
        } else if (color.equals("red")) {
            ib_pen_color_red.setBackgroundDrawable(LayoutUtil.getBitMapDrawable(this, "ico_pen_red_hover"));
        }

    }

    /**
     * 改变笔的字体粗细
     *
     * @param font
     */
    private void changePenFont(String font) {
        // Same pattern as changePenColor for the two width buttons. For example, "bold" leaves
        // normal plain and shows bold hover, and any other string leaves both plain.
        ib_pen_bold.setBackgroundDrawable(LayoutUtil.getBitMapDrawable(this, "ico_pen_bold"));
        ib_pen_normal.setBackgroundDrawable(LayoutUtil.getBitMapDrawable(this, "ico_pen_normal"));
        if (font.equals("normal")) {
            ib_pen_normal.setBackgroundDrawable(LayoutUtil.getBitMapDrawable(this, "ico_pen_normal_hover"));
        } else if (font.equals("bold")) {
            ib_pen_bold.setBackgroundDrawable(LayoutUtil.getBitMapDrawable(this, "ico_pen_bold_hover"));
        }

    }


    @Override
    public void onStart() {
        // onStart only wraps super.onStart between the two monitoring calls and adds no behavior
        // of its own.
        MobileDispatcher.enterActivityLifeCycleMethod(this, "onStart");
        super.onStart();
        MobileDispatcher.insertActivityLifeCycleMethod(this, false, "onStart");
    }

    @Override
    public void onStop() {
        // onStop likewise only adds monitoring around super.onStop. It releases nothing and leaves
        // both static fields as they are.
        MobileDispatcher.enterActivityLifeCycleMethod(this, "onStop");
        super.onStop();
        MobileDispatcher.insertActivityLifeCycleMethod(this, false, "onStop");
    }
}

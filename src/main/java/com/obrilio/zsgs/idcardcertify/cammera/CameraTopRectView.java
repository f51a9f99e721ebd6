/*
 * Draws the capture overlay over the camera preview and exposes the frame geometry that the
 * capture screen crops with. The constructor computes everything once from the display size: a
 * centred frame and its rectangle, two paints and three guide images. The crop getters therefore
 * return fixed values. setCammerTopType picks what onDraw paints. Any type other than 2 gets a
 * white outlined frame with dark strips around it, and types 0 and 1 also get a guide image inside
 * it. Type 2 gets only a full-width image at the top.
 */
package com.obrilio.zsgs.idcardcertify.cammera;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;

import com.cloudwise.agent.app.mobile.g2.BitmapInjector;
import com.obrilio.zsgs.R;
import com.fentador.qcdzhapp.utils.LogUtil;

/**
 * 拍摄证件时的取景框及遮罩
 */
public class CameraTopRectView extends View {
    // 矩形框距离左、右边的距离
    private static final int LEFT_PADDING = 50;
    private static final int RIGHT_PADDING = 50;
    // 边线宽度
    private static final int LINE_WIDTH = 5;

    /**
     * Frame size in pixels: the width is the display width minus 100 dp, and the height is
     * width*85.6/54, about 1.585 times the width.
     */
    public int rectWidth;
    public int rectHeght;
    private int rectTop, rectBottom, rectLeft, rectRight;// 截图范围坐标
    private int lineWidht, lineLen;
    // 控件宽、高
    private int viewWidth;
    private int viewHeight, panelWidth, panelHeght;
    private int cammerTopType = -1;
    private Paint linePaint, shadowPaint;
    private Rect rect;
    private static final int IDCARD_INDEX_FIRST = 0;
    private static final int IDCARD_INDEX_SECOND = 1;
    private static final int IDCARD_INDEX_THIRD = 2;
    private Bitmap mHeadBitMapSrc;
    private Bitmap mGhBitMapSrc;
    private Bitmap mFaceBitMapSrc;

    public CameraTopRectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 控件宽、高
        Activity act = (Activity) context;
        WindowManager wm = (WindowManager) act
                .getSystemService(Context.WINDOW_SERVICE);

        // These are the display's dimensions, not the view's measured size, so the frame and
        // getters are computed as if the view fills the screen.
        panelWidth = wm.getDefaultDisplay().getWidth();
        panelHeght = wm.getDefaultDisplay().getHeight();
        viewHeight = panelHeght;
        viewWidth = panelWidth;
        rectWidth = panelWidth - DisplayUtil.dp2px(act, 100);
        // Example: a 1080x1920 display where 100 dp is 300 px gives rectWidth 780 and rectHeght
        // (int)(780*85.6/54) = 1236. rectTop is (1920-1236)/2 = 342 and rectLeft is (1080-780)/2 =
        // 150, giving rectBottom 1578 and rectRight 930.
        rectHeght = (int) (rectWidth * 85.6 / 54);
        rectTop = (viewHeight - rectHeght) / 2;
        rectLeft = (viewWidth - rectWidth) / 2;
        rectBottom = rectTop + rectHeght;
        rectRight = rectLeft + rectWidth;
        // 初始化笔刷
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(Color.parseColor("#FFFFFF"));// 边框颜色
        linePaint.setStyle(Paint.Style.STROKE); // 设置画笔为空心模式（Stroke）
        linePaint.setStrokeWidth(LINE_WIDTH);// 线宽
        linePaint.setAlpha(255);// 透明度


        shadowPaint = new Paint();
        shadowPaint.setAntiAlias(true);
        // As a 32-bit int, 0 - 0x60000000 equals 0xA0000000: alpha 160 of 255 with zero red, green
        // and blue.
        shadowPaint.setColor(0 - 0x60000000);// 半透明黑色
        shadowPaint.setStrokeWidth(3);

        // Built once from the final coordinates and reused by every onDraw for the border.
        rect = new Rect(rectLeft, rectTop, rectRight, rectBottom);
        mHeadBitMapSrc = BitmapInjector.decodeResource(getResources(), R.drawable.id_card_head, "android.graphics.BitmapFactory", "decodeResource"); //头像面
        mGhBitMapSrc = BitmapInjector.decodeResource(getResources(), R.drawable.id_card_gh, "android.graphics.BitmapFactory", "decodeResource"); //国徽面
        mFaceBitMapSrc = BitmapInjector.decodeResource(getResources(), R.drawable.id_card_face, "android.graphics.BitmapFactory", "decodeResource"); //手持面
    }

    /**
     * Does not call invalidate, so a new type shows only on the next redraw. Before this is called
     * the type is -1, which draws the frame and shadow with no guide image.
     */
    public void setCammerTopType(int index) {
        this.cammerTopType = index;
    }

    @Override
    public void onDraw(Canvas canvas) {
        LogUtil.e("证件index:" + cammerTopType);
        // The four strips cover below, above, left of and right of the frame. Their edges are
        // derived from viewHeight/2 and rectHeght/2, so the frame itself stays uncovered.
        if (cammerTopType != IDCARD_INDEX_THIRD) {
            // 绘制矩形区域
            canvas.drawRect(rect, linePaint);
            //绘制周围阴影
            canvas.drawRect(new Rect(0, viewHeight / 2 + rectHeght / 2, viewWidth, viewHeight), shadowPaint);
            canvas.drawRect(new Rect(0, 0, viewWidth, viewHeight / 2 - rectHeght / 2), shadowPaint);
            canvas.drawRect(new Rect(0, viewHeight / 2 - rectHeght / 2,
                    (viewWidth - rectWidth) / 2, viewHeight / 2 + rectHeght / 2), shadowPaint);
            canvas.drawRect(new Rect(viewWidth - (viewWidth - rectWidth) / 2, viewHeight / 2
                    - rectHeght / 2, viewWidth, viewHeight / 2 + rectHeght / 2), shadowPaint);
        }
        if(cammerTopType==IDCARD_INDEX_FIRST){
            Matrix matrix = new Matrix();
            // The guide image is scaled to fixed fractions of the frame's width and height and
            // placed at fractional offsets from the frame's top-left, so it follows the frame size
            // on any display. A new scaled copy is created on every draw.
            matrix.postScale((rectWidth*0.61130744f) / mHeadBitMapSrc.getWidth(), (rectHeght*0.32f) / mHeadBitMapSrc.getHeight());
            canvas.drawBitmap(Bitmap.createBitmap(mHeadBitMapSrc, 0, 0, mHeadBitMapSrc.getWidth(),mHeadBitMapSrc.getHeight(), matrix, true),
                    (int) (rectLeft+rectWidth* 0.19434628975265017),
                    (int) (rectTop+rectHeght* 0.6066666666666667), shadowPaint);
        }
        if(cammerTopType==IDCARD_INDEX_SECOND){
            Matrix matrix = new Matrix();
            matrix.postScale((rectWidth*0.34628975f) / mGhBitMapSrc.getWidth(), (rectHeght*0.2f) / mGhBitMapSrc.getHeight());
            canvas.drawBitmap(Bitmap.createBitmap(mGhBitMapSrc, 0, 0, mGhBitMapSrc.getWidth(),mGhBitMapSrc.getHeight(), matrix, true),
                    (int) (rectLeft+rectWidth* 0.5759717314487632),
                    (int) (rectTop+rectHeght* 0.06666666666666667), shadowPaint);
        }
        if(cammerTopType==IDCARD_INDEX_THIRD){
            Matrix matrix = new Matrix();
            // Type 2 scales its image to the full display width and about 82% of the display
            // height and draws it at the origin, with no frame or shadow.
            matrix.postScale((panelWidth) *1.0f/ mFaceBitMapSrc.getWidth(), (panelHeght*0.8245877f) / mFaceBitMapSrc.getHeight());
            canvas.drawBitmap(Bitmap.createBitmap(mFaceBitMapSrc, 0, 0, mFaceBitMapSrc.getWidth(),mFaceBitMapSrc.getHeight(), matrix, true),
                    0,0, shadowPaint);
        }

    }


    // 获取截图范围
    public int getRectLeft() {
        // All four frame getters report display pixels; TakeIDCameraActivity.cutPhoto scales them
        // onto the photo.
        return rectLeft;
    }

    public int getRectTop() {
        return rectTop;
    }

    public int getRectRight() {
        return rectRight;
    }

    public int getRectBottom() {
        return rectBottom;
    }

    /**
     * This getter and getViewHeight return the display size read in the constructor, not the
     * laid-out size of the view.
     */
    public int getViewWidth() {
        return viewWidth;
    }

    public int getViewHeight() {
        return viewHeight;
    }

}

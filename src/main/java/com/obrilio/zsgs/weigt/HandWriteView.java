/*
 * A signature pad: touch events extend a Path, and onDraw strokes that path into an off-screen
 * bitmap sized in onSizeChanged, then copies the bitmap to the screen. hasWrite turns true once a
 * stroke ends more than BASE_LENGTH pixels from its start on either axis. saveBitmap stacks the
 * drawing above a strip holding today's date, scales the result down toward finalWidth pixels wide
 * and writes it as a PNG; clearBitmap resets path, flag and bitmap. The width and height come from
 * onSizeChanged, so clearing and saving depend on the view having been laid out.
 */
package com.obrilio.zsgs.weigt;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import androidx.annotation.Nullable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.cloudwise.agent.app.mobile.g2.BitmapInjector;
import com.fentador.qcdzhapp.utils.LogUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class HandWriteView extends View {

    private static final int BASE_LENGTH = 50;//基础长度，大于这个长度才算是手写内容

    private Paint mPaint;
    private Path mPath;
    private Canvas mCanvas;
    private Bitmap mBitmap;
    private int width;
    private int height;
    private int dateHeight;
    private float sclae = 1.78f;
    /**
     * Target width of saved pictures; saveBitmap derives its sample size from it.
     */
    private int finalWidth = 600;
    private boolean hasWrite;

    public HandWriteView(Context context) {
        this(context, null);
    }

    public HandWriteView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HandWriteView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(Color.BLACK);
        mPaint.setStrokeWidth(10);//画笔宽度
        mPaint.setStyle(Paint.Style.STROKE);
        //实例化路径

        mPath = new Path();

    }
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The old bitmap is recycled and replaced by one of the new size, so earlier pixels are
        // lost, while mPath keeps its points and is stroked again on the next onDraw.
        if (mCanvas != null) {
            mCanvas = null;
        }
        if (mBitmap != null) {
            Bitmap mb = mBitmap;
            mBitmap = null;
            mb.recycle();
        }
        width = w;
        height = h;
        LogUtil.e("手写界面宽：" + width + "，高： " + height);
        mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
        mCanvas = new Canvas(mBitmap);//所有mCanvas画的东西都被保存在了mBitmap中
        mCanvas.drawColor(Color.TRANSPARENT);
    }
    @Override
    protected void onDraw(Canvas canvas) {
        if (mCanvas != null) {
            // The whole path drawn since the last clearBitmap is stroked into mBitmap on each
            // draw, and the bitmap is what reaches the screen.
            mCanvas.drawPath(mPath, mPaint);
            canvas.drawBitmap(mBitmap, 0, 0, mPaint);
        }
    }

    /**
     * Start point of the current stroke, compared with the end point on ACTION_UP.
     */
    float startx = 0, starty = 0;

    public boolean hasWrite() {
        return hasWrite;
    }

    /**
     * 保存图片
     */
    public boolean saveBitmap(String catalogDir, String fileName) {
        Bitmap dateBm = getDateBitmap();
        // A null directory or name, or no bitmap yet, returns false without writing a file.
        if (dateBm == null || mBitmap == null || catalogDir == null || fileName == null)
            return false;
        // Height is the drawing plus the date strip of half the view height, e.g. a 1080×400 view
        // gives a 1080×600 picture.
        Bitmap newBitmap = Bitmap.createBitmap(mBitmap.getWidth(), mBitmap.getHeight() + dateBm.getHeight(), mBitmap.getConfig());
        Canvas canvas = new Canvas(newBitmap);
        canvas.drawBitmap(mBitmap, new Matrix(), null);
        canvas.drawBitmap(dateBm, 0, mBitmap.getHeight(), null);//将日期添加到尾部
        File newFile = new File(catalogDir + "/" + fileName);//保存地址

        //图片压缩
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Encoding to PNG and decoding again is what lets inSampleSize shrink the picture,
            // since BitmapFactory options only apply while decoding.
            newBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);//将压缩数据转换成字节流 压缩进baos里
            InputStream isBm = new ByteArrayInputStream(baos.toByteArray());

            //将图片缩小
            int scale = newBitmap.getWidth() / finalWidth + (newBitmap.getWidth() % finalWidth > 0 ? 1 : 0);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = scale;
            Bitmap newBm = BitmapInjector.decodeStream(isBm, null, options, "android.graphics.BitmapFactory", "decodeStream");


            //图片保存路径
            FileOutputStream fos = new FileOutputStream(newFile);
            newBm.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            return true;
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * 清空绘图画布
     */
    public void clearBitmap() {
        mPath.reset();//清空路径
        hasWrite = false;
        if (mCanvas != null) {
            mCanvas = null;
        }
        if (mBitmap != null) {
            Bitmap mb = mBitmap;
            mBitmap = null;
            mb.recycle();
        }
        // Uses the size recorded by the last onSizeChanged.
        mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        mCanvas = new Canvas(mBitmap);
        mCanvas.drawColor(Color.TRANSPARENT);
        invalidate();
    }

    /**
     * 生成带日期的图片
     */
    public Bitmap getDateBitmap() {
        // The strip is half the view height and the text three quarters of the strip, e.g. height
        // 400 gives a 200-pixel strip with 150-pixel text moved down 25 pixels.
        dateHeight = height / 2;
        Date date = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        String text = simpleDateFormat.format(date);
        Bitmap newBitmap = Bitmap.createBitmap(width, dateHeight, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(newBitmap);
        canvas.drawColor(Color.TRANSPARENT);
        canvas.drawBitmap(newBitmap, 0, 0, null);
        TextPaint textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(dateHeight * 3 / 4);
        textPaint.setColor(Color.rgb(0, 0, 0));
        // Laid out at the bitmap's width with ALIGN_CENTER, so the date is centred horizontally.
        StaticLayout staticLayout = new StaticLayout(text, textPaint, newBitmap.getWidth(), Layout.Alignment.ALIGN_CENTER, 1.0F, 0.0F, false);
        canvas.translate(0, dateHeight / 8); //设置文字的初始位置
        staticLayout.draw(canvas);
        return newBitmap;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        // Only ACTION_DOWN returns true; accepting DOWN is what keeps the MOVE and UP events of
        // the same gesture coming even though they return false.
        boolean handled = true;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mPath.moveTo(x, y);
                startx = x;
                starty = y;
                //返回true表明处理方法已经处理该事件
                break;
            case MotionEvent.ACTION_MOVE:
                mPath.lineTo(x, y);
                handled = false;
                break;
            case MotionEvent.ACTION_UP:
                if (!hasWrite) {
                    // Only the UP point is compared with the DOWN point, e.g. a stroke from
                    // (100,100) ending at (140,130) stays under 50 on both axes and does not
                    // count, however far it went in between.
                    if (Math.abs(x - startx) > BASE_LENGTH ||
                            Math.abs(y - starty) > BASE_LENGTH) {
                        hasWrite = true;
                    }
                }
                handled = false;
                break;
            default:
                handled = false;
                break;
        }
        invalidate();
        return handled;
    }
}

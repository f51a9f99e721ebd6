/*
 * Collects finger strokes: each touch sequence builds a smoothed Path, which onDraw shows live and
 * which is committed to an offscreen bitmap when the finger lifts. The bitmap is recreated on
 * every size change, clear erases it, and save writes it as a PNG, optionally trimmed to the drawn
 * area plus a margin.
 */
package com.renlelio.www.mobileshieldsdk.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A signature pad: strokes in the pen colour and width drawn on a transparent bitmap.
 */
public class LinePathView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    /**
     * Holds every finished stroke; it is null until the first onSizeChanged, so getBitMap, clear
     * and save need the view to have been laid out.
     */
    private Bitmap bitmap;
    private Canvas canvas;
    private boolean touched;
    private float lastX;
    private float lastY;

    public LinePathView(Context context) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(6);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new, fully transparent bitmap replaces the old one, so strokes drawn before a resize
        // are lost.
        bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
        touched = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawBitmap(bitmap, 0, 0, null);
        // The stroke in progress is drawn over the committed ones until ACTION_UP moves it into
        // the bitmap.
        canvas.drawPath(path, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                path.moveTo(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                // Curves through the previous point to the midpoint of the previous and current
                // points, which smooths the line: from (10,10) to (20,30) the segment ends at
                // (15,20).
                path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                // Set only on a move, so a tap with no movement is not counted as drawing.
                touched = true;
                break;
            case MotionEvent.ACTION_UP:
                path.lineTo(x, y);
                canvas.drawPath(path, paint);
                path.reset();
                break;
            default:
                break;
        }
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }

    /** Whether anything has been drawn since the pad was last cleared. */
    public boolean getTouched() {
        return touched;
    }

    public Bitmap getBitMap() {
        return bitmap;
    }

    public void clear() {
        bitmap.eraseColor(Color.TRANSPARENT);
        path.reset();
        touched = false;
        invalidate();
    }

    public void setPenColor(int color) {
        paint.setColor(color);
    }

    public void setPaintWidth(int width) {
        paint.setStrokeWidth(width);
    }

    /**
     * Writes the drawing as PNG; with clearBlank the empty margin around the strokes is cut off,
     * leaving blank pixels on each side.
     */
    public void save(String path, boolean clearBlank, int blank) throws IOException {
        Bitmap image = clearBlank ? trimmed(blank) : bitmap;
        try (FileOutputStream out = new FileOutputStream(path)) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private Bitmap trimmed(int blank) {
        int left = bitmap.getWidth();
        int top = bitmap.getHeight();
        int right = -1;
        int bottom = -1;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                if (Color.alpha(bitmap.getPixel(x, y)) != 0) {
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                    top = Math.min(top, y);
                    bottom = Math.max(bottom, y);
                }
            }
        }
        // right stays -1 only when no pixel has non-zero alpha; the whole bitmap is then saved as
        // it is.
        if (right < 0) {
            return bitmap;
        }
        // Adds the margin and clamps to the bitmap: strokes spanning x 5 to 50 on a 100-pixel-wide
        // pad with blank 10 give left 0 and right 60, a width of 61.
        left = Math.max(0, left - blank);
        top = Math.max(0, top - blank);
        right = Math.min(bitmap.getWidth() - 1, right + blank);
        bottom = Math.min(bitmap.getHeight() - 1, bottom + blank);
        return Bitmap.createBitmap(bitmap, left, top, right - left + 1, bottom - top + 1);
    }
}

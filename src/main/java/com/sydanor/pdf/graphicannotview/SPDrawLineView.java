/*
 * Lets the user draw straight lines on a view by dragging, and keeps them as a flat list of points
 * in which each pair of entries is one line. A touch-down sets the start, moves update a live
 * preview end, and the lift stores the pair and grows a dirty rectangle around all touched points.
 * unDo, reDo and clearView change the lists and set a flag, then invalidate; the next onDraw reads
 * the flag, draws that case and resets the flag. Redo is carried out inside onDraw, which moves
 * the last undone pair back into the line list.
 */
package com.sydanor.pdf.graphicannotview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.sydanor.pdf.handwriting.SPTimedPoint;

import java.util.ArrayList;
import java.util.List;

public class SPDrawLineView extends View {
    private List<PointF> mPoints;
    private Paint mPaint;
    private RectF mDirtyRect;
    /**
     * Mode flags read once by onDraw and set back to 0 there; 1, 2 and 3 are the only values that
     * trigger their branches.
     */
    private int CLEAR = 0;
    private int UNDO = 0;
    private int REDO = 0;
    private Context mContext;
    private int penWidth = 3;
    private int penColor = Color.RED;
    private PointF mStartPoint = new PointF(0, 0);
    private PointF mEndPoint = new PointF(0, 0);
    /**
     * Undone points in pairs, pushed end first and then start, so that redo can take them back in
     * the original order.
     */
    private List<PointF> mUndoPoints;

    public SPDrawLineView(Context context) {
        this(context, null);
    }

    public SPDrawLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnTouchListener(new MyTouchListener());
        mContext = context;
        mPoints = new ArrayList<>();
        mUndoPoints = new ArrayList<>();
        mDirtyRect = new RectF();
        mPaint = new Paint();
        mPaint.setStrokeWidth(penWidth);
        mPaint.setColor(penColor);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
    }

    private class MyTouchListener implements OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            float eventX = event.getX();
            float eventY = event.getY();
            float pressure = event.getPressure();
            int toolType = event.getToolType(event.getActionIndex());

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // The dirty rect starts as the first line's touch-down point and grows to cover
                    // every later point of every line.
                    if (mPoints.isEmpty()) {
                        mDirtyRect.left = event.getX();
                        mDirtyRect.top = event.getY();
                        mDirtyRect.right = event.getX();
                        mDirtyRect.bottom = event.getY();
                    }

                    mStartPoint.set((int) event.getX(), (int) event.getY());
                    new SPTimedPoint(eventX, eventY, pressure, 0, toolType);

                    // Touch-down goes on as a move to the same point; only the lift stores the line.
                case MotionEvent.ACTION_MOVE:
                    mEndPoint.set((int) event.getX(), (int) event.getY());
                    resetDirtyRect(event.getX(), event.getY());
                    postInvalidate();
                    break;

                case MotionEvent.ACTION_UP:
                    mEndPoint.set((int) event.getX(), (int) event.getY());
                    // The line is only stored on lift, as two new points, so later preview updates
                    // do not change stored lines.
                    mPoints.add(new PointF(mStartPoint.x, mStartPoint.y));
                    mPoints.add(new PointF(mEndPoint.x, mEndPoint.y));
                    // the line is kept; the preview ends, so undo or clear leaves nothing behind
                    mStartPoint.set(0, 0);
                    mEndPoint.set(0, 0);

                    resetDirtyRect(event.getX(), event.getY());
                    postInvalidate();

                    break;
            }
            return true;
        }
    }

    /**
     * Widens the rectangle to include the point; it never shrinks, even after undo or clear.
     */
    private void resetDirtyRect(float eventX, float eventY) {
        this.mDirtyRect.left = Math.min(mDirtyRect.left, eventX);
        this.mDirtyRect.right = Math.max(mDirtyRect.right, eventX);
        this.mDirtyRect.top = Math.min(mDirtyRect.top, eventY);
        this.mDirtyRect.bottom = Math.max(mDirtyRect.bottom, eventY);
    }

    public int getPenWidth() {
        return penWidth;
    }

    public int getPenColor() {
        return this.penColor;
    }

    public RectF getDirtyRect() {
        return mDirtyRect;
    }

    public void unDo() {
        UNDO = 2;
        System.out.println("=====" + mPoints.size());
        // Removes the last pair: for stored [s1, e1, s2, e2], mUndoPoints gains e2 then s2, and
        // the line list keeps [s1, e1]. The pair removal relies on the list holding whole pairs,
        // as the lift and redo add them.
        if (mPoints.size() != 0) {
            mUndoPoints.add(mPoints.get(mPoints.size() - 1));
            mPoints.remove(mPoints.size() - 1);
            mUndoPoints.add(mPoints.get(mPoints.size() - 1));
            mPoints.remove(mPoints.size() - 1);
            this.invalidate();
        } else {
            Toast.makeText(mContext, "无法撤销", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only sets the flag; the pair is moved back during the next onDraw.
     */
    public void reDo() {
        REDO = 3;
        this.invalidate();
    }

    public void clearView() {
        CLEAR = 1;
        mPoints.clear();
        mUndoPoints.clear();
        this.invalidate();
    }

    public List<PointF> getPoints() {
        return mPoints;
    }

    /**
     * One pass handles at most one flag, checked in the order clear, undo, redo.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.CLEAR == 1) {
            // A zero-length line draws nothing, so the cleared view is blank on this pass.
            canvas.drawLine(0,0, 0,0, mPaint);
            CLEAR = 0;
            return;
        }
        // Both lists were already changed in unDo; this pass only redraws the remaining lines
        // without the preview line.
        if (this.UNDO == 2) {
            if (mPoints != null) {
                for (int i = 0; i < mPoints.size(); i += 2) {
                    float x_a = mPoints.get(i).x;
                    float y_a = mPoints.get(i).y;
                    float x_b = mPoints.get(i + 1).x;
                    float y_b = mPoints.get(i + 1).y;
                    canvas.drawLine(x_a, y_a, x_b, y_b, mPaint);
                }
            }
            UNDO = 0;
            return;
        }
        if (this.REDO == 3) {
            if (mPoints != null) {
                for (int i = 0; i < mPoints.size(); i += 2) {
                    float x_a = mPoints.get(i).x;
                    float y_a = mPoints.get(i).y;
                    float x_b = mPoints.get(i + 1).x;
                    float y_b = mPoints.get(i + 1).y;
                    canvas.drawLine(x_a, y_a, x_b, y_b, mPaint);
                }
            }
            if (mUndoPoints.size() != 0) {
                // Continuing the trace from unDo, a is s2 and b is e2, so the restored pair is
                // added back as start then end.
                PointF a = mUndoPoints.get(mUndoPoints.size() - 1);
                PointF b = mUndoPoints.get(mUndoPoints.size() - 2);
                mPoints.add(a);
                mPoints.add(b);
                canvas.drawLine(a.x, a.y, b.x, b.y, mPaint);
                mUndoPoints.remove(mUndoPoints.size() - 1);
                mUndoPoints.remove(mUndoPoints.size() - 1);
            } else {
                Toast.makeText(mContext, "无法恢复", Toast.LENGTH_SHORT).show();
            }
            REDO = 0;
            return;
        }
        if (mPoints != null) {
            for (int i = 0; i < mPoints.size(); i += 2) {
                float x_a = mPoints.get(i).x;
                float y_a = mPoints.get(i).y;
                float x_b = mPoints.get(i + 1).x;
                float y_b = mPoints.get(i + 1).y;
                canvas.drawLine(x_a, y_a, x_b, y_b, mPaint);
            }
        }
        // The preview line from the current start to end; after a lift both are (0, 0), so it has
        // zero length.
        canvas.drawLine(mStartPoint.x, mStartPoint.y, mEndPoint.x, mEndPoint.y, mPaint);
    }
}

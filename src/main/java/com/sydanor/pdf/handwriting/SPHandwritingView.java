/*
 * Records handwriting strokes from touch events and draws them. Each stroke is kept twice: as an
 * android Path in view pixels for drawing, and as a list of points whose position and pen width
 * are text in PDF user space. The listener converts each touch point. It is told through onSigned
 * after a stroke ends and after undo, redo or clear, or through onClear when no stroke is left.
 * Undo moves the newest stroke onto the redo stacks and redo moves it back; starting a new stroke
 * empties the redo stacks.
 */
package com.sydanor.pdf.handwriting;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import java.util.LinkedList;

/**
 * A pad for handwriting over a page: the strokes, kept both as drawn (view space) and in PDF user
 * space, with undo and redo.
 */
public class SPHandwritingView extends View {

    public interface OnSignedListener {
        void onSigned();

        void onClear();

        /** Turns a view point into user space; false when it is off the page. */
        boolean cvtCoor(PointF point);
    }

    /**
     * strokes and paths run in parallel: index i of each is the same stroke, so every add or
     * remove touches both.
     */
    private final LinkedList<SPStrokeTimedPoint> strokes = new LinkedList<>();
    private final LinkedList<Path> paths = new LinkedList<>();
    /**
     * Redo stacks, newest undone stroke first, also kept in step with each other.
     */
    private final LinkedList<SPStrokeTimedPoint> undoneStrokes = new LinkedList<>();
    private final LinkedList<Path> undonePaths = new LinkedList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF dirty = new RectF();
    private OnSignedListener listener;
    private float viewZoom = 1;

    public SPHandwritingView(Context context) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(4);
    }

    public void setOnSignedListener(OnSignedListener listener) {
        this.listener = listener;
    }

    public void setPenColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public int getPenColor() {
        return paint.getColor();
    }

    public void setPenWidth(float width) {
        paint.setStrokeWidth(width);
        invalidate();
    }

    public float getPenWidth() {
        return paint.getStrokeWidth();
    }

    /** View pixels per user-space unit, for the pen width in user space. */
    public void setViewZoom(float zoom) {
        viewZoom = zoom;
    }

    public LinkedList<SPStrokeTimedPoint> getStrokes() {
        return strokes;
    }

    /** The part of the view the strokes cover. */
    public RectF getDirtyRect() {
        // The same RectF is refilled and returned on each call, so a caller that keeps it sees it
        // change; with no strokes it comes back empty.
        dirty.setEmpty();
        RectF bounds = new RectF();
        for (Path path : paths) {
            path.computeBounds(bounds, true);
            dirty.union(bounds);
        }
        return dirty;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        PointF user = new PointF(event.getX(), event.getY());
        // Without a listener the raw view point is recorded as is; a point the listener rejects is
        // consumed but recorded nowhere.
        if (listener != null && !listener.cvtCoor(user)) {
            return true;
        }
        SPTimedPoint point = new SPTimedPoint(user.x, user.y, event.getPressure(), event.getEventTime(), event.getToolType(0));
        // Pen width in user space: a width of 4 at a view zoom of 2 gives "2.00". The zoom is read
        // per point, so a change affects only later points.
        point.sp = SPTimedPoint.fastFormat(getPenWidth() / viewZoom, 2);
        point.scoor = SPTimedPoint.fastFormat(user.x, 2) + " " + SPTimedPoint.fastFormat(user.y, 2);
        // Any other action, such as a second finger, records nothing but still redraws.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Path path = new Path();
                path.moveTo(event.getX(), event.getY());
                paths.add(path);
                strokes.add(new SPStrokeTimedPoint());
                strokes.getLast().add(point);
                // A new stroke ends the redo history.
                undoneStrokes.clear();
                undonePaths.clear();
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // A move or up with no stroke begun is ignored.
                if (paths.isEmpty()) {
                    break;
                }
                paths.getLast().lineTo(event.getX(), event.getY());
                strokes.getLast().add(point);
                if (event.getAction() == MotionEvent.ACTION_UP && listener != null) {
                    listener.onSigned();
                }
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    public void undo() {
        if (!strokes.isEmpty()) {
            // push adds at the front and redo pops the front, so the last stroke undone is the
            // first one redone.
            undoneStrokes.push(strokes.removeLast());
            undonePaths.push(paths.removeLast());
            changed();
        }
    }

    public void redo() {
        if (!undoneStrokes.isEmpty()) {
            strokes.add(undoneStrokes.pop());
            paths.add(undonePaths.pop());
            changed();
        }
    }

    public void clear() {
        strokes.clear();
        paths.clear();
        undoneStrokes.clear();
        undonePaths.clear();
        changed();
    }

    private void changed() {
        if (listener != null) {
            if (strokes.isEmpty()) {
                listener.onClear();
            } else {
                listener.onSigned();
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Path path : paths) {
            canvas.drawPath(path, paint);
        }
    }
}

/*
 * Lets the user drag out red outlined shapes with a finger and keeps them in a list that supports
 * undo, redo and clear. Touch events set the start and end points, convertPoint orders them into
 * the sx/sy/ex/ey preview box, and a release adds that box to mRectFs. unDo, reDo and clearView
 * change state, set a one-shot flag and request a redraw. draw reads and resets that flag, so each
 * action shows on the next pass, and redo itself moves the shape back inside draw.
 */
package com.sydanor.pdf.graphicannotview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * 画矩形View
 * 
 */
public class SPDrawRectView extends View {
	private Context mContext;
	private Paint mPaint;
	private Point mStartPoint = new Point(0, 0);
	private Point mEndPoint = new Point(0, 0);
	private List<RectF> mRectFs;
	private List<RectF> mUndoRectFs;
	private RectF mDirtyRectF;
	/**
	 * One-shot flags: each public action sets its own nonzero value, and draw resets it to 0 after
	 * handling it.
	 */
	private int CLEAR = 0;
	private int UNDO = 0;
	private int REDO = 0;
	/**
	 * A value of 1 draws rectangles. Any other value draws ovals, including the 0 left by the
	 * AttributeSet constructor.
	 */
	private int mDrawType;

	private int sx, sy, ex, ey;

	public SPDrawRectView(Context context, int drawType) {
		this(context, (AttributeSet) null);
		mDrawType = drawType;
	}

	public SPDrawRectView(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setOnTouchListener(new OnTouchListenerImp());
		this.mContext = context;
		mRectFs = new ArrayList<RectF>();
		mUndoRectFs = new ArrayList<RectF>();
		mPaint = new Paint();
		mPaint.setStrokeWidth(3);
		mPaint.setAntiAlias(true);
		mPaint.setColor(Color.RED);
		mPaint.setStyle(Paint.Style.STROKE);
	}

	/**
	 * Orders the drag corners so sx<=ex and sy<=ey whatever the drag direction. For example, start
	 * (50,80) and end (20,30) give sx=20, sy=30, ex=50, ey=80.
	 */
	private void convertPoint() {
		if (mStartPoint.x > mEndPoint.x) {
			sx = mEndPoint.x;
			ex = mStartPoint.x;
		} else {
			sx = mStartPoint.x;
			ex = mEndPoint.x;
		}
		if (mStartPoint.y > mEndPoint.y) {
			sy = mEndPoint.y;
			ey = mStartPoint.y;
		} else {
			ey = mEndPoint.y;
			sy = mStartPoint.y;
		}
	}

	private class OnTouchListenerImp implements OnTouchListener {
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mStartPoint.set((int) event.getX(), (int) event.getY());
				mEndPoint.set((int) event.getX(), (int) event.getY());
				convertPoint();
				postInvalidate();
				break;
			case MotionEvent.ACTION_MOVE:
				mEndPoint.set((int) event.getX(), (int) event.getY());
				convertPoint();
				postInvalidate();
				break;
			case MotionEvent.ACTION_UP:
				mEndPoint.set((int) event.getX(), (int) event.getY());
				convertPoint();
				mRectFs.add(new RectF(sx, sy, ex, ey));
				// the rectangle is kept; the preview ends, so undo or clear leaves nothing behind
				sx = sy = ex = ey = 0;
				postInvalidate();
				break;
			default:
				break;
			}
			// Returning true keeps the MOVE and UP events of the gesture coming to this listener.
			return true;
		}
	}

	/**
	 * 
	 * @return 绘制的矩形列表
	 * 
	 */
	public List<RectF> getRects() {
		// Returns the live list itself, so changes made by the caller show up on the next draw.
		return mRectFs;
	}

	/**
	 * 撤销
	 * 
	 */
	public void unDo() {
		UNDO = 2;
		if (mRectFs.size() != 0) {
			mUndoRectFs.add(mRectFs.get(mRectFs.size() - 1));
			mRectFs.remove(mRectFs.size() - 1);
			invalidate();
		} else {
			Toast.makeText(mContext, "无法撤销", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 撤销后重做
	 * 
	 */
	public void reDo() {
		REDO = 3;
		invalidate();
	}

	/**
	 * 清空矩形
	 * 
	 */
	public void clearView() {
		CLEAR = 1;
		mRectFs.clear();
		mUndoRectFs.clear();
		invalidate();
	}

	@Override
	public void draw(Canvas canvas) {
		// A clear pass draws only a zero-size shape, so the canvas shows neither the stored shapes
		// nor the preview this time.
		if (CLEAR == 1) {
			if (mDrawType == 1) {
				canvas.drawRect(0, 0, 0, 0, mPaint);
			} else {
				canvas.drawOval(new RectF(0, 0, 0, 0), mPaint);
			}
			CLEAR = 0;
		} else if (UNDO == 2) {
			if (mRectFs != null) {
				for (int i = 0; i < mRectFs.size(); i++) {
					if (mDrawType == 1) {
						canvas.drawRect(mRectFs.get(i), mPaint);
					} else {
						canvas.drawOval(mRectFs.get(i), mPaint);
					}
				}
			}
			UNDO = 0;
		} else if (REDO == 3) {
			if (mRectFs != null) {
				for (int i = 0; i < mRectFs.size(); i++) {
					if (mDrawType == 1) {
						canvas.drawRect(mRectFs.get(i), mPaint);
					} else {
						canvas.drawOval(mRectFs.get(i), mPaint);
					}
				}
			}
			// Redo takes effect here, not in reDo: the last undone shape moves back to the end of
			// mRectFs and is drawn. With nothing to restore, a toast is shown instead.
			if (mUndoRectFs.size() != 0) {
				RectF mRectF = mUndoRectFs.get(mUndoRectFs.size() - 1);
				mRectFs.add(mRectF);
				if (mDrawType == 1) {
					canvas.drawRect(mRectF, mPaint);
				} else {
					canvas.drawOval(mRectF, mPaint);
				}
				mUndoRectFs.remove(mUndoRectFs.size() - 1);
			} else {
				Toast.makeText(mContext, "无法恢复", Toast.LENGTH_SHORT).show();
			}
			REDO = 0;
		} else {
			if (mRectFs != null) {
				for (int i = 0; i < mRectFs.size(); i++) {
					if (mDrawType == 1) {
						canvas.drawRect(mRectFs.get(i), mPaint);
					} else {
						canvas.drawOval(mRectFs.get(i), mPaint);
					}
				}
			}
			// Live preview of the drag in progress, drawn on top of the stored shapes.
			RectF mRectF = new RectF(sx, sy, ex, ey);
			if (mDrawType == 1) {
				canvas.drawRect(mRectF, mPaint);
			} else {
				canvas.drawOval(mRectF, mPaint);
			}
		}
	}

	public int getPenWidth() {
		return (int) mPaint.getStrokeWidth();
	}

	public int getPenColor() {
		return mPaint.getColor();
	}

	/**
	 * 获取脏区域
	 * 
	 * @return 始终为 null
	 */
	public RectF getDirtyRectF() {
		return null;
	}
}

/*
 * Records finger strokes in view coordinates, draws them live as smoothed red lines, and on
 * saveInk turns them into a single ink annotation. Touch-down starts a new stroke, moves of at
 * least TOUCH_TOLERANCE add points, and each added point triggers a redraw. saveInk picks the page
 * under the first recorded point, converts every point to that page's user space and refreshes the
 * page. clearInk drops all strokes; saveInk leaves them in place.
 */
package com.sydanor.pdf.annotation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

import com.sydanor.pdf.core.SPAnnotSubtype;
import com.sydanor.pdf.core.SPAnnotation;
import com.sydanor.pdf.core.SPPage;
import com.sydanor.pdf.viewer.SPView;

import java.util.ArrayList;
import java.util.Iterator;

/** 绘制墨迹的View */
public class SPInkView extends View {
	/**
	 * Minimum movement in pixels, on either axis, before a new point is recorded.
	 */
	private static final float TOUCH_TOLERANCE = 2;
	private final Paint mPaint = strokePaint();
	private SPView mDocView;
	/** 画笔抬起后需要保存下来的数据 */
	private ArrayList<ArrayList<PointF>> mDrawing;
	private float mLastX;
	private float mLastY;

	public SPInkView(Context context, SPView docView) {
		super(context);
		mDocView = docView;
	}

	@Override
	public boolean performClick() {
		super.performClick();
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returns true for every event so that all moves and the lift of a gesture reach this
		// view.
		super.onTouchEvent(event);
		performClick();
		return doInkAnnotation(event);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		showInkAnnotation(canvas);
	}

	/** 创建笔头 */
	private Paint strokePaint() {
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setDither(true);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(2);
		paint.setColor(Color.RED);
		return paint;
	}

	protected boolean doInkAnnotation(MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			float x = event.getX();
			float y = event.getY();
			touch_start(x, y);
			break;
		case MotionEvent.ACTION_MOVE:
			x = event.getX();
			y = event.getY();
			touch_move(x, y);
			break;
		case MotionEvent.ACTION_UP:
			touch_up();
			break;
		}
		return true;
	}

	protected void showInkAnnotation(Canvas canvas) {
		/* 显示当前绘制的数据 */
		if (mDrawing != null) {
			Path path = new Path();

			float scale = 1.0f;
			float x0, y0, x1, y1, xc, yc;
			Iterator<ArrayList<PointF>> strokes = mDrawing.iterator();
			while (strokes.hasNext()) {
				ArrayList<PointF> stroke = strokes.next();
				// A stroke with one point, a tap, is drawn as a circle of radius 5.
				if (stroke.size() < 2) {
					PointF mid = stroke.get(0);
					canvas.drawCircle(mid.x * scale, mid.y * scale, 5, mPaint);
				} else {
					Iterator<PointF> pts = stroke.iterator();
					PointF pt;
					pt = pts.next();
					x0 = pt.x * scale;
					y0 = pt.y * scale;
					path.moveTo(x0, y0);
					while (pts.hasNext()) {
						pt = pts.next();
						x1 = pt.x * scale;
						y1 = pt.y * scale;
						xc = (x0 + x1) / 2;
						yc = (y0 + y1) / 2;
						// Each point is the control point and each midpoint the end, which smooths
						// corners: (0,0), (4,0), (4,4) gives quadTo(0,0,2,0), quadTo(4,0,4,2),
						// then lineTo(4,4).
						path.quadTo(x0, y0, xc, yc);
						x0 = x1;
						y0 = y1;
					}
					path.lineTo(x0, y0);
				}
			}
			// All strokes share one path, which is drawn once here as an outline.
			mPaint.setStyle(Paint.Style.STROKE);
			canvas.drawPath(path, mPaint);
		}
	}

	/** 画笔按下，开始新的笔画 */
	private void touch_start(float x, float y) {
		if (null == mDrawing) {
			mDrawing = new ArrayList<ArrayList<PointF>>();
		}
		ArrayList<PointF> stroke = new ArrayList<PointF>();
		stroke.add(new PointF(x, y));
		mDrawing.add(stroke);
		mLastX = x;
		mLastY = y;
	}

	/** 画笔移动中 */
	private void touch_move(float x, float y) {
		float dx = Math.abs(x - mLastX);
		float dy = Math.abs(y - mLastY);
		// From a last point of (10, 10), a move to (11, 11) is ignored, while (12, 10.5) is
		// recorded and becomes the new reference.
		if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
			/* 每移动 2 个像素以上的距离，就重画 */
			if (mDrawing != null && mDrawing.size() > 0) {
				mDrawing.get(mDrawing.size() - 1).add(new PointF(x, y));
				invalidate();
			}
			mLastX = x;
			mLastY = y;
		}
	}

	/** 画笔抬起 */
	private void touch_up() {
	}

	/** 清除墨迹 */
	public void clearInk() {
		mDrawing = null;
		invalidate();
	}

	/** 保存画笔的操作 */
	public boolean saveInk() {
		boolean ret = false;
		if (mDrawing == null) {
			return ret;
		}
		SPPage page;
		// The page is chosen from the very first point, and every stroke is converted against that
		// page even if it crosses onto another.
		PointF firstPoint = mDrawing.get(0).get(0);
		int pageIndex = mDocView.pageIndexFromPoint(firstPoint);
		if (pageIndex >= 0) {
			int nInks = mDrawing.size();
			float[][] vList = new float[nInks][];
			int[] count = new int[nInks];
			float x = 0, y = 0;
			for (int i = 0; i < nInks; i++) {
				ArrayList<PointF> list = mDrawing.get(i);
				// Points are flattened into x,y pairs, and count holds the number of points per
				// stroke, e.g. 3 points give 6 floats and a count of 3.
				vList[i] = new float[list.size() * 2];
				count[i] = list.size();
				int j = 0;
				for (int k = 0; k < list.size(); k++) {
					PointF pos = list.get(k);
					mDocView.coordinateViewToUser(pageIndex, pos);
					x = pos.x;
					y = pos.y;
					vList[i][j++] = x;
					vList[i][j++] = y;
				}
			}
			page = mDocView.getDocument().getPages().getPage(pageIndex);
			if (page != null) {
				SPAnnotation annot = page
						.addAnnotation(SPAnnotSubtype.SP_ANNOT_INK);
				// Red with width 2 matches the preview paint.
				annot.setColor(new float[] { 1F, 0F, 0F });
				annot.setBorderWidth(2F);
				annot.setInkList(vList, count, nInks);
				annot.updateAppearance();
				page.free();
				mDocView.getDocument().refreshPage(pageIndex, false);
				mDocView.refresh(pageIndex);
				ret = true;
			}
		}
		// False means nothing was drawn, no page lies under the first point, or the page could not
		// be loaded.
		return ret;
	}

}

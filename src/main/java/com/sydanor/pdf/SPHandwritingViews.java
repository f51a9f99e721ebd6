/*
 * Lays a handwriting pad and a button bar over a document viewer, lets the user draw with a chosen
 * color and width, and on confirm turns the strokes into a stamp annotation on one page. Pen color
 * and width are read from the "com.sydanor.pdf" preferences and written back when changed. The
 * first point passed to cvtCoor that falls on a page fixes the page index, two inverted matrices
 * and a scroll offset, and every later point of the session is converted with them. Confirm builds
 * a PDF content stream from the strokes, stores it as the annotation's appearance inside the
 * stroke bounds in user space, removes both children and notifies the OK listener.
 */
package com.sydanor.pdf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.sydanor.pdf.core.SPAnnotSubtype;
import com.sydanor.pdf.core.SPAnnotation;
import com.sydanor.pdf.core.SPBoxEnum;
import com.sydanor.pdf.core.SPPage;
import com.sydanor.pdf.core.SPRect;
import com.sydanor.pdf.handwriting.SPHandwritingView;
import com.sydanor.pdf.handwriting.SPStrokeTimedPoint;
import com.sydanor.pdf.handwriting.SPTimedPoint;
import com.sydanor.pdf.viewer.SPView;

import java.util.LinkedList;

public class SPHandwritingViews extends ViewGroup {
	public final static String LOG_TAG = "SPHandwritingViews";
	private SPHandwritingView mHandwritingView; // 手写板
	private RelativeLayout mLayout; // 功能按钮
	private ImageButton mConfirmBtn; // 确认按钮
	private ImageButton mDeleteBtn; // 删除按钮
	private ImageButton mBorderBtn; // 粗细按钮
	private ImageButton mUndoBtn; // 撤销按钮
	private ImageButton mRedoBtn; // 重做按钮
	private SPView mDocView;
	private ImageView mColorView; // 颜色按钮
	private Context mContext;
	private int mPenViewColor = Color.BLACK; // 颜色
	private int mBarValue = 3; // 默认粗细
	private TextView mShowSeekView;
	private SeekBar mSeekBar; // 拖动条
	private SPColorPickerDialog mColorPickerDlg;
	private OnClickOkListener mOnClickOkListener;
	/**
	 * -1 means no page has been picked yet; cvtCoor retries on each point until one lands on a
	 * page, and onSaveHandwriting does nothing while it stays negative.
	 */
	private int mPageIndex = -1;
	private RectF mPageBounds;
	/**
	 * Scratch buffer that transformPoint overwrites on every call.
	 */
	private float[] mMatrix = new float[9];
	/**
	 * Both hold inverted matrices once initTransformCTM finds a page (page space to user space,
	 * device to page space) and stay null until then.
	 */
	private Matrix mPageCTM, mDevCTM;
	/**
	 * Scroll position relative to the page's top-left corner, captured when the page is picked and
	 * not updated afterwards.
	 */
	private float mScrollX, mScrollY;

	public SPHandwritingViews(Context context, SPView docView) {
		super(context);
		this.mDocView = docView;
		mContext = context;
		// 获取数据
		SharedPreferences sp = mContext.getSharedPreferences("com.sydanor.pdf",
				Context.MODE_PRIVATE);
		// Pen color and width come from the "com.sydanor.pdf" preferences under "Color" and "Pen",
		// defaulting to black and 3.
		mPenViewColor = sp.getInt("Color", Color.BLACK);
		mBarValue = sp.getInt("Pen", 3);

		mHandwritingView = new SPHandwritingView(mContext);
		// The pad is added before the button bar, so the bar is drawn on top; onLayout gives both
		// the full area.
		addView(mHandwritingView);
		mLayout = (RelativeLayout) LayoutInflater.from(context).inflate(
				SPResource.getIdByName(context, "layout",
						"sp_handwriting_annot"), null);
		addView(mLayout);
		// 初始化函数
		this.initView();
		// 设置默认颜色和粗细
		mHandwritingView.setPenColor(mPenViewColor);
		// Applied after initView, which has already painted the color swatch with the same value.
		mHandwritingView.setPenWidth(mBarValue);
		// 设置Handwriting监听器
		mHandwritingView
				.setOnSignedListener(new SPHandwritingView.OnSignedListener() {
					@Override
					public void onSigned() {
						// The callback enables all four edit buttons, and onClear disables them
						// again.
						mConfirmBtn.setEnabled(true);
						mUndoBtn.setEnabled(true);
						mRedoBtn.setEnabled(true);
						mDeleteBtn.setEnabled(true);
					}

					@Override
					public void onClear() {
						mConfirmBtn.setEnabled(false);
						mUndoBtn.setEnabled(false);
						mRedoBtn.setEnabled(false);
						mDeleteBtn.setEnabled(false);
					}

					@Override
					public boolean cvtCoor(PointF point) {
						// Tries to pick the page from this point; if it lies off every page the
						// index stays -1 and false tells the pad the point could not be converted.
						if (mPageIndex < 0) {
							initTransformCTM(point);
						}
						if (mPageIndex >= 0) {
							return coordinateViewToUser(point);
						} else {
							return false;
						}
					}
				});

	}

	/**
	 * Builds user-to-page as a vertical flip with the page rotation negated, and page-to-device as
	 * a zoom, then inverts both. With media box 0,0,612,792, rotation 0 and zoom 2, the device
	 * point (100,50) becomes page (50,25) and then user (50,767), because the flip maps y to 792 -
	 * y.
	 */
	private void initTransformCTM(final PointF first) {
		mPageIndex = mDocView.pageIndexFromPoint(first.x, first.y);
		if (mPageIndex >= 0) {
			SPRect cropBox = mDocView.getDocument().getPageBounds(mPageIndex,
					SPBoxEnum.MEDIA);
			int pageRotate = (int) mDocView.getDocument().getPageRotate(
					mPageIndex);
			RectF pageRect = new RectF(cropBox.llx, cropBox.lly, cropBox.urx,
					cropBox.ury);
			mPageCTM = computerCTM(pageRect, 1, -1, -pageRotate);
			mPageBounds = mDocView.getPageViewBounds(mPageIndex);
			float realZoom = mDocView.getPageRealZoom(mPageIndex);
			// computerCTM changed pageRect in place, so it is reset to the page's size in the
			// viewer before reuse.
			pageRect.set(0, 0, mPageBounds.width(), mPageBounds.height());
			mDevCTM = computerCTM(pageRect, realZoom, realZoom, 0);
			// Adding this to a view point gives its position relative to the page's top-left in
			// the scrolled content.
			mScrollX = mDocView.getScrollX() - mPageBounds.left;
			mScrollY = mDocView.getScrollY() - mPageBounds.top;
			// The matrices were built in the forward direction; inverting in place gives the
			// view-to-user direction that coordinateViewToUser needs.
			mPageCTM.invert(mPageCTM);
			mDevCTM.invert(mDevCTM);
			mHandwritingView.setViewZoom(realZoom);
		}
	}

	// 按钮实例
	public void initView() {
		mConfirmBtn = (ImageButton) mLayout.findViewById(SPResource
				.getIdByName(mContext, "id", "confirmBtn"));
		mConfirmBtn.setOnClickListener(myClickConfirmListener);

		mUndoBtn = (ImageButton) mLayout.findViewById(SPResource.getIdByName(
				mContext, "id", "repeatBtn"));
		mUndoBtn.setOnClickListener(myClickRepeatListener);
		mRedoBtn = (ImageButton) mLayout.findViewById(SPResource.getIdByName(
				mContext, "id", "backRepeatBtn"));
		mRedoBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mHandwritingView.redo();
			}

		});
		mBorderBtn = (ImageButton) mLayout.findViewById(SPResource.getIdByName(
				mContext, "id", "fontBtn"));
		mBorderBtn.setOnClickListener(myClickBorderListener);
		mColorView = (ImageView) mLayout.findViewById(SPResource.getIdByName(
				mContext, "id", "colorBtn"));
		mColorView.setOnClickListener(myClickColorListener);
		// 显示当前颜色
		setPenViewColor(mPenViewColor);

		mDeleteBtn = (ImageButton) mLayout.findViewById(SPResource.getIdByName(
				mContext, "id", "deleteBtn"));
		mDeleteBtn.setOnClickListener(myClickDeleteBtn);

		mConfirmBtn = (ImageButton) mLayout.findViewById(SPResource
				.getIdByName(mContext, "id", "confirmBtn"));
		mConfirmBtn.setOnClickListener(myClickConfirmListener);

		mUndoBtn = (ImageButton) mLayout.findViewById(SPResource.getIdByName(
				mContext, "id", "repeatBtn"));
		mUndoBtn.setOnClickListener(myClickRepeatListener);

		mRedoBtn = (ImageButton) mLayout.findViewById(SPResource.getIdByName(
				mContext, "id", "backRepeatBtn"));
		mRedoBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mHandwritingView.redo();
			}
		});

		mBorderBtn = (ImageButton) mLayout.findViewById(SPResource.getIdByName(
				mContext, "id", "fontBtn"));
		mBorderBtn.setOnClickListener(myClickBorderListener);
		mColorView = (ImageView) mLayout.findViewById(SPResource.getIdByName(
				mContext, "id", "colorBtn"));
		mColorView.setOnClickListener(myClickColorListener);
		// 显示当前颜色
		setPenViewColor(mPenViewColor);

		mDeleteBtn = (ImageButton) mLayout.findViewById(SPResource.getIdByName(
				mContext, "id", "deleteBtn"));
		mDeleteBtn.setOnClickListener(myClickDeleteBtn);
	}

	// 接口确认按钮监听事件
	public interface OnClickOkListener {
		public void onClickOk();
	}

	/**
	 * An overload taking OnClickOkListener, separate from View.setOnClickListener, that sets the
	 * callback run after confirm.
	 */
	public void setOnClickListener(OnClickOkListener clickListener) {
		this.mOnClickOkListener = clickListener;
	}

	// 确认按钮监听事件
	private OnClickListener myClickConfirmListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Saving runs first, while the strokes and page index are still set;
			// removeViewInLayout then drops both children without asking for a new layout pass.
			onSaveHandwriting();
			removeViewInLayout(mLayout);
			removeViewInLayout(mHandwritingView);
			if (mOnClickOkListener != null) {
				mOnClickOkListener.onClickOk();
			}
		}

	};

	// 撤销按钮监听事件
	private OnClickListener myClickRepeatListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			mHandwritingView.undo();
		}
	};

	// 颜色按钮监听事件
	private OnClickListener myClickColorListener = new OnClickListener() {
		public void onClick(View v) {
			// A new dialog is built on each click, starting from the current color; a choice
			// updates the swatch, the preference and the pen.
			mColorPickerDlg = new SPColorPickerDialog(mContext, mPenViewColor,
					new SPColorPickerDialog.OnColorChangedListener() {
						@Override
						public void colorChanged(int color) {
							mPenViewColor = color;
							setPenViewColor(color);
							mHandwritingView.setPenColor(mPenViewColor);

						}
					});
			mColorPickerDlg.show();
		}
	};

	// 粗细按钮监听事件
	private OnClickListener myClickBorderListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// 初始化选粗细的Dialog样式
			LayoutInflater inflater = LayoutInflater.from(mContext);
			View myDialog = inflater.inflate(SPResource.getIdByName(mContext,
					"layout", "sp_border_width"), null);
			mSeekBar = (SeekBar) myDialog.findViewById(SPResource
					.getIdByName(mContext, "id", "seekBar"));
			// The width range is 0 to 20, and the shown progress starts from the saved width.
			mSeekBar.setMax(20);
			mSeekBar.setProgress(mBarValue);
			mSeekBar.setOnSeekBarChangeListener(OnClickWriteAnnotSeekBarListener);
			mShowSeekView = (TextView) myDialog.findViewById(SPResource
					.getIdByName(mContext, "id", "showFont"));
			mShowSeekView.setText(getResources().getString(
					SPResource.getIdByName(mContext, "string", "select_font"))
					+ ":" + String.valueOf(mSeekBar.getProgress()));
			// 确认按钮：保存粗细
			DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// OK reads the bar's final position, applies it to the pen and stores it under
					// "Pen"; commit writes synchronously.
					mBarValue = mSeekBar.getProgress();
					mHandwritingView.setPenWidth(mBarValue);
					SharedPreferences sp = getContext()
							.getSharedPreferences("com.sydanor.pdf",
									Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = sp.edit();
					editor.putInt("Pen", mBarValue);
					editor.commit();
				}

			};
			// 建立Dialog
			AlertDialog.Builder buildAlertDialog = new AlertDialog.Builder(
					mContext)
					.setTitle(
							getResources().getString(
									SPResource.getIdByName(mContext, "string",
											"switch_font")))
					.setView(myDialog)
					.setPositiveButton(
							getResources().getString(
									SPResource.getIdByName(mContext, "string",
											"ok")), listener)
					.setNegativeButton(
							getResources().getString(
									SPResource.getIdByName(mContext, "string",
											"cancel")),
							new DialogInterface.OnClickListener() {
								// Cancel leaves mBarValue and the pen width unchanged.
								@Override
								public void onClick(DialogInterface dialog,
										int which) {

								}
							});
			buildAlertDialog.show();
		}
	};

	// 删除按钮监听事件
	private OnClickListener myClickDeleteBtn = new OnClickListener() {
		@Override
		public void onClick(View v) {
			mHandwritingView.clear();
		}
	};

	// 拖动条监听事件
	final private SeekBar.OnSeekBarChangeListener OnClickWriteAnnotSeekBarListener = new SeekBar.OnSeekBarChangeListener() {
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			// Only updates the label when the event comes from the bar with the "seekBar" id.
			if (seekBar.getId() == SPResource.getIdByName(mContext, "id",
					"seekBar")) {
				mShowSeekView.setText(getResources().getString(
						SPResource
								.getIdByName(mContext, "string", "select_font"))
						+ ":" + String.valueOf(seekBar.getProgress()));
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {

		};

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// A drag released at 0 is moved to 1, so OK after such a drag saves at least 1.
			if (seekBar.getProgress() == 0) {
				seekBar.setProgress(1);
			}
		};
	};

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Each child is forced visible and laid out over the whole group on every layout pass.
		int count = getChildCount();
		View view = null;
		for (int i = 0; i < count; i++) {
			view = getChildAt(i);
			view.setVisibility(View.VISIBLE);
			view.layout(0, 0, getWidth(), getHeight());
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			// Children get the parent's own measure specs, matching the full-size layout in
			// onLayout.
			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	// 显示颜色位图
	private void setPenViewColor(int color) {
		// Copies the icon as a mutable ARGB_8888 bitmap and fills it entirely with the color, so
		// the swatch keeps the icon's size.
		Bitmap b = BitmapFactory
				.decodeResource(
						getResources(),
						SPResource.getIdByName(mContext, "drawable",
								"icon_color")).copy(Bitmap.Config.ARGB_8888,
						true);
		Bitmap newmap = Bitmap.createBitmap(b);

		Canvas canvas = new Canvas(newmap);
		Paint p = new Paint();

		int w = b.getWidth();
		int h = b.getHeight();
		p.setColor(color);
		canvas.drawRect(0, 0, w, h, p);
		canvas.save();
		canvas.restore();
		mColorView.setImageBitmap(newmap);
		// 保存颜色的值
		SharedPreferences sp = getContext().getSharedPreferences(
				"com.sydanor.pdf", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt("Color", color);
		editor.commit();
	}

	/**
	 * 保存手写
	 */
	void onSaveHandwriting() {
		LinkedList<SPStrokeTimedPoint> strokes = mHandwritingView.getStrokes();
		// No strokes or no picked page means no annotation is added.
		if (strokes.size() == 0)
			return;
		if (mPageIndex < 0)
			return;
		RectF dirtyRect = mHandwritingView.getDirtyRect();
		String scoor = "";
		StringBuilder strPath = new StringBuilder("");
		float penWidth = mHandwritingView.getPenWidth();
		// Pads the dirty rectangle by twice the pen width on each side so thick line edges are not
		// clipped; a width of 3 gives 6 view units.
		float offset = penWidth * 2;
		PointF leftBottom = new PointF(dirtyRect.left - offset, dirtyRect.bottom
				+ offset);
		PointF rightTop = new PointF(dirtyRect.right + offset, dirtyRect.top
				- offset);
		// Uses the viewer's own conversion; after flip and rotation the corners can cross, so the
		// swaps below keep x and y ordered low to high.
		mDocView.coordinateViewToUser(mPageIndex, leftBottom);
		mDocView.coordinateViewToUser(mPageIndex, rightTop);

		if (leftBottom.x > rightTop.x) {
			float temp = leftBottom.x;
			leftBottom.x = rightTop.x;
			rightTop.x = temp;
		}

		if (leftBottom.y > rightTop.y) {
			float temp = leftBottom.y;
			leftBottom.y = rightTop.y;
			rightTop.y = temp;
		}
		int color = mHandwritingView.getPenColor();
		int red = Color.red(color);
		int green = Color.green(color);
		int blue = Color.blue(color);

		// Channels 0..255 are scaled to 0..1 and formatted to two decimals; 128 becomes about
		// 0.50.
		float dred = (float) ((float) red / 255.0);
		float dgreen = (float) ((float) green / 255.0);
		float dblue = (float) ((float) blue / 255.0);
		// q saves the graphics state, RG and rg set stroke and fill color, and 1 j and 1 J choose
		// round joins and caps.
		strPath.append("q\n");
		strPath.append(SPTimedPoint.fastFormat(dred, 2));
		strPath.append(" ");
		strPath.append(SPTimedPoint.fastFormat(dgreen, 2));
		strPath.append(" ");
		strPath.append(SPTimedPoint.fastFormat(dblue, 2));
		strPath.append(" " + "RG\n");
		strPath.append(SPTimedPoint.fastFormat(dred, 2));
		strPath.append(" ");
		strPath.append(SPTimedPoint.fastFormat(dgreen, 2));
		strPath.append(" ");
		strPath.append(SPTimedPoint.fastFormat(dblue, 2));
		strPath.append(" " + "rg\n" + " 1 j" + " 1 J" + "\n");
		// A point with a == 0 starts a new path: an "S f" pair closes the previous one, then the
		// width is set with w and the point is moved to with m. scoor holds the last width string,
		// not a coordinate.
		boolean first = true;
		Log.d(LOG_TAG, "Save------1");
		try {
			for (SPStrokeTimedPoint stroke : strokes) {
				for (SPTimedPoint point : stroke.getTimedPoints()) {
					if (point.a == 0) {
						if (!first) {
							strPath.append("S f\n");
						}
						strPath.append(point.sp);
						strPath.append(" w\n");
						strPath.append(point.scoor);
						strPath.append(" m\n");
						scoor = point.sp;
					} else {
						// A width change closes the run with a lineto and "S f", then restarts at
						// the same point with the new width. Widths 3, 3, 4 give "3 w, p0 m", "p1
						// l", then "p2 l, S f, 4 w, p2 m".
						if (scoor.compareTo(point.sp) != 0) {
							strPath.append(point.scoor);
							strPath.append(" l\n" + "S f\n");
							strPath.append(point.sp);
							strPath.append(" w\n");
							strPath.append(point.scoor);
							strPath.append(" m\n");
							scoor = point.sp;
						} else {
							strPath.append(point.scoor);
							strPath.append(" l\n");
						}
					}
					first = false;
				}
			}
		} catch (java.lang.OutOfMemoryError e) {
			// 内存不足时提示并放弃保存
			Toast toast = Toast.makeText(mContext, getResources().getString(
					SPResource.getIdByName(mContext, "string", "out_of_memory")),
					Toast.LENGTH_SHORT);
			toast.show();
			return;
		}
		// Closes the last path and restores the graphics state saved by q.
		strPath.append("S f\n");
		strPath.append("Q");
		Log.d(LOG_TAG, "Save------2");
		SPPage page = mDocView.getDocument().getPages().getPage(mPageIndex);
		if (page != null) {
			// The annotation is a stamp, blended with Multiply and titled with the device model;
			// its appearance is the stream's bytes in the default charset, placed within the
			// padded bounds.
			SPAnnotation annot = page
					.addAnnotation(SPAnnotSubtype.SP_ANNOT_STAMP);
			annot.setBlendMode("Multiply");
			annot.setTitle(Build.MODEL);
			annot.setFormApByAbsoluteCoordinate(leftBottom.x, leftBottom.y,
					rightTop.x, rightTop.y, strPath.toString().getBytes());
			// The page is released after editing, then the document and the viewer are refreshed
			// so the stamp shows.
			page.free();
			mDocView.getDocument().refreshPage(mPageIndex, false);
			mDocView.refresh(mPageIndex);
		}
		Log.d(LOG_TAG, "Save------3");
	}

	/**
	 * Rotates then scales, maps pageRect through that transform in place, then translates so the
	 * mapped rectangle's top-left lands on the origin.
	 */
	Matrix computerCTM(RectF pageRect, float zoomx, float zoomy, int rotate) {
		// 先旋转、缩放，再平移使映射后的矩形左上角位于原点
		Matrix matrix1 = new Matrix();
		Matrix matrix2 = new Matrix();

		matrix1.postRotate(rotate);
		matrix2.postScale(zoomx, zoomy);
		matrix1.postConcat(matrix2);

		matrix1.mapRect(pageRect);

		matrix2.reset();
		matrix2.postTranslate(-pageRect.left, -pageRect.top);
		matrix1.postConcat(matrix2);

		matrix2.reset();
		matrix2.postScale(1, 1);
		matrix1.postConcat(matrix2);

		return matrix1;
	}

	/**
	 * Applies only the affine part of the matrix; dx and dy are read before p is written, so p can
	 * be its own source.
	 */
	public void transformPoint(Matrix transfm, PointF p, float dx, float dy) {
		transfm.getValues(mMatrix);
		p.x = mMatrix[Matrix.MSCALE_X] * dx + mMatrix[Matrix.MSKEW_X] * dy
				+ mMatrix[Matrix.MTRANS_X];
		p.y = mMatrix[Matrix.MSKEW_Y] * dx + mMatrix[Matrix.MSCALE_Y] * dy
				+ mMatrix[Matrix.MTRANS_Y];
	}

	public void transformDevToPage(PointF p) {
		transformPoint(mDevCTM, p, p.x, p.y);
	}

	public void transformPageToUser(PointF p) {
		transformPoint(mPageCTM, p, p.x, p.y);
	}

	/**
	 * Shifts the point by the stored scroll offset, then maps device to page to user space in
	 * place; it needs initTransformCTM to have found a page, since the matrices are null before
	 * that.
	 */
	public boolean coordinateViewToUser(PointF point) {
		point.x += mScrollX;
		point.y += mScrollY;
		transformDevToPage(point);
		transformPageToUser(point);
		return true;
	}
}

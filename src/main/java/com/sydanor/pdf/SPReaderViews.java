/*
 * Hosts a PDF reader screen: an inflated RelativeLayout holds the document view that showDocument
 * adds, top and bottom toolbars, a page slider and two popup lists. Taps on the document go
 * through a GestureDetector and are routed to annotation creation, annotation moving, form-field
 * handling or toolbar toggling. Toolbar buttons either switch an accept mode or add an overlay
 * view (handwriting, shapes, bookmarks, search, signature rectangle), and onBackPressed removes
 * these overlays one at a time. Interactive signing goes through SPSignDocViews and comes back
 * through onExecuteSignResult with request code 1001 or 1002. A second group of public methods
 * creates SM2 signature fields, SHA1-hashes the signed byte ranges of the saved file and returns
 * or reports the hex digest, whose signature signDocument later writes back.
 */
package com.sydanor.pdf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import com.sydanor.pdf.annotation.SPAnnotationsView;
import com.sydanor.pdf.combobox.SPFieldComboBoxView;
import com.sydanor.pdf.core.SPAnnotSubtype;
import com.sydanor.pdf.core.SPAnnotation;
import com.sydanor.pdf.core.SPAnnotation.Appearance_Type;
import com.sydanor.pdf.core.SPAnnotation.Image_Type;
import com.sydanor.pdf.core.SPDocument;
import com.sydanor.pdf.core.SPField;
import com.sydanor.pdf.core.SPFields.FieldType;
import com.sydanor.pdf.core.SPPage;
import com.sydanor.pdf.core.SPRect;
import com.sydanor.pdf.core.SPSignature;
import com.sydanor.pdf.edittext.SPFieldFromEditView;
import com.sydanor.pdf.viewer.SPView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Its only direct child is mLayout, and every overlay is added to mLayout. Overlay fields double
 * as flags: a non-null field means that overlay is shown, and onBackPressed will remove it and
 * null the field.
 */
public class SPReaderViews extends ViewGroup implements 
		GestureDetector.OnGestureListener,View.OnClickListener{
	
	private static final String LOG_TAG = "SPReaderViews";
	
	private Context 	mContext;
	private SPDocument 		mDoc;
	private RelativeLayout 	mLayout;
	
	private SPView 			mView;
	private ViewAnimator 	mTopBarSwitcher;
	private ViewAnimator 	mLowerSwitcher;
	/**
	 * True while the toolbars are shown; showToolBar and hideToolBar check it so repeated calls do
	 * not restart their animations.
	 */
	private boolean 		mButtonsVisible = false;
	private GestureDetector mGestureDetector;
	private SeekBar 		mPageSlider;
	private TextView 		mPageNumberView;
	/**
	 * Slider steps per page, set in createUiViews. Slider progress p maps to page (p + res/2) /
	 * res, which rounds to the nearest page.
	 */
	private int 			mPageSliderRes;	
	/**
	 * Event time of the last tap that was accepted, used to drop taps that arrive within 500 ms of
	 * it.
	 */
	private long			mLastTapupEventTime = 0;
	/**
	 * Non-null while the signature rectangle overlay is shown, which also stops OnBtnSignDcoument
	 * and getDocumentDigestByDraw from adding a second one.
	 */
	private View 			mAddSignView;						// 贴签名view
	private SPAnnotationsView		mAnnotsView;					// 	评论交互view
	private SPHandwritingViews		mHandwritingView;               // 手写
	private SPGraphicAnnotViews		mGraphicAnnotView;              // 添加图形注释
	private SPBookMarkView			mBookMarkView;					// 书签列表
	private SPSearchTextView		mSearchTextView;              //搜索文本
	
	private ListView 		mSignPopupMenu;					// 签名对话框	
	private AlertDialog.Builder mSignatureReportBuilder;	// 签名校验结果对话框
	private SPSignDocViews 		mSignViews;              		// 签名view	
	/**
	 * Set by the text and free-text buttons; the next single tap on a page creates that annotation
	 * and resets this to IDLE.
	 */
	private AcceptMode		mAcceptMode = AcceptMode.IDLE;	// 处于添加注释模式	

	private ListView 		mAnnotPopupMenu;				// 注释操作弹出框
	/**
	 * Drag overlay shown over a text or free-text annotation; the annotation itself travels in the
	 * overlay's tag.
	 */
	private View			mMoveAnnot;						// 注释拖动view
	
	/**
	 * Unsigned signature widget that was tapped; onExecuteSignResult signs this existing field for
	 * request 1002.
	 */
	private SPAnnotation	mLastSignField;
	private SPFieldFromEditView mFieldFormEdtView;                // WidgetEdt-view
	private SPFieldComboBoxView mFieldComboBoxView;
	/**
	 * When false, taps on text, combo box, radio and check fields are ignored, while signature
	 * fields still respond.
	 */
	private boolean			mFormFillEnabled = false;
	/**
	 * Public switch: when false, a tap never shows or hides the toolbars.
	 */
	public boolean			mToolbarVisible = true;
	
	private ArrayList<SPRect> mRectLists; // search-hit rects for multi-position signing
	/**
	 * Kept index-aligned with mRectLists; both are filled by the text-search methods and set back
	 * to null after signing.
	 */
	private ArrayList<Integer> mRectPages; // page of each search-hit rect

	/**
	 * Decides what a tap on a page creates; IDLE means taps go to annotation hit-testing and the
	 * toolbar instead.
	 */
	enum AcceptMode
	{
		IDLE,
		SIGN,
		TEXT,
		FREETEXT
	};

	/**
	 * Builds all UI except the document view, which showDocument adds later, so nothing built here
	 * may use mView.
	 */
	public SPReaderViews(Context context, SPDocument doc) {
		super(context);
		this.mContext = context;
		this.mDoc = doc;
		mGestureDetector = new GestureDetector(mContext, this);
		createUiViews();
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		mLayout.layout(l, t, r, b);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = View.MeasureSpec.getSize(widthMeasureSpec);
		int h = View.MeasureSpec.getSize(heightMeasureSpec);
		// The layout is measured with AT_MOST limits of the size given to this group, while the
		// group itself keeps the full specs through super.onMeasure.
		mLayout.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.AT_MOST));
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	private void createUiViews()
	{
		// One builder is reused for every dialog in this class, so each inherits this title and OK
		// button unless it overrides them.
		mSignatureReportBuilder = new AlertDialog.Builder(mContext);
        mSignatureReportBuilder.setTitle(
				mContext.getResources().getString(SPResource.getIdByName(mContext, "string", "sign_verify_info")));
        mSignatureReportBuilder.setPositiveButton(
        		SPResource.getIdByName(mContext, "string", "ok"), 
		        new DialogInterface.OnClickListener() {
        			public void onClick(DialogInterface dialog, int which) {
        				dialog.dismiss();
        			}
        		});
        
		LayoutInflater inflater = LayoutInflater.from(mContext);
		// Inflated without attaching, so it can be added as the only child at the end of this
		// method.
		mLayout = (RelativeLayout)inflater.inflate(SPResource.getIdByName(mContext, "layout", "sp_reader_views"), this, false);
		mLayout.setBackgroundColor(Color.BLACK);
		
		mTopBarSwitcher = (ViewAnimator)mLayout.findViewById(SPResource.getIdByName(mContext, "id", "switcher"));
		// Toolbars, slider and page number all start hidden; showToolBar reveals them on a tap.
		mTopBarSwitcher.setVisibility(View.INVISIBLE);
		
		mLowerSwitcher = (ViewAnimator)mLayout.findViewById(SPResource.getIdByName(mContext, "id", "lowerSwitcher"));
		mLowerSwitcher.setVisibility(View.INVISIBLE);
		
		
		mPageSlider = (SeekBar)mLayout.findViewById(SPResource.getIdByName(mContext, "id", "pageSlider"));
		mPageSlider.setVisibility(View.INVISIBLE);
		
		// Aims at roughly ten slider steps in total. With 5 pages smax is 4, res = ((10 + 3) / 4)
		// * 2 = 6 and max = 4 * 6 = 24. The max with 1 avoids dividing by zero on a one-page
		// document, where res becomes 20 and max is 0.
		final int smax = Math.max((int)mDoc.getPages().getCount()-1,1);
		mPageSliderRes = ((10 + smax - 1)/smax) * 2;
		mPageSlider.setMax((int)(mDoc.getPages().getCount()-1) * mPageSliderRes);
		mPageSlider.setOnSeekBarChangeListener(OnClickSeekBarListener);
		
		mPageNumberView = (TextView)mLayout.findViewById(SPResource.getIdByName(mContext, "id", "pageNumber"));
		mPageNumberView.setVisibility(View.INVISIBLE);
		
		// Each button reports to onClick, which dispatches on the resource id.
		ImageButton writeAnnot = (ImageButton) mLayout.findViewById(SPResource.getIdByName(mContext, "id", "writeAnnot"));
		writeAnnot.setOnClickListener(this);
		
		ImageButton textAnnot = (ImageButton) mLayout.findViewById(SPResource.getIdByName(mContext, "id", "textAnnot"));
		textAnnot.setOnClickListener(this);
		
		ImageButton freetextAnnot = (ImageButton) mLayout.findViewById(SPResource.getIdByName(mContext, "id", "freetextAnnot"));
		freetextAnnot.setOnClickListener(this);
		
		ImageButton graphicAnnot = (ImageButton) mLayout.findViewById(SPResource.getIdByName(mContext, "id", "graphicAnnot"));
		graphicAnnot.setOnClickListener(this);
		ImageButton btnSignBtn = (ImageButton) mLayout.findViewById(SPResource.getIdByName(mContext, "id", "signButton"));
		btnSignBtn.setOnClickListener(this);
		
		ImageButton searchButton = (ImageButton) mLayout.findViewById(SPResource.getIdByName(mContext, "id", "searchButton"));
		searchButton.setOnClickListener(this);
		
		ImageButton bookMarkBtn = (ImageButton) mLayout.findViewById(SPResource.getIdByName(mContext, "id", "bookMarkBtn"));
		bookMarkBtn.setOnClickListener(this);       
		
		// 创建签名对话框的列表view
		mSignPopupMenu = new ListView(mContext);
		// As onItemClickListener handles it, item 0 verifies the tapped signature and item 1
		// deletes it after a confirmation.
		SPSignAdapter signAdapter = new SPSignAdapter(mContext);
		mSignPopupMenu.setAdapter(signAdapter);
		mSignPopupMenu.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		mSignPopupMenu.setVisibility(View.INVISIBLE);
		mSignPopupMenu.setOnItemClickListener(onItemClickListener);
		mSignPopupMenu.setDivider(null);
		mLayout.addView(mSignPopupMenu);
		
		// 创建注释会话框的列表view
		mAnnotPopupMenu = new ListView(mContext);
		// As onAnnotItemClickListener handles it, item 0 opens the annotation for editing and item
		// 1 deletes it.
		SPAnnotsAdapter annotsAdapter = new SPAnnotsAdapter(mContext);
		mAnnotPopupMenu.setAdapter(annotsAdapter);
		mAnnotPopupMenu.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		mAnnotPopupMenu.setVisibility(View.INVISIBLE);
		mAnnotPopupMenu.setOnItemClickListener(onAnnotItemClickListener);
		mAnnotPopupMenu.setDivider(null);
		mLayout.addView(mAnnotPopupMenu);
		

		
		// View本身背景色
		setBackgroundColor(Color.GREEN);
		addView(mLayout);
	}
	
	/**
	 * Must be called after construction before taps or signing can work, since it creates mView,
	 * which those methods use. Returns null when there is no document.
	 */
	public SPView showDocument() {
		if (mDoc == null )
			return null;
		
		mView = new SPView(mContext, mDoc);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// Index 0 places the document beneath the toolbars and popups already in mLayout, so they
		// draw on top of it.
		mLayout.addView(mView, 0, lp);
		mView.showDocument();
		// Touches on the document feed the gesture detector, whose callbacks are implemented by
		// this class.
		mView.setOnTouchListener(new GestureOnTouchListener());
		return mView;
	}
	
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		// Scrolling hides the toolbars and both popups; returning false leaves the scrolling
		// itself to the document view.
		hideToolBar();
		if (mSignPopupMenu.getVisibility() == View.VISIBLE)
			mSignPopupMenu.setVisibility(View.INVISIBLE);
		if (mAnnotPopupMenu.getVisibility() == View.VISIBLE) {
			mAnnotPopupMenu.setVisibility(View.INVISIBLE);
		}
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		
		// A tap within 500 ms of the last accepted tap is consumed and ignored. The timestamp is
		// only updated for taps that pass, so a burst of quick taps is measured against the last
		// accepted one.
		if(e.getEventTime() - mLastTapupEventTime < 500)
			// ignore taps that follow too quickly
			return true;
		
		if (mSignPopupMenu.getVisibility() == View.VISIBLE)
			mSignPopupMenu.setVisibility(View.INVISIBLE);
		if (mAnnotPopupMenu.getVisibility() == View.VISIBLE) {
			mAnnotPopupMenu.setVisibility(View.INVISIBLE);
		}
		mLastTapupEventTime = e.getEventTime();
		
		// Order matters: a pending add-annotation mode wins over hitting an existing annotation,
		// and only a tap that neither adds nor hits a handled annotation toggles the toolbars.
		PointF	downPt = new PointF(e.getX(), e.getY());
		if( handleAddAnnotation(downPt))
			// 添加评论
			return true;
		
		SPAnnotation annot = mView.annotationOnTouch(downPt);	
		if (annot != null) {
			// Widgets go to form-field handling; other annotations go to the move overlay, which
			// only accepts text and free-text annotations.
			if (annot.getType() == SPAnnotSubtype.SP_ANNOT_WIDGET.ordinal()) {
				if (invokeFormFieldChcek(e.getX(), e.getY(), annot))
					return true;
			} else if (handleMoveAnnotation(annot)) {
				return true;
			}
		}

		if (mToolbarVisible) {
			if (mButtonsVisible) {
				hideToolBar();
			} else {
				showToolBar();
			}
		}
		return false;
	}
	
	/**
	 * Returns true and resets the mode when the tap lands on a page. On blank space it shows a
	 * toast and keeps the mode, so the next tap tries again, and false lets onSingleTapUp
	 * continue.
	 */
	public boolean handleAddAnnotation(PointF devPt)
	{
		if(mAcceptMode == AcceptMode.IDLE)
			return false;
		
		// Stops any fling so the page does not move under the annotation being placed.
		mView.stopVelocity();
		
		int index = mView.pageIndexFromPoint(devPt);			// return -1 if user point up the blank space
		if (index >= 0) {
			if (mAcceptMode == AcceptMode.FREETEXT)
			{
				mAnnotsView = new SPAnnotationsView(mContext, mView, SPAnnotationsView.CommentsType.FreeText, index, devPt);
			}
			else if (mAcceptMode == AcceptMode.TEXT)
			{
				mAnnotsView = new SPAnnotationsView(mContext, mView, SPAnnotationsView.CommentsType.Text, index, devPt);
			}
			
			// The annotation view removes itself from mLayout when finished and nulls the field,
			// so onBackPressed no longer finds it.
			mAnnotsView.setOnFinishedListener(new SPAnnotationsView.OnFinishedListener() {
				public void OnFinished(View v) {
					mLayout.removeView(v);
					mAnnotsView = null;
				}
			});
			mLayout.addView(mAnnotsView);
			
			mAcceptMode = AcceptMode.IDLE;
			return true;
			
		} else
			Toast.makeText(mContext, SPResource.getIdByName(mContext, "string", "add_comment_error"), Toast.LENGTH_SHORT).show();
		
		return false;
	}
	
	
	/**
	 * Opens a drag overlay and the edit/delete popup for a text or free-text annotation and
	 * returns true. Other subtypes return false, so the tap falls through to the toolbar toggle.
	 */
	public boolean handleMoveAnnotation(SPAnnotation annot) {
		
		SPRect rc = annot.getRect();
		long subType  = annot.getType();
		if (subType != SPAnnotSubtype.SP_ANNOT_FREE_TEXT.ordinal() 
				&& subType != SPAnnotSubtype.SP_ANNOT_TEXT.ordinal()) {
			return false;
		}
		mView.stopVelocity();   //  防止在拖动的时，一直在提交注释事件

		final float[]	lowerLeft  = new float[2];
		final float[]	upperRight = new float[2];
		
		// User space has y pointing up, so (llx, ury) is the top-left corner and (urx, lly) the
		// bottom-right. After conversion to view space they become the overlay rectangle's
		// left-top and right-bottom.
		lowerLeft[0] = rc.llx; lowerLeft[1] = rc.ury;
		upperRight[0] = rc.urx; upperRight[1] = rc.lly;
		final int		pageIndex = annot.getPageIndex();
		
		mView.coordinateUserToView(pageIndex, lowerLeft);
		mView.coordinateUserToView(pageIndex, upperRight);
	
		// Page bounds in view coordinates, used below to keep the dragged rectangle on its page.
		final RectF pageBounds = mView.getPageViewBounds(pageIndex);
		// overlay for dragging the annotation
		mMoveAnnot = new View(mContext) {
			
			Paint strokePaint = strokePaintFn();
			
			// Overlay coordinates are view coordinates minus the scroll offset captured when the
			// overlay is created.
			RectF rc = new RectF(lowerLeft[0] - mView.getScrollX(),
								 lowerLeft[1] - mView.getScrollY(),
								 upperRight[0] - mView.getScrollX(),
								 upperRight[1] - mView.getScrollY());
			PointF mStartPoint = new PointF();
			boolean mMoved = false;
			boolean mDown = false;
			RectF mNewRC = new RectF();
			
			Paint strokePaintFn() {
				Paint paint = new Paint();
				paint.setAntiAlias(true);
				paint.setDither(true);
				paint.setStyle(Paint.Style.STROKE);
				paint.setStrokeWidth(1);
				paint.setColor(Color.BLUE);
				return paint;
			}

			@Override
			public boolean onTouchEvent(MotionEvent event) {
				super.onTouchEvent(event);
				performClick();

				float x = event.getX();
				float y = event.getY();
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					mAnnotPopupMenu.setVisibility(View.INVISIBLE); 	//  防止拖动label时再出现【删除按钮】
					// A touch outside the rectangle closes the overlay and leaves the annotation
					// where it was.
					if (!rc.contains(x, y)) {
						// a tap outside the annotation cancels the move
						mLayout.removeView(mMoveAnnot);
						mMoveAnnot = null;
						return true;
					}
					mStartPoint.set(x, y);
					mDown = true;
					break;
				case MotionEvent.ACTION_UP:
					// commit the new position of the annotation
					if (mMoved && mDown) {
						mMoved = false;
						mDown = false;
						// rc takes the new position before mNewRC is converted in place to user
						// space, so rc stays in overlay coordinates.
						rc.left = mNewRC.left;
						rc.top = mNewRC.top;
						rc.right = mNewRC.right;
						rc.bottom = mNewRC.bottom;
						
						mView.coordinateViewToUser(pageIndex, mNewRC);
						
						SPAnnotation annot = (SPAnnotation) getTag();
						// The array is filled as left, bottom, right, top of the converted
						// rectangle, mirroring the corner swap made when lowerLeft and upperRight
						// were built.
						annot.setRect(new float[] { mNewRC.left, mNewRC.bottom, mNewRC.right, mNewRC.top });
						// The page is re-rendered in the document first and then redrawn by the
						// view; every edit in this class uses this same pair of calls.
						mDoc.refreshPage(pageIndex, false);
						mView.refresh(pageIndex);
						mLayout.removeView(mMoveAnnot);
						mMoveAnnot = null;
					}
					break;
				case MotionEvent.ACTION_MOVE:
					mMoved = true;

					// The new rectangle is the original shifted by the drag offset from the down
					// point. Each axis is then clamped to the page while keeping the size: with
					// the page's left edge at 0, rc.left 10, width 50 and a drag of -30, left is
					// clamped from -20 to 0 and right becomes 50.
					float left = rc.left + x
							- mStartPoint.x;
					float top = rc.top + y
							- mStartPoint.y;
					float right = rc.right + x
							- mStartPoint.x;
					float bottom = rc.bottom + y
							- mStartPoint.y;

					// are we still on the page?
					if ( left < pageBounds.left - mView.getScrollX()) {
						left = pageBounds.left - mView.getScrollX();
						right = left + rc.width();
					}
					if ( right > pageBounds.right - mView.getScrollX()) {
						right = pageBounds.right - mView.getScrollX();
						left = right - rc.width();
					}
					// Are we still on the page?
					if ( top < pageBounds.top - mView.getScrollY()) {
						top = pageBounds.top - mView.getScrollY();
						bottom = top + rc.height();
					}
					if ( bottom > pageBounds.bottom - mView.getScrollY()) {
						bottom = pageBounds.bottom - mView.getScrollY();
						top = bottom - rc.height();
					}

					mNewRC.set(left, top, right, bottom);

					invalidate();
					break;
				}
				return true;
			}

			@Override
			public boolean performClick() {
				return super.performClick();
			}

			@Override
			protected void onDraw(Canvas canvas) {
				super.onDraw(canvas);
				
				// The original outline and corner dots stay visible, and the moved outline is
				// drawn on top until the drag is committed.
				canvas.drawRect(rc, strokePaint);
				
				canvas.drawCircle(rc.left, rc.top, 3, strokePaint);
				canvas.drawCircle(rc.left, rc.bottom, 3, strokePaint);
				canvas.drawCircle(rc.right, rc.top, 3, strokePaint);
				canvas.drawCircle(rc.right, rc.bottom, 3, strokePaint);

				if (mMoved) {
					canvas.drawRect(mNewRC, strokePaint);
					canvas.drawCircle(mNewRC.left, mNewRC.top, 3, strokePaint);
					canvas.drawCircle(mNewRC.left, mNewRC.bottom, 3, strokePaint);
					canvas.drawCircle(mNewRC.right, mNewRC.top, 3, strokePaint);
					canvas.drawCircle(mNewRC.right, mNewRC.bottom, 3, strokePaint);
				}
			}
		};
		
		// The tag hands the annotation to ACTION_UP in the overlay and to the popup's item
		// listener.
		mMoveAnnot.setTag(annot);
		mLayout.addView(mMoveAnnot);
		mAnnotPopupMenu.setVisibility(View.VISIBLE);
		// The left margin is the annotation's horizontal centre minus 20 and the top margin 2
		// below its bottom, both shifted by the scroll. For example, an annotation spanning x 100
		// to 200 with no scroll puts the popup at x 130.
		RelativeLayout.LayoutParams layoutPam = (RelativeLayout.LayoutParams) mAnnotPopupMenu.getLayoutParams();

		// place the popup centred just below the annotation
		layoutPam.setMargins((int)lowerLeft[0] + (int)((upperRight[0]-lowerLeft[0]) / 2) - 20 - mView.getScrollX(),
							(int) upperRight[1] - mView.getScrollY() + 2, 0, 0);
	
		mAnnotPopupMenu.setLayoutParams(layoutPam);               
		mAnnotPopupMenu.setTag(annot);
		// Brought to the front so the popup sits above the move overlay that was just added.
		mAnnotPopupMenu.bringToFront();

		return true;
	}
	
	/**
	 * Returns true when a tap on a widget is handled. Read-only fields return false, and so do all
	 * non-signature fields while form filling is off, so those taps reach the toolbar toggle.
	 */
	public boolean invokeFormFieldChcek(float x, float y, SPAnnotation annot) 
	{
		Log.d(LOG_TAG, "invokeFormFieldChcek(): called");
		SPField field = annot.getAssociatedField();
		if (field != null) {
			if (field.isReadOnly())
				return false;
			else {
				// A field that already has a signature shows the verification report; an unsigned
				// one starts signing with the asset certificate under request code 1002.
				if (field.getType() == FieldType.SIGNATURE.ordinal()) {
					SPSignature signature = field.getSignature();
					if (signature != null) {
						onVerifySignature(signature);
						return true;
					} else {
						mLastSignField = annot;
						// The document checks the asset certificate and password first. A nonzero
						// getVerifyResult shows an alert, with one message for 1 and another for
						// any other value, and aborts before the sign view opens.
						byte[] cert = getCert(SIGN_CERT_FILE_NAME);
						if(cert == null){
							return false;
						}
						String signName = mDoc.verifyCertByePassword(cert, SIGN_CERT_PASSWORD);
						long verifyResult = mDoc.getVerifyResult();
						if(verifyResult != 0){
							AlertDialog alert = mSignatureReportBuilder.create();
							alert.setTitle("安全性验证");
							if(verifyResult == 1){
								alert.setMessage("未找到数字证书，请您检查是否安装数字证书");
							}else{
								alert.setMessage("证书口令错误，请您重新操作");
							}
							alert.show();
							return false;
						}
						// These extras are read back in onExecuteSignResult; the rectangle is the
						// existing widget's, in user units.
						Intent intent = new Intent();	
						intent.putExtra("KeyFile", SIGN_CERT_FILE_NAME);
						intent.putExtra("KeyPwd", SIGN_CERT_PASSWORD);
						SPRect rect = mLastSignField.getRect();
						intent.putExtra("SignRect", new float[] { rect.llx, rect.lly, rect.urx, rect.ury });
						intent.putExtra("SignPage", mLastSignField.getPageIndex());
						intent.putExtra("SignName", signName);
						intent.putExtra("requestCode", 1002);
						mSignViews = new SPSignDocViews(mContext, mView, this, intent);
						
						mLayout.addView(mSignViews);
						return true;
					}
				}
				else if(mFormFillEnabled)
				{
					if (field.getType() == FieldType.TEXT.ordinal())
					{
						Log.d(LOG_TAG, "invokeFormFieldChcek: click FieldType of TEXT!");
						mFieldFormEdtView = new SPFieldFromEditView(mContext, mView, mDoc, field);
						mLayout.addView(mFieldFormEdtView);
						return true;
					}
					else if (field.getType() == FieldType.COMBOX.ordinal())
					{
						Log.d(LOG_TAG, "invokeFormFieldChcek: click ComboBox!");

						mFieldComboBoxView = new SPFieldComboBoxView(mContext, mView, mDoc, field);
						mLayout.addView(mFieldComboBoxView);
						return true;
					}
					else if (field.getType() == FieldType.RADIO_BTN.ordinal())
					{
						Log.d(LOG_TAG, "invokeFormFieldChcek: click RADIO_BTN");
						// Radio and check buttons toggle directly, and the page is then
						// re-rendered.
						field.checkButtonState();
						mDoc.refreshPage(field.getPageIndex(), false);
						mView.refresh(field.getPageIndex());
						return true;
					}
					else if (field.getType() == FieldType.CHECK_BTN.ordinal())
					{
						Log.d(LOG_TAG, "invokeFormFieldChcek: click CHECK_BTN");
						field.checkButtonState();
						mDoc.refreshPage(field.getPageIndex(), false);
						mView.refresh(field.getPageIndex());
						return true;
					}
				}
			}
		}
		
		return false;
	}
	
	/**
	 * Verification and message building run off the UI thread, and the dialog is shown in
	 * onPostExecute. An mResult of 1 gets the valid icon and title and 0 the invalid ones. Any
	 * other value, including the -1 left by an unrecognised sub-filter, shows only the message.
	 */
	public void onVerifySignature(final SPSignature sign) {
		new AsyncTask<Void, Void, String>() {
			long mResult = -1;
			@Override
			protected String doInBackground(Void... params) {
				String subFilter = sign.getSubFilter();
				// The sub-filter selects the verification call: detached PKCS#7, PKCS#1, or the
				// SM2 path, which first computes the digest of the signed byte ranges itself.
				if(subFilter.equalsIgnoreCase("adbe.pkcs7.detached")){
					mResult = sign.signVerify(mDoc.getFileName());
				}else if(subFilter.equalsIgnoreCase("adbe.x509.rsa_sha1")){
					mResult = sign.signVerifyPkcs1(mDoc.getFileName());
				}
				else if(subFilter.equalsIgnoreCase("adbe.tlv.sm2_sm3")){
					// The byte range is read as two offset/length pairs, [0]/[1] for the first
					// span and [2]/[3] for the second, and both spans feed one SHA1 digest.
					int[] byterange = sign.getByteRange();
					String digstr = "";
					try {
						MessageDigest dige = MessageDigest.getInstance("SHA1");
                        File   f = new File(mDoc.getFileName());
                        FileInputStream  fInput = new FileInputStream(f);
                        byte[] docByte = new byte[fInput.available()];
                        fInput.read(docByte);
                        dige.update(docByte,byterange[0],byterange[1]);
                        dige.update(docByte,byterange[2],byterange[3]);
                        byte[] digest = dige.digest();
                        fInput.close();
						if(digest != null) {
							StringBuilder sb = new StringBuilder();
							for (int i = 0; i < digest.length; i++) {
								// Masking with 0xFF keeps negative bytes positive, and single
								// digits get a leading zero: 0x0A gives "a", padded to "0a" and
								// finally uppercased to "0A".
								String tempStr = Integer.toHexString(digest[i] & 0xFF);
								sb.append((tempStr.length() == 1) ? "0" + tempStr:tempStr);
							}
							digstr = sb.toString().toUpperCase();
						}
					}
					catch (Exception e) {
						// If hashing throws, the digest string stays empty and is still passed to
						// signSM2Verify.
						e.printStackTrace();
					}
					mResult = sign.signSM2Verify(mDoc.getFileName(),digstr);
					System.out.println("====digstr:"+digstr);
				}
				String message3 = mContext.getString(SPResource.getIdByName(mContext, "string", "sign_verify_3"));
				String message4 = mContext.getString(SPResource.getIdByName(mContext, "string", "sign_verify_4"));
				String certIssuer = mContext.getString(SPResource.getIdByName(mContext, "string", "cert_issuer"));
				String certDate = mContext.getString(SPResource.getIdByName(mContext, "string", "cert_date"));
				String signDate = mContext.getString(SPResource.getIdByName(mContext, "string", "sign_date"));
				
				String strSignDate = sign.signDate();
				// A date of exactly 23 characters has characters 2 to 15 read as fourteen digits
				// and rebuilt as yyyy/MM/dd HH:mm:ss. Any other length is shown as returned.
				if (strSignDate.length() == 23) {
					String tempString = strSignDate.substring(2, 16);
					tempString = tempString.substring(0, 4)+
							"/"+
							tempString.substring(4, 6)+
							"/"+
							tempString.substring(6, 8)+
							" "+
							tempString.substring(8, 10)+
							":"+
							tempString.substring(10, 12)+
							":"+
							tempString.substring(12, 14);

					strSignDate = tempString;
				}
				String signDateString = signDate + strSignDate;
				// parseCertInfo runs before the getVerifiedCert getters that read the parsed
				// certificate.
				sign.parseCertInfo();
				certIssuer = certIssuer + sign.getVerifiedCertIssuer();
				certDate = certDate + sign.getVerifiedCertBeforeTime() + "---" + sign.getVerifiedCertAfterTime();
				// certIssuer is reused to hold the whole report: the signer name between two
				// prefixes, then the date, issuer and validity lines.
				certIssuer = message3 + sign.getVerifiedCertCN() + message4 + "\n" + signDateString + "\n"	+ certIssuer + "\n" + certDate;
				return certIssuer;
			}
			
			@Override
			protected void onPostExecute(String result) {
				AlertDialog alert = mSignatureReportBuilder.create();
				alert.setMessage(result);
				if(mResult == 1){
					alert.setIcon(SPResource.getIdByName(mContext, "drawable", "sigvalid"));
					alert.setTitle(mContext.getString(SPResource.getIdByName(mContext, "string", "sign_verify_1")));
				}else if(mResult == 0){
					alert.setIcon(SPResource.getIdByName(mContext, "drawable", "siginvalid"));
					alert.setTitle(mContext.getString(SPResource.getIdByName(mContext, "string", "sign_verify_2")));
				}
				alert.show();
			}
		}.execute();
	}
	
	/**
	 * The handwriting overlay closes through its OK callback or through onBackPressed, and both
	 * null the field.
	 */
	public void OnHandwritingBtnClick(View v)
	{		
		hideToolBar();
		mHandwritingView = new SPHandwritingViews(mContext, mView);
		mLayout.addView(mHandwritingView);  
		Toast.makeText(v.getContext(), 
				SPResource.getIdByName(mContext, "string", "comment_tip"), Toast.LENGTH_SHORT).show();
		
		mHandwritingView.setOnClickListener(new SPHandwritingViews.OnClickOkListener() {
			@Override
			public void onClickOk() {
				mLayout.removeView(mHandwritingView);
				mHandwritingView = null;
			}
		});
	}
	
	public void OnGraphicAnnotButtonClick(View v)
	{
		hideToolBar();
		mGraphicAnnotView = new SPGraphicAnnotViews(mContext, mView);
		mLayout.addView(mGraphicAnnotView);
		Toast.makeText(v.getContext(), 
				"添加图形注释", Toast.LENGTH_SHORT).show();

		mGraphicAnnotView.setOnClickListener(new SPGraphicAnnotViews.OnClickConfirmListener() {
			@Override
			public void onClickConofirm() {
				mLayout.removeView(mGraphicAnnotView);
				mGraphicAnnotView = null;
			}
		});
	}
	
	public void OnBookMarkBtnClick(View v)
	{
		// A document without bookmarks shows a toast instead of opening the list.
		if(mDoc.getBookmarks() != null){
			hideToolBar();
			mBookMarkView = new SPBookMarkView(mContext, mDoc, mView);
			mLayout.addView(mBookMarkView);
			mBookMarkView.setOnFinishedListener(new SPBookMarkView.OnFinishedListener() {
				public void OnFinished(View v) {
					mLayout.removeView(mBookMarkView);
					mBookMarkView = null;
				}
			});
		}else{
			Toast.makeText(mContext, SPResource.getIdByName(mContext, "string", "doc_no_bookmark"), Toast.LENGTH_SHORT).show();
		}
	}
	
	public void OnSearchButtonClick(View v)
	{
		hideToolBar();
		// The search view is only removed by onBackPressed, which also clears the search
		// highlights from the document view.
		mSearchTextView = new SPSearchTextView(mContext, mView, mDoc);
		mLayout.addView(mSearchTextView);
	}
	
	public void OnTextButtonClick(View v)
	{
		Log.d(LOG_TAG, "OnTextButtonClick(): called");
		// Only sets the mode; the comment itself is created by the next single tap through
		// handleAddAnnotation.
		mAcceptMode = AcceptMode.TEXT;
		Toast.makeText(mContext, SPResource.getIdByName(mContext, "string", "comment_pos"), Toast.LENGTH_SHORT).show();
		hideToolBar();
	}
	
	public void OnFreeTextButtonClick(View v)
	{
		Log.d(LOG_TAG, "OnFreeTextButtonClick(): called");
		
		mAcceptMode = AcceptMode.FREETEXT;
		Toast.makeText(mContext, SPResource.getIdByName(mContext, "string", "text_comment_pos"), Toast.LENGTH_SHORT).show();
		hideToolBar();
	}
	
	public void OnBtnSignDcoument(View v)
	{
		// Only one rectangle overlay can exist at a time, so a second press while it is shown does
		// nothing.
		if (mAddSignView != null)
			return;
			
		Toast.makeText(mContext,SPResource.getIdByName(mContext, "string", "sign_rect_sel"), Toast.LENGTH_SHORT).show();
		
		mAddSignView = new View(mContext) {
			PointF mStartPt = new PointF();
			PointF mEndPt = new PointF();
			boolean mDrawing = false;
			Paint mStrokePaint = strokePaint();

			@Override
			public boolean onTouchEvent(MotionEvent event) {
				super.onTouchEvent(event);
				performClick();

				float x = event.getX();
				float y = event.getY();

				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					mStartPt.set(x, y);
					mEndPt.set(x, y);
					mDrawing = true;
					break;
				case MotionEvent.ACTION_UP:
					mEndPt.set(x, y);
					mDrawing = false;
					// The rectangle is submitted when the finger lifts. The overlay stays if
					// invokeSignDoc rejects it, so the user can draw again.
					if (invokeSignDoc(mStartPt, mEndPt, null, null)) {
						mLayout.removeView(mAddSignView);
						mAddSignView = null;
					}
					break;
				case MotionEvent.ACTION_MOVE:
					mEndPt.set(x, y);
					invalidate();
					break;
				}
				return true;
			}

			@Override
			public boolean performClick() {
				return super.performClick();
			}

			@Override
			protected void onDraw(Canvas canvas) {
				super.onDraw(canvas);
				if (mDrawing) {
					float x0, y0, x1, y1;
					// Corners are sorted so that a drag in any direction draws a proper rectangle:
					// x0 < x1 and y1 < y0, passed as left, top, right, bottom.
					if (mStartPt.x > mEndPt.x) {
						x0 = mEndPt.x;
						x1 = mStartPt.x;
					} else {
						x0 = mStartPt.x;
						x1 = mEndPt.x;
					}
					if (mStartPt.y > mEndPt.y) {
						y0 = mStartPt.y;
						y1 = mEndPt.y;
					} else {
						y0 = mEndPt.y;
						y1 = mStartPt.y;
					}
					canvas.drawRect(x0, y1, x1, y0, mStrokePaint);
				}
			}

			private Paint strokePaint() {
				Paint paint = new Paint();
				paint.setAntiAlias(true);
				paint.setDither(true);
				paint.setStyle(Paint.Style.STROKE);
				paint.setStrokeWidth(1);
				paint.setColor(Color.BLUE);
				return paint;
			}
		};
		mLayout.addView(mAddSignView);
		hideToolBar();
	}
	
	/**
	 * Asset file name and password used whenever no certificate is passed in; they are sent as
	 * KeyFile and KeyPwd and read back in onExecuteSignResult.
	 */
	final String SIGN_CERT_FILE_NAME = "pdfsign.pfx";
	final String SIGN_CERT_PASSWORD = "123456";
	
	/**
	 * Reads an asset into a byte array sized by available(). Returns null if opening or reading
	 * throws an IOException.
	 */
	byte[] getCert(String fileName) {
		byte[] cert = null;
		try {
			InputStream is = mContext.getAssets().open(fileName);
			if (is != null){
				cert = new byte[is.available()];
				is.read(cert);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return cert;
	}
	/**
	 * Turns a drawn rectangle into a signing request with code 1001. The page comes from the start
	 * point, and both points are converted in place to user space and sorted, so the caller's
	 * PointF objects are changed. A passed certificate goes as SignCert; otherwise the asset
	 * certificate is checked first and sent by file name.
	 */
	public boolean invokeSignDoc(PointF startPt, PointF endPt, byte[] cert, String user) {
		int index = mView.pageIndexFromPoint(startPt);
		if (index < 0)
			return false;
	
		mView.coordinateViewToUser(index, startPt);
		mView.coordinateViewToUser(index, endPt);

		if (startPt.x > endPt.x) {
			float x = startPt.x;
			startPt.x = endPt.x;
			endPt.x = x;
		}
		if (startPt.y > endPt.y) {
			float y = startPt.y;
			startPt.y = endPt.y;
			endPt.y = y;
		}

		// Rectangles narrower or shorter than 10 user units are rejected with a toast, so 120 × 8
		// fails.
		if (((endPt.x - startPt.x) < 10) || ((endPt.y - startPt.y) < 10)) {
			Toast.makeText(mContext, SPResource.getIdByName(mContext, "string", "sign_rect_small"), Toast.LENGTH_SHORT).show();
			return false;
		}
		
		Intent intent = new Intent();
		if(cert != null){
			intent.putExtra("SignCert", cert);
			intent.putExtra("SignName", user);
		}else{
			byte[] tempcert = getCert(SIGN_CERT_FILE_NAME);
			if (tempcert == null)
				return false;
			String signName = mDoc.verifyCertByePassword(tempcert, SIGN_CERT_PASSWORD);
			long verifyResult = mDoc.getVerifyResult();
			if(verifyResult != 0){
				AlertDialog alert = mSignatureReportBuilder.create();
				alert.setTitle("安全性验证");
				if(verifyResult == 1){
					alert.setMessage("未找到数字证书，请您检查是否安装数字证书");
				}else{
					alert.setMessage("证书口令错误，请您重新操作");
				}
				alert.show();
				return false;
			}
			intent.putExtra("KeyFile", SIGN_CERT_FILE_NAME);
			intent.putExtra("KeyPwd", SIGN_CERT_PASSWORD);
			intent.putExtra("SignName", signName);
		}

		// SignRect is llx, lly, urx, ury after the sort above.
		intent.putExtra("SignRect", new float[] { startPt.x, startPt.y, endPt.x, endPt.y });
		intent.putExtra("SignPage", index);
		intent.putExtra("requestCode", 1001);
		mSignViews = new SPSignDocViews(mContext, mView, this, intent);
		
		mLayout.addView(mSignViews);
		return true;
	}
	
	/**
	 * Finishes request 1001 when no SignCert came back. It creates a new signature field named
	 * with a random UUID on the page, sets its rectangle and form appearance, then signs and saves
	 * with the key file read from assets.
	 */
	void onExecuteAddSignatureField(final int pageIndex, float[] pos, final String keyFile, final String keyPwd, final String appearance, final String name, float w, float h)
	{
		
		SPField fldSignature = mDoc.getFields().createFormField(FieldType.SIGNATURE);
		fldSignature.setName(UUID.randomUUID().toString());
		SPPage page = mDoc.getPages().getPage(pageIndex);
		SPAnnotation signAnnot = page.addField(fldSignature);
		signAnnot.setRect(pos);
		signAnnot.setBlendMode("Multiply");

		// The appearance string's bytes become the form stream, sized by the width and height the
		// sign view returned.
		signAnnot.setFormAppearance(Appearance_Type.SIG, w, h, appearance.getBytes());

		SPSignature signature = fldSignature.createSignature();
		if (signature != null) {
			signature.setName(name);
			signature.signSave("", getCert(keyFile), keyPwd);
			signature.free();
		}
		// The page is refreshed whether or not a signature object could be created.
		mDoc.refreshPage(pageIndex, false);
		mView.refresh(pageIndex);
	}
	
	/**
	 * Receives the sign view's result, where ret 0 means the user confirmed. Request 1001 adds a
	 * new field, through addSignField when SignCert is present and otherwise with the asset
	 * certificate, and request 1002 signs mLastSignField. The sign view is removed at the end in
	 * every case.
	 */
	public void onExecuteSignResult(int request, int ret, Intent data) 
	{
		if (request == 1001) {
			if (ret == 0) {
				Toast.makeText(mContext, SPResource.getIdByName(mContext, "string", "sign_saving"), Toast.LENGTH_SHORT).show();
				String keyFile = data.getExtras().getString("KeyFile");
				String keyPwd  = data.getExtras().getString("KeyPwd");
				String appearance = data.getExtras().getString("SignResult");
				String name = data.getExtras().getString("SignName");
				int pageIndex = data.getExtras().getInt("SignPage");
				float[] pos = data.getExtras().getFloatArray("SignRect");
				float w = data.getExtras().getFloat("FormWidth");
				float h = data.getExtras().getFloat("FormHeight");
				byte[] cert = data.getExtras().getByteArray("SignCert");
				if(cert != null){
					addSignField(cert,name,pageIndex,pos,appearance,w,h);
				}else{
					onExecuteAddSignatureField(pageIndex, pos, keyFile, keyPwd, appearance, name, w, h);
				}
			}
		} else if (request == 1002) {
			if (ret == 0) {
				Toast.makeText(mContext, SPResource.getIdByName(mContext, "string", "sign_saving"), Toast.LENGTH_SHORT).show();
				String keyFile = data.getExtras().getString("KeyFile");
				String keyPwd  = data.getExtras().getString("KeyPwd");
				String appearance = data.getExtras().getString("SignResult");
				String name = data.getExtras().getString("SignName");
				int pageIndex = data.getExtras().getInt("SignPage");
				float w = data.getExtras().getFloat("FormWidth");
				float h = data.getExtras().getFloat("FormHeight");
				// For 1002 the field comes from the widget tapped in invokeFormFieldChcek. The
				// widget keeps its own rectangle, so SignRect is not read here.
				SPField field = mLastSignField.getAssociatedField();

				mLastSignField.setBlendMode("Multiply");
				mLastSignField.setFormAppearance(Appearance_Type.SIG, w, h, appearance.getBytes());
				SPSignature signature = field.createSignature();
				if (signature != null) {
					signature.setName(name);
					signature.signSave("", getCert(keyFile), keyPwd);
					signature.free();
				}
				// Called with true before refreshUnsignedRect, the same sequence used after
				// deleting a signature.
				mDoc.getFields().getUnsignedFieldsRects(true);
				mDoc.refreshPage(pageIndex, false);
				mView.refresh(pageIndex);
				mView.refreshUnsignedRect(pageIndex);
			}
		}
		if (mSignViews != null) {
			mLayout.removeView(mSignViews);
			mSignViews = null;
		}
	}
	
	
	private SeekBar.OnSeekBarChangeListener OnClickSeekBarListener = new SeekBar.OnSeekBarChangeListener() {
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			// Shows the page nearest the slider position: with res 6, progress 14 gives (14 + 3) /
			// 6 = 2, displayed as page 3.
			updatePageNumView((progress+mPageSliderRes/2)/mPageSliderRes);
		}
		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// Navigation happens only when the finger lifts, using the same rounding as the label.
			int ptarget = (seekBar.getProgress()+mPageSliderRes/2)/mPageSliderRes;
			mView.goToPage(ptarget);
		}
	};

	private final AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			// Hides the popup first; its tag holds the tapped signature widget.
			parent.setVisibility(View.INVISIBLE);
			if (position == 0) {
				SPAnnotation annot = (SPAnnotation) parent.getTag();
				SPField field = annot.getAssociatedField();
				SPSignature sign = field.getSignature();
				onVerifySignature(sign);
			} else if (position == 1) {
				final SPAnnotation annot = (SPAnnotation) parent.getTag();
				final SPField field = annot.getAssociatedField();
				
				DialogInterface.OnClickListener onclick = new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// One listener serves both buttons, so only the positive button deletes.
						// The field and its widget are deleted, and the page is refreshed only
						// when the stored page index is not negative.
						if (which == AlertDialog.BUTTON_POSITIVE) {
							int pageIndex = field.getPageIndex();
							field.delete();
							annot.delete();
							if (pageIndex >= 0) {
								mDoc.getFields().getUnsignedFieldsRects(true);	// clean caches
								mView.refreshUnsignedRect(pageIndex);
								mDoc.refreshPage(pageIndex, false);
								mView.refresh(pageIndex);
							}
						}
					}
				};
				
				// A new dialog from the shared builder, with its title and message replaced for
				// this confirmation.
				AlertDialog alert = mSignatureReportBuilder.create(); 	        
				alert.setTitle("iStylePDF");		                        				        
				alert.setMessage("您确定是否需要删除该数字签名？");
				alert.setButton(AlertDialog.BUTTON_POSITIVE, 
				                mContext.getResources().getString(SPResource.getIdByName(mContext, "string", "ok")), 
				                onclick);
				alert.setButton(AlertDialog.BUTTON_NEGATIVE, 
		                mContext.getResources().getString(SPResource.getIdByName(mContext, "string", "cancel")), 
		                onclick);		 
				alert.show();
			}
		}
	};
	
	private final AdapterView.OnItemClickListener onAnnotItemClickListener = new AdapterView.OnItemClickListener() {
	    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
	        parent.setVisibility(View.INVISIBLE);
	        if (position == 0) {
	            SPAnnotation annot = (SPAnnotation) parent.getTag();
	            int pageIndex = annot.getPageIndex();
	            // Any move overlay is closed first, because editing replaces it.
	            if(mMoveAnnot != null)
	            {
	                mLayout.removeView(mMoveAnnot);
	                mMoveAnnot = null;               
	            }
	            
	            // Text and free-text annotations open an edit view preloaded with this annotation;
	            // if mAnnotsView is still null, the click ends here.
	            long type = annot.getType();
	            if (type == SPAnnotSubtype.SP_ANNOT_TEXT.ordinal())
	            {
	                mAnnotsView = new SPAnnotationsView(parent.getContext(),
	                        mView, SPAnnotationsView.CommentsType.Text,
	                        pageIndex, null);
	                
	            } else if (type == SPAnnotSubtype.SP_ANNOT_FREE_TEXT.ordinal())
	            {
	                mAnnotsView = new SPAnnotationsView(parent.getContext(), 
	                        mView, SPAnnotationsView.CommentsType.FreeText, pageIndex, null);
	            }
	           
                if(mAnnotsView == null)
                    return;
	            
	            mAnnotsView.setEditState(true);
                mAnnotsView.setEditAnnotation(annot);
                mAnnotsView.setOnFinishedListener(new SPAnnotationsView.OnFinishedListener()
                {
                    @Override
                    public void OnFinished(View v)
                    {
                        mLayout.removeView(v);
                        mAnnotsView = null;
                    }
                });
                
                mLayout.addView(mAnnotsView);
	            
	        } else if (position == 1) {
	            
	            SPAnnotation annot = (SPAnnotation) parent.getTag();
	            int pageIndex = annot.getPageIndex();
	            
	            // The page is re-rendered after the deletion, and then the drag overlay is
	            // removed.
	            annot.delete();
	            mDoc.refreshPage(pageIndex, false);
	            mView.refresh(pageIndex);
	            
	            // 删除注释后同时移除拖动view
	            if(mMoveAnnot != null)
                {
                    mLayout.removeView(mMoveAnnot);
                    mMoveAnnot = null;               
                }
	        }
	    }
	};
	
	/**
	 * Feeds every touch to the gesture detector and returns false, so the document view's own
	 * touch handling still runs.
	 */
	private class GestureOnTouchListener implements OnTouchListener {
		@Override
		public boolean onTouch(View view, MotionEvent motionevent) {
			view.performClick();
			mGestureDetector.onTouchEvent(motionevent);
			return false;
		}
	}
	
	/**
	 * The page label and slider are set to the current page before the bars slide in, so they
	 * already show the right value during the animation.
	 */
	private void showToolBar() {
		if (!mButtonsVisible){
			mButtonsVisible = true;

			int cp = mView.getCurrentPage();
			updatePageNumView(cp);
			mPageSlider.setProgress(cp*mPageSliderRes);

			// The top bar slides down from one bar height above and the bottom bar up from one bar
			// height below, each over 200 ms. Visibility switches at animation start so the bars
			// are seen while they move.
			Animation anim = new TranslateAnimation(0.0f, 0.0f, -mTopBarSwitcher.getHeight(), 0);
			anim.setDuration(200);
			anim.setAnimationListener(new Animation.AnimationListener() {
				public void onAnimationStart(Animation animation) {
					mTopBarSwitcher.setVisibility(View.VISIBLE);
				}

				public void onAnimationRepeat(Animation animation) {}

				public void onAnimationEnd(Animation animation) {}
			});
			mTopBarSwitcher.startAnimation(anim);

			anim = new TranslateAnimation(0.0f, 0.0f,
					mLowerSwitcher.getHeight(), 0);
			anim.setDuration(200);
			anim.setAnimationListener(new Animation.AnimationListener() {
				public void onAnimationStart(Animation animation) {
					mLowerSwitcher.setVisibility(View.VISIBLE);
					mPageSlider.setVisibility(View.VISIBLE);
				}

				public void onAnimationRepeat(Animation animation) {}

				public void onAnimationEnd(Animation animation) {
					// The page number appears only after the bottom bar has finished sliding in.
					mPageNumberView.setVisibility(View.VISIBLE);
				}

			});
			mLowerSwitcher.startAnimation(anim);
		}
	}

	/**
	 * Mirrors showToolBar: the page number hides at once, and the bars and slider become invisible
	 * only when their slide-out animations end.
	 */
	private void hideToolBar() {
		if (mButtonsVisible) {
			mButtonsVisible = false;
			
			Animation anim = new TranslateAnimation(0.0f, 0.0f, 0, -mTopBarSwitcher.getHeight());
			anim.setDuration(200);
			anim.setAnimationListener(new Animation.AnimationListener() {
				public void onAnimationStart(Animation animation) {
				}

				public void onAnimationRepeat(Animation animation) {
				}

				public void onAnimationEnd(Animation animation) {
					mTopBarSwitcher.setVisibility(View.INVISIBLE);
				}
			});
			mTopBarSwitcher.startAnimation(anim);

			anim = new TranslateAnimation(0.0f, 0.0f, 0, mLowerSwitcher.getHeight());
			anim.setDuration(200);
			anim.setAnimationListener(new Animation.AnimationListener() {
				public void onAnimationStart(Animation animation) {
					mPageNumberView.setVisibility(View.INVISIBLE);
				}

				public void onAnimationRepeat(Animation animation) {
				}

				public void onAnimationEnd(Animation animation) {
					mLowerSwitcher.setVisibility(View.INVISIBLE);
					mPageSlider.setVisibility(View.INVISIBLE);
				}
			});
			mLowerSwitcher.startAnimation(anim);
		}
	}
	
	/**
	 * Shows the 0-based index as 1-based, so index 2 of 5 pages reads "3 / 5".
	 */
	private void updatePageNumView(int index) {
		if (mDoc == null)
			return;
		mPageNumberView.setText(String.format("%d / %d", index + 1,
				mDoc.getPages().getCount()));
	}
	
	@Override
	public void onClick(View v) {
		
		// Resource ids are resolved by name on each click and compared in turn; an id that matches
		// none does nothing.
		int id = v.getId();
		if(id == SPResource.getIdByName(mContext, "id", "textAnnot"))
		{
			OnTextButtonClick(v);
		}
		else if(id == SPResource.getIdByName(mContext, "id", "freetextAnnot"))
		{
			OnFreeTextButtonClick(v);
		}
		else if (id == SPResource.getIdByName(mContext, "id", "signButton"))
		{
			OnBtnSignDcoument(v);
		}
		else if(id == SPResource.getIdByName(mContext, "id", "writeAnnot"))
		{
			OnHandwritingBtnClick(v);
		}
		else if(id == SPResource.getIdByName(mContext, "id", "graphicAnnot"))
		{
			OnGraphicAnnotButtonClick(v);
		}
		else if(id == SPResource.getIdByName(mContext, "id", "bookMarkBtn"))
		{
			OnBookMarkBtnClick(v);
		}
		else if(id == SPResource.getIdByName(mContext, "id", "searchButton"))
		{
			OnSearchButtonClick(v);
		}
	}
	
	/**
	 * Closes one thing per back press in a fixed priority and returns true, cancelling a pending
	 * add-annotation mode first. It returns false when nothing was open, so the caller can handle
	 * back itself.
	 */
	public boolean onBackPressed()
	{
		if(mAcceptMode != AcceptMode.IDLE)
		{
			mAcceptMode = AcceptMode.IDLE;
			return true;
		}
		
		if(mHandwritingView != null)
		{
			mLayout.removeView(mHandwritingView);
			mHandwritingView = null;
			return true;
		}
		if(mGraphicAnnotView != null)
		{
			mLayout.removeView(mGraphicAnnotView);
			mGraphicAnnotView = null;
			return true;
		}
		if(mBookMarkView != null)
		{
			mLayout.removeView(mBookMarkView);
			mBookMarkView = null;
			return true;
		}
		
		if(mSearchTextView != null){
			mLayout.removeView(mSearchTextView);
			mSearchTextView = null;
			// The search overlay also leaves highlights in the document view, which are cleared
			// here before the view is redrawn.
			mView.mSearchTextRect.clear();
			mView.mCurrRect = null;
			mView.invalidate();
			return true;
		}
		
		if(mAnnotsView != null)
		{
			mAcceptMode = AcceptMode.IDLE;
			mLayout.removeView(mAnnotsView);
			mAnnotsView = null;
			return true;
		}
		
		if(mAddSignView != null)
		{
			mAcceptMode = AcceptMode.IDLE;
			mLayout.removeView(mAddSignView);
			mAddSignView = null;
			return true;
		}
		
		if (mSignViews != null) 
		{
			mLayout.removeView(mSignViews);
			mSignViews = null;
			return true;
		}
		
		if(mFieldFormEdtView != null)
		{
			mLayout.removeView(mFieldFormEdtView);
			mFieldFormEdtView = null;
			return true;
		}
		
		if(mFieldComboBoxView != null)
		{
			mLayout.removeView(mFieldComboBoxView);
			mFieldComboBoxView = null;
			return true;
		}
		
		return false;
	}
	
	public boolean isFormFillEnabled() 
	{
		return mFormFillEnabled;
	}
	
	public void setFormFillEnabled(boolean enable) 
	{
		mFormFillEnabled = enable;
	}
        
    /**
     * Creates a signature field named with a random UUID and a PNG image appearance on pageIndex,
     * signs and saves it through signSaveSM2 with an empty password, then hashes the saved file
     * over the signature's byte range. Returns JSON with the hex digest and the field name.
     * Returns null if signing failed or hashing threw.
     */
    public String getDocumentDigest(String appearance, byte[] cert, String signName,int pageIndex,float[] pos) {
		SPField fldSignature = mDoc.getFields().createFormField(FieldType.SIGNATURE);
		String fName = UUID.randomUUID().toString();
		fldSignature.setName(fName);
		SPPage page = mDoc.getPages().getPage(pageIndex);
		SPAnnotation signAnnot = page.addField(fldSignature);
		signAnnot.setRect(pos);
		signAnnot.setBlendMode("Multiply");
		// The appearance is handed over as a PNG image string, unlike the form-stream appearance
		// used by addSignField.
		signAnnot.setImageAppearance(Appearance_Type.SIG, Image_Type.PNG, appearance);
		SPSignature signature = fldSignature.createSignature();
		int[] byterange = new int[4];
		long result = -1;
		if (signature != null) {
			signature.setName(signName);
			// A result of 0 is the only success, and the byte range is copied out before free()
			// releases the signature.
			result = signature.signSaveSM2("", cert, "");
			if(result == 0){
				int[] tmprnag = signature.getByteRange();
				byterange[0] = tmprnag[0];
				byterange[1] = tmprnag[1];
				byterange[2] = tmprnag[2];
				byterange[3] = tmprnag[3];
			}
			signature.free();
		}
		mDoc.refreshPage(pageIndex, false);
		mView.refresh(pageIndex);
        mView.refreshUnsignedRect(pageIndex);
		// without a saved signature there is no byte range to digest
		if (result != 0)
			return null;
        String digstr = "";
        try {
			MessageDigest dige = MessageDigest.getInstance("SHA1");
            File   f = new File(mDoc.getFileName());
            FileInputStream  fInput = new FileInputStream(f);
            byte[] docByte = new byte[fInput.available()];
            fInput.read(docByte);
            // Hashes exactly the two spans in the byte range, read from the file as it is on disk
            // after signSaveSM2.
            dige.update(docByte,byterange[0],byterange[1]);
            dige.update(docByte,byterange[2],byterange[3]);
            byte[] digest = dige.digest();
            fInput.close();
			if(digest != null) {
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < digest.length; i++) {
					String tempStr = Integer.toHexString(digest[i] & 0xFF);
					sb.append((tempStr.length() == 1) ? "0" + tempStr:tempStr);
				}
				digstr = sb.toString().toUpperCase();

			}
			JSONObject obj = new JSONObject();
			obj.put("digest",digstr);
			obj.put("fieldname",fName);
			return obj.toString();
		}
		catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Uses the same rectangle overlay as OnBtnSignDcoument, but passes the caller's certificate
	 * and user name to invokeSignDoc. The request therefore comes back with SignCert and is
	 * finished by addSignField.
	 */
	public void getDocumentDigestByDraw(final byte[] cert, final String user) {
		if (mAddSignView != null)
			return;

		Toast.makeText(mContext, SPResource.getIdByName(mContext, "string", "sign_rect_sel"), Toast.LENGTH_SHORT).show();

		mAddSignView = new View(mContext) {
			PointF mStartPt = new PointF();
			PointF mEndPt = new PointF();
			boolean mDrawing = false;
			Paint mStrokePaint = strokePaint();

			@Override
			public boolean onTouchEvent(MotionEvent event) {
				super.onTouchEvent(event);
				performClick();

				float x = event.getX();
				float y = event.getY();

				switch (event.getAction() & MotionEvent.ACTION_MASK) {
					case MotionEvent.ACTION_DOWN:
						mStartPt.set(x, y);
						mEndPt.set(x, y);
						mDrawing = true;
						break;
					case MotionEvent.ACTION_UP:
						mEndPt.set(x, y);
						mDrawing = false;
						if (invokeSignDoc(mStartPt, mEndPt, cert, user)) {
							mLayout.removeView(mAddSignView);
							mAddSignView = null;
						}
						break;
					case MotionEvent.ACTION_MOVE:
						mEndPt.set(x, y);
						invalidate();
						break;
				}
				return true;
			}

			@Override
			public boolean performClick() {
				return super.performClick();
			}

			@Override
			protected void onDraw(Canvas canvas) {
				super.onDraw(canvas);
				if (mDrawing) {
					float x0, y0, x1, y1;
					if (mStartPt.x > mEndPt.x) {
						x0 = mEndPt.x;
						x1 = mStartPt.x;
					} else {
						x0 = mStartPt.x;
						x1 = mEndPt.x;
					}
					if (mStartPt.y > mEndPt.y) {
						y0 = mStartPt.y;
						y1 = mEndPt.y;
					} else {
						y0 = mEndPt.y;
						y1 = mStartPt.y;
					}
					canvas.drawRect(x0, y1, x1, y0, mStrokePaint);
				}
			}

			private Paint strokePaint() {
				Paint paint = new Paint();
				paint.setAntiAlias(true);
				paint.setDither(true);
				paint.setStyle(Paint.Style.STROKE);
				paint.setStrokeWidth(1);
				paint.setColor(Color.BLUE);
				return paint;
			}
		};
		mLayout.addView(mAddSignView);
		hideToolBar();
	}

	public void Btnok_Test(View v)
	{

	}

	public void Btn1_Test(View v)
	{

	}

	/**
	 * Finishes request 1001 results that carry a certificate. It creates the main signature field,
	 * and when a text search left more than one hit in mRectLists it clones the field onto each
	 * further hit's page and rectangle before a single signSaveSM2. The search lists are then
	 * cleared and the first page refreshed. On success, the SHA1 digest of the signed ranges and
	 * the field name go to mSignListener.
	 */
	private void addSignField(final byte[] cert, final String name, final int pageIndex, float[] pos,final String appearance, float w, float h) {
		SPField fldSignature = mDoc.getFields().createFormField(FieldType.SIGNATURE);
		String fName = UUID.randomUUID().toString();
		fldSignature.setName(fName);
		SPPage page = mDoc.getPages().getPage(pageIndex);
		SPAnnotation signAnnot = page.addField(fldSignature);
		signAnnot.setRect(pos);
		signAnnot.setBlendMode("Multiply");

		signAnnot.setFormAppearance(Appearance_Type.SIG, w, h, appearance.getBytes());

		SPSignature signature = fldSignature.createSignature();
		int[] byterange = new int[4];
		long result = -1;
		if (signature != null) {
			signature.setName(name);
			// Hit 0 is the main field's own rectangle, so cloning starts at index 1, and
			// mRectPages.get(i) gives each clone's page.
			if (mRectLists != null && mRectLists.size() > 1) {
				for (int i = 1; i < mRectLists.size(); i++) {
					SPField fld = fldSignature.clone();
					if (fld != null) {
						fld.setName(UUID.randomUUID().toString());
						SPAnnotation sig = mDoc.getPages().getPage(mRectPages.get(i)).addField(fld);
						pos[0] = mRectLists.get(i).llx;
						pos[1] = mRectLists.get(i).lly;
						pos[2] = mRectLists.get(i).urx;
						pos[3] = mRectLists.get(i).ury;
						sig.setRect(pos);
					}
				}
			}
			result = signature.signSaveSM2("", cert, "");
			if(result == 0){
				int[] tmprnag = signature.getByteRange();
				byterange[0] = tmprnag[0];
				byterange[1] = tmprnag[1];
				byterange[2] = tmprnag[2];
				byterange[3] = tmprnag[3];
			}
			signature.free();
		}
		// Cleared before the digest step, so a later drawn signature does not pick up old search
		// hits.
		mRectLists = null;
		mRectPages = null;
		mDoc.refreshPage(pageIndex, false);
		mView.refresh(pageIndex);
		mView.refreshUnsignedRect(pageIndex);
		// without a saved signature there is no byte range to digest
		if (result != 0)
			return;
		String digstr = "";
		try {
			MessageDigest dige = MessageDigest.getInstance("SHA1");
			File   f = new File(mDoc.getFileName());
			FileInputStream  fInput = new FileInputStream(f);
			byte[] docByte = new byte[fInput.available()];
			fInput.read(docByte);
			dige.update(docByte,byterange[0],byterange[1]);
			dige.update(docByte,byterange[2],byterange[3]);
			byte[] digest = dige.digest();
			fInput.close();
			if(digest != null) {
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < digest.length; i++) {
					String tempStr = Integer.toHexString(digest[i] & 0xFF);
					sb.append((tempStr.length() == 1) ? "0" + tempStr:tempStr);
				}
				digstr = sb.toString().toUpperCase();

			}
			// Without a listener the digest is computed and then dropped.
			if(mSignListener != null){
				mSignListener.getDigest(digstr,fName);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes an externally produced signature value into the field found by name. A 64-byte value
	 * is treated as raw r and s and DER-encoded; anything else is used as given. The bytes go to
	 * the signature object and, as uppercase hex, into the file. A null cert writes an empty
	 * string, and an unknown field name returns silently.
	 */
	public void signDocument(final String fieldName, final byte[] cert) {
		SPField fld = getFiled(fieldName);
		if (fld == null)
			return;
		SPSignature sig = fld.getSignature();
		// byteRange[1] is the length of the first signed span; the hex text is written starting at
		// that value plus one.
		int filesize = sig.getByteRange()[1];
		String digstr = "";
		if(cert != null){
			if(cert.length == 64){
				// wrap raw r||s into a DER SEQUENCE of two INTEGERs, each in its shortest
				// positive form (a leading 0 byte when its top bit is set)
				byte[] rstring = new BigInteger(1, Arrays.copyOfRange(cert,0,32)).toByteArray();
				byte[] sstring = new BigInteger(1, Arrays.copyOfRange(cert,32,64)).toByteArray();
				int lenr = rstring.length;
				int lens = sstring.length;
				byte[] convertcert = new byte[6 + lenr + lens];
				// 0x30 marks the DER SEQUENCE and each 0x02 an INTEGER, each followed by its
				// length byte.
				convertcert[0] = 0x30;
				convertcert[1] = (byte) (4 + lenr + lens);
				convertcert[2] = 0x02;
				convertcert[3] = (byte) lenr;
				System.arraycopy(rstring, 0, convertcert, 4, lenr);
				convertcert[4 + lenr] = 0x02;
				convertcert[5 + lenr] = (byte) lens;
				System.arraycopy(sstring, 0, convertcert, 6 + lenr, lens);
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < convertcert.length; i++) {
					String tempStr = Integer.toHexString(convertcert[i] & 0xFF);
					sb.append((tempStr.length() == 1) ? "0" + tempStr:tempStr);
				}
				digstr = sb.toString().toUpperCase();
				sig.SetByteContent(convertcert);
			}else{
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < cert.length; i++) {
					String tempStr = Integer.toHexString(cert[i] & 0xFF);
					sb.append((tempStr.length() == 1) ? "0" + tempStr:tempStr);
				}
				digstr = sb.toString().toUpperCase();
				sig.SetByteContent(cert);
			}
		}

		File f = new File(mDoc.getFileName());
		try {
			// Opened read-write so the text overwrites bytes in place; writeBytes writes one byte
			// per character, which suits ASCII hex digits.
			RandomAccessFile  fInput = new RandomAccessFile(f,"rw");
			fInput.seek(filesize+1);
			fInput.writeBytes(digstr);
			fInput.close();

			Toast.makeText(mContext,"已使用证书签名.", Toast.LENGTH_SHORT).show();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setSignListener(SignListener mSignListener) {
		this.mSignListener = mSignListener;
	}

	/**
	 * Receives the digest and field name from addSignField; set through setSignListener.
	 */
	private SignListener mSignListener;
	public interface SignListener{
		void getDigest(String digest,String fieldname);
	}

	/**
	 * Walks the field list from the root through getNext and returns the first field whose name
	 * matches ignoring case, or null if none does.
	 */
	private SPField getFiled(String fieldname) {
		SPField fld = mDoc.getFields().getRootField();
		while (fld != null) {
			if (fld.getName().equalsIgnoreCase(fieldname))
				return fld;
			fld = fld.getNext();
		}
		return null;
	}

	/**
	 * Searches every page for the text and centres a wstring × hstring rectangle on each hit. A
	 * hit with llx 100 and width 40 has centre 120, so wstring 60 gives llx 90 and urx 150. Only
	 * the first hit goes to the sign view; the full list stays in mRectLists so addSignField can
	 * clone the field onto the others when the result returns. With no hit nothing happens.
	 */
	public void getDocumentDigestByText(final byte[] cert, final String user,String text,boolean case_sensitive,boolean whole_world,double wstring,double hstring) {
		mRectLists = new ArrayList<SPRect>();
		mRectPages = new ArrayList<Integer>();
		for (int i = 0; i < mDoc.getPages().getCount(); i++) {
			SPPage page = mDoc.getPages().getPage(i);
			// Each true searchNext makes the next hit's rectangle available from searchResultRect.
			page.searchFirst(text, case_sensitive, whole_world);
			while (page.searchNext()) {
				SPRect rect_string = page.searchResultRect();
				SPRect rect_cert = new SPRect();
				rect_cert.llx = (float) (rect_string.llx + (rect_string.width() / 2) - wstring / 2);
				rect_cert.urx = (float) (rect_string.llx + (rect_string.width() / 2) +  wstring / 2);
				rect_cert.lly = (float) (rect_string.lly +(rect_string.height() / 2) - hstring / 2);
				rect_cert.ury = (float) (rect_string.lly + (rect_string.height() / 2) + hstring / 2);
				mRectLists.add(rect_cert);
				mRectPages.add(i);
			}
		}
		if (mRectLists.isEmpty())
			return;
		Intent intent = new Intent();
		intent.putExtra("SignCert", cert);
		intent.putExtra("SignName", user);
		intent.putExtra("SignRect", new float[] { mRectLists.get(0).llx, mRectLists.get(0).lly, mRectLists.get(0).urx, mRectLists.get(0).ury });
		intent.putExtra("SignPage", mRectPages.get(0));
		intent.putExtra("requestCode", 1001);
		mSignViews = new SPSignDocViews(mContext, mView, this, intent);
		mLayout.addView(mSignViews);
	}

	/**
	 * Uses the same search and centring as getDocumentDigestByText, but signs at once with a PNG
	 * image appearance instead of opening the sign view. Returns JSON with the digest, the main
	 * field name and a childs array of clone names. Returns "" when there is no hit or hashing
	 * throws, and null when signSaveSM2 fails.
	 */
	public String getDocumentDigestByTextAndImage(final byte[] cert, final String user,String text,boolean case_sensitive,boolean whole_world,double wstring,double hstring,String appearance) {
		mRectLists = new ArrayList<SPRect>();
		mRectPages = new ArrayList<Integer>();
		for (int i = 0; i < mDoc.getPages().getCount(); i++) {
			SPPage page = mDoc.getPages().getPage(i);
			page.searchFirst(text, case_sensitive, whole_world);
			while (page.searchNext()) {
				SPRect rect_string = page.searchResultRect();
				SPRect rect_cert = new SPRect();
				rect_cert.llx = (float) (rect_string.llx + (rect_string.width() / 2) - wstring / 2);
				rect_cert.urx = (float) (rect_string.llx + (rect_string.width() / 2) +  wstring / 2);
				rect_cert.lly = (float) (rect_string.lly +(rect_string.height() / 2) - hstring / 2);
				rect_cert.ury = (float) (rect_string.lly + (rect_string.height() / 2) + hstring / 2);
				mRectLists.add(rect_cert);
				mRectPages.add(i);
			}
		}
		if (mRectLists.isEmpty())
			return "";
		float[] pos = new float[4];
		pos[0] = mRectLists.get(0).llx;
		pos[1] = mRectLists.get(0).lly;
		pos[2] = mRectLists.get(0).urx;
		pos[3] = mRectLists.get(0).ury;
		SPField fldSignature = mDoc.getFields().createFormField(FieldType.SIGNATURE);
		String fName = UUID.randomUUID().toString();
		fldSignature.setName(fName);
		SPPage page = mDoc.getPages().getPage(mRectPages.get(0));
		SPAnnotation signAnnot = page.addField(fldSignature);
		signAnnot.setRect(pos);
		signAnnot.setBlendMode("Multiply");
		signAnnot.setImageAppearance(Appearance_Type.SIG, Image_Type.PNG, appearance);
		SPSignature signature = fldSignature.createSignature();
		int[] byterange = new int[4];
		JSONArray obja = new JSONArray();
		long result = -1;
		if (signature != null) {
			signature.setName(user);
			if (mRectLists != null && mRectLists.size() > 1) {
				for (int i = 1; i < mRectLists.size(); i++) {
					SPField fld = fldSignature.clone();
					if (fld != null) {
						String tmpFName = UUID.randomUUID().toString();
						fld.setName(tmpFName);
						// Only clones that were actually created are listed in childs, in hit
						// order.
						obja.put(tmpFName);
						SPAnnotation sig = mDoc.getPages().getPage(mRectPages.get(i)).addField(fld);
						pos[0] = mRectLists.get(i).llx;
						pos[1] = mRectLists.get(i).lly;
						pos[2] = mRectLists.get(i).urx;
						pos[3] = mRectLists.get(i).ury;
						sig.setRect(pos);
					}
				}
			}
			result = signature.signSaveSM2("", cert, "");
			if(result == 0){
				int[] tmprnag = signature.getByteRange();
				byterange[0] = tmprnag[0];
				byterange[1] = tmprnag[1];
				byterange[2] = tmprnag[2];
				byterange[3] = tmprnag[3];
			}
			signature.free();
		}
		// The first hit's page is refreshed and the search lists are cleared before hashing.
		mDoc.refreshPage(mRectPages.get(0), false);
		mView.refresh(mRectPages.get(0));
		mView.refreshUnsignedRect(mRectPages.get(0));
		mRectLists = null;
		mRectPages = null;
		// without a saved signature there is no byte range to digest
		if (result != 0)
			return null;
		String digstr = "";
		try {
			MessageDigest dige = MessageDigest.getInstance("SHA1");
			File   f = new File(mDoc.getFileName());
			FileInputStream  fInput = new FileInputStream(f);
			byte[] docByte = new byte[fInput.available()];
			fInput.read(docByte);
			dige.update(docByte,byterange[0],byterange[1]);
			dige.update(docByte,byterange[2],byterange[3]);
			byte[] digest = dige.digest();
			fInput.close();
			if(digest != null) {
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < digest.length; i++) {
					String tempStr = Integer.toHexString(digest[i] & 0xFF);
					sb.append((tempStr.length() == 1) ? "0" + tempStr:tempStr);
				}
				digstr = sb.toString().toUpperCase();

			}
			JSONObject obj = new JSONObject();
			obj.put("digest",digstr);
			obj.put("fieldname",fName);
			obj.put("childs",obja);
			return obj.toString();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Only the SM2 sub-filter is checked: the signed spans are hashed here and passed to
	 * signSM2Verify, where a result of 1 means valid. Any other sub-filter returns false without
	 * verifying. An invalid SM2 signature with removeIfInvalid set has its widget and field
	 * deleted, and the document is saved.
	 */
	public Boolean verifySignature(String fieldname,Boolean removeIfInvalid) {
		Boolean verifyresult = false;
		SPField fld = getFiled(fieldname);
		if (fld == null)
			return verifyresult;
		SPSignature sig = fld.getSignature();
		String subfilter = sig.getSubFilter();
		if(subfilter.equalsIgnoreCase("adbe.tlv.sm2_sm3")) {
			int[] byterange = sig.getByteRange();
			String digstr = "";
			try {
				MessageDigest dige = MessageDigest.getInstance("SHA1");
				File f = new File(mDoc.getFileName());
				FileInputStream fInput = new FileInputStream(f);
				byte[] docByte = new byte[fInput.available()];
				fInput.read(docByte);
				dige.update(docByte, byterange[0], byterange[1]);
				dige.update(docByte, byterange[2], byterange[3]);
				byte[] digest = dige.digest();
				fInput.close();
				if (digest != null) {
					StringBuilder sb = new StringBuilder();
					for (int i = 0; i < digest.length; i++) {
						String tempStr = Integer.toHexString(digest[i] & 0xFF);
						sb.append((tempStr.length() == 1) ? "0" + tempStr : tempStr);
					}
					digstr = sb.toString().toUpperCase();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			verifyresult = sig.signSM2Verify(mDoc.getFileName(),digstr) == 1 ? true : false;
			if(!verifyresult){
				if(removeIfInvalid){
					SPAnnotation w = mDoc.getPages().getPage(fld.getPageIndex()).getWidget(fld);
					if(w != null){
						w.delete();
					}
					fld.delete();
					mDoc.save();
				}
			}
		}
		return verifyresult;
	}

	/**
	 * Places one seal image on every page at the right edge, spanning y − hstring to y in user
	 * units, as clones of one signature field that is signed once with signSaveSM2. Returns JSON
	 * with the digest, the main field name and the clone names; null on a signing failure and ""
	 * if hashing throws.
	 */
	public String doCrossPageSeal(byte[] cert, String user, float y, float wstring, float hstring, String appearance) {
		long pagecount = mDoc.getPages().getCount();
		int bot = 0;
		int top = 1;
		float pagerange = 1.0f;
		// pagecount is a long, so 1.0f / pagecount is float division: 4 pages give a slice of
		// 0.25.
		float pagesep = pagerange / pagecount;
		float[] pos = new float[4];
		SPField fldSignature = mDoc.getFields().createFormField(FieldType.SIGNATURE);
		String fName = UUID.randomUUID().toString();
		fldSignature.setName(fName);
		SPPage page = mDoc.getPages().getPage(0);
		SPAnnotation signAnnot = page.addField(fldSignature);

		pos[0] = page.getWidth() - wstring;
		pos[1] = y - hstring;
		pos[2] = page.getWidth();
		pos[3] = y;
		signAnnot.setRect(pos);
		signAnnot.setBlendMode("Multiply");
		signAnnot.setImageAppearance(Appearance_Type.SIG, Image_Type.PNG, appearance);
		// Page 0 is marked with the top flag (1) and offset 1 − 0.25 = 0.75 for 4 pages. Later
		// pages get the bot flag (0) and offsets 0.5, 0.25 and 0 for pages 1 to 3.
		signAnnot.setCrossPageSeal(pagerange- 1 * pagesep, pagesep, top);

		SPSignature signature = fldSignature.createSignature();
		int[] byterange = new int[4];
		JSONArray obja = new JSONArray();
		long result = -1;
		if (signature != null) {
			signature.setName(user);
			for(int ii = 1;ii < pagecount;ii++){
				SPField fld = fldSignature.clone();
				if (fld != null) {
					String tmpFName = UUID.randomUUID().toString();
					fld.setName(tmpFName);
					obja.put(tmpFName);
					SPPage currentpage = mDoc.getPages().getPage(ii);
					SPAnnotation sig = currentpage.addField(fld);
					pos[0] = currentpage.getWidth() - wstring;
					pos[1] = y - hstring;
					pos[2] = currentpage.getWidth();
					pos[3] = y;
					sig.setRect(pos);
					sig.setCrossPageSeal(pagerange- (ii + 1) * pagesep, pagesep, bot);
					// Each further page is freed once its clone has been placed.
					currentpage.free();
				}
			}
			result = signature.signSaveSM2("", cert, "");
			if(result == 0){
				int[] tmprnag = signature.getByteRange();
				byterange[0] = tmprnag[0];
				byterange[1] = tmprnag[1];
				byterange[2] = tmprnag[2];
				byterange[3] = tmprnag[3];
			}
			signature.free();
		}
		// Every page is refreshed, because every page received a seal.
		for(int ii = 0;ii < pagecount;ii++){
			mDoc.refreshPage(ii, false);
			mView.refresh(ii);
			mView.refreshUnsignedRect(ii);
		}

		// without a saved signature there is no byte range to digest
		if (result != 0)
			return null;
		String digstr = "";
		try {
			MessageDigest dige = MessageDigest.getInstance("SHA1");
			File   f = new File(mDoc.getFileName());
			FileInputStream fInput = new FileInputStream(f);
			byte[] docByte = new byte[fInput.available()];
			fInput.read(docByte);
			dige.update(docByte,byterange[0],byterange[1]);
			dige.update(docByte,byterange[2],byterange[3]);
			byte[] digest = dige.digest();
			fInput.close();
			if(digest != null) {
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < digest.length; i++) {
					String tempStr = Integer.toHexString(digest[i] & 0xFF);
					sb.append((tempStr.length() == 1) ? "0" + tempStr:tempStr);
				}
				digstr = sb.toString().toUpperCase();

			}
			JSONObject obj = new JSONObject();
			obj.put("digest",digstr);
			obj.put("fieldname",fName);
			obj.put("childs",obja);
			return obj.toString();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
}

/*
 * Shows a dimmed full-screen overlay with a centred popup for writing a new Text or FreeText
 * annotation, or for editing or deleting an existing one. The constructor inflates the popup,
 * wires every button to onClick and reads the saved font colour and size. To edit, the caller
 * calls setEditState(true) and setEditAnnotation before the user acts; otherwise a save creates a
 * new annotation at mFreeTextPos on mPageIndex. Cancel, delete and save report to the
 * OnFinishedListener so the caller can remove the overlay, while the colour and size buttons open
 * dialogs and leave the popup in place.
 */
package com.sydanor.pdf.annotation;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PointF;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sydanor.pdf.SPColorPickerDialog;
import com.sydanor.pdf.SPResource;
import com.sydanor.pdf.core.SPAnnotSubtype;
import com.sydanor.pdf.core.SPAnnotation;
import com.sydanor.pdf.core.SPPage;
import com.sydanor.pdf.viewer.SPView;

/** 批注控制的View */
public class SPAnnotationsView extends ViewGroup implements View.OnClickListener {
	/**
	 * Popup overlay for typing or editing a Text or FreeText annotation; the font colour and size
	 * persist in the "com.sydanor.pdf" preferences.
	 */
	private Context mContext;
	private LinearLayout mLayout;
	private LayoutInflater mInflater;
	private OnFinishedListener mOnFinishedListener;
	private SPView mDocView;
	private EditText mFreeTextEdit;
	private int mFontColor = Color.BLACK;
	private int mFontSize = 12;
	private boolean mEditState = false;
	private boolean mFontSizeChanged = false;
	private boolean mFontColorChanged = false;
	private CommentsType mType;
	/** 字体颜色对话框 */
	private SPColorPickerDialog mColorPickerDlg;
	/** 待编辑注释 */
	private SPAnnotation mStamp;
	/** 字号选择滚动条 */
	private SeekBar mSeekBar;
	/** 创建批注的坐标 */
	private PointF mFreeTextPos;
	/** 创建批注的页码 */
	private int mPageIndex;
	/** SharedPreferences */
	private SharedPreferences mSharedPreferences;

	public SPAnnotationsView(Context context, SPView docView, CommentsType type, int pageNumber, PointF point) {
		super(context);
		mContext = context;
		mDocView = docView;
		mFreeTextPos = point;
		mPageIndex = pageNumber;
		mType = type;

		// Alpha 100 of 255 darkens the page behind the popup without hiding it.
		setBackgroundColor(Color.argb(100, 0, 0, 0));
		mInflater = LayoutInflater.from(context);
		mLayout = (LinearLayout) mInflater.inflate(
				SPResource.getIdByName(mContext, "layout", "sp_popup_view"), this, false);
		addView(mLayout);
		
		// 给取消、保存、颜色、字号、删除按钮绑定Click事件
		OnClickListener click = this;
		mLayout.findViewById(SPResource.getIdByName(mContext, "id", "cancelBtn")).setOnClickListener(
				click);
		mLayout.findViewById(SPResource.getIdByName(mContext, "id", "saveBtn")).setOnClickListener(
				click);
		mLayout.findViewById(SPResource.getIdByName(mContext, "id", "colorBtn")).setOnClickListener(
				click);
		mLayout.findViewById(SPResource.getIdByName(mContext, "id", "fontSizeBtn")).setOnClickListener(
				click);
		mLayout.findViewById(SPResource.getIdByName(mContext, "id", "delBtn")).setOnClickListener(
				click);
		
		// Save starts disabled; the TextWatcher below enables it only once the text is non-empty.
		mLayout.findViewById(SPResource.getIdByName(mContext, "id", "saveBtn")).setEnabled(false);
		
		//获取字体颜色、字号等偏好设置中的默认设置
		mSharedPreferences = mContext.getSharedPreferences("com.sydanor.pdf", Context.MODE_PRIVATE);
		mFontColor =  mSharedPreferences.getInt("FontColor", Color.BLACK);
		mFontSize = mSharedPreferences.getInt("FontSize", 12);
				
		// 如果是批注是文本类型的,则不显示字体颜色和字号的按钮
		if (mType == CommentsType.Text) {
			((Button) mLayout.findViewById(SPResource.getIdByName(mContext, "id", "colorBtn"))).setVisibility(INVISIBLE);
			((Button) mLayout.findViewById(SPResource.getIdByName(mContext, "id", "fontSizeBtn"))).setVisibility(INVISIBLE);
		}

		// 给输入文本框绑定TextWatcher事件
		mFreeTextEdit = (EditText) mLayout.findViewById(SPResource.getIdByName(
				mContext, "id", "editContent"));
		mFreeTextEdit.requestFocus();
		InputMethodManager inputManager = (InputMethodManager) mFreeTextEdit
				.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// Brings up the soft keyboard for the newly focused text field.
		inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		mFreeTextEdit.addTextChangedListener(new TextWatcher() {
			private Button saveButton;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// 按钮状态控制
				if (saveButton == null) {
					saveButton = (Button) mLayout.findViewById(SPResource
							.getIdByName(mContext, "id", "saveBtn"));
				}
				String str = s.toString();
				// An empty field disables save, so no annotation is created with empty contents.
				if (str == null || str.equals("")) {
					saveButton.setEnabled(false);
				} else {
					saveButton.setEnabled(true);
				}

			}
		});
		
	}

	public void setOnFinishedListener(OnFinishedListener l) {
		mOnFinishedListener = l;
	}

	@Override
	public boolean performClick() {
		return super.performClick();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
		performClick();
		event.getAction();
		return true;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (changed) {
			/* 获取菜单容器的宽度和高度 */
			int width = mLayout.getMeasuredWidth();
			int height = mLayout.getMeasuredHeight();
			/* 确定菜单放置的左上角坐标（x,y） */
			int x0 = l + (r - l - width) / 2;
			int y0 = t + (b - t - height) / 2;
			mLayout.layout(x0, y0, x0 + width, y0 + height);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		// The popup may take at most half the width and a third of the height, while this view
		// fills all the space it is given.
		mLayout.measure(MeasureSpec.makeMeasureSpec(width / 2,
				MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(height / 3,
				MeasureSpec.AT_MOST));
		setMeasuredDimension(width, height);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public void onClick(View v) {
		InputMethodManager imm = (InputMethodManager) mFreeTextEdit.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is hidden before any button is handled, including those that open a dialog.
		imm.hideSoftInputFromWindow(mFreeTextEdit.getWindowToken(), 0);
		if (v.getId() == SPResource.getIdByName(mContext, "id", "delBtn")) {
			//点击“删除”
			if (mStamp != null) {
				int i = mStamp.getPageIndex();
				mStamp.delete();
				// 删除后重绘Page
				mDocView.getDocument().refreshPage(i, false);
				mDocView.refresh(i);
			}
		} else if (v.getId() == SPResource.getIdByName(mContext, "id", "saveBtn")) {
			//点击“保存”
			String str = mFreeTextEdit.getText().toString();
			// 编辑模式
			if (mEditState && mStamp != null) {
				if (mFontColorChanged) {
					// Each channel is scaled from 0-255 to 0-1 and alpha is dropped, so opaque red
					// 0xFFFF0000 gives (1, 0, 0).
					float r = Color.red(mFontColor) / 255F;
					float g = Color.green(mFontColor) / 255F;
					float b = Color.blue(mFontColor) / 255F;
					mStamp.setFontColor(r, g, b);
				}
				if (mFontSizeChanged) {
					mStamp.setFontSize(mFontSize);
				}
				// Colour and size are written only if changed during this edit, but the contents
				// are always replaced.
				mStamp.setContents(str);
				mStamp.updateAppearance();
				// 保存编辑后的页面更新
				int i = mStamp.getPageIndex();
				mDocView.getDocument().refreshPage(i, false);
				mDocView.refresh(i);
				if (null != mOnFinishedListener) {
					mOnFinishedListener.OnFinished(this);
				}
				// Returns here because the listener has already been notified above.
				return;
			}

			// 新建模式
			mDocView.coordinateViewToUser(mPageIndex, mFreeTextPos);

			float w, h;
			// A FreeText annotation gets a 12x12 box whose corner is the tapped point, e.g. (100,
			// 200) gives [100, 200, 112, 212].
			w = h = 12F;
			float[] rect = { mFreeTextPos.x, mFreeTextPos.y,
					mFreeTextPos.x + w, mFreeTextPos.y + h };

			float r = Color.red(mFontColor) / 255F;
			float g = Color.green(mFontColor) / 255F;
			float b = Color.blue(mFontColor) / 255F;
			SPPage page = mDocView.getDocument().getPages()
					.getPage(mPageIndex);

			SPAnnotation annotation = null;
			if (mType == CommentsType.FreeText) {
				annotation = page.addAnnotation(SPAnnotSubtype.SP_ANNOT_FREE_TEXT);
				annotation.setFontColor(r, g, b);
				annotation.setFontSize(mFontSize);
			} else {
				annotation = page.addAnnotation(SPAnnotSubtype.SP_ANNOT_TEXT);
				// A Text annotation gets a 20x18 box centred on the point, e.g. (100, 200) gives
				// [90, 191, 110, 209].
				rect[0] = mFreeTextPos.x - 10F;
				rect[1] = mFreeTextPos.y - 9F;
				rect[2] = mFreeTextPos.x + 10F;
				rect[3] = mFreeTextPos.y + 9F;
			}

			// The annotation takes the page's rotation before its contents, rect and appearance
			// are set.
			annotation.setRotation(page.getRotation());
			annotation.setContents(str);
			annotation.setRect(rect);
			annotation.setBorderWidth(0F);
			annotation.updateAppearance();
			// The page is freed only after updateAppearance, once the annotation has been fully
			// set up.
			page.free();
			// 创建批注后的重绘
			mDocView.getDocument().refreshPage(mPageIndex, false);
			mDocView.refresh(mPageIndex);
		} else if (v.getId() == SPResource.getIdByName(mContext, "id", "colorBtn")) {
			//点击“颜色”
			mColorPickerDlg = new SPColorPickerDialog(mContext,
					mFontColor, new SPColorPickerDialog.OnColorChangedListener() {
						@Override
						public void colorChanged(int color) {
							// The chosen colour is saved as the default for later popups whether
							// or not an annotation is being edited.
							mFontColor = color;
							SharedPreferences.Editor editor = mSharedPreferences.edit();
							editor.putInt("FontColor", color);
							editor.commit();
							//如果正在编辑状态则编辑颜色
							if (mEditState) {
								mFontColorChanged = true;
							}
						}
					});
			mColorPickerDlg.show();
			// Returns so the popup stays open while the colour is picked.
			return;
		} else if (v.getId() == SPResource.getIdByName(mContext, "id", "fontSizeBtn")) {
			//点击“字号”按钮
			final View dialogView = mInflater.inflate(SPResource.getIdByName(
					mContext, "layout", "sp_border_width"), null);
			mSeekBar = (SeekBar) dialogView.findViewById(SPResource.getIdByName(mContext, "id", "seekBar"));
			final TextView infoView = (TextView) dialogView.findViewById(SPResource.getIdByName(mContext, "id", "showFont"));
			// Progress 0-36 with an offset of 6 maps to sizes 6-42; the current size 12 starts the
			// bar at 6.
			mSeekBar.setMax(36);
			mSeekBar.setProgress(mFontSize - 6);
			mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
						@Override
						public void onStopTrackingTouch(SeekBar seekBar) {
						}
						@Override
						public void onStartTrackingTouch(SeekBar seekBar) {
						}
						@Override
						public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
							// Shows the size the current bar position stands for, e.g. progress 10
							// shows 16.
							infoView.setText(String.valueOf(seekBar.getProgress() + 6));
						}
					});
			infoView.setText(String.valueOf(mFontSize));
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			builder.setTitle(mContext.getString(SPResource.getIdByName(mContext, "string", "font_size")));
			builder.setView(dialogView);
			builder.setPositiveButton(getResources().getString(SPResource.getIdByName(mContext, "string", "ok")), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The size is read from the bar only when OK is pressed; cancel leaves
							// mFontSize and the saved default as they were.
							mFontSize = mSeekBar.getProgress() + 6;
							SharedPreferences.Editor editor = mSharedPreferences.edit();
							editor.putInt("FontSize", mFontSize);
							editor.commit();
							//如果正在编辑状态则编辑字号
							if (mEditState) {
								mFontSizeChanged = true;
							}
						}
					});
			builder.setNegativeButton(getResources().getString(SPResource.getIdByName(mContext, "string", "cancel")), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					});
			builder.show();
			// Returns so the popup stays open behind the size dialog.
			return;
		}

		// Reached after cancel, delete and a new-annotation save; the listener decides how the
		// overlay is dismissed.
		if(mOnFinishedListener != null){
			mOnFinishedListener.OnFinished(this);
		}
	}
	
	/**
	 * 设置是否为编辑模式
	 * @param isEdit 是否编辑
	 */
	public void setEditState(boolean isEdit) {
		mEditState = isEdit;
	}
	
	/**
	 * 设置待编辑的批注
	 * @param stamp 批注
	 */
	public void setEditAnnotation(SPAnnotation stamp) {
		// Contents are copied into the field, and for a non-empty string the TextWatcher then
		// enables save.
		mStamp = stamp;
		mFreeTextEdit.setText(stamp.getContents());
		//如果批注是文本，不显示字号和字体颜色按钮
		if (mType == CommentsType.Text) {
			((Button) mLayout.findViewById(SPResource.getIdByName(mContext, "id", "delBtn"))).setVisibility(VISIBLE);
			((Button) mLayout.findViewById(SPResource.getIdByName(mContext, "id", "cancelBtn"))).setVisibility(INVISIBLE);
			((Button) mLayout.findViewById(SPResource.getIdByName(
							mContext, "id", "fontSizeBtn")))
					.setVisibility(INVISIBLE);
			((Button) mLayout.findViewById(SPResource.getIdByName(
							mContext, "id", "colorBtn")))
					.setVisibility(INVISIBLE);
			((Button) mLayout.findViewById(SPResource.getIdByName(
							mContext, "id", "saveBtn")))
					.setEnabled(true);
		} else if (mType == CommentsType.FreeText) {
			//如果是编辑自由文本读取批注的字号、字体颜色信息
			mFontColor = stamp.getFontColor();
			// FreeText editing starts from the annotation's own colour and size, which replace the
			// saved defaults for the dialogs and the save.
			mFontSize = (int) stamp.getFontSize();
		}
	}

	public static enum CommentsType {
		Text, FreeText
	}

	public interface OnFinishedListener {
		/**
		 * Called with this overlay once the user has finished with it.
		 */
		void OnFinished(View view);
	}

}

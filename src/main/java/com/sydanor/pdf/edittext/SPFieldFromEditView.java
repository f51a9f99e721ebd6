/*
 * Puts an editable text box over one form field of a rendered PDF page and writes the typed text
 * back into the field. The constructor runs three steps in a fixed order: initalize inflates the
 * layout, finds the edit and prepares font sizes; setProperty places and sizes the edit over the
 * field's rectangle, fills it and raises the keyboard; getFieldInfo then applies line mode, length
 * limit and alignment. Each text change and each width change re-runs refitText, which shrinks the
 * font until the text fits. When the edit loses focus, changed text is stored in the field and
 * both the document page and the page view are refreshed.
 */
package com.sydanor.pdf.edittext;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.sydanor.pdf.SPResource;
import com.sydanor.pdf.core.SPDocument;
import com.sydanor.pdf.core.SPField;
import com.sydanor.pdf.core.SPFieldInfo;
import com.sydanor.pdf.core.SPRect;
import com.sydanor.pdf.viewer.SPView;

public class SPFieldFromEditView extends ViewGroup {
    /**
     * Both bounds are in the same units as the edit's text size and are multiplied by the page
     * zoom in refitText.
     */
    private static float DEFAULT_MAX_TEXT_SIZE = 18;
    private static float DEFAULT_MIN_TEXT_SIZE = 5;
    private static final String LOG_TAG = "SPFieldFormEditView";
    private Context mContext;
    private SPView mPageView;
    private SPField mField;
    private SPDocument mDocView;
    private SPFieldInfo mFieldInfo;
    private Paint mPaint;
    private float maxTextSize;
    private float minTextSize;
    /**
     * The field's value when the editor opened, with null turned into "" so the comparison on
     * focus loss never meets a null.
     */
    private String mLastFieldValue;
    private EditText mFormEdit;
    private RelativeLayout mLayout;

    /**
     * The call order matters: setProperty needs the edit found by initalize, and getFieldInfo
     * moves the cursor to the end of the text that setProperty has just set.
     */
    public SPFieldFromEditView(Context context, final SPView pageView,
                               SPDocument docView, SPField field) {
        super(context);
        mContext = context;
        mPageView = pageView;
        mDocView = docView;
        mField = field;

        initalize();
        setProperty();
        getFieldInfo();
    }

    private void initalize() {
        mLastFieldValue = mField.getValue();

        if (mLastFieldValue == null)
            mLastFieldValue = "";

       // Inflated with this view as parent but not attached, so the layout params come from the
       // parent; addView then adds it as the only child.
       mLayout = (RelativeLayout)((LayoutInflater.from(mContext)).inflate(SPResource.getIdByName(mContext,"layout","sp_fieldform_view"),this, false));
       addView(mLayout);

       mFormEdit = (EditText)(mLayout.findViewById(SPResource.getIdByName(mContext,"id","fieldFormEdit")));
        // Font bounds are set before the watcher is added, because the first setText in
        // setProperty already runs refitText.
        initFontProperty();
        mFormEdit.addTextChangedListener(myFormEditTextWatcher);
    }
    
    private void getFieldInfo(){
        if(mField.isMulitiline()){
            mFormEdit.setSingleLine(false);
        }else{
            mFormEdit.setSingleLine(true);
        }

        // Places the cursor after the last character of the current text.
        mFormEdit.setSelection(mFormEdit.getText().length());

        mFieldInfo = mField.getFieldInfo();

        // A maxlen of 0 means no limit, so no filter is added.
        if(mFieldInfo.mMaxlen != 0)
            mFormEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mFieldInfo.mMaxlen)});
        
        // mHalign 0, 1, 2 picks left, centre, right and mValign 0, 1, 2 picks top, centre, bottom;
        // any other pair leaves the edit's gravity as it is.
        if(mFieldInfo.mHalign == 0 && mFieldInfo.mValign == 0)
            mFormEdit.setGravity(Gravity.LEFT);
        else if(mFieldInfo.mHalign == 1 && mFieldInfo.mValign == 0)
            mFormEdit.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL);
        else if(mFieldInfo.mHalign == 2 && mFieldInfo.mValign == 0)
            mFormEdit.setGravity(Gravity.TOP|Gravity.RIGHT);
        else if(mFieldInfo.mHalign == 0 && mFieldInfo.mValign == 1)
            mFormEdit.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
        else if(mFieldInfo.mHalign == 1 && mFieldInfo.mValign == 1)
            mFormEdit.setGravity(Gravity.CENTER);
        else if(mFieldInfo.mHalign == 2 && mFieldInfo.mValign == 1)
            mFormEdit.setGravity(Gravity.CENTER_VERTICAL|Gravity.RIGHT);
        else if(mFieldInfo.mHalign == 0 && mFieldInfo.mValign == 2)
            mFormEdit.setGravity(Gravity.BOTTOM);
        else if(mFieldInfo.mHalign == 1 && mFieldInfo.mValign == 2)
            mFormEdit.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM);
        else if(mFieldInfo.mHalign == 2 && mFieldInfo.mValign == 2)
            mFormEdit.setGravity(Gravity.BOTTOM|Gravity.RIGHT);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        Log.d(LOG_TAG, "onSizeChanged...");
        // Only a width change refits, since refitText measures against width alone.
        if (w != oldw) {
            refitText(mFormEdit.getText().toString(), w);
        }
    }

    private TextWatcher myFormEditTextWatcher = new TextWatcher() {
        public void afterTextChanged(Editable s) {
        }

        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // The edit's own width is 0 before its first layout, so changes made during
            // construction are skipped by refitText's width check.
            refitText(mFormEdit.getText().toString(), mFormEdit.getWidth());
        }
    };

    private OnFocusChangeListener myFieldFormFocusChangeListener = new View.OnFocusChangeListener() {
        public void onFocusChange(View widget, boolean focus) {
            // Acts only on focus loss, and only when text differs from the opening value, so an
            // unchanged field never triggers a page re-render.
            if (!focus) {
                if (mDocView != null) {
                    String newContent = mFormEdit.getText().toString();

                    if (mLastFieldValue.compareTo(newContent) != 0) {
                        mField.setValue(newContent);
                        mDocView.refreshPage(mField.getPageIndex(), false);
                        mPageView.refresh(mField.getPageIndex());
                    }
                }
            }
        }
    };

    private void initFontProperty() {
        Log.d(LOG_TAG, "initialise...");
        mPaint = new Paint();
        mPaint.set(mFormEdit.getPaint());

        // Starts from an eighth of the edit's text size; if that is at or below the minimum of 5
        // it falls back to 18. For example, 48 px gives 6, which is kept, while 32 px gives 4, so
        // 18 is used.
        maxTextSize = mFormEdit.getTextSize() / (float) 8;
        if (maxTextSize <= DEFAULT_MIN_TEXT_SIZE)
            maxTextSize = DEFAULT_MAX_TEXT_SIZE;

        minTextSize = DEFAULT_MIN_TEXT_SIZE;
    }

    /**
     * Starts at maxTextSize times the page zoom and steps down by 4 while the text is wider than
     * the space, stopping early when the box is tall enough to wrap it onto more lines. With zoom
     * 1, max 18 and a text 300 px wide against 200 px available, trySize becomes 14; if the view
     * is 100 px high and a line is 24 px, ratioHeight is about 4.2, which is at least 1.75 and
     * above the 1.5 width ratio, so 14 is used.
     */
    private void refitText(String text, int textWidth) {
        Log.d(LOG_TAG, "refitText...");
        if (textWidth > 0) {
            // Padding is taken from this view group, not from the edit, whose padding setProperty
            // sets to 0.
            int availableWidth = textWidth - this.getPaddingLeft()
                    - this.getPaddingRight();
            float trySize = maxTextSize;
            float temp = mPageView.getZoom();

            mPaint.setTextSize(trySize * temp);
            while ((trySize > minTextSize)
                    && (mPaint.measureText(text) > availableWidth)) {
                trySize -= 4;
                // The metrics and width below come from the paint at the previous size, because
                // the paint is updated only at the end of each pass.
                Paint.FontMetrics fm = mPaint.getFontMetrics();
                double lineHeight = Math
                        .ceil(fm.descent - fm.top) + 2;
                float ratioHeight = (float) (this.getHeight() / lineHeight);
                float ratioWidth = mPaint.measureText(text) / (float) availableWidth;
                if ((ratioHeight >= 1.75) && (ratioHeight >= ratioWidth))
                    break;

                // Clamps to the minimum so the size never drops below it.
                if (trySize <= minTextSize) {
                    trySize = minTextSize;
                    break;
                }

                mPaint.setTextSize(trySize * temp);
            }
       
            // the sizes are pixels, like the edit's text size they come from
            mFormEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, trySize * temp);
        }
    }

    private void setProperty() {
        Log.d(LOG_TAG, "setProperty...");
        // The rectangle is in the page's user space, so it is turned into view coordinates before
        // it can size the edit.
        SPRect rect = mField.getRect();
        float[] pointStart = new float[2];
        float[] pointEnd = new float[2];

        long pageCount = mDocView.getPages().getCount();
        for (int i = 0; i < pageCount; i++) {
            // Only the field's own page picks the corners.
            if (i != mField.getPageIndex())
                continue;
            // Each rotation picks a different corner pair; since width and height below are end
            // minus start, they come out positive only when the converted start lies above and
            // left of the converted end.
            long pageRotate = mDocView.getPageRotate(i) % 360;
            if (pageRotate == 90) {
                pointStart[0] = rect.llx;
                pointStart[1] = rect.lly;
                pointEnd[0] = rect.urx;
                pointEnd[1] = rect.ury;

            } else if (pageRotate == 180) {
                pointStart[0] = rect.urx;
                pointStart[1] = rect.lly;
                pointEnd[0] = rect.llx;
                pointEnd[1] = rect.ury;
            } else if (pageRotate == 270) {
                pointStart[0] = rect.urx;
                pointStart[1] = rect.ury;
                pointEnd[0] = rect.llx;
                pointEnd[1] = rect.lly;

            } else {
                pointStart[0] = rect.llx;
                pointStart[1] = rect.ury;
                pointEnd[0] = rect.urx;
                pointEnd[1] = rect.lly;
            }

        }

        mPageView.coordinateUserToView(mField.getPageIndex(), pointStart);
        mPageView.coordinateUserToView(mField.getPageIndex(), pointEnd);

        RelativeLayout.LayoutParams editFormParam = (RelativeLayout.LayoutParams) mFormEdit
                .getLayoutParams();
        editFormParam.width = (int) (pointEnd[0] - pointStart[0]);
        editFormParam.height = (int) (pointEnd[1] - pointStart[1]);
        // The margins subtract the page view's scroll, so the edit sits at the field's place in
        // the visible part of the page.
        editFormParam.setMargins((int) pointStart[0]
                - mPageView.getScrollX(), (int) pointStart[1]
                - mPageView.getScrollY(), 0, 0);

        mFormEdit.setLayoutParams(editFormParam);
        // Setting the text fires the watcher, but the edit is not yet laid out, so no refit
        // happens here.
        mFormEdit.setText(mField.getValue());
        mFormEdit.setBackgroundColor(Color.WHITE);
        mFormEdit.setPadding(0, 0, 0, 0);
        mFormEdit.requestFocus();
        // The listener is attached after requestFocus, so only later focus changes reach it, which
        // is what the write-back on focus loss needs.
        mFormEdit.setOnFocusChangeListener(myFieldFormFocusChangeListener);
        InputMethodManager imm2 = (InputMethodManager) mContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        imm2.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final int actionCode = action & MotionEvent.ACTION_MASK;

        // Try Hiding focused cell
        switch (actionCode) {
            case MotionEvent.ACTION_DOWN:

                if (mFormEdit.getVisibility() == View.VISIBLE) {
                    {
                        mFormEdit.setVisibility(View.INVISIBLE);
                        InputMethodManager imm = (InputMethodManager) getContext()
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }

                else {
                    {

                        mFormEdit.setVisibility(View.INVISIBLE);

                    }
                }
                break;
        }
        super.onTouchEvent(event);
        // Returning false declines the gesture, so later events of the same touch are not
        // delivered here.
        return (false);
    }

    /**
     * Every child fills this view's whole area; only the inflated layout is made visible, while an
     * edit hidden by a touch stays hidden inside it.
     */
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {

        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View view = getChildAt(i);
            view.setVisibility(View.VISIBLE);
            view.layout(0, 0, this.getWidth(), this.getHeight());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each child is measured with this view's own specs, so the inflated layout is offered the
        // same space as this view.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int count = getChildCount();
        for (int i = 0; i < count; ++i) {
            final View child = getChildAt(i);
            child.measure(widthMeasureSpec, heightMeasureSpec);
        }
    }

}

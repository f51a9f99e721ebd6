/*
 * Shows a PDF combo-box form field's options as a single-choice list in a popup centred over this
 * view, and writes the chosen option back into the field. All setup happens during construction.
 * The options are loaded into value holders, and the holder matching the field's current value is
 * marked through the adapter. Then the popup is built and shown. Tapping an option changes the
 * field only when it differs from the value captured at construction; it then re-renders the
 * current page and records the choice in private preferences. Dismissing the popup clears the
 * dimmed background and re-renders the page again.
 */
package com.sydanor.pdf.combobox;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.sydanor.pdf.SPResource;
import com.sydanor.pdf.core.SPDocument;
import com.sydanor.pdf.core.SPField;
import com.sydanor.pdf.viewer.SPView;

import java.util.ArrayList;
import java.util.List;

public class SPFieldComboBoxView extends ViewGroup {
    private static final String LOG_TAG = "SPComboBoxView";

    private Context mContext;
    private SPView mPageView;
    private SPDocument mDocView;
    private SPField mField;
    /**
     * Set once in the constructor and not changed by this class, so each tap is compared with the
     * value the field had when the view was created.
     */
    private String mLastFieldValue;
    private SPListViewAdapter mListViewAdapter;
    private ListView mListView;
    /**
     * Built in step with mData and list: index i refers to the same holder in all three, so a
     * click position maps directly into this array.
     */
    private SPListValueManager[] mListValueManager;
    // a field without options shows an empty list
    private String[] mData = new String[0];
    private PopupWindow mPopupWindow;
    private View mPopuView;
    private int mIndex = -1;

    private List<SPListValueManager> list;
    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor mEditor;


    public SPFieldComboBoxView(Context context, SPView pageView,
                               SPDocument docview, SPField field) {
        super(context);
        this.mContext = context;
        this.mPageView = pageView;
        this.mDocView = docview;
        this.mField = field;

        this.mLastFieldValue = field.getValue();

        initalize();
    }

    private void initalize() {
        // The preferences file is named after LOG_TAG and is private to the app; it carries the
        // selected index and the last chosen option value.
        mSharedPreferences = mContext.getSharedPreferences(LOG_TAG,
                Context.MODE_PRIVATE);
        mEditor = mSharedPreferences.edit();
        setData(mField.getComboxContent());

        list = new ArrayList<SPListValueManager>();
        // The same holder objects go into both this array and the adapter's list, so selection
        // flags set by the adapter are visible through either.
        mListValueManager = new SPListValueManager[mData.length];
        for (int i = 0; i < mData.length; i++) {
            SPListValueManager lv = new SPListValueManager();
            mListValueManager[i] = lv;

            mListValueManager[i].setListValue(mData[i]);

            list.add(mListValueManager[i]);
        }

        // getFieldOptIndex falls back to 0 when no option matches, so the first option is then
        // shown as selected.
        mIndex = getFieldOptIndex(mField.getValue());

        // Committed synchronously, so the read back from preferences before selecting returns this
        // value.
        mEditor.putInt("SelectID", mIndex);
        mEditor.commit();

        mListViewAdapter = new SPListViewAdapter(mContext);

        mPopuView = LayoutInflater.from(mContext).inflate(
                SPResource.getIdByName(mContext, "layout",
                        "sp_combobox_listview"), null);

        mListView = (ListView) mPopuView.findViewById(SPResource.getIdByName(
                mContext, "id", "id_listview"));

        mListViewAdapter.setList(list);
        mListView.setAdapter(mListViewAdapter);
        mListViewAdapter.notifyDataSetChanged();
        mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if (mDocView != null) {
                    // compareTo returns 0 only for identical strings, so tapping the option held
                    // at construction skips the write, refresh and preference update.
                    if (mLastFieldValue.compareTo(mListValueManager[position]
                            .getListValue()) != 0) {
                        mField.setValue(mListValueManager[position]
                                .getListValue());

                        // The document frees and refreshes its page object before the page view
                        // redraws, so the redraw shows the new field value.
                        mDocView.refreshPage(mPageView.getCurrentPage(), false);
                        mPageView.refresh(mPageView.getCurrentPage());

                        mEditor.putString("ListOptValue",
                                mListValueManager[position].getListValue());
                        mEditor.commit();
                    }
                }
                mListViewAdapter.notifyDataSetChanged();
                // Dismissing runs the dismiss listener, which clears the dim and refreshes the
                // page a second time.
                mPopupWindow.dismiss();
                mPopupWindow = null;
            }
        });

        mIndex = mSharedPreferences.getInt("SelectID", mIndex);
        // With no options the list is empty, so select would index position 0 of an empty list.
        if (mData.length > 0)
            mListViewAdapter.select(mIndex);

        // During construction mPopupWindow has not been assigned yet, so the else branch builds
        // and shows the popup.
        if (null != mPopupWindow) {
            if (mPopupWindow.isShowing()) {
                mPopupWindow.dismiss();
            } else {
                mPopupWindow.showAtLocation(this, Gravity.CENTER, 0, 0);
            }
        } else {
            // The last argument makes the popup focusable, so it takes input while open.
            mPopupWindow = new PopupWindow(mPopuView,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, true);

            // Dims this view with translucent black while the popup is open; the dismiss listener
            // resets it to fully transparent.
            setBackgroundColor(Color.argb(100, 0, 0, 0));
            // A non-null background drawable lets PopupWindow dismiss itself on touches outside
            // it.
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            mPopupWindow.update();
            mPopupWindow.setTouchable(true);
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    setBackgroundColor(Color.argb(0, 0, 0, 0));
                    mDocView.refreshPage(mPageView.getCurrentPage(), false);
                    mPageView.refresh(mPageView.getCurrentPage());
                }
            });

            mPopupWindow.showAtLocation(this, Gravity.CENTER, 0, 0);
        }
    }

    /**
     * Scans every option without stopping early, so the last match wins. Example: options
     * {"A","B","A"} with value "A" give 2, and value "C" gives 0.
     */
    private int getFieldOptIndex(final String value) {
        int temp = 0;
        for (int i = 0; i < mData.length; i++) {
            if (mData[i].compareTo(value) == 0) {
                temp = i;
            }
        }
        return temp;
    }

    /**
     * A null or empty options array keeps the empty default.
     */
    private void setData(String[] data) {
        if (data != null && data.length > 0)
            this.mData = data;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();

        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            view.setVisibility(View.VISIBLE);
            view.layout(0, 0, getWidth(), getHeight());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each child receives the same measure specs this view was given.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            view.measure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}

/*
 * Search bar shown over a document view. A query submitted in the SearchView goes to
 * SPView.searchText, and the previous and next buttons then step through hits through that same
 * view. The buttons start disabled. A submit that returns a result list enables them, and one that
 * returns null disables them again. The group lays out its inflated layout to fill its own bounds,
 * and a separate listener class can show a popup below a clicked view.
 */
package com.sydanor.pdf;

import android.content.Context;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SearchView;
import android.widget.Toast;

import com.sydanor.pdf.core.SPDocument;
import com.sydanor.pdf.viewer.SPView;

import java.util.ArrayList;

public class SPSearchTextView extends ViewGroup implements View.OnClickListener{

	private Context mContext;
	private LinearLayout mLayout;
	private SearchView mSearchView;
	private ImageButton mPreviousButton;
	private ImageButton mNextButton;
	private SPView mDocumentView;
	private SPDocument mDoc;
	/**
	 * Hits from the last search, replaced on each submit and possibly by null; here it is read
	 * only for the count shown.
	 */
	private ArrayList<RectF> mRectFs = new ArrayList<RectF>();

	public SPSearchTextView(Context context, SPView view, SPDocument doc) {
		super(context);

		mContext = context;
		mDocumentView = view;
		mDoc = doc;

		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflated with no parent, so onLayout alone decides its size.
		mLayout = (LinearLayout)inflater.inflate(SPResource.getIdByName(mContext, "layout",
				"sp_search_text_view"), null);

		initView();
		addView(mLayout);
	}

	private void initView() {
		mSearchView = (SearchView)mLayout.findViewById(SPResource.getIdByName(mContext, "id",
				"search_view"));

		// Expands the search field at once, so it shows open rather than as an icon.
		mSearchView.onActionViewExpanded();
		mSearchView.setOnQueryTextListener(new SearchListener());
		mSearchView.setQueryHint("请输入要搜索的内容");

		mPreviousButton = (ImageButton)mLayout.findViewById(SPResource.getIdByName(mContext, "id",
				"previous_button"));
		mPreviousButton.setOnClickListener(this);
		// Both step buttons stay disabled until a search returns results.
		mPreviousButton.setEnabled(false);

		mNextButton = (ImageButton)mLayout.findViewById(SPResource.getIdByName(mContext, "id",
				"next_button"));
		mNextButton.setOnClickListener(this);
		mNextButton.setEnabled(false);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int count = getChildCount();
		// Each child gets the group's unchanged specs, so it may take all the space offered.
		for (int i = 0; i < count; i++) {
			View view = getChildAt(i);
			view.measure(widthMeasureSpec, heightMeasureSpec);
		}

		setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int count = getChildCount();

		for (int i = 0; i < count; i++) {
			View view = getChildAt(i);
			// Every child is forced visible and stretched over the whole group, so the inflated
			// layout covers the view's full area.
			view.setVisibility(VISIBLE);
			view.layout(0, 0, getWidth(), getHeight());
		}
	}

	class MyButtonClick implements View.OnClickListener{
		public void onClick(View v) {
			View outerView = LayoutInflater.from(mContext).inflate(SPResource.getIdByName(mContext,
					"layout", "sp_popupwindow"), null, false);

			// Full width and 150 pixels high, anchored below the clicked view.
			final PopupWindow popwindow  = new PopupWindow(outerView, ViewGroup.LayoutParams.MATCH_PARENT, 150, true);
			popwindow.setFocusable(true);
			popwindow.setTouchable(true);

			popwindow.showAsDropDown(v);
			popwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					popwindow.dismiss();
				}
			});

			outerView.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Returning false leaves touches to the popup's normal handling.
					return false;
				}
			});
		}
	}

	@Override
	public void onClick(View view) {
		// Ids are resolved by name on each click; a click from any other view does nothing.
		if (view.getId() == SPResource.getIdByName(mContext, "id", "previous_button")) {
			mDocumentView.searchTextPrevious();
		} else if (view.getId() == SPResource.getIdByName(mContext, "id", "next_button")) {
			mDocumentView.searchTextNext();
		}
	}

	class SearchListener implements SearchView.OnQueryTextListener {
		public boolean onQueryTextSubmit(String query) {
			if (query != null) {
				// Null means no hits and disables both buttons. Any list, even an empty one,
				// enables them and reports its size, so an empty list shows a count of 0.
				mRectFs = mDocumentView.searchText(query);
				if (mRectFs == null) {
					Toast.makeText(mContext, "未搜索到结果。", Toast.LENGTH_SHORT).show();
					mPreviousButton.setEnabled(false);
					mNextButton.setEnabled(false);
				} else {
					Toast.makeText(mContext, "搜索到" + mRectFs.size() + "个结果。",
							Toast.LENGTH_SHORT).show();
					mPreviousButton.setEnabled(true);
					mNextButton.setEnabled(true);
				}
			}

			// The keyboard is hidden and focus cleared after every submit, even when the query is
			// null.
			InputMethodManager imm = (InputMethodManager)mContext.getSystemService (
					Context.INPUT_METHOD_SERVICE);
			if(imm != null) {
				imm.hideSoftInputFromWindow(mSearchView.getWindowToken(), 0);
			}

			mSearchView.clearFocus();

			// True marks the submit as handled, so the SearchView skips its default action.
			return true;
		}

		public boolean onQueryTextChange(String newText) {
			// Searching happens only on submit; text changes are left to the default handling.
			return false;
		}
	};
}

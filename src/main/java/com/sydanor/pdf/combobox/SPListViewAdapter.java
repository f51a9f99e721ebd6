/*
 * Adapter for the combo-box list: each row shows a radio button checked from its holder's selected
 * flag and the holder's text. select keeps at most one holder flagged in the shared list and then
 * asks the list to redraw. Rows are recycled through a ViewHolder stored in each row view's tag.
 */
package com.sydanor.pdf.combobox;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.sydanor.pdf.SPResource;

import java.util.List;

public class SPListViewAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<SPListValueManager> mListValueManager;
    private SPListValueManager listValueManager;
    /**
     * Refers to the holder of the row most recently bound in getView, so getRadioButton returns
     * that row's button, or fails before any row is bound.
     */
    private ViewHolder mViewHolder;

    public SPListViewAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * The list is stored by reference, so changes the caller makes to the holders show up on the
     * next redraw; it must be set before getCount or getView run.
     */
    public void setList(final List<SPListValueManager> list) {
        mListValueManager = list;
    }

    public RadioButton getRadioButton() {
        return mViewHolder.radioBtn;
    }

    /**
     * If the position is already selected, other flags are left as they are; otherwise every other
     * flag is cleared. Example: flags [true,false,false] with select(2) become [false,false,true].
     */
    public void select(int position) {
        if (!mListValueManager.get(position).isSelected()) {
            mListValueManager.get(position).setSelected(true);
            for (int i = 0; i < mListValueManager.size(); i++) {
                if (i != position) {
                    mListValueManager.get(i).setSelected(false);
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mListValueManager.size();
    }

    @Override
    public Object getItem(int position) {
        return mListValueManager.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder {
        private RadioButton radioBtn;
        private TextView textView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            convertView = mInflater.inflate(SPResource.getIdByName(mContext,
                    "layout", "sp_combobox_item"), null);

            mViewHolder.radioBtn = (RadioButton) convertView
                    .findViewById(SPResource.getIdByName(mContext, "id",
                            "listRadioButton"));
            // The radio button is not clickable, so taps fall through to the ListView's item click
            // listener.
            mViewHolder.radioBtn.setClickable(false);

            mViewHolder.textView = (TextView) convertView
                    .findViewById(SPResource.getIdByName(mContext, "id",
                            "listTextView"));

            convertView.setTag(mViewHolder);
        } else {
            // A recycled row already holds its views in the tag, so no inflation or lookup is
            // repeated.
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        listValueManager = (SPListValueManager) getItem(position);
        // Both the check state and the text are rebound on every call, because a recycled row
        // still shows the previous item's state.
        mViewHolder.radioBtn.setChecked(listValueManager.isSelected());
        mViewHolder.textView.setText(listValueManager.getListValue());

        return convertView;
    }
}

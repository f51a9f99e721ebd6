/*
 * Feeds a fixed two-row list of labels to a list or menu view. Each row is a plain TextView built
 * in code, and a row's id is its position.
 */
package com.sydanor.pdf;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * The menu of an annotation: row 0 edits it, row 1 deletes it.
 */
public class SPAnnotsAdapter extends BaseAdapter {

    private static final String[] ITEMS = {"编辑", "删除"};
    private final Context context;

    public SPAnnotsAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return ITEMS.length;
    }

    @Override
    public Object getItem(int position) {
        return ITEMS[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only if it is a TextView. Padding and colours are set again on
        // each call, so a recycled row looks like a new one.
        TextView item = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        item.setText(ITEMS[position]);
        item.setPadding(32, 20, 32, 20);
        item.setBackgroundColor(Color.WHITE);
        item.setTextColor(Color.BLACK);
        return item;
    }
}

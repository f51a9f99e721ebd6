package com.fentador.qcdzhapp.commonAdapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A list of items, each shown in a row of one layout that convert fills.
 */
public abstract class BaseCommonAdapter<T> extends BaseAdapter {

    private final Context context;
    private final List<T> data;
    private final int layoutId;

    public BaseCommonAdapter(Context context, List<T> data, int layoutId) {
        this.context = context;
        this.data = data;
        this.layoutId = layoutId;
    }

    public abstract void convert(ViewHolder viewHolder, int position, T item);

    /** Shows these items in place of the list's (the list given is changed too). */
    public void refresh(List<T> items) {
        data.clear();
        data.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // a new row each time: convert changes visibility and listeners, which must not carry over
        ViewHolder holder = new ViewHolder(View.inflate(context, layoutId, null));
        convert(holder, position, data.get(position));
        return holder.getConvertView();
    }
}

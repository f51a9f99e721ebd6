/*
 * Wraps one inflated row and caches findViewById results by id, so each id is searched in the row
 * only once. setText returns the holder so that calls can be chained.
 */
package com.fentador.qcdzhapp.commonAdapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * The views of one row, looked up once.
 */
public class ViewHolder {

    private final View convertView;
    private final SparseArray<View> views = new SparseArray<>();

    ViewHolder(View convertView) {
        this.convertView = convertView;
        // The tag links the row view back to its holder.
        convertView.setTag(this);
    }

    public View getConvertView() {
        return convertView;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        View view = views.get(viewId);
        // A lookup that finds nothing stores null, so that id is searched again on the next call.
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (V) view;
    }

    public ViewHolder setText(int viewId, String text) {
        ((TextView) getView(viewId)).setText(text);
        return this;
    }
}

/*
 * Adapts a list to an AdapterView by inflating the given data-binding layout for each row and
 * binding that row's item to variableId. The list is held by reference, so changes to it appear
 * after the adapter is told its data changed. A click on a row hands the row's item to callBack.
 */
package com.fentador.qcdzhapp.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fentador.qcdzhapp.callback.ClickCallBack;

import java.util.List;

/**
 * A list whose rows are a data-binding layout; each row's item goes into the layout variable with
 * the BR id, and a click on a row is passed on.
 */
public class MyDataBindingAdapter<T> extends BaseAdapter {

    private final LayoutInflater inflater;
    private final List<T> data;
    private final int layoutId;
    /**
     * The id of the layout variable that receives each item. setVariable() does not bind an id the
     * layout does not declare.
     */
    private final int variableId;
    private final ClickCallBack<T> callBack;

    public MyDataBindingAdapter(Context context, List<T> data, int layoutId, int variableId, ClickCallBack<T> callBack) {
        this.inflater = LayoutInflater.from(context);
        this.data = data;
        this.layoutId = layoutId;
        this.variableId = variableId;
        this.callBack = callBack;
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
        // Row ids are positions, so they change when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call inflates a new binding without using convertView. attachToRoot is false
        // because the AdapterView adds the row itself.
        ViewDataBinding binding = DataBindingUtil.inflate(inflater, layoutId, parent, false);
        binding.setVariable(variableId, data.get(position));
        // The item is read from position at click time, so it reflects the list as it is then.
        binding.getRoot().setOnClickListener(v -> callBack.onClick(data.get(position)));
        return binding.getRoot();
    }
}

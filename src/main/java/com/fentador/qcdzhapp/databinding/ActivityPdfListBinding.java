/*
 * Abstract data-binding class for activity_pdf_list. The constructor looks up the five views once
 * by id. The layout variable "adapter" is held in mAdapter, which ActivityPdfListBindingImpl sets
 * and applies to list_view.
 */
package com.fentador.qcdzhapp.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fentador.qcdzhapp.R;
import com.fentador.qcdzhapp.user.adapter.MyDataBindingAdapter;

/**
 * Binding of R.layout.activity_pdf_list: its views and the variable "adapter" of list_view.
 */
public abstract class ActivityPdfListBinding extends ViewDataBinding {

  public final ImageView ivBack;

  public final ListView listView;

  public final SwipeRefreshLayout refresh;

  public final TextView tvError;

  public final TextView tvTitle;

  /**
   * Null until setAdapter runs; getAdapter returns whatever was set last.
   */
  protected MyDataBindingAdapter mAdapter;

  protected ActivityPdfListBinding(DataBindingComponent component, View root) {
    // The 0 tells ViewDataBinding there are no observable fields to watch, so only setting the
    // variable causes a rebind.
    super(component, root, 0);
    this.ivBack = root.findViewById(R.id.iv_back);
    this.listView = root.findViewById(R.id.list_view);
    this.refresh = root.findViewById(R.id.refresh);
    this.tvError = root.findViewById(R.id.tv_error);
    this.tvTitle = root.findViewById(R.id.tv_title);
  }

  public abstract void setAdapter(MyDataBindingAdapter adapter);

  public MyDataBindingAdapter getAdapter() {
    return mAdapter;
  }
}

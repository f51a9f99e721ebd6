/*
 * Applies the "adapter" variable. setVariable or setAdapter stores it and asks for a rebind, and
 * executeBindings then puts it on list_view.
 */
package com.fentador.qcdzhapp.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.fentador.qcdzhapp.BR;
import com.fentador.qcdzhapp.user.adapter.MyDataBindingAdapter;

/**
 * activity_pdf_list binds its variable "adapter" to list_view.
 */
public class ActivityPdfListBindingImpl extends ActivityPdfListBinding {

  public ActivityPdfListBindingImpl(DataBindingComponent component, View root) {
    super(component, root);
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    if (BR.adapter == variableId) {
      setAdapter((MyDataBindingAdapter) variable);
      return true;
    }
    // Any other variable id is refused with false.
    return false;
  }

  @Override
  public void setAdapter(MyDataBindingAdapter adapter) {
    this.mAdapter = adapter;
    // requestRebind schedules executeBindings instead of running it, so the list receives the
    // adapter on the next binding pass.
    requestRebind();
  }

  @Override
  protected void executeBindings() {
    listView.setAdapter(mAdapter);
  }
}

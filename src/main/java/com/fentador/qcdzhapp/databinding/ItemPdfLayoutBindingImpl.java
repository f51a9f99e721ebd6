/*
 * Row binding for one document. setVariable accepts only the pdfBean variable, stores the
 * DatasBean and requests a rebind. executeBindings then writes the bean's pdfName and entName into
 * the row's two text views.
 */
package com.fentador.qcdzhapp.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.fentador.qcdzhapp.BR;
import com.fentador.qcdzhapp.R;
import com.fentador.qcdzhapp.bean.PdfListBean;

/**
 * item_pdf_layout binds its variable "pdfBean" to the document's and the company's names.
 */
public class ItemPdfLayoutBindingImpl extends ViewDataBinding {

  private final TextView pdfName;

  private final TextView entName;

  private PdfListBean.DatasBean mPdfBean;

  public ItemPdfLayoutBindingImpl(DataBindingComponent component, View root) {
    super(component, root, 0);
    pdfName = root.findViewById(R.id.tv_pdf_name);
    entName = root.findViewById(R.id.tv_ent_name);
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    if (BR.pdfBean == variableId) {
      mPdfBean = (PdfListBean.DatasBean) variable;
      requestRebind();
      return true;
    }
    // Other ids return false, telling the caller the variable was not taken.
    return false;
  }

  @Override
  protected void executeBindings() {
    // A null bean writes null, which TextView shows as empty text, so the row is cleared instead
    // of keeping the old names.
    pdfName.setText(mPdfBean == null ? null : mPdfBean.getPdfName());
    entName.setText(mPdfBean == null ? null : mPdfBean.getEntName());
  }
}

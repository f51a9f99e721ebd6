/*
 * Click listener that reports each click to MobileDispatcher.monitorListener and then passes the
 * two EditTexts, the AlertDialog and cerNo captured at construction, plus the clicked view, to the
 * activity's applyXinAnCertClicked.
 */
package com.fentador.qcdzhapp.pdfsign.view;

import androidx.appcompat.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.cloudwise.agent.app.mobile.events.MobileDispatcher;

import java.util.ArrayList;
import java.util.List;

final class ApplyXinAnCertClickListener implements View.OnClickListener {
  private final SignForwardNoIndexActivity activity;
  private final EditText firstEdit;
  private final EditText secondEdit;
  private final AlertDialog dialog;
  private final String cerNo;

  ApplyXinAnCertClickListener(SignForwardNoIndexActivity activity,
                              EditText firstEdit, EditText secondEdit, AlertDialog dialog, String cerNo) {
    this.activity = activity;
    this.firstEdit = firstEdit;
    this.secondEdit = secondEdit;
    this.dialog = dialog;
    this.cerNo = cerNo;
  }

  @Override
  public void onClick(View view) {
    List<Object> args = new ArrayList<>();
    args.add(view);
    // Reporting runs before delegation, so the click is recorded even if applyXinAnCertClicked
    // throws; the strings give this class path, the method name and its JVM descriptor.
    MobileDispatcher.monitorListener(
    args,
    "com/fentador/qcdzhapp/pdfsign/view/ApplyXinAnCertClickListener",
    "onClick",
    "onClick(Landroid/view/View;)V"
    );
    activity.applyXinAnCertClicked(firstEdit, secondEdit, dialog, cerNo, view);
  }
}

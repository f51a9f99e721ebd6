/*
 * Click listener capturing two EditTexts, an AlertDialog and a string; each click is reported to
 * MobileDispatcher.monitorListener and then forwarded with those values and the view to
 * _lambda$applyXinAn$3$SignListActivity.
 */
package com.fentador.qcdzhapp.pdfsign.view;

import androidx.appcompat.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

final class SignListActivity$$Lambda$3 implements View.OnClickListener {
  private final SignListActivity activity;
  private final EditText firstEdit;
  private final EditText secondEdit;
  private final AlertDialog dialog;
  private final String text;

  SignListActivity$$Lambda$3(SignListActivity activity,
      EditText firstEdit, EditText secondEdit, AlertDialog dialog, String text) {
    this.activity = activity;
    this.firstEdit = firstEdit;
    this.secondEdit = secondEdit;
    this.dialog = dialog;
    this.text = text;
  }

  @Override
  public void onClick(View view) {
    List<Object> args = new ArrayList<>();
    args.add(view);
    com.cloudwise.agent.app.mobile.events.MobileDispatcher.monitorListener(
    args,
    "com/fentador/qcdzhapp/pdfsign/view/SignListActivity$$Lambda$3",
    "onClick",
    "onClick(Landroid/view/View;)V"
    );
    // The EditTexts themselves are passed, not their text, so the activity can read what the user
    // has typed at click time rather than at construction.
    activity._lambda$applyXinAn$3$SignListActivity(firstEdit, secondEdit, dialog, text, view);
  }
}

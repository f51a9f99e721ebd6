/*
 * Click listener pairing the activity with one SignPerson.AllsignBean; each click is first
 * reported to MobileDispatcher.monitorListener and then passed, with that bean and the view, to
 * _lambda$initItem$2$SignListActivity.
 */
package com.fentador.qcdzhapp.pdfsign.view;

import android.view.View;

import com.fentador.qcdzhapp.bean.SignPerson;

import java.util.ArrayList;
import java.util.List;

final class SignListActivity$$Lambda$2 implements View.OnClickListener {
  private final SignListActivity activity;
  private final SignPerson.AllsignBean bean;

  SignListActivity$$Lambda$2(SignListActivity activity, SignPerson.AllsignBean bean) {
    this.activity = activity;
    this.bean = bean;
  }

  @Override
  public void onClick(View view) {
    List<Object> args = new ArrayList<>();
    args.add(view);
    com.cloudwise.agent.app.mobile.events.MobileDispatcher.monitorListener(
    args,
    "com/fentador/qcdzhapp/pdfsign/view/SignListActivity$$Lambda$2",
    "onClick",
    "onClick(Landroid/view/View;)V"
    );
    // Every click on this listener forwards the bean captured at construction, never a newer one.
    activity._lambda$initItem$2$SignListActivity(bean, view);
  }
}

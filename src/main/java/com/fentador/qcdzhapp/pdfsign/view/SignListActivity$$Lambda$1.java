/*
 * Click listener holding the activity and one SignPerson.AllsignBean; each click is reported to
 * MobileDispatcher.monitorListener and then handed, with that bean and the view, to
 * _lambda$initItem$1$SignListActivity.
 */
package com.fentador.qcdzhapp.pdfsign.view;

import android.view.View;

import com.fentador.qcdzhapp.bean.SignPerson;

import java.util.ArrayList;
import java.util.List;

final class SignListActivity$$Lambda$1 implements View.OnClickListener {
  private final SignListActivity activity;
  private final SignPerson.AllsignBean bean;

  SignListActivity$$Lambda$1(SignListActivity activity, SignPerson.AllsignBean bean) {
    this.activity = activity;
    this.bean = bean;
  }

  @Override
  public void onClick(View view) {
    List<Object> args = new ArrayList<>();
    args.add(view);
    com.cloudwise.agent.app.mobile.events.MobileDispatcher.monitorListener(
    args,
    "com/fentador/qcdzhapp/pdfsign/view/SignListActivity$$Lambda$1",
    "onClick",
    "onClick(Landroid/view/View;)V"
    );
    // The bean is captured once in the constructor, so every click on this listener passes that
    // same bean.
    activity._lambda$initItem$1$SignListActivity(bean, view);
  }
}

/*
 * Click listener holding the activity and one SignPerson.AllsignBean; each click is reported to
 * MobileDispatcher.monitorListener and then forwarded, with that bean and the view, to
 * _lambda$initItem$0$SignListActivity.
 */
package com.fentador.qcdzhapp.pdfsign.view;

import android.view.View;

import com.fentador.qcdzhapp.bean.SignPerson;

import java.util.ArrayList;
import java.util.List;

final class SignListActivity$$Lambda$0 implements View.OnClickListener {
  private final SignListActivity activity;
  private final SignPerson.AllsignBean bean;

  SignListActivity$$Lambda$0(SignListActivity activity, SignPerson.AllsignBean bean) {
    this.activity = activity;
    this.bean = bean;
  }

  @Override
  public void onClick(View view) {
    List<Object> args = new ArrayList<>();
    args.add(view);
    com.cloudwise.agent.app.mobile.events.MobileDispatcher.monitorListener(
    args,
    "com/fentador/qcdzhapp/pdfsign/view/SignListActivity$$Lambda$0",
    "onClick",
    "onClick(Landroid/view/View;)V"
    );
    // The bean is fixed at construction, so every click on this listener acts on that same bean.
    activity._lambda$initItem$0$SignListActivity(bean, view);
  }
}

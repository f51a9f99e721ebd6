/*
 * Click handler that stores the values captured when it was built: two EditText fields, a
 * certificate-type array, a context and dialog, an owner name and number, and a MessageCallback.
 * It does no work itself. Each click is reported to MobileDispatcher and then forwarded, with
 * every stored value plus the clicked view, to CommonUtil._lambda$addDqr$1$CommonUtil.
 */
package com.obrilio.zsgs.utils;

final class AddDqrClickListener implements android.view.View.OnClickListener {
  /**
   * Receiver of the forwarded call; every other field reaches it unchanged.
   */
  private final com.obrilio.zsgs.utils.CommonUtil util;

  private final android.widget.EditText dqrName;

  private final android.widget.EditText dqrCer;

  private final java.lang.String[] certypes;

  private final android.content.Context mContext;

  private final android.support.v7.app.AlertDialog mDialog;

  private final java.lang.String ownname;

  private final java.lang.String ownno;

  private final com.obrilio.zsgs.callback.MessageCallback backmsg;

  AddDqrClickListener(com.obrilio.zsgs.utils.CommonUtil util,
      android.widget.EditText dqrName,
      android.widget.EditText dqrCer,
      java.lang.String[] certypes,
      android.content.Context mContext,
      android.support.v7.app.AlertDialog mDialog,
      java.lang.String ownname,
      java.lang.String ownno,
      com.obrilio.zsgs.callback.MessageCallback backmsg) {
    this.util = util;
    this.dqrName = dqrName;
    this.dqrCer = dqrCer;
    this.certypes = certypes;
    this.mContext = mContext;
    this.mDialog = mDialog;
    this.ownname = ownname;
    this.ownno = ownno;
    this.backmsg = backmsg;
  }

  @java.lang.Override
  public void onClick(android.view.View v) {
    java.util.List<Object> listeners = new java.util.ArrayList<>();
    listeners.add(v);
    // The click is reported before the handler runs, so it is recorded even if the handler throws.
    com.cloudwise.agent.app.mobile.events.MobileDispatcher.monitorListener(listeners, "com/obrilio/zsgs/utils/CommonUtil$$Lambda$1", "onClick", "onClick(Landroid/view/View;)V");

    // Arguments follow constructor order with the view last.
    util._lambda$addDqr$1$CommonUtil(dqrName, dqrCer, certypes, mContext, mDialog, ownname, ownno, backmsg, v);
  }
}

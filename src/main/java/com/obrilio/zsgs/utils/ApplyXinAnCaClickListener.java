/*
 * Click handler that stores two EditText fields, a dialog, an activity, a name, a certificate
 * number, a phone number and a MessageCallback. Each click is reported to MobileDispatcher and
 * then forwarded, with all of these and the clicked view, to
 * CommonUtil._lambda$applyXinAnCa$0$CommonUtil, where the handling happens.
 */
package com.obrilio.zsgs.utils;

final class ApplyXinAnCaClickListener implements android.view.View.OnClickListener {
  /**
   * Receiver of the forwarded call; the remaining fields are passed to it as stored.
   */
  private final com.obrilio.zsgs.utils.CommonUtil util;

  private final android.widget.EditText phoneEd;

  private final android.widget.EditText codeEd;

  private final android.support.v7.app.AlertDialog mDialog1;

  private final android.app.Activity mContent;

  private final java.lang.String name;

  private final java.lang.String cerNo;

  private final java.lang.String telPhoneNumber;

  private final com.obrilio.zsgs.callback.MessageCallback back;

  ApplyXinAnCaClickListener(com.obrilio.zsgs.utils.CommonUtil util,
      android.widget.EditText phoneEd,
      android.widget.EditText codeEd,
      android.support.v7.app.AlertDialog mDialog1,
      android.app.Activity mContent,
      java.lang.String name,
      java.lang.String cerNo,
      java.lang.String telPhoneNumber,
      com.obrilio.zsgs.callback.MessageCallback back) {
    this.util = util;
    this.phoneEd = phoneEd;
    this.codeEd = codeEd;
    this.mDialog1 = mDialog1;
    this.mContent = mContent;
    this.name = name;
    this.cerNo = cerNo;
    this.telPhoneNumber = telPhoneNumber;
    this.back = back;
  }

  @java.lang.Override
  public void onClick(android.view.View v) {
    java.util.List<Object> listeners = new java.util.ArrayList<>();
    listeners.add(v);
    // The monitor call comes first, so the click is logged even if the forwarded handler fails.
    com.cloudwise.agent.app.mobile.events.MobileDispatcher.monitorListener(listeners, "com/obrilio/zsgs/utils/CommonUtil$$Lambda$0", "onClick", "onClick(Landroid/view/View;)V");

    // Argument order matches the constructor, with the clicked view appended last.
    util._lambda$applyXinAnCa$0$CommonUtil(phoneEd, codeEd, mDialog1, mContent, name, cerNo, telPhoneNumber, back, v);
  }
}

/*
 * Click listener that first reports each click to MobileDispatcher. It then passes the two input
 * fields, the dialog, the cerNo value and the clicked view to
 * SignForwardNoIndexActivity.applyXinAnCertClicked.
 */
package com.obrilio.zsgs.sign.view;

import androidx.appcompat.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.cloudwise.agent.app.mobile.events.MobileDispatcher;
import com.fentador.qcdzhapp.pdfsign.view.SignForwardNoIndexActivity;

import java.util.ArrayList;
import java.util.List;

final class ApplyXinAnCertClickListener implements View.OnClickListener{

    private final SignForwardNoIndexActivity activity;
    private final EditText firstInput;
    private final EditText secondInput;
    private final AlertDialog dialog;
    /**
     * All values are captured at construction and are final, so one listener always acts on the
     * same dialog and fields.
     */
    private final String cerNo;

    ApplyXinAnCertClickListener(SignForwardNoIndexActivity activity, EditText firstInput, EditText secondInput, AlertDialog dialog, String cerNo) {
        this.activity = activity;
        this.firstInput = firstInput;
        this.secondInput = secondInput;
        this.dialog = dialog;
        this.cerNo = cerNo;
    }

    @Override
    public void onClick(View view) {
        List<Object> list = new ArrayList<>();
        list.add(view);
        // Reporting runs before the activity call, so the click is recorded even if the handler
        // then throws.
        MobileDispatcher.monitorListener(list, "com/obrilio/zsgs/sign/view/SignForwardNoIndexActivity$$Lambda$0",
                "onClick", "onClick(Landroid/view/View;)V");
        activity.applyXinAnCertClicked(firstInput, secondInput, dialog, cerNo, view);
    }
}

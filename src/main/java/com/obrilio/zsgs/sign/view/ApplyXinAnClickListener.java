/*
 * Click listener that reports each click to MobileDispatcher. It then calls
 * SignListActivity._lambda$applyXinAn$5$SignListActivity with the two input fields, the dialog and
 * the value captured at construction, plus the clicked view.
 */
package com.obrilio.zsgs.sign.view;

import androidx.appcompat.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.cloudwise.agent.app.mobile.events.MobileDispatcher;

import java.util.ArrayList;
import java.util.List;

final class ApplyXinAnClickListener implements View.OnClickListener{

    private final SignListActivity activity;
    private final EditText firstInput;
    private final EditText secondInput;
    private final AlertDialog dialog;
    /**
     * Fixed at construction together with the fields and dialog, so each listener works on the
     * dialog it was built for.
     */
    private final String value;

    ApplyXinAnClickListener(SignListActivity activity, EditText firstInput, EditText secondInput, AlertDialog dialog, String value) {
        this.activity = activity;
        this.firstInput = firstInput;
        this.secondInput = secondInput;
        this.dialog = dialog;
        this.value = value;
    }

    @Override
    public void onClick(View view) {
        List<Object> list = new ArrayList<>();
        list.add(view);
        MobileDispatcher.monitorListener(list, "com/obrilio/zsgs/sign/view/SignListActivity$$Lambda$5", "onClick",
                "onClick(Landroid/view/View;)V");
        activity._lambda$applyXinAn$5$SignListActivity(firstInput,secondInput,dialog,value,view);
    }
}

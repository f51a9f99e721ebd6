/*
 * Click listener for one SignPerson.AllsignBean item. It reports the click to MobileDispatcher,
 * then calls SignListActivity._lambda$initItem$2$SignListActivity with the captured bean and the
 * clicked view.
 */
package com.obrilio.zsgs.sign.view;

import android.view.View;

import com.cloudwise.agent.app.mobile.events.MobileDispatcher;
import com.obrilio.zsgs.bean.SignPerson;

import java.util.ArrayList;
import java.util.List;

final class InitItemThirdClickListener implements View.OnClickListener{

    private final SignListActivity activity;
    /**
     * Bean is fixed at construction, so each listener acts on the item it was created for.
     */
    private final SignPerson.AllsignBean bean;

    InitItemThirdClickListener(SignListActivity activity, SignPerson.AllsignBean bean) {
        this.activity = activity;
        this.bean = bean;
    }

    @Override
    public void onClick(View view) {
        List<Object> list = new ArrayList<>();
        list.add(view);
        MobileDispatcher.monitorListener(list, "com/obrilio/zsgs/sign/view/SignListActivity$$Lambda$2", "onClick",
                "onClick(Landroid/view/View;)V");
        activity._lambda$initItem$2$SignListActivity(bean,view);
    }
}

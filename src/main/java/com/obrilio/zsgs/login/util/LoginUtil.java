/*
 * Shows a dialog that lists the given names as single-choice radio buttons and hands the chosen
 * name to a callback when the user submits. One lazily created shared instance keeps the chosen
 * index in its number field. Check listeners update that field, and the submit handler reads it,
 * passes names.get(number) to the callback, resets it to 0 and cancels the dialog.
 */
package com.obrilio.zsgs.login.util;

import android.content.Context;
import android.graphics.Color;
import androidx.appcompat.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.cloudwise.agent.app.mobile.events.MobileDispatcher;
import com.obrilio.zsgs.R;
import com.fentador.qcdzhapp.callback.MessageCallback;
import com.fentador.qcdzhapp.utils.BaseUtil;
import com.fentador.qcdzhapp.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class LoginUtil {
    private static LoginUtil util;
    /**
     * This is held by the single shared instance, so every dialog it shows sets it back to 0
     * first.
     */
    private int number=0;

    private LoginUtil() {

    }

    /**
     * The instance is created on the first call and returned unchanged afterwards.
     */
    public static LoginUtil getInstance() {
        if (util == null) {
            util = new LoginUtil();
        }
        return util;
    }

    public void selectUser(Context context, List<String> names, MessageCallback<String,String> callback) {
        View view = View.inflate(context, R.layout.item_select_user, null);
        AlertDialog dialog = new AlertDialog.Builder(context).setView(view).create();
        dialog.show();
        RadioGroup radio_group = view.findViewById(R.id.radio_group);
        Button btn_submit = view.findViewById(R.id.btn_submit);
        // A dialog left without submitting keeps its choice here: each new one starts at the first.
        number=0;
        for (int i = 0; i < names.size(); i++) {
            String name = names.get(i);
            RadioButton button = new RadioButton(context);
            button.setText(name);
            // Each row is 40 dp high, converted to pixels for the current display.
            RadioGroup.LayoutParams params=new RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, BaseUtil.getInstance().dip2px(40,context));
            button.setMaxLines(1);
            button.setEllipsize(TextUtils.TruncateAt.END);
            button.setPadding(40,0,0,0);
            // Button i goes after the i earlier buttons and their i dividers; for example, the
            // third name (i=2) is inserted at child index 4.
            radio_group.addView(button,i*2,params);
            // Dividers go only between entries, so three names get two one-pixel dividers and none
            // follows the last.
            if(i!=names.size()-1){
                View divide=new View(context);
                divide.setLayoutParams(new RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,1));
                divide.setBackgroundColor(Color.parseColor("#444444"));
                radio_group.addView(divide);
            }
            // The first entry is checked before its listener is attached, so no callback fires;
            // number, set to 0 above, already points at it.
            if(i==0){
                button.setChecked(true);
            }

            // This is a fixed copy of the loop index, so each listener keeps the position of its
            // own button.
            final int index=i;
            button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    List<Object> list = new ArrayList<>();
                    list.add(buttonView);
                    list.add(Boolean.valueOf(isChecked));
                    // The clicked view and its new state are passed to the monitoring dispatcher
                    // before the selection is handled.
                    MobileDispatcher.monitorListener(list, "com/obrilio/zsgs/login/util/LoginUtil$1", "onCheckedChanged",
                            "onCheckedChanged(Landroid/widget/CompoundButton;Z)V");
                    // Checking a button in the group also unchecks the previous one, which fires
                    // with false, so only the newly checked button sets the index.
                    if(isChecked){
                        number=index;
                    }
                }
            });
        }
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<Object> list = new ArrayList<>();
                list.add(v);
                MobileDispatcher.monitorListener(list, "com/obrilio/zsgs/login/util/LoginUtil$2", "onClick",
                        "onClick(Landroid/view/View;)V");
                // If the list is empty, no buttons exist and get(0) throws
                // IndexOutOfBoundsException.
                String name = names.get(number);
                LogUtil.e("你选择的是第:"+number+"个，用户名是："+name);
                callback.success(name);
                number=0;
                dialog.cancel();
            }
        });
    }
}

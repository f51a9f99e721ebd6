/*
 * Stores the decoded query part of an incoming link under the shared key "key" and opens
 * MainActivity. It parses like TempActivity, but it does not load Config and always goes to
 * MainActivity.
 */
package com.obrilio.zsgs.sign.view;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.cloudwise.agent.app.mobile.events.MobileDispatcher;
import com.obrilio.zsgs.main.view.MainActivity;
import com.fentador.qcdzhapp.utils.EncodeUtil;
import com.fentador.qcdzhapp.utils.LogUtil;
import com.obrilio.zsgs.utils.SystemUtil;

public class TempActivity2 extends AppCompatActivity {
    private static final String TAG = "temp_activity";
    private static final String WORD = "%00";
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        MobileDispatcher.enterActivityLifeCycleMethod(this, "onCreate");
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if(intent != null){
            String dataString = intent.getDataString();
            LogUtil.e("接收到总局的参数:"+dataString);
            // Without a data string nothing is stored, and the activity neither starts another
            // screen nor finishes.
            if(dataString != null){
                //取出?后的参数并进行url解码
                String para = dataString.substring(dataString.indexOf("?")+1);
                String ss = EncodeUtil.decodeUrl(para);
                if (ss.contains(WORD)){
                    // Removes every literal %00 left after decoding, for example id=7%00 becomes
                    // id=7.
                    ss = ss.replaceAll("\\%00","");
                }
                SystemUtil.setSharedString("key",ss);
                startActivity(new Intent(this, MainActivity.class));
                finish();
            }

        }
        MobileDispatcher.insertActivityLifeCycleMethod(this, false, "onCreate");
    }

    @Override
    public void onStart() {
        MobileDispatcher.enterActivityLifeCycleMethod(this, "onStart");
        super.onStart();
        MobileDispatcher.insertActivityLifeCycleMethod(this, false, "onStart");
    }

    @Override
    public void onStop() {
        MobileDispatcher.enterActivityLifeCycleMethod(this, "onStop");
        super.onStop();
        MobileDispatcher.insertActivityLifeCycleMethod(this, false, "onStop");
    }
}

package com.fentador.qcdzhapp.pdfsign.view;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.cloudwise.agent.app.mobile.events.MobileDispatcher;
import com.obrilio.zsgs.main.view.MainActivity;
import com.fentador.qcdzhapp.utils.EncodeUtil;
import com.fentador.qcdzhapp.utils.LogUtil;
import com.obrilio.zsgs.utils.SystemUtil;

/**
 * Same flow as TempActivity with a different log message: the query part of the intent's data
 * string is decoded, cleared of literal "%00" sequences, stored under the shared key "key", and
 * MainActivity is started before this activity finishes. Lifecycle methods are bracketed by
 * MobileDispatcher enter and insert calls.
 */
public class TempActivity2 extends AppCompatActivity {
    private static final String TAG = "temp_activity";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        MobileDispatcher.enterActivityLifeCycleMethod(this, "onCreate");
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            String dataStr = intent.getDataString();
            LogUtil.e("接收到总局的参数:" + dataStr);
            // A launch without a data string stores nothing and leaves this activity showing.
            if (dataStr != null) {
                // indexOf returns -1 when there is no '?', and -1 + 1 = 0 keeps the whole string;
                // otherwise only the text after the first '?' remains.
                dataStr = dataStr.substring(dataStr.indexOf("?") + 1);
                String key = EncodeUtil.decodeUrl(dataStr);
                //去除“%00”字符
                key = key.indexOf("%00") > -1 ? key.replaceAll("\\%00", "") : key;
                // Runs before startActivity, so the key is stored by the time MainActivity is
                // launched.
                SystemUtil.setSharedString("key", key);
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

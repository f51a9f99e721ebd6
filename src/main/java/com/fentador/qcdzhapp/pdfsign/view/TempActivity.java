/*
 * Entry activity for incoming links: it takes the query part of the launching intent's data
 * string, decodes it with EncodeUtil.decodeUrl, strips literal "%00" sequences, saves the result
 * under the shared key "key", then opens MainActivity and finishes itself. Each lifecycle method
 * wraps its super call in MobileDispatcher enter and insert calls.
 */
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

public class TempActivity extends AppCompatActivity {
    private static final String TAG = "temp_activity";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        MobileDispatcher.enterActivityLifeCycleMethod(this, "onCreate");
        super.onCreate(savedInstanceState);
            Intent intent = getIntent();
            if (intent != null) {
                String dataStr = intent.getDataString();
                LogUtil.e("接收到分享链接参数字符串:" + dataStr);
                // With no data string nothing is stored and this activity stays open.
                if (dataStr != null) {
                    dataStr = dataStr.substring(dataStr.indexOf("?") + 1);
                    String key = EncodeUtil.decodeUrl(dataStr);
                    //去除“%00”字符
                    key = key.indexOf("%00") > -1 ? key.replaceAll("\\%00", "") : key;
                    // Saved before MainActivity is started, so the value is already in place when
                    // it launches.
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

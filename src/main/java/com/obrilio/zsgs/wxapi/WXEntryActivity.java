/*
 * Receives the callback that the WeChat Open SDK delivers to this activity. onCreate passes the
 * launching intent to handleIntent with this activity as the handler. Requests are ignored. Only
 * responses to a mini-program launch are handled: their extMsg is logged and the activity
 * finishes. Any other response type leaves the activity open. Lifecycle methods are wrapped by
 * MobileDispatcher calls.
 */
package com.obrilio.zsgs.wxapi;

import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;

import com.cloudwise.agent.app.mobile.events.MobileDispatcher;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.fentador.qcdzhapp.utils.LogUtil;

public class WXEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        MobileDispatcher.enterActivityLifeCycleMethod(this, "onCreate");
        super.onCreate(savedInstanceState);
        // WeChat's answer comes in this intent; the SDK hands it to onResp
        WXAPIFactory.createWXAPI(this, null).handleIntent(getIntent(), this);
        MobileDispatcher.insertActivityLifeCycleMethod(this, false, "onCreate");
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp resp) {
        // Other response types fall through without finish, so the activity stays on screen.
        if (resp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
            // The type check above is what allows this cast. A response of another type would
            // throw ClassCastException here.
            WXLaunchMiniProgram.Resp launchMiniProResp = (WXLaunchMiniProgram.Resp) resp;
            String extraData = launchMiniProResp.extMsg;
            // Logs the returned data at error level.
            LogUtil.e("营业执照签名返回值："+extraData);
            finish();
        }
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

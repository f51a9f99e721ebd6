/*
 * Shows a handwriting screen and hands the drawn image back to the caller as a PNG file name.
 * onCreate wires three buttons. Save writes the HandWriteView bitmap into the zsgs folder and
 * finishes with RESULT_OK plus a "picName" extra, or with SAVE_FAILED. Reset clears the drawing,
 * and cancel finishes with RESULT_CANCELED. Each lifecycle method reports its entry and exit to
 * MobileDispatcher, and each click handler reports the click first.
 */
package com.obrilio.zsgs.sign.xinansign;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import android.widget.Button;

import com.cloudwise.agent.app.mobile.events.MobileDispatcher;
import com.obrilio.zsgs.R;
import com.fentador.qcdzhapp.utils.ToastUtil;
import com.obrilio.zsgs.weigt.HandWriteView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class HandWriteActivity extends AppCompatActivity{
    private String path = Environment.getExternalStorageDirectory().getPath()+"/zsgs";
    /**
     * Fixed when the activity is created, so every save from this instance uses the same
     * millisecond-count file name.
     */
    private String name = System.currentTimeMillis()+".png";
    /**
     * Equal to 1, so it is distinct from RESULT_OK (-1) and RESULT_CANCELED (0); callers must
     * check for 1 to detect a failed write.
     */
    private static final int SAVE_FAILED = 1;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        MobileDispatcher.enterActivityLifeCycleMethod(this, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hand);
        HandWriteView handWriteView = findViewById(R.id.hand_view);
        Button save = findViewById(R.id.btn_save);
        Button reset = findViewById(R.id.btn_reset);
        Button cancel = findViewById(R.id.btn_cancel);
        File file = new File(path);
        // Creates the folder and any missing parents at startup, before any save; the mkdirs
        // result is not checked.
        if (!file.exists()){
            file.mkdirs();
        }
        save.setOnClickListener(v -> {
            List<Object> list = new ArrayList<>();
            list.add(v);
            MobileDispatcher.monitorListener(list, "com/obrilio/zsgs/sign/xinansign/HandWriteActivity$$Lambda$0", "onClick",
                    "onClick(Landroid/view/View;)V");
             //保存手写内容
            if(handWriteView.hasWrite()){
                // The caller gets only the bare file name in "picName" and must join it with the
                // same folder to locate the image.
                if(handWriteView.saveBitmap(path,name))
                {
                    Intent intent = new Intent();
                    intent.putExtra("picName",name);
                    setResult(Activity.RESULT_OK,intent);
                }else{
                    setResult(SAVE_FAILED);
                }
                // Runs after either save outcome, so a failed write also closes the screen; only
                // an empty drawing keeps it open.
                finish();
            }else{
             //提示无效手写
             ToastUtil.getInstance().showMsg("\u65e0\u6709\u6548\u63d0\u4ea4\u5185\u5bb9");
            }
        });
        reset.setOnClickListener(v -> {
            List<Object> list = new ArrayList<>();
            list.add(v);
            MobileDispatcher.monitorListener(list, "com/obrilio/zsgs/sign/xinansign/HandWriteActivity$$Lambda$1", "onClick",
                    "onClick(Landroid/view/View;)V");
            //清空手写内容
            handWriteView.clearBitmap();
        });
        cancel.setOnClickListener(v -> {
            List<Object> list = new ArrayList<>();
            list.add(v);
            MobileDispatcher.monitorListener(list, "com/obrilio/zsgs/sign/xinansign/HandWriteActivity$$Lambda$2", "onClick",
                    "onClick(Landroid/view/View;)V");
            // Nothing is saved or cleared here; the drawing is discarded when the activity
            // finishes.
            setResult(Activity.RESULT_CANCELED);finish();});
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

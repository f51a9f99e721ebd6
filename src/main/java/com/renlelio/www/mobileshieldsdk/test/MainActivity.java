/*
 * A test screen that requests a certificate through the shield SDK and then repeats CSR
 * generation, counting successes and failures and timing each round. A click builds a fixed User
 * and calls applyCert with the static business IDs and a PIN. The SDK answers through the two
 * callback interfaces this class implements. generateCSRCallback updates the counters, adds the
 * time since beginTime, and issues generateCSR again until local_num reaches num_test_for_input.
 * The counters, beginTime and user are therefore shared between each request and its callback.
 */
package com.renlelio.www.mobileshieldsdk.test;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.renlelio.www.mobileshieldsdk.ShieldSDKWithPin;
import com.renlelio.www.mobileshieldsdk.constant.Variables;
import com.renlelio.www.mobileshieldsdk.interfaces.ApplyCertSynResultVo;
import com.renlelio.www.mobileshieldsdk.interfaces.GenerateCSRResultVo;
import com.renlelio.www.mobileshieldsdk.sdkresultvo.AsyResultVo;
import com.renlelio.www.mobileshieldsdk.sdkresultvo.CSRResultVo;
import com.renlelio.www.mobileshieldsdk.sdkresultvo.ResultVo;
import com.renlelio.www.mobileshieldsdk.sdkresultvo.User;
import com.cloudwise.agent.app.mobile.events.MobileDispatcher;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends Activity implements ApplyCertSynResultVo,GenerateCSRResultVo ,View.OnClickListener {
    /**
     * Passed as the business user ID and business code to every applyCert and generateCSR call in
     * this class.
     */
    public static String businessUserID = "1000";
    public static String businessCode = "10021";
    public static int SignFlag = 301;
    public static int EncFlag = 103;
    public static String signCert;
    public String sign = null;
    private byte[] EnvelopedData;
    private User user;
    /**
     * beginTime is set just before each SDK request and the callback subtracts it from endTime, so
     * the timing holds only while one request is outstanding at a time.
     */
    long beginTime = 0;
    long endTime = 0;
    long totalTime = 0;
    long averageTime;
    AsyResultVo asyResultVo;
    Button applyCert_Bun;//申请证书
    Button updateCert_bun;//更新证书
    Button reApplyCert;//重申请证书
    TextView fail_test;
    TextView success_test;
    TextView already_test;
    TextView sucess_rate;
    TextView total_time;
    TextView average_time;
    EditText testNum;
    String num_test = null;
    int num_test_for_input;
    /**
     * local_num counts every callback, success or not, and is raised before it is used as a
     * divisor.
     */
    int local_num = 0;
    int success = 0;
    int fail = 0;

    Button query_cert;
    Button cert_zhuangtai;
    Button signature_bun;
    Button signature_unnomal;
    Button signature_guizhou_shandong;
    Button verify_signature;
    Button break_digital_envelope;
    Button break_digital_envelope_chuan_pin;
    Button break_digital_envelope_huancun;
    Button nake_digital_envelope;
    Button apply_cert_guizhou_shandong;
    Button shandong_update_cert;
    Button update_cert;
    Button yanqi;
    Button feiduichen_jia;
    Button feiduichen_jie;
    Button user_update;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The dispatcher is called before super.onCreate and again after it, and onStart and
        // onStop follow the same order.
        MobileDispatcher.enterActivityLifeCycleMethod(this, "onCreate");
        super.onCreate(savedInstanceState);
        MobileDispatcher.insertActivityLifeCycleMethod(this, false, "onCreate");
    }


    /**
     * 回调函数-申请证书
     *
     * @param resultVo
     */
    @Override
    public void applyCertSynCallBack(ResultVo resultVo) {
        // Copies five values already stored in Variables onto the result views; the resultVo
        // argument is not read.
        already_test.setText(Variables.Extend1);
        success_test.setText(Variables.Extend2);
        fail_test.setText(Variables.Extend3);
        total_time.setText(Variables.Extend4);
        average_time.setText(Variables.Extend5);
    }

    @Override
    public void onClick(View v) {
        List<Object> list = new ArrayList<>();
        list.add(v);
        // Wraps the clicked view in a list and passes it with the class path, method name and JVM
        // signature, so the click is recorded before the test starts.
        MobileDispatcher.monitorListener(list, "com/renlelio/www/mobileshieldsdk/test/MainActivity", "onClick",
                "onClick(Landroid/view/View;)V");
        // A new User is built on each click and kept in the field because generateCSRCallback
        // reuses it for every repeated request.
        user = new User();
        //设置 证件类型
        user.setCardType("02");
        //设置 证件号码
        user.setCardNum("000000");
        //设置 用户名
        user.setUserName("李白");

        // the run's first CSR is timed from here
        beginTime = System.currentTimeMillis();
        ShieldSDKWithPin.getInstance(this).applyCert(user, businessUserID, businessCode, "111111");
    }

    /**
     * 回调函数-生成CSR
     *
     * @param resultVo
     */
    @Override
    public void generateCSRCallback(CSRResultVo resultVo) {
        // Counted first, so the average and the rate below always divide by at least 1.
        local_num++;
        already_test.setText("已测试次数： "+local_num);
        // Comparing from the literal side means a null result code takes the failure branch
        // instead of throwing.
        if ("0".equals(resultVo.getResultCode())){
            Log.e("------->>","成功");
            endTime = System.currentTimeMillis();
            Log.e("-----开始时间---->>",""+beginTime);
            Log.e("-----结束时间---->>",""+endTime);
            Log.e("-----时间差值---->>",""+(endTime - beginTime));
            // Elapsed time is added in both branches, so failed rounds also count in the total and
            // the average.
            totalTime += (endTime - beginTime);
            total_time.setText("总耗时： "+totalTime);
            // Integer division truncates, so 2500 ms over 3 rounds gives 833.
            averageTime = totalTime/local_num;
            average_time.setText("平均时间："+averageTime);
            success++;
            success_test.setText("成功次数： "+success);
            // The cast applies to success before dividing, so the ratio is a float: 2 of 3 shows
            // 0.6666667 rather than 0.
            sucess_rate.setText("成功率： "+(float) success/local_num);
            // With num_test_for_input at 5, callbacks 1 to 4 restart the timer and request another
            // CSR, and the fifth shows the finish toast.
            if (local_num < num_test_for_input){
                beginTime  = System.currentTimeMillis();
                ShieldSDKWithPin.getInstance(this).generateCSR(user, businessCode, "111111", 102, businessUserID);
            }else {
                Toast.makeText(this,"测试完毕1",Toast.LENGTH_SHORT).show();
            }
        }else{
            Log.e("------->>","失败");

            endTime = System.currentTimeMillis();

            totalTime += (endTime - beginTime);

            total_time.setText("总耗时： "+totalTime);

            averageTime = totalTime/local_num;

            average_time.setText("平均时间："+averageTime);

            fail++;
            fail_test.setText("失败次数： "+fail);
            sucess_rate.setText("成功率： "+(float) success/local_num);

            // A failure continues the loop under the same limit as a success, so one bad result
            // does not end the run.
            if (local_num < num_test_for_input){
                beginTime  = System.currentTimeMillis();
                ShieldSDKWithPin.getInstance(this).generateCSR(user, businessCode, "111111", 102, businessUserID);
            }else {
                Toast.makeText(this,"测试完毕2",Toast.LENGTH_SHORT).show();
            }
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

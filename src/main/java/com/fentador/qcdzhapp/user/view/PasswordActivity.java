/*
 * Changes the password of the logged-in account. The three fields are checked locally first, with
 * any problem shown in tvPwdNotify. The form then posts the stored account name, the old and new
 * passwords and the token to the Api.CHANGE_PWD method. Server errors appear in the same notify
 * text, and success closes the screen with a toast.
 */
package com.fentador.qcdzhapp.user.view;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.fentador.qcdzhapp.bean.Api;
import com.fentador.qcdzhapp.callback.MessageCallback;
import com.fentador.qcdzhapp.databinding.ActivityPasswordBinding;
import com.fentador.qcdzhapp.utils.AppUtils;
import com.fentador.qcdzhapp.utils.CommonUtil;
import com.fentador.qcdzhapp.utils.ToastUtil;
import com.obrilio.zsgs.utils.SystemUtil;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Changes the logged-in account's password: the old one and the new one twice (Api.CHANGE_PWD).
 */
public class PasswordActivity extends AppCompatActivity {

    private ActivityPasswordBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView() uses the binding's root, so the fields submit() reads are the ones on
        // screen.
        binding = ActivityPasswordBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.btnSubmit.setOnClickListener(v -> submit());
    }

    private void submit() {
        String old = binding.etOldPw.getText().toString();
        String password = binding.etPw1.getText().toString();
        // Only emptiness is checked here, with no length rule and no comparison of the old
        // password with the new one.
        if (TextUtils.isEmpty(old) || TextUtils.isEmpty(password)) {
            binding.tvPwdNotify.setText("请填写完整信息");
            return;
        }
        // An empty confirmation next to a filled new password counts as a mismatch.
        if (!password.equals(binding.etPw2.getText().toString())) {
            binding.tvPwdNotify.setText("两次输入的新密码不一致");
            return;
        }
        // The old message is cleared before the request, so the notify text shows a server error
        // only if this request fails.
        binding.tvPwdNotify.setText("");
        Map<String, String> params = new HashMap<>(4);
        // The account name comes from the "name" setting, not from "userName".
        params.put("userName", SystemUtil.getSharedString("name"));
        params.put("oldPassword", old);
        params.put("password", password);
        params.put("token", SystemUtil.getSharedString("token"));
        CommonUtil.getInstance().post(AppUtils.getInstance().getUrl(Api.CHANGE_PWD), params, new MessageCallback<JSONObject, String>() {
            @Override
            public void success(JSONObject object) {
                ToastUtil.getInstance().showMsg(object.optString("msg"));
                finish();
            }

            @Override
            public void fail(String msg) {
                binding.tvPwdNotify.setText(msg);
            }
        });
    }
}

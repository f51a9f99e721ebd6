/*
 * Lets the user pick one of two flow-type codes and saves the choice through SystemUtil under the
 * key "flowType". initView reads the stored code to pre-check a radio button, and onViewClicked
 * writes the code for the checked button on submit before closing.
 */
package com.fentador.qcdzhapp.user.view;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fentador.qcdzhapp.R;
import com.fentador.qcdzhapp.base.BaseActivity;
import com.obrilio.zsgs.utils.SystemUtil;

public class FlowTypeActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rb_full)
    RadioButton rbFull;
    @BindView(R.id.rb_half)
    RadioButton rbHalf;

    /**
     * These two codes are the only values written under "flowType". FULL_TYPE is also the default
     * when nothing is stored, so a first visit checks rbFull.
     */
    private final static String FULL_TYPE = "02", HALF_TYPE = "01";

    @Override
    protected int setViewId() {
        return R.layout.activity_flow_type;
    }

    @Override
    protected void initView() {
        tvTitle.setText("业务类型选择");
        String flowType = SystemUtil.getSharedString("flowType", FULL_TYPE);
        // Any stored value other than FULL_TYPE, including an unexpected one, checks rbHalf.
        if (FULL_TYPE.equals(flowType)) {
            rbFull.setChecked(true);
        } else {
            rbHalf.setChecked(true);
        }

    }


    @OnClick({R.id.iv_back, R.id.btn_submit})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.btn_submit) {
            // Only rbHalf is tested, so if neither button is checked FULL_TYPE is saved. Back
            // closes without saving anything.
            if (rbHalf.isChecked()) {
                SystemUtil.setSharedString("flowType", HALF_TYPE);
            } else {
                SystemUtil.setSharedString("flowType", FULL_TYPE);
            }
            finish();
        }
    }
}

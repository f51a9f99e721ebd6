/*
 * Shows each company of an opened business type as one row that gives only the name, with the
 * row's button area hidden.
 */
package com.obrilio.zsgs.already.adapter;

import android.content.Context;
import android.view.View;

import com.fentador.qcdzhapp.commonAdapter.BaseCommonAdapter;
import com.fentador.qcdzhapp.commonAdapter.ViewHolder;
import com.obrilio.zsgs.R;
import com.obrilio.zsgs.bean.CompanyList2;

import java.util.List;

/**
 * The companies of an opened business-type row, by name.
 */
public class AlreadyAdapter extends BaseCommonAdapter<CompanyList2.InfoListBean> {

    public AlreadyAdapter(Context context, List<CompanyList2.InfoListBean> data, int layoutId) {
        super(context, data, layoutId);
    }

    @Override
    public void convert(ViewHolder viewHolder, int position, CompanyList2.InfoListBean item) {
        // The row shows the company name.
        viewHolder.setText(R.id.tv_company_name, item.getEntName());
        // The button area of the shared row layout is hidden because these rows offer no action.
        viewHolder.getView(R.id.ll_btn).setVisibility(View.GONE);
    }
}

package com.obrilio.zsgs.already.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obrilio.zsgs.R;
import com.obrilio.zsgs.bean.CompanyList2;

import java.util.List;

/**
 * The companies of an opened business-type row.
 */
public class AlreadyAdapter extends BaseAdapter {

    private final Context context;
    private final List<CompanyList2.InfoListBean> data;
    private final int layoutId;

    public AlreadyAdapter(Context context, List<CompanyList2.InfoListBean> data, int layoutId) {
        this.context = context;
        this.data = data;
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, layoutId, null);
            convertView.findViewById(R.id.ll_btn).setVisibility(View.GONE);
        }
        ((TextView) convertView.findViewById(R.id.tv_company_name)).setText(data.get(position).getEntName());
        return convertView;
    }
}

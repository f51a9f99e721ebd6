/*
 * Supplies the rows of a signing menu. Its list holds the one sign_v string read in the
 * constructor, and each row shows that text in the sign_fn view of an inflated sp_sign_menu
 * layout.
 */
package com.sydanor.pdf;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class SPSignAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private final List<String> sign_list = new ArrayList<String>();
	public SPSignAdapter(Context context) {  
        mContext = context;  
        mInflater = LayoutInflater.from(context);
        sign_list.add(context.getResources().getString(SPResource.getIdByName(mContext, "string", "sign_v")));
    }
	
	@Override
	public int getCount() {
		return sign_list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null here and id 0 below for every row, so callers must use the position itself
		// to tell rows apart.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {

			convertView = mInflater.inflate(SPResource.getIdByName(mContext, "layout",
					"sp_sign_menu"), parent, false);
		}
		// Looked up on every call, since rows keep no holder; recycled views are reused as passed
		// in.
		TextView fn = (TextView) convertView.findViewById(SPResource.getIdByName(mContext, "id", "sign_fn"));
		fn.setText(sign_list.get(position));
		return convertView;
	}

}

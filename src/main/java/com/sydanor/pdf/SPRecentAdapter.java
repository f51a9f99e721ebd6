/*
 * Backs a list of recently opened documents, showing each Uri's last path segment beside a fixed
 * file icon. The list starts empty and is swapped whole by setUris, which makes attached views
 * rebuild. Rows reuse inflated views through a ViewHolder kept in each view's tag.
 */
package com.sydanor.pdf;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;

public class SPRecentAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Empty until setUris is called; setUris keeps the caller's list object itself, not a copy.
	 */
	private List<Uri> mUris = Collections.emptyList();

	public SPRecentAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mUris.size();
	}

	@Override
	public Uri getItem(int position) {
		return mUris.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change whenever the list is replaced.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Uri uri = mUris.get(position);

		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(SPResource.getIdByName(mContext, "layout",
					"sp_file_browseritem"), parent, false);
			holder.img = (ImageView) convertView
					.findViewById(SPResource.getIdByName(mContext, "id", "browserItemIcon"));
			holder.title = (TextView) convertView
					.findViewById(SPResource.getIdByName(mContext, "id", "browserItemText"));
			convertView.setTag(holder);
		} else {
			// A recycled row already carries its holder, so the two child lookups run only when a
			// row is inflated.
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.title.setText(uri.getLastPathSegment());
		holder.img.setImageResource(SPResource.getIdByName(mContext, "drawable", "file"));
		return convertView;
	}

	public void setUris(List<Uri> uris) {
		mUris = uris;
		// Invalidated rather than changed, so views treat the old data as gone.
		notifyDataSetInvalidated();
	}

	// struct of list_item in file_browser
	public final class ViewHolder {
		public ImageView img;
		public TextView title;
	}
}

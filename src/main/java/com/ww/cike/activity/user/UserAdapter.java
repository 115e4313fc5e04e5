/*
 * Adapts a list of UserInfo tiles to views inflated from userinfo_item, putting num, dw and tip
 * into three TextViews. It inflates through LayoutInflater.from on a plain Context, so it needs no
 * Activity. It has no setData, so the list passed to the constructor is the one shown.
 */
package com.ww.cike.activity.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ww.cike.model.UserInfo;
import com.ww.read.R;

import java.util.List;

/**
 * The profile's tiles: value, unit and label.
 */
public class UserAdapter extends BaseAdapter {
	private Context context;
	private List<UserInfo> data;

	public UserAdapter(Context context, List<UserInfo> data) {
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public UserInfo getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions double as ids.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.userinfo_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.num)).setText(getItem(position).getNum());
		((TextView) convertView.findViewById(R.id.dw)).setText(getItem(position).getDw());
		((TextView) convertView.findViewById(R.id.tip)).setText(getItem(position).getTip());
		return convertView;
	}
}

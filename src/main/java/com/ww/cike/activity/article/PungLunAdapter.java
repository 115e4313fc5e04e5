/*
 * Adapts a list of T_PingLun comments to rows inflated from article_pinglun_item. For each row
 * getView reads the comment's T_USER and shows the default photo resource and a fixed nick
 * whenever the user, its avatar or its nick is null. Avatars are loaded by URL through one
 * BitmapUtils instance that all rows share. setData swaps the list without notifying, so callers
 * follow it with notifyDataSetChanged.
 */
package com.ww.cike.activity.article;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.ww.cike.entity.T_PingLun;
import com.ww.cike.entity.T_USER;
import com.ww.read.R;

import java.util.List;

/**
 * Comment rows: the writer's nick and avatar (a fallback name and the default photo when the
 * comment has no user or no avatar), the text, the time and the like count.
 */
public class PungLunAdapter extends BaseAdapter {
	private Activity activity;
	private List<T_PingLun> data;
	private BitmapUtils bitmapUtils;

	public PungLunAdapter(Activity activity, List<T_PingLun> data) {
		this.activity = activity;
		this.data = data;
		bitmapUtils = new BitmapUtils(activity);
	}

	/**
	 * Returns the adapter's own list, so a caller that adds a comment to it changes what is shown
	 * after the next notifyDataSetChanged.
	 */
	public List<T_PingLun> getData() {
		return data;
	}

	public void setData(List<T_PingLun> data) {
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public T_PingLun getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.article_pinglun_item, parent, false);
		}
		T_PingLun p = getItem(position);
		T_USER user = p.getUser();
		ImageView photo = (ImageView) convertView.findViewById(R.id.photo);
		// A recycled row may still hold another comment's avatar, so the else branch always resets
		// the image to the default photo instead of leaving it as it was.
		if (user != null && user.getAvatar() != null) {
			bitmapUtils.display(photo, user.getAvatar());
		} else {
			photo.setImageResource(R.drawable.photo);
		}
		((TextView) convertView.findViewById(R.id.nick)).setText(user != null && user.getNick() != null ? user.getNick() : "此刻读者");
		((TextView) convertView.findViewById(R.id.content)).setText(p.getContent());
		((TextView) convertView.findViewById(R.id.time)).setText(p.getCreatedAt());
		((TextView) convertView.findViewById(R.id.zan)).setText(p.getZan() == null ? "0" : p.getZan() + "");
		return convertView;
	}
}

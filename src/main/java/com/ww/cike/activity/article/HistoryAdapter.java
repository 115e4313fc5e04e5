/*
 * Adapts a list of Article objects to rows inflated from article_history_item, putting each
 * article's title and time into two TextViews. The adapter holds the caller's list itself, and
 * setData only swaps that reference, so the caller must call notifyDataSetChanged afterwards for
 * the list view to redraw.
 */
package com.ww.cike.activity.article;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ww.cike.model.Article;
import com.ww.read.R;

import java.util.List;

/**
 * Rows of past articles: the title and the date.
 */
public class HistoryAdapter extends BaseAdapter {
	private Activity activity;
	private List<Article> data;

	public HistoryAdapter(Activity activity, List<Article> data) {
		this.activity = activity;
		this.data = data;
	}

	public void setData(List<Article> data) {
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Article getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so an id moves with its row when the list is reordered or
		// replaced.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.article_history_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.title)).setText(getItem(position).getTitle());
		((TextView) convertView.findViewById(R.id.time)).setText(getItem(position).getTime());
		return convertView;
	}
}

/*
 * Adapts a list of articles to all_item rows, reusing a recycled row view when the list passes one
 * in and refilling its three text fields each time.
 */
package com.ww.read.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ww.read.R;
import com.ww.read.entity.Article;

import java.util.List;

/**
 * 文章列表: one row per article with its title, summary and date.
 */
public class AllAdapter extends BaseAdapter {
	private Activity activity;
	private List<Article> data;

	public AllAdapter(Activity activity, List<Article> data) {
		this.activity = activity;
		this.data = data;
	}

	public List<Article> getData() {
		return data;
	}

	/**
	 * Only swaps the list; the view redraws after notifyDataSetChanged().
	 */
	public void setData(List<Article> data) {
		this.data = data;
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
		// The position doubles as the id, so ids do not stay with an article when the data
		// changes.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(activity).inflate(R.layout.all_item, null);
		}
		Article a = data.get(position);
		((TextView) view.findViewById(R.id.title)).setText(a.getTitle());
		((TextView) view.findViewById(R.id.text_desc)).setText(a.getDesc());
		((TextView) view.findViewById(R.id.time)).setText(a.getTime());
		return view;
	}
}

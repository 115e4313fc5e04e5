package com.ww.read.adapter;

import android.app.Activity;

import com.ww.read.entity.Article;

import java.util.List;

/**
 * 我的收藏: the stored articles, in the same rows as the article list.
 */
public class StoreAdapter extends AllAdapter {

	public StoreAdapter(Activity activity, List<Article> data) {
		super(activity, data);
	}
}

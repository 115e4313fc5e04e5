package com.ww.read.entity;

import cn.bmob.v3.BmobObject;

/**
 * 收藏 (server table T_ADV_SPLASH): one row per user and stored article.
 */
public class T_ADV_SPLASH extends BmobObject {
	private T_USER user;
	private T_Article article;

	public void setUser(T_USER user) {
		this.user = user;
	}

	public T_Article getArticle() {
		return article;
	}

	public void setArticle(T_Article article) {
		this.article = article;
	}
}

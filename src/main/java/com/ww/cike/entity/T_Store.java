/*
 * Bmob record linking a T_USER to a T_Article. getArticle returns null unless the linked article
 * has an objectId, so an article without one stays hidden from callers.
 */
package com.ww.cike.entity;

import cn.bmob.v3.BmobObject;

public class T_Store extends BmobObject {

	private T_Article article;
	private T_USER user;

	public T_Article getArticle() {
		if (article != null && article.getObjectId() != null) {
			return article;
		} else {
			return null;
		}
	}

	public void setArticle(T_Article article) {
		this.article = article;
	}

	public T_USER getUser() {
		return user;
	}

	public void setUser(T_USER user) {
		this.user = user;
	}

}

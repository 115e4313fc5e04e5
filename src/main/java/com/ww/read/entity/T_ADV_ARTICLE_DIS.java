/*
 * Server-side object whose own fields are the comment text, the target ad id, a zan count and the
 * posting user; zan is an Integer, so it stays null until set.
 */
package com.ww.read.entity;

import cn.bmob.v3.BmobObject;

/**
 * 活动评论 (server table T_ADV_ARTICLE_DIS): a comment on the ad page idAdvArticle.
 */
public class T_ADV_ARTICLE_DIS extends BmobObject {
	private String content;
	private String idAdvArticle;
	private Integer zan;
	private T_USER user;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setIdAdvArticle(String idAdvArticle) {
		this.idAdvArticle = idAdvArticle;
	}

	public Integer getZan() {
		return zan;
	}

	public void setZan(Integer zan) {
		this.zan = zan;
	}

	public T_USER getUser() {
		return user;
	}

	public void setUser(T_USER user) {
		this.user = user;
	}
}

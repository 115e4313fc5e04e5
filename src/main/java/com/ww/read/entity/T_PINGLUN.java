/*
 * Holds one comment row as the Bmob SDK maps it: its text, the article id, a like count and the
 * user who wrote it.
 */
package com.ww.read.entity;

import cn.bmob.v3.BmobObject;

/**
 * 评论 (server table T_PINGLUN): a comment on the article idArticle.
 */
public class T_PINGLUN extends BmobObject {
	private String content;
	/**
	 * idArticle has a setter but no getter, so code here can only write it.
	 */
	private String idArticle;
	/**
	 * zan is an Integer, so it stays null until set, unlike a primitive count.
	 */
	private Integer zan;
	private T_USER user;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setIdArticle(String idArticle) {
		this.idArticle = idArticle;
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

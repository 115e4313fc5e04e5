package com.ww.cike.entity;

import cn.bmob.v3.BmobObject;

/**
 * 评论: the comment cache is read back by field name, so content, idArticle and user keep these
 * names. zan is the like count.
 */
public class T_PingLun extends BmobObject {

	private String content;
	private String idArticle;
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

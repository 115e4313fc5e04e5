/*
 * Holds a note's id, the id of its article, its text and its time; time has only a setter here.
 */
package com.ww.read.entity;

/**
 * 备注: the user's note on an article (article.db's T_NOTE).
 */
public class Note {
	private String id;
	private String idArticle;
	private String content;
	private String time;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getIdArticle() {
		return idArticle;
	}

	public void setIdArticle(String idArticle) {
		this.idArticle = idArticle;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setTime(String time) {
		this.time = time;
	}
}

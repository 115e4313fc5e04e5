/*
 * Server-side article object extending BmobObject; image and music are BmobFile references, and
 * web and web9 have getters but no setters here.
 */
package com.ww.read.entity;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.datatype.BmobFile;

/**
 * 文章 (server table T_Article); author_yc points at a T_Author.
 */
public class T_Article extends BmobObject {
	private String title;
	private String desc;
	private String time;
	private String web;
	private String web9;
	private String author;
	/**
	 * File fields hold BmobFile objects, not plain URLs.
	 */
	private BmobFile image;
	private BmobFile music;
	/**
	 * Holds a T_Author object rather than an id string, so the link to the author is a typed
	 * reference.
	 */
	private T_Author author_yc;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getWeb() {
		return web;
	}

	public String getWeb9() {
		return web9;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public BmobFile getImage() {
		return image;
	}

	public BmobFile getMusic() {
		return music;
	}

	public T_Author getAuthor_yc() {
		return author_yc;
	}

	public void setAuthor_yc(T_Author author_yc) {
		this.author_yc = author_yc;
	}
}

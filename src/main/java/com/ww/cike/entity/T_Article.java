package com.ww.cike.entity;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.datatype.BmobFile;

/**
 * 文章: time is yyyy-MM-dd, and the reading, icon, picture and page are files on the server.
 */
public class T_Article extends BmobObject {

	private String time;
	private String title;
	private String author;
	private BmobFile music;
	private BmobFile icon;
	private BmobFile image;
	private BmobFile html;

	public String getTime() {
		return time;
	}

	public String getTitle() {
		return title;
	}

	public String getAuthor() {
		return author;
	}

	public BmobFile getMusic() {
		return music;
	}

	public BmobFile getIcon() {
		return icon;
	}

	public BmobFile getImage() {
		return image;
	}

	public BmobFile getHtml() {
		return html;
	}

}

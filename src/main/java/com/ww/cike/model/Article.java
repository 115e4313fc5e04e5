/*
 * A plain holder for one article, with every value kept as a String. Getters and setters only
 * store and return fields: nothing is checked, converted or derived here. num can be set but has
 * no getter in this class.
 */
package com.ww.cike.model;

/**
 * An article as the app keeps it: the server's files as URLs, the page's HTML once fetched, and
 * num, its place in today's list.
 */
public class Article {

	private String id;
	private String title;
	/**
	 * No format is enforced on time; the history rows show whatever string was set, as it is.
	 */
	private String time;
	private String html;
	private String music;
	private String musicName;
	private String image;
	private String icon;
	private String authorName;
	private String content;
	private String num;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * title and time are the two values HistoryAdapter shows in each history row.
	 */
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getHtml() {
		return html;
	}

	public void setHtml(String html) {
		this.html = html;
	}

	public String getMusic() {
		return music;
	}

	public void setMusic(String music) {
		this.music = music;
	}

	public String getMusicName() {
		return musicName;
	}

	public void setMusicName(String musicName) {
		this.musicName = musicName;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getAuthorName() {
		return authorName;
	}

	public void setAuthorName(String authorName) {
		this.authorName = authorName;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setNum(String num) {
		this.num = num;
	}

}

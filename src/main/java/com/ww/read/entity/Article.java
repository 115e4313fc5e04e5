/*
 * Plain value object for an article. Its Parcelable support writes every field, including the
 * store flag as an int and the nested Author as a parcelable, and CREATOR reads them back in
 * exactly that order.
 */
package com.ww.read.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 文章 (a row of article.db's T_ARTICLE). Parcelable, so it travels as the "article" and
 * "activities" extras.
 */
public class Article implements Parcelable {
	private String id;
	private String title;
	private String desc;
	private String time;
	private String content;
	private String music;
	private String image;
	private String author;
	private String web;
	private String web9;
	/**
	 * Set through setStore and carried across the parcel as 1 or 0; no getter is declared.
	 */
	private boolean store;
	private String icon;
	/**
	 * Nested author, written inside this article's parcel through its own writeToParcel.
	 */
	private Author author_yc;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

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

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getMusic() {
		return music;
	}

	public void setMusic(String music) {
		this.music = music;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getWeb() {
		return web;
	}

	public void setWeb(String web) {
		this.web = web;
	}

	public String getWeb9() {
		return web9;
	}

	public void setWeb9(String web9) {
		this.web9 = web9;
	}

	public void setStore(boolean store) {
		this.store = store;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public Author getAuthor_yc() {
		return author_yc;
	}

	public void setAuthor_yc(Author author_yc) {
		this.author_yc = author_yc;
	}

	@Override
	public String toString() {
		return "Article [id=" + id + ", title=" + title + ", time=" + time + "]";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// This write order must match the read order in createFromParcel field for field, so a new
		// field has to go in at the same place in both.
		out.writeString(id);
		out.writeString(title);
		out.writeString(desc);
		out.writeString(time);
		out.writeString(content);
		out.writeString(music);
		out.writeString(image);
		out.writeString(author);
		out.writeString(web);
		out.writeString(web9);
		// The flag travels as an int, 1 for true and 0 for false, and reading compares it against
		// 1.
		out.writeInt(store ? 1 : 0);
		out.writeString(icon);
		out.writeParcelable(author_yc, flags);
	}

	/**
	 * Rebuilds an Article from a parcel by assigning the private fields directly.
	 */
	public static final Parcelable.Creator<Article> CREATOR = new Parcelable.Creator<Article>() {
		@Override
		public Article createFromParcel(Parcel in) {
			Article a = new Article();
			a.id = in.readString();
			a.title = in.readString();
			a.desc = in.readString();
			a.time = in.readString();
			a.content = in.readString();
			a.music = in.readString();
			a.image = in.readString();
			a.author = in.readString();
			a.web = in.readString();
			a.web9 = in.readString();
			a.store = in.readInt() == 1;
			a.icon = in.readString();
			// Author's own class loader is passed so that the nested parcelable's class can be
			// found while unparcelling.
			a.author_yc = in.readParcelable(Author.class.getClassLoader());
			return a;
		}

		@Override
		public Article[] newArray(int size) {
			return new Article[size];
		}
	};
}

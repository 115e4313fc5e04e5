/*
 * Value object for an author that parcels its four strings and the teyue int; its CREATOR reads
 * them back in the same order.
 */
package com.ww.read.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 作者 (a row of author.db's T_AUTHOR), carried inside an Article's parcel.
 */
public class Author implements Parcelable {
	private String id;
	private String name;
	private String photo;
	private String info;
	private int teyue;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public int getTeyue() {
		return teyue;
	}

	public void setTeyue(int teyue) {
		this.teyue = teyue;
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, hence 0.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// The order must stay in step with createFromParcel, since a parcel holds values by
		// position, not by name.
		out.writeString(id);
		out.writeString(name);
		out.writeString(photo);
		out.writeString(info);
		out.writeInt(teyue);
	}

	/**
	 * Rebuilds an Author by assigning fields directly, in the order writeToParcel wrote them.
	 */
	public static final Parcelable.Creator<Author> CREATOR = new Parcelable.Creator<Author>() {
		@Override
		public Author createFromParcel(Parcel in) {
			Author a = new Author();
			a.id = in.readString();
			a.name = in.readString();
			a.photo = in.readString();
			a.info = in.readString();
			a.teyue = in.readInt();
			return a;
		}

		@Override
		public Author[] newArray(int size) {
			return new Author[size];
		}
	};
}

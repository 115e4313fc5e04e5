/*
 * Holds one author row as the Bmob SDK maps it: a name, an info text, a photo file and the teyue
 * flag, each read and written through its getter and setter.
 */
package com.ww.read.entity;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.datatype.BmobFile;

/**
 * 作者 (server table T_Author); teyue marks a contracted (特约) author.
 */
public class T_Author extends BmobObject {
	private String name;
	private String info;
	private BmobFile photo;
	/**
	 * Being a primitive int, teyue starts at 0 on a new object rather than null.
	 */
	private int teyue;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public BmobFile getPhoto() {
		return photo;
	}

	public void setPhoto(BmobFile photo) {
		this.photo = photo;
	}

	public int getTeyue() {
		return teyue;
	}

	public void setTeyue(int teyue) {
		this.teyue = teyue;
	}
}

package com.ww.read.entity;

import cn.bmob.v3.BmobUser;
import cn.bmob.v3.datatype.BmobFile;

/**
 * 用户 (server table _User) as this generation sees it: the avatar is an uploaded file and sex is
 * the text shown to the user.
 */
public class T_USER extends BmobUser {
	private String nick;
	private BmobFile photo;
	private String sex;

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public BmobFile getPhoto() {
		return photo;
	}

	public void setPhoto(BmobFile photo) {
		this.photo = photo;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}
}

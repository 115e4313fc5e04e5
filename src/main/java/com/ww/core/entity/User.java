/*
 * Form data handed to UserHttp for sign-up or profile edits, kept as plain fields. sex starts at
 * -1, so a new User carries no sex change unless setSex is called. ChangePwdActivity, for example,
 * fills in only psw.
 */
package com.ww.core.entity;

/**
 * 注册、修改资料的表单。null 和 sex 为 -1 表示不修改该项；photo 是本地图片路径
 */
public class User {

	private String uid;
	private String psw;
	private String nick;
	private String info;
	private String photo;
	private int sex = -1;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getPsw() {
		return psw;
	}

	public void setPsw(String psw) {
		this.psw = psw;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}
}

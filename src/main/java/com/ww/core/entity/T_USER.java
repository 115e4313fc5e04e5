/*
 * Bmob user record with extra profile fields. sex is a nullable Integer, so a column that was
 * never set stays null, and getSex maps that null to -1. temp holds the DES-encoded password that
 * ChangePwdActivity compares against. deviceType and installId can only be written from this
 * class.
 */
package com.ww.core.entity;

import cn.bmob.v3.BmobUser;

/**
 * 用户表 _User。字段名就是列名；sex 1 为男，0 为女，未填为 -1
 */
public class T_USER extends BmobUser {

	private String nick;
	private String info;
	private String avatar;
	private Integer sex;
	private String temp;
	private String deviceType;
	private String installId;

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

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public int getSex() {
		// Unboxing a null Integer would throw, so null is turned into -1 before the int is
		// returned.
		return sex == null ? -1 : sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public String getTemp() {
		return temp;
	}

	public void setTemp(String temp) {
		this.temp = temp;
	}

	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}

	public void setInstallId(String installId) {
		this.installId = installId;
	}
}

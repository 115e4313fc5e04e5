package com.ww.cike.entity;

import cn.bmob.v3.BmobUser;

/**
 * 用户: the comment cache is read back by field name, so nick and avatar keep these names. vip is
 * the VIP end date as yyyy-MM-dd; plcs, ydts and fxcs count comments, reading days and shares;
 * wdds is the total tipped.
 */
public class T_USER extends BmobUser {

	private String nick;
	private String avatar;
	private String sex;
	private String vip;
	private int plcs;
	private int ydts;
	private int fxcs;
	private String wdds;

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getVip() {
		return vip;
	}

	public void setVip(String vip) {
		this.vip = vip;
	}

	public int getPlcs() {
		return plcs;
	}

	public void setPlcs(int plcs) {
		this.plcs = plcs;
	}

	public int getYdts() {
		return ydts;
	}

	public void setYdts(int ydts) {
		this.ydts = ydts;
	}

	public int getFxcs() {
		return fxcs;
	}

	public void setFxcs(int fxcs) {
		this.fxcs = fxcs;
	}

	public String getWdds() {
		return wdds;
	}

	public void setWdds(String wdds) {
		this.wdds = wdds;
	}

}

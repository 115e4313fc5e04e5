package com.ww.cike.model;

/**
 * One tile of the profile: the value, its unit ("次" or "元") and its label.
 */
public class UserInfo {

	private String num;
	private String dw;
	private String tip;

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getDw() {
		return dw;
	}

	public void setDw(String dw) {
		this.dw = dw;
	}

	public String getTip() {
		return tip;
	}

	public void setTip(String tip) {
		this.tip = tip;
	}

}

package com.ww.cike.entity;

import cn.bmob.v3.BmobObject;

/**
 * 打赏订单: status is "wait", "success" or "fail"; orderId is the pay order id; articleId is null
 * when the tip was not for an article.
 */
public class T_Order extends BmobObject {

	private String status;
	private T_USER user;
	private String channel;
	private String orderId;
	private String articleId;
	private String desc;
	private Double money;

	public void setStatus(String status) {
		this.status = status;
	}

	public void setUser(T_USER user) {
		this.user = user;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setArticleId(String articleId) {
		this.articleId = articleId;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public Double getMoney() {
		return money;
	}

	public void setMoney(Double money) {
		this.money = money;
	}

}

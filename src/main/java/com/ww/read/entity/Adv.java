/*
 * Plain holder of a splash ad's id, name, url and image; url and image can be set but have no
 * getters here.
 */
package com.ww.read.entity;

/**
 * 启动页广告, as ArticleHttp.getAdSplash hands it on.
 */
public class Adv {
	private String id;
	private String name;
	private String url;
	private String image;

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

	public void setUrl(String url) {
		this.url = url;
	}

	public void setImage(String image) {
		this.image = image;
	}
}

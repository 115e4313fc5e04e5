package com.ww.read.entity;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.datatype.BmobFile;

/**
 * 广告 (server table T_ADV_ARTICLE): type "article" is the page in the home feed, "splash" the
 * start-up ad. It runs while timeStart <= day <= timeEnd and open is "1".
 */
public class T_ADV_ARTICLE extends BmobObject {
	private String name;
	private String url;
	private String content;
	private BmobFile image;
	private BmobFile small_image;
	private String timeStart;
	private String timeEnd;
	private String open;
	private String type;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public BmobFile getImage() {
		return image;
	}

	public void setImage(BmobFile image) {
		this.image = image;
	}

	public BmobFile getSmall_image() {
		return small_image;
	}

	public void setTimeStart(String timeStart) {
		this.timeStart = timeStart;
	}

	public void setTimeEnd(String timeEnd) {
		this.timeEnd = timeEnd;
	}

	public void setOpen(String open) {
		this.open = open;
	}

	public void setType(String type) {
		this.type = type;
	}
}

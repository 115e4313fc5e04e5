// Stand-in for Umeng share's web page to share.
package com.umeng.socialize.media;

public class UMWeb {
	public final String url;
	public String title, description;
	public UMImage thumb;

	public UMWeb(String url) {
		this.url = url;
	}

	public void setTitle(String t) {
		title = t;
	}

	public void setThumb(UMImage img) {
		thumb = img;
	}

	public void setDescription(String d) {
		description = d;
	}
}

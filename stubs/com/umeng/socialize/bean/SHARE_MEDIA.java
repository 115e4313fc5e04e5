// Stand-in for Umeng share's platforms.
package com.umeng.socialize.bean;

import com.umeng.socialize.shareboard.SnsPlatform;

public enum SHARE_MEDIA {
	QQ, QZONE, WEIXIN, WEIXIN_CIRCLE, WEIXIN_FAVORITE, GENERIC, MORE, SMS, EMAIL, FLICKR, FOURSQUARE, TUMBLR, POCKET, PINTEREST,
	INSTAGRAM, GOOGLEPLUS, YNOTE, EVERNOTE;

	public SnsPlatform toSnsPlatform() {
		// Sets only the platform, while Umeng's also sets its names and icons.
		return new SnsPlatform(this);
	}
}

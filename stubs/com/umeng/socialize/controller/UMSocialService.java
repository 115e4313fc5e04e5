// Stand-in for the old Umeng share API's service: shares nothing and holds no sign-in handlers.
// postShare keeps the post in posted, where a test may read it.
package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.sso.UMSsoHandler;

public class UMSocialService {
	/** The last post (read by tests). */
	public static UMSocialService posted;
	public UMWeb media;
	public SHARE_MEDIA platform;

	public UMSocialService getConfig() {
		return this;
	}

	/** No sign-in is pending, so there is never a handler. */
	public UMSsoHandler getSsoHandler(int requestCode) {
		return null;
	}

	public void setShareMedia(UMWeb web) {
		media = web;
	}

	public void postShare(Context ctx, SHARE_MEDIA platform) {
		this.platform = platform;
		posted = this;
	}
}

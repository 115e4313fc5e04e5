// Stand-in for the old Umeng share API's service: shares nothing and holds no sign-in handlers.
package com.umeng.socialize.controller;

import com.umeng.socialize.sso.UMSsoHandler;

public class UMSocialService {
	public UMSocialService getConfig() {
		return this;
	}

	/** No sign-in is pending, so there is never a handler. */
	public UMSsoHandler getSsoHandler(int requestCode) {
		return null;
	}
}

// Stand-in for the old Umeng share API's sign-in handler (see UMSocialService).
package com.umeng.socialize.sso;

import android.content.Intent;

public class UMSsoHandler {
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}

// Stand-in for the Bmob data SDK's user, in the server's "_User" table (see cn.bmob.v3.BmobServer).
// The logged-in user is kept in the app's SharedPreferences, so it survives a restart.
package cn.bmob.v3;

import android.content.Context;

import cn.bmob.v3.listener.SaveListener;

public class BmobUser extends BmobObject {
	String username;
	String password;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	/** Saves a new user and logs it in; a taken username answers 401. */
	public void signUp(Context ctx, SaveListener l) {
		BmobServer.answer(BmobServer.run(() -> BmobServer.signUp(ctx, this)), l::onSuccess, l::onFailure);
	}

	/** Checks username and password (101 when wrong), then fills this user and logs it in. */
	public void login(Context ctx, SaveListener l) {
		BmobServer.answer(BmobServer.run(() -> BmobServer.login(ctx, this)), l::onSuccess, l::onFailure);
	}

	/** The logged-in user as the given class, or null. */
	public static <T> T getCurrentUser(Context ctx, Class<T> cls) {
		return BmobServer.currentUser(ctx, cls);
	}

	public static void logOut(Context ctx) {
		BmobServer.prefs(ctx).edit().remove("user").commit();
	}
}

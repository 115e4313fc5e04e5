// Stand-in for the Bmob data SDK's installation: one id per app install, kept in its SharedPreferences.
package cn.bmob.v3;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class BmobInstallation {
	public static String getInstallationId(Context ctx) {
		SharedPreferences p = BmobServer.prefs(ctx);
		if (!p.contains("installationId")) {
			p.edit().putString("installationId", UUID.randomUUID().toString().replace("-", "")).commit();
		}
		return p.getString("installationId", null);
	}
}

// Stand-in for Umeng share's platform keys: kept nowhere, since nothing is shared.
package com.umeng.socialize;

public class PlatformConfig {
	public static void setWeixin(String appId, String appSecret) {
	}

	public static void setQQZone(String appId, String appKey) {
	}
}

// Stand-in for Umeng share's settings.
package com.umeng.socialize;

public class Config {
	public static boolean DEBUG;
}

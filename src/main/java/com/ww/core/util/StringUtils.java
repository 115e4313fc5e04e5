package com.ww.core.util;

public class StringUtils {

	public static boolean isNotEmpty(String s) {
		return s != null && s.length() > 0;
	}

	/** "" for null, so that setText never shows "null". */
	public static String checkEmpty(String s) {
		return s == null ? "" : s;
	}

	/** Drops every style="…" attribute and keeps the space before it: <img style="x"> becomes <img >. */
	public static String removeStyle(String html) {
		return html.replaceAll("style=\"[^\"]*\"", "");
	}
}

/*
 * Reads and writes strings in one private preferences file. getValue returns null for a missing
 * key. setValue saves with commit, which writes to disk before returning.
 */
package com.ww.core.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 键值保存。setValue(key, null) 删除该键
 */
public class SharedHelper {

	private SharedPreferences sp;

	public SharedHelper(Context context) {
		sp = context.getSharedPreferences("cike", Context.MODE_PRIVATE);
	}

	public String getValue(String key) {
		return sp.getString(key, null);
	}

	public void setValue(String key, String value) {
		sp.edit().putString(key, value).commit();
	}
}

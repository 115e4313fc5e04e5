/*
 * Keeps small app settings, a saved login and per-key click throttling in one private
 * SharedPreferences file named by PREFS_NAME. Every method opens that file again through the
 * stored Context, and every write uses commit, so the write is finished when the method returns.
 * Missing keys fall back to fixed defaults: null for strings, -1 for getInt, false for booleans, 0
 * for score and version, and 1 for level. checkClick and setClick together keep a counter, a
 * timestamp and an interval for each key, and destroy wipes the whole store.
 */
package com.ww.core.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.util.Date;

public class CoreSharedPreferencesHelper {

	public static final String DATA_URL = "/data/data/";

	/**
	 * One hour in milliseconds; checkClick applies this lockout window once a key's counter
	 * reaches 3.
	 */
	public static final int TIME_CLICK = 60 * 60 * 1000;

	private static final String PREFS_NAME = "sdfg";

	private static final String PREFS_NAME_XML = "sdfg.xml";

	private Context context = null;

	public CoreSharedPreferencesHelper(Context context) {
		super();
		this.context = context;
	}

	public void setValue(String key, String value) {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(key, value);
		editor.commit();
	}

	public String getValue(String key) {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		return settings.getString(key, null);
	}

	public void setInt(String key, int value) {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(key, value);
		editor.commit();
	}

	public int getInt(String key) {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		return settings.getInt(key, -1);
	}
	
	public void setBoolean(String key, boolean value) {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	public boolean getBoolean(String key) {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		return settings.getBoolean(key, false);
	}

	public int getScore() {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		return settings.getInt("score", 0);
	}

	public void setScore(int score) {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("score", score);
		editor.commit();
	}

	public int getVersion() {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		return settings.getInt("version", 0);
	}

	public void setVersion(int version) {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("version", version);
		editor.commit();
	}

	public int getLevel() {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		return settings.getInt("level", 1);
	}

	public void setLevel(int level) {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("level", level);
		editor.commit();
	}

	/**
	 * The read and the write are separate steps, so two concurrent callers can both read the same
	 * level and both store the same old + 1.
	 */
	public void addLevel() {
		int old = getLevel();
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("level", old + 1);
		editor.commit();
	}

	/**
	 * Returns true when the action is allowed. The counter is stored under the bare key, next to
	 * its time_ and jiange_ entries. For a new key, num defaults to 1, so the first two calls are
	 * allowed and store 2 and then 3. Storing 3 sets the interval to TIME_CLICK, so a third call
	 * within the hour is refused and stores 4.
	 */
	public boolean checkClick(String key) {
		boolean flag = true;
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		long time = settings.getLong("time_"+key, 0);
		long jiang = settings.getLong("jiange_"+key, 0);
		int num = settings.getInt(key, 1);
		Logger.info(time + " " + " " + jiang + " " + num + "=========");

		if (num < 3) {
			setClick(key, num + 1);
		} else {
			Logger.info("new Date().getTime()-time=" + (new Date().getTime() - time));
			// Every setClick rewrites time_ to now, so each refused call restarts the hour. Only a
			// gap longer than the interval since the last call resets the counter to 0; that
			// resetting call and the next three are then allowed.
			if (new Date().getTime() - time > jiang) {
				Logger.info("editor.putInt(key, 0)==================");
				setClick(key, 0);
			} else {
				setClick(key, num + 1);
				flag = false;
			}
		}
		return flag;
	}

	public void setClick(String key, int num) {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();

		// Only counts of 3 or more carry the one-hour interval that checkClick compares against.
		if (num < 3) {
			Logger.info("num<3==========");
			editor.putLong("jiange_"+key, 0);
		} else {
			Logger.info("num>=3==========");
			editor.putLong("jiange_"+key, TIME_CLICK);
		}
		editor.putLong("time_"+key, new Date().getTime());
		editor.putInt(key, num);

		editor.commit();
	}

	public void destroy() {
		// Clears the entries, then deletes the backing XML file at the shared_prefs path for this
		// package.
		context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().clear().commit();
		File file = new File(DATA_URL + DeviceUtil.getPackage(context)
				+ "/shared_prefs", PREFS_NAME_XML);
		if (file.exists()) {
			file.delete();
		}

	}

	public String[] getUser() {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		String user = settings.getString("user", null);
		// Returns two elements after the two-argument setUser and four after the four-argument
		// one. A comma inside any part adds extra elements, and a null photo or name is stored as
		// the text "null".
		Logger.info("get user" + (user != null ? user.split(",")[0] : null));
		return user != null ? user.split(",") : null;
	}

	public void setUser(String user, String psw) {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("user", user + "," + psw);
		Logger.info("save user" + user);
		editor.commit();
	}

	public void setUser(String user, String psw, String photo, String name) {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("user", user + "," + psw + "," + photo + "," + name);
		editor.commit();
	}

	public void cleanUser() {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		// Putting null for a key removes it, so getUser returns null afterwards.
		editor.putString("user", null);
		editor.commit();
	}

}

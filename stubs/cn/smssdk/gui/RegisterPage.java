// Stand-in for Mob SMSSDK's phone register page: shows nothing and verifies nobody.
package cn.smssdk.gui;

import android.content.Context;

import cn.smssdk.EventHandler;

public class RegisterPage {
	/** The callback of the last page shown (read by tests). */
	public static EventHandler shown;
	private EventHandler callback;

	public void setRegisterCallback(EventHandler h) {
		callback = h;
	}

	public void show(Context ctx) {
		shown = callback;
	}
}

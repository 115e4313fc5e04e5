/*
 * Shows a short Toast; the int overload first resolves a string resource id through the context.
 */
package com.ww.core.widget.dialog;

import android.content.Context;
import android.widget.Toast;

/**
 * 短消息提示
 */
public class MsgDialog {

	public static void show(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void show(Context context, int msg) {
		show(context, context.getString(msg));
	}
}

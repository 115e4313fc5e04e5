// Stand-in for Xiaomi push's receiver base. onReceive reads the intent's extras (any action):
// "command" (String) present: a command result, with "arguments" (ArrayList<String>), "resultCode" (long,
// 0 = success) and "reason" (String), handed to onCommandResult; otherwise "content" (String), the
// pass-through message, handed to onReceiveMessage.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context ctx, Intent intent) {
		if (intent.hasExtra("command")) {
			onCommandResult(ctx, new MiPushCommandMessage(intent.getStringExtra("command"), intent.getStringArrayListExtra("arguments"),
					intent.getLongExtra("resultCode", 0L), intent.getStringExtra("reason")));
		} else {
			onReceiveMessage(ctx, new MiPushMessage(intent.getStringExtra("content")));
		}
	}

	public void onReceiveMessage(Context ctx, MiPushMessage message) {
	}

	public void onCommandResult(Context ctx, MiPushCommandMessage message) {
	}
}

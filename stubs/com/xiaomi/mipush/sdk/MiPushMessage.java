// Stand-in for Xiaomi push's pass-through message (see PushMessageReceiver).
package com.xiaomi.mipush.sdk;

public class MiPushMessage {
	private final String content;

	MiPushMessage(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}
}

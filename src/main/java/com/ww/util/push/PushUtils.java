package com.ww.util.push;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.ww.core.util.Logger;

import java.util.Collections;
import java.util.Set;

/**
 * Tags this device in the push service, so pushes can be sent to a user or a device.
 */
public class PushUtils {
	private Context context;

	public PushUtils(Context context) {
		this.context = context;
	}

	/** A null tag is not sent. */
	public void setTag(String tag) {
		if (tag != null) {
			JPushInterface.setTags(context, Collections.singleton(tag), new TagAliasCallback() {
				@Override
				public void gotResult(int code, String alias, Set<String> tags) {
					Logger.info("setTags " + code + " " + tags);
				}
			});
		}
	}
}

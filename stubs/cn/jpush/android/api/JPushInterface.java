// Stand-in for JPush (push service): sends nothing, keeps the tags it is given.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class JPushInterface {
	/** The tags of the last setTags call (read by tests). */
	public static Set<String> tags = Collections.emptySet();

	public static void setDebugMode(boolean on) {
	}

	public static void init(Context ctx) {
	}

	/** Keeps the tags, then answers the callback with code 0. */
	public static void setTags(Context ctx, Set<String> tags, final TagAliasCallback l) {
		final Set<String> kept = new HashSet<String>(tags);
		JPushInterface.tags = kept;
		new Handler(Looper.getMainLooper()).post(() -> l.gotResult(0, null, kept));
	}
}

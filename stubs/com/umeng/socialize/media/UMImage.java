// Stand-in for Umeng share's image to share.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
	public final String url;

	public UMImage(Context ctx, String imageUrl) {
		url = imageUrl;
	}
}

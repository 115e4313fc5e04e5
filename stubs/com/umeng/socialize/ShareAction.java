// Stand-in for Umeng share's share action: shares nothing. open() keeps this action in board and
// share() keeps it in shared, where a test may click a platform (boardListener) or report a result (callback).
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.utils.ShareBoardlistener;

public class ShareAction {
	/** The board open now, and the last action shared (read by tests). */
	public static ShareAction board, shared;
	public SHARE_MEDIA[] displayList;
	public ShareBoardlistener boardListener;
	public UMWeb media;
	public SHARE_MEDIA platform;
	public UMShareListener callback;

	public ShareAction(Activity a) {
	}

	public ShareAction setDisplayList(SHARE_MEDIA... list) {
		displayList = list;
		return this;
	}

	public ShareAction setShareboardclickCallback(ShareBoardlistener l) {
		boardListener = l;
		return this;
	}

	public ShareAction withMedia(UMWeb web) {
		media = web;
		return this;
	}

	public ShareAction setPlatform(SHARE_MEDIA p) {
		platform = p;
		return this;
	}

	public ShareAction setCallback(UMShareListener l) {
		callback = l;
		return this;
	}

	public void share() {
		shared = this;
	}

	public void open() {
		board = this;
	}

	public void close() {
		if (board == this) {
			board = null;
		}
	}
}

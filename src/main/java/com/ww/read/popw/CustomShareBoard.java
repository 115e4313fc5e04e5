/*
 * Shows a full-width bottom popup with four share buttons. A tap picks the platform, builds a web
 * share from the article's link, title, description and picture, posts it through the share
 * controller and closes the popup. The Activity and Article given to the constructor are kept for
 * that tap.
 */
package com.ww.read.popw;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.ww.read.R;
import com.ww.read.entity.Article;

/**
 * 分享面板: a bottom panel that shares the article's page, with its title, summary and picture, to
 * WeChat, WeChat Moments, QQ or Qzone, through the old share API's controller.
 */
public class CustomShareBoard extends PopupWindow implements View.OnClickListener {
	private Activity activity;
	private Article article;

	public CustomShareBoard(Activity activity, Article article) {
		// The popup is inflated from its own layout, as wide as the screen and as tall as its
		// content; the last argument makes it focusable.
		super(LayoutInflater.from(activity).inflate(R.layout.custom_board4, null),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		this.activity = activity;
		this.article = article;
		View view = getContentView();
		view.findViewById(R.id.wechat).setOnClickListener(this);
		view.findViewById(R.id.wechat_circle).setOnClickListener(this);
		view.findViewById(R.id.qq).setOnClickListener(this);
		view.findViewById(R.id.qzone).setOnClickListener(this);
		// A fully transparent drawable, so only the inflated layout is seen.
		setBackgroundDrawable(new ColorDrawable(0));
	}

	@Override
	public void onClick(View v) {
		// QZONE is the default, so the qzone button, which has no case below, and any other id
		// share to Qzone.
		SHARE_MEDIA platform = SHARE_MEDIA.QZONE;
		switch (v.getId()) {
		case R.id.wechat:
			platform = SHARE_MEDIA.WEIXIN;
			break;
		case R.id.wechat_circle:
			platform = SHARE_MEDIA.WEIXIN_CIRCLE;
			break;
		case R.id.qq:
			platform = SHARE_MEDIA.QQ;
			break;
		}
		UMWeb web = new UMWeb(article.getWeb());
		web.setTitle(article.getTitle());
		web.setDescription(article.getDesc());
		// The thumbnail is built from the article's image with the activity as its context.
		web.setThumb(new UMImage(activity, article.getImage()));
		UMSocialService controller = UMServiceFactory.getUMSocialService("com.umeng.share");
		controller.setShareMedia(web);
		controller.postShare(activity, platform);
		// The popup closes right after posting, whatever the share's outcome.
		dismiss();
	}
}

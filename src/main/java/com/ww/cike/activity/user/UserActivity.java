/*
 * Shows the signed-in user's name, avatar and a four-cell stats grid, and lets a tap on the photo
 * either sign in with QQ or sign out. setUserInfo builds the grid from the current Bmob user, or
 * from zeros when there is none. It reruns whenever a "user" broadcast arrives, so a logout in
 * this screen or a login or logout elsewhere refreshes it. The receiver is registered in onCreate
 * and unregistered in onDestroy, where the UMShareAPI instance is also released.
 */
package com.ww.cike.activity.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bmob.v3.BmobUser;

import com.lidroid.xutils.BitmapUtils;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.ww.cike.entity.T_USER;
import com.ww.cike.http.UserHttp;
import com.ww.cike.model.UserInfo;
import com.ww.cike.util.Constants;
import com.ww.core.activity.MyActivity;
import com.ww.core.util.BroadcastUtil;
import com.ww.core.util.DeviceUtil;
import com.ww.core.util.FileUtil;
import com.ww.core.util.Logger;
import com.ww.core.util.SharedHelper;
import com.ww.core.widget.dialog.AlertDialog;
import com.ww.read.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UserActivity extends MyActivity {
	GridView grid;

	TextView bb;

	TextView nick;
	ImageView photo;

	T_USER user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.userinfo);
		findView();
		setUserInfo();
		BroadcastUtil.registerReceiver(UserActivity.this, receiver,
				new String[] { "user" });
	}

	private void findView() {
		grid = (GridView) findViewById(R.id.grid);
		// A transparent selector keeps grid cells from showing a highlight when tapped.
		grid.setSelector(new ColorDrawable(Color.TRANSPARENT));
		bb = (TextView) findViewById(R.id.bb);
		nick = (TextView) findViewById(com.ww.core.R.id.nick);
		photo = (ImageView) findViewById(com.ww.core.R.id.photo);
		bb.setText(DeviceUtil.getVersionName(this));
	}

	/**
	 * Rebuilds the view on each "user" broadcast, including the one sent after logout below.
	 */
	BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("user")) {
				setUserInfo();
			}
		}
	};

	private void setUserInfo() {
		user = BmobUser.getCurrentUser(this, T_USER.class);
		// Signed out: default photo, a tap-to-log-in label and four zero cells. They come in the
		// same order as the signed-in grid: reading days, comment count, tip amount and shares.
		if (user == null) {
			photo.setImageResource(com.ww.core.R.drawable.photo);
			nick.setText("点击登录");
			List<UserInfo> list = new ArrayList<>();
			UserInfo u1 = new UserInfo();
			u1.setNum("0");
			u1.setDw("次");
			u1.setTip("阅读天数");
			UserInfo u2 = new UserInfo();
			u2.setNum("0");
			u2.setDw("次");
			u2.setTip("评论次数");
			UserInfo u3 = new UserInfo();
			long size = FileUtil.getFileSize(new File(Constants.PATH));
			u3.setNum("0");
			u3.setDw("元");
			u3.setTip("打赏金额");
			UserInfo u4 = new UserInfo();
			u4.setNum("0");
			u4.setDw("次");
			u4.setTip("分享好友");
			list.add(u1);
			list.add(u2);
			list.add(u3);
			list.add(u4);

			grid.setAdapter(new UserAdapter(this, list));
		} else {
			List<UserInfo> list = new ArrayList<>();
			UserInfo u1 = new UserInfo();
			u1.setNum(user.getYdts() + "");
			u1.setDw("次");
			u1.setTip("阅读天数");
			UserInfo u2 = new UserInfo();
			u2.setNum(user.getPlcs() + "");
			u2.setDw("次");
			u2.setTip("评论次数");
			UserInfo u3 = new UserInfo();
			// The tip amount is used as getWdds returns it, while the other counts are turned into
			// text with + "".
			u3.setNum(user.getWdds());
			u3.setDw("元");
			u3.setTip("打赏金额");
			UserInfo u4 = new UserInfo();
			u4.setNum(user.getFxcs() + "");
			u4.setDw("次");
			u4.setTip("分享好友");
			list.add(u1);
			list.add(u2);
			list.add(u3);
			list.add(u4);

			grid.setAdapter(new UserAdapter(this, list));

			nick.setText(user.getNick());
			// The avatar is loaded from the URL stored on the user, with a new BitmapUtils for
			// each refresh.
			BitmapUtils bitmapUtils = new BitmapUtils(this);
			bitmapUtils.display(photo, user.getAvatar());
		}

	}

	/**
	 * Converts the byte size of Constants.PATH to kilobytes, then cuts the float's text at the
	 * first '.' to drop the fraction. For example, 2560 bytes gives 2.5 and returns "2".
	 */
	private String setsize() {
		long files = FileUtil.getFileSize(new File(Constants.PATH));
		float size = files / 1024F;
		return (size + "").substring(0, (size + "").indexOf("."));
	}

	/**
	 * Maps the profile the same way as LoginActivity but writes no tip text and keeps the screen
	 * open. Errors and cancels are ignored.
	 */
	UMAuthListener authListener = new UMAuthListener() {
		@Override
		public void onStart(SHARE_MEDIA platform) {
		}

		@Override
		public void onComplete(SHARE_MEDIA platform, int action,
				Map<String, String> data) {
			user = new T_USER();
			for (String key : data.keySet()) {
				if ("openid".equals(key)) {
					user.setUsername(data.get(key));
				} else if ("name".equals(key)) {
					user.setNick(data.get(key));
				} else if ("profile_image_url".equals(key)) {
					user.setAvatar(data.get(key));
				} else if ("sex".equals(key)) {
					user.setSex(data.get(key));
				}
			}
			UserHttp.login(user, UserActivity.this);
		}

		@Override
		public void onError(SHARE_MEDIA platform, int action, Throwable t) {
		}

		@Override
		public void onCancel(SHARE_MEDIA platform, int action) {
		}
	};

	public void clickButton(View v) {
		switch (v.getId()) {
		case com.ww.core.R.id.photo:
			// The current user is read again on each tap, so the branch reflects any login or
			// logout since the last refresh.
			user = BmobUser.getCurrentUser(this, T_USER.class);
			if (user == null) {
				UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.QQ,
						authListener);
			} else {
				final AlertDialog alert = new AlertDialog(this);
				alert.show("温馨提示", "您确定要切换用户吗", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Logout clears the Bmob session and the "usename" preference. The "user"
						// broadcast then makes this screen show the signed-out state.
						BmobUser.logOut(UserActivity.this);
						new SharedHelper(UserActivity.this).setValue("usename",
								null);
						BroadcastUtil.sendBroadcast(UserActivity.this, "user");
						alert.cancel();
					}
				});
			}
			break;
		case R.id.guanbi:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Logger.info("onActivityResult====================");
		// Needed for the QQ result to reach authListener.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
		UMShareAPI.get(this).release();
	}

	@Override
	public void back() {
		super.back();
		// Applies the anim_in/anim_out transition after the base back handling.
		overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
	}
}

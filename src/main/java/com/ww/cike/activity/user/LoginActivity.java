/*
 * Runs a QQ sign-in through UMShareAPI and turns the returned profile map into a T_USER for
 * UserHttp.login. A tap on the photo view starts the request. onActivityResult passes the
 * platform's result back to UMShareAPI so that authListener is called, and onDestroy releases the
 * UMShareAPI instance.
 */
package com.ww.cike.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.ww.cike.entity.T_USER;
import com.ww.cike.http.UserHttp;
import com.ww.core.activity.MyActivity;
import com.ww.core.util.Logger;
import com.ww.read.R;

import java.util.Map;

/**
 * QQ login through UMShareAPI, started by tapping the photo view. Its outcome is written into the
 * tip text, and the QQ user is handed to UserHttp.login.
 */
public class LoginActivity extends MyActivity {
	ImageView qq;
	TextView tip;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.article_login);
		findView();

	}

	private void findView() {
		tip = (TextView) findViewById(R.id.tip);
		qq = (ImageView) findViewById(com.ww.core.R.id.photo);
	}

	public void clickButton(View v) {
		switch (v.getId()) {
		case com.ww.core.R.id.photo:
			UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.QQ,
					authListener);
			break;

		default:
			break;
		}
	}

	T_USER user;

	UMAuthListener authListener = new UMAuthListener() {
		@Override
		public void onStart(SHARE_MEDIA platform) {
		}

		@Override
		public void onComplete(SHARE_MEDIA platform, int action,
				Map<String, String> data) {
			// Every returned key and value is appended to temp for the tip. Only openid, name,
			// profile_image_url and sex are copied into the user, and openid becomes the username.
			String temp = "";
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
				temp += key + " : " + data.get(key) + "\n";
			}
			tip.setText("成功：" + temp);
			UserHttp.login(user, LoginActivity.this);
			// The screen finishes right after handing off the login, so the tip text is shown only
			// briefly on success. On error the activity stays open showing the message.
			LoginActivity.this.finish();
		}

		@Override
		public void onError(SHARE_MEDIA platform, int action, Throwable t) {
			tip.setText("错误" + t.getMessage());
		}

		@Override
		public void onCancel(SHARE_MEDIA platform, int action) {
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Logger.info("onActivityResult====================");
		// Forwarding here is needed for the QQ result to reach authListener.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		UMShareAPI.get(this).release();
	}

}

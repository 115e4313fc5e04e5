/*
 * Sets up the app process. The constructor registers the WeChat and QQ share keys before onCreate
 * runs. onCreate then stores this object in the static instance field, creates the shared Player,
 * and starts the Bmob data and payment clients. It also starts JPush, tags the device for push,
 * and turns on sharing.
 */
package com.ww.cike.activity;

import c.b.BP;

import cn.bmob.v3.Bmob;
import cn.jpush.android.api.JPushInterface;

import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.common.QueuedWork;
import com.ww.cike.util.Player;
import com.ww.core.activity.MyApplication;
import com.ww.core.util.DeviceUtil;
import com.ww.core.util.SharedHelper;
import com.ww.util.push.PushUtils;

public class CikeApplication extends MyApplication{
	public CikeApplication() {
		PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
		PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
	}
	public static CikeApplication instance;
	public Player play;

	@Override
	public void onCreate() {
		super.onCreate();
		// instance is set here, so CikeApplication.instance is null for any code that reads it
		// before onCreate runs.
		instance=this;
		play = new Player(null);
		Bmob.initialize(this, "YOUR_BMOB_APP_KEY");
		BP.init("YOUR_BMOB_APP_KEY");

		JPushInterface.setDebugMode(true); // 设置开启日志
		JPushInterface.init(this); // 初始化 JPush
		// A stored userId becomes the push tag; without one, the device IMEI is used, so the
		// device is tagged even before a user is saved.
		String userId = new SharedHelper(this).getValue("userId");
		if(userId!=null){
			new PushUtils(this).setTag(userId);
		}else{
			new PushUtils(this).setTag(DeviceUtil.getIMEI(this));
		}
		
		Config.DEBUG = true;
		QueuedWork.isUseThreadPool = false;
		UMShareAPI.get(this);
	}

	public Player getPlay() {
		return play;
	}

	public void setPlay(Player play) {
		this.play = play;
	}
	
}

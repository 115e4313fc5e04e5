/*
 * Manages the app's Bmob user account. login falls back to register when sign-in fails, and both
 * store the username locally under "usename" so autoLogin can sign in again later. Every account
 * uses the same fixed password string, so the username alone decides which account is used. The
 * remaining methods change fields of the current user (VIP expiry, three counters and the wdds
 * total) and send them with update calls whose outcome is ignored.
 */
package com.ww.cike.http;

import android.app.Activity;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.BmobUser;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;

import com.ww.cike.entity.T_Order;
import com.ww.cike.entity.T_USER;
import com.ww.core.util.BroadcastUtil;
import com.ww.core.util.DeviceUtil;
import com.ww.core.util.SharedHelper;
import com.ww.core.util.TimeUtils;
import com.ww.core.widget.dialog.MsgDialog;
import com.ww.util.push.PushUtils;

import java.util.List;

public class UserHttp {

	/**
	 * 登录 注册
	 * 
	 * @param user
	 * @param activity
	 */
	public static void login(final T_USER user, final Activity activity) {
		// A fresh object holding only username and password is used for login, leaving the
		// caller's user untouched so register can still send its other fields.
		final T_USER arg = new T_USER();
		arg.setUsername(user.getUsername());
		arg.setPassword("YOUR_SHARED_PASSWORD");

		arg.login(activity, new SaveListener() {
			@Override
			public void onSuccess() {
				new SharedHelper(activity).setValue("usename", user.getUsername());
				// After login the push tag is set to the device IMEI, and the "user" broadcast
				// tells listeners that the login state changed.
				new PushUtils(activity).setTag(DeviceUtil.getIMEI(activity));
				BroadcastUtil.sendBroadcast(activity, "user");
			}

			@Override
			public void onFailure(int code, String m) {
				// Any login failure, not only an unknown user, leads to a sign-up attempt; if that
				// fails, its error code and message are shown.
				register(user, activity);
			}
		});
	}

	/**
	 * 自动登录
	 * 
	 * @param activity
	 */
	public static void autoLogin(final Activity activity) {
		// Works only after a successful login or register has stored the username; the result of
		// the login is ignored.
		if (new SharedHelper(activity).getValue("usename") != null) {
			final T_USER arg = new T_USER();
			arg.setUsername(new SharedHelper(activity).getValue("usename"));
			arg.setPassword("YOUR_SHARED_PASSWORD");
			arg.login(activity, new SaveListener() {
				@Override
				public void onSuccess() {
				}

				@Override
				public void onFailure(int code, String m) {
				}
			});
		}
	}

	/**
	 * 注册用户
	 * 
	 * @param user
	 * @param activity
	 */
	public static void register(final T_USER user, final Activity activity) {
		user.setPassword("YOUR_SHARED_PASSWORD");
		// New accounts start with vip set to today, all three counters at 0 and wdds "0".
		user.setVip(TimeUtils.getToday());
		user.setPlcs(0);
		user.setYdts(0);
		user.setFxcs(0);
		user.setWdds("0");
		user.signUp(activity, new SaveListener() {

			@Override
			public void onSuccess() {
				new SharedHelper(activity).setValue("usename", user.getUsername());
				BroadcastUtil.sendBroadcast(activity, "user");
			}

			@Override
			public void onFailure(int code, String m) {
				MsgDialog.show(activity, code + " " + m);
			}
		});
	}

	/**
	 * 设置vip有效期
	 * 
	 * @param activity
	 * @param time
	 */
	public static void setVip(Activity activity, String time) {
		T_USER arg = BmobUser.getCurrentUser(activity, T_USER.class);
		arg.setVip(time);
		arg.update(activity, arg.getObjectId(), new UpdateListener() {

			@Override
			public void onSuccess() {

			}

			@Override
			public void onFailure(int code, String m) {

			}
		});
	}

	/**
	 * 修改vip评论 分享 阅读次数
	 * 
	 * @param activity
	 * @param type
	 */
	public static void update(Activity activity, String type) {
		final T_USER arg = BmobUser.getCurrentUser(activity, T_USER.class);
		if (arg != null) {
			// type picks which counter to raise by one; an unknown type still sends an update with
			// nothing changed.
			if ("plcs".equals(type)) {
				arg.setPlcs(arg.getPlcs() + 1);
			} else if ("ydts".equals(type)) {
				arg.setYdts(arg.getYdts() + 1);
			} else if ("fxcs".equals(type)) {
				arg.setFxcs(arg.getFxcs() + 1);
			}
			arg.update(activity, arg.getObjectId(), new UpdateListener() {

				@Override
				public void onSuccess() {

				}

				@Override
				public void onFailure(int code, String m) {

				}
			});
		}

	}

	/**
	 * 更新我的钱
	 * 
	 * @param activity
	 */
	public static void updateWdds(final Activity activity) {
		final T_USER arg = BmobUser.getCurrentUser(activity, T_USER.class);
		if (arg != null) {
			BmobQuery<T_Order> bp = new BmobQuery<>();
			bp.addWhereEqualTo("status", "success");
			bp.addWhereEqualTo("user",
					BmobUser.getCurrentUser(activity, T_USER.class));
			bp.findObjects(activity, new FindListener<T_Order>() {

				@Override
				public void onSuccess(List<T_Order> list) {
					// Recomputes the total from all successful orders and writes it to the user as
					// a string, e.g. 9.9 + 20.0 becomes "29.9"; OrderHttpUtil.updateOrder calls
					// this after an order reaches "success".
					double count = 0;
					for (int i = 0; i < list.size(); i++) {
						count = count + list.get(i).getMoney();
					}
					arg.setWdds(count + "");
					arg.update(activity, arg.getObjectId(), new UpdateListener() {

						@Override
						public void onSuccess() {
						}

						@Override
						public void onFailure(int code, String m) {
						}
					});
				}

				@Override
				public void onError(int code, String m) {
				}
			});
		}
	}
}

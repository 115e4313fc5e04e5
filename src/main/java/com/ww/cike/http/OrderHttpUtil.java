/*
 * Records purchase orders for the logged-in user in the Bmob backend and reads them back.
 * saveOrder creates an order in the "wait" state keyed by pid. updateOrder later finds that order
 * by the same id and sets its status; when the new status is "success" it asks UserHttp.updateWdds
 * to recompute the user's server-side total. getOrderList delivers results to a Handler as message
 * 1, while getMy sums successful order amounts into the local "wdds" preference. None of the
 * methods queries or writes the backend when no user is logged in.
 */
package com.ww.cike.http;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Handler;
import android.os.Message;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.BmobUser;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;

import com.ww.cike.entity.T_Order;
import com.ww.cike.entity.T_USER;
import com.ww.core.util.Logger;
import com.ww.core.util.SharedHelper;
import com.ww.core.widget.dialog.MsgDialog;

import java.util.ArrayList;
import java.util.List;

public class OrderHttpUtil {

	/**
	 * 保存订单记录
	 * 
	 * @param activity
	 * @param pid
	 * @param money
	 */
	public static void saveOrder(final Activity activity, String pid,
			String desc, String articleId, double money) {
		// Orders are tied to the current user, so without a login the call returns silently and
		// nothing is saved.
		if (BmobUser.getCurrentUser(activity, T_USER.class) != null) {
			T_Order order = new T_Order();
			order.setStatus("wait");
			order.setUser(BmobUser.getCurrentUser(activity, T_USER.class));
			// The channel comes from manifest meta-data, so each order records which distribution
			// build placed it.
			order.setChannel(getChannel(activity));
			order.setOrderId(pid);
			order.setArticleId(articleId);
			order.setDesc(desc);
			order.setMoney(money);
			order.save(activity, new SaveListener() {
				@Override
				public void onSuccess() {
				}

				@Override
				public void onFailure(int code, String m) {
					// Only failures reach the user; a successful save gives no feedback.
					MsgDialog.show(activity, code + " " + m);
				}
			});
		}
	}

	/**
	 * 获取渠道包
	 * 
	 * @param activity
	 * @return
	 */
	public static String getChannel(Activity activity) {
		// This fallback survives only when the package lookup throws; if the manifest lacks
		// UMENG_CHANNEL, Bundle.getString returns null and that null is returned instead.
		String channel = "bmob1";
		try {
			PackageManager pm = activity.getPackageManager();
			ApplicationInfo appInfo = pm.getApplicationInfo(
					activity.getPackageName(), PackageManager.GET_META_DATA);
			channel = appInfo.metaData.getString("UMENG_CHANNEL");
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return channel;
	}

	/**
	 * 更新订单记录
	 * 
	 * @param activity
	 * @param pid
	 */
	public static void updateOrder(final Activity activity, String pid,
			final String status) {

		if (BmobUser.getCurrentUser(activity, T_USER.class) != null) {
			if (pid != null) {
				BmobQuery<T_Order> bq = new BmobQuery<>();
				// The match is on the pid that saveOrder stored as orderId; the limit of 1 means
				// that if several orders share the id, only the first returned is updated.
				bq.addWhereEqualTo("orderId", pid);
				bq.setLimit(1);
				bq.findObjects(activity, new FindListener<T_Order>() {
					@Override
					public void onSuccess(List<T_Order> list) {
						// An empty result (no order with this id) leads to no update and no
						// message.
						if (list.size() > 0) {
							final T_Order order = list.get(0);
							order.setStatus(status);
							order.update(activity, order.getObjectId(),
									new UpdateListener() {
										@Override
										public void onSuccess() {
											// Only the change to "success" triggers a recount of
											// the user's total; any other status is just saved.
											if ("success".equals(status)) {
												UserHttp.updateWdds(activity);
											}
										}

										@Override
										public void onFailure(int code,
												String m) {
											MsgDialog.show(activity, code + " "
													+ m);
										}
									});
						}
					}

					@Override
					public void onError(int code, String m) {
						MsgDialog.show(activity, code + " " + m);
					}
				});
			}
		}

	}

	/**
	 * 获取订单记录
	 * 
	 * @param activity
	 */
	public static void getOrderList(final Activity activity,
			final Handler handler) {
		if (BmobUser.getCurrentUser(activity, T_USER.class) != null) {
			BmobQuery<T_Order> bq = new BmobQuery<>();
			// Newest orders come first, capped at 100, so older ones beyond that are not returned.
			bq.order("-createdAt");
			bq.addWhereEqualTo("user",
					BmobUser.getCurrentUser(activity, T_USER.class));
			bq.setLimit(100);
			bq.findObjects(activity, new FindListener<T_Order>() {
				@Override
				public void onSuccess(List<T_Order> list) {
					Logger.info("getOrderList onSuccess===================" + list.size());
					// The success path and both failure paths all send what=1 with a List, so the
					// handler can always treat obj as a list; an empty list stands for an error or
					// no login.
					Message msg = new Message();
					msg.what = 1;
					msg.obj = list;
					handler.sendMessage(msg);
				}

				@Override
				public void onError(int code, String m) {
					Message msg = new Message();
					msg.what = 1;
					msg.obj = new ArrayList<>();
					handler.sendMessage(msg);
				}
			});
		} else {
			Message msg = new Message();
			msg.what = 1;
			msg.obj = new ArrayList<>();
			handler.sendMessage(msg);
		}
	}
	/**
	 * 获取我的订单和分享奖励
	 * 
	 * @param activity
	 */
	public static void getMy(final Activity activity) {
		if (BmobUser.getCurrentUser(activity, T_USER.class) != null) {
			BmobQuery<T_Order> bp = new BmobQuery<>();
			bp.addWhereEqualTo("status", "success");
			bp.addWhereEqualTo("user",
					BmobUser.getCurrentUser(activity, T_USER.class));
			bp.findObjects(activity, new FindListener<T_Order>() {

				@Override
				public void onSuccess(List<T_Order> list) {
					// Adds up money over the user's successful orders, e.g. 9.9 and 20.0 give
					// 29.9, stored as the string "29.9" under "wdds".
					double count = 0;
					for (int i = 0; i < list.size(); i++) {
						count = count + list.get(i).getMoney();
					}
					Logger.info(count + "=====wdds");
					new SharedHelper(activity).setValue("wdds", count + "");
				}

				// Errors are ignored, so any previously stored "wdds" value stays.
				@Override
				public void onError(int code, String m) {
				}
			});
		}
	}

}

/*
 * Saves and loads comments on an article, identified by its id, and adds likes to a comment.
 * Results reach the caller through a Handler: savePungLun sends 1 on success and 2 on failure.
 * getPungLun sends message 5 with the comment list and also caches that list as JSON in shared
 * preferences, using the article id as the key.
 */
package com.ww.cike.http;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.BmobUser;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;

import com.google.gson.Gson;
import com.ww.cike.entity.T_PingLun;
import com.ww.cike.entity.T_USER;
import com.ww.core.util.Logger;
import com.ww.core.util.SharedHelper;

import java.util.ArrayList;
import java.util.List;

public class PingLunHttp {
	public static void savePungLun(final Activity activity,
			final String idArticle, String content, final Handler handler) {
		T_PingLun t = new T_PingLun();
		t.setContent(content);
		t.setIdArticle(idArticle);
		// A new comment starts with a random like count from 0 to 9, since the cast truncates
		// Math.random()*10.
		t.setZan((int) (Math.random() * 10));
		t.setUser(BmobUser.getCurrentUser(activity, T_USER.class));
		t.save(activity, new SaveListener() {

			@Override
			public void onSuccess() {
				handler.sendEmptyMessage(1);
			}

			@Override
			public void onFailure(int code, String m) {
				handler.sendEmptyMessage(2);
			}
		});
	}

	public static void getPungLun(final Activity activity,
			final String idArticle, final Handler handler) {
		BmobQuery<T_PingLun> bq = new BmobQuery<>();
		bq.setLimit(1000);
		bq.addWhereEqualTo("idArticle", idArticle);
		bq.order("-createdAt");
		// include("user") fetches the author object with each comment instead of only its
		// reference.
		bq.include("user");
		bq.findObjects(activity, new FindListener<T_PingLun>() {
			@Override
			public void onSuccess(List<T_PingLun> list) {
				Gson gson = new Gson();
				String reslut = gson.toJson(list);
				new SharedHelper(activity).setValue(idArticle, reslut);
				Message msg = new Message();
				msg.what = 5;
				msg.obj = list;
				handler.sendMessage(msg);
			}

			@Override
			public void onError(int code, String m) {
				Message msg = new Message();
				msg.what = 5;
				// On error an empty list is sent, so the handler still receives what=5 and can
				// clear or keep its view.
				msg.obj = new ArrayList();
				handler.sendMessage(msg);
			}
		});
	}

	public static void saveZan(final Activity activity, final String idPingLun) {
		T_PingLun talk = new T_PingLun();
		// Adds between 10 and 39 likes, e.g. a random 0.5 gives 15 + 10 = 25; the update goes by
		// comment id, so no prior fetch is needed.
		talk.increment("zan", (int) (Math.random() * 30) + 10);
		talk.update(activity, idPingLun, new UpdateListener() {

			@Override
			public void onSuccess() {
				Logger.info("saveZan onSuccess");
			}

			@Override
			public void onFailure(int code, String m) {
				Logger.info("saveZan失败：" + code + " " + m);
			}
		});
	}

}

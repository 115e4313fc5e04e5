/*
 * Reads and writes discussion entries attached to an activity record in the Bmob backend, and
 * passes the results back to the UI through an Android Handler. Queries and saves are
 * asynchronous. The listener callbacks build a Message and post it, so callers learn the outcome
 * only through the handler's what codes.
 */
package com.ww.read.http;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.BmobUser;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;

import com.ww.core.util.Logger;
import com.ww.read.entity.T_ADV_ARTICLE_DIS;
import com.ww.read.entity.T_USER;

import java.util.ArrayList;
import java.util.List;

public class ActivitiesHttp {
	
	public static void getPungLun(final Activity activity,final String idActivity,final Handler handler){
		BmobQuery<T_ADV_ARTICLE_DIS> bq = new BmobQuery<T_ADV_ARTICLE_DIS>();
		// Fetches up to 1000 entries sorted by updatedAt, with each entry's linked user object
		// loaded in the same request.
		bq.setLimit(1000);
		bq.addWhereEqualTo("idAdvArticle", idActivity);
		bq.order("updatedAt");
		bq.include("user");
		bq.findObjects(activity, new FindListener<T_ADV_ARTICLE_DIS>() {
			
			@Override
			public void onSuccess(List<T_ADV_ARTICLE_DIS> object) {
				Logger.info("getPungLun   onSuccess===================" +object.size());
				List<T_ADV_ARTICLE_DIS> list = new ArrayList<T_ADV_ARTICLE_DIS>();
				// Inserting at index 0 reverses the order returned by the query, so the list
				// handed on runs newest first, opposite to the updatedAt sort.
				for(T_ADV_ARTICLE_DIS t:object){
					list.add(0,t);
				}
				Message msg = new Message();
				msg.what = 0;
				msg.obj = list;
				handler.sendMessage(msg);
			}
			
			@Override
			public void onError(int code, String s) {
				Logger.info("getPungLun===================" + code + "\n" + s);
				Message msg = new Message();
				msg.what = 0;
				msg.obj = new ArrayList<T_ADV_ARTICLE_DIS>();
				handler.sendMessage(msg);
			}
		});
	}
	
	public static void savePungLun(Activity activity,String idAdvArticle,String content,final Handler handler){
		T_ADV_ARTICLE_DIS t = new T_ADV_ARTICLE_DIS();
		t.setContent(content);
		t.setIdAdvArticle(idAdvArticle);
		t.setZan(0);
		// The entry is tied to the logged-in Bmob user, read as a T_USER.
		t.setUser(BmobUser.getCurrentUser(activity, T_USER.class));
		t.save(activity, new SaveListener() {
			
			@Override
			public void onSuccess() {
				Logger.info("savePungLun==onSuccess=================");
				// Success posts 1 and failure posts 2, both without an obj.
				handler.sendEmptyMessage(1);
			}
			
			@Override
			public void onFailure(int code, String msg) {
				Logger.info("savePungLun====onFailure===============" + code + "\n" + msg);
				handler.sendEmptyMessage(2);
			}
		});
	}
	
	public static void saveActivitiesDiscussZan(Context activity,String idDiscuss){
		T_ADV_ARTICLE_DIS t = new T_ADV_ARTICLE_DIS();
		// Adds a random amount: Math.random()*30 lies in [0,30), truncation gives 0..29, and
		// adding 10 gives 10..39.
		t.increment("zan", (int)(Math.random()*30)+10);
		// Both callbacks are empty, so the caller gets no report of whether the increment was
		// applied.
		t.update(activity, idDiscuss, new UpdateListener() {
			
			@Override
			public void onSuccess() {
			}
			
			@Override
			public void onFailure(int code, String msg) {
			}
		});
	}
}

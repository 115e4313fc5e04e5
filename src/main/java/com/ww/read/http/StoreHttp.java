/*
 * Keeps a per-user list of saved articles on the Bmob backend as T_ADV_SPLASH rows that link a
 * T_USER to a T_Article, and mirrors that list in the local StoreDbHelper store. Each method first
 * queries rows for the current user (and, for save and delete, one article), acts on what it
 * finds, then reports to the caller's Handler. Every result arrives later in listener callbacks:
 * save and delete send what 4 with a status text, and the list fetch sends what 5 with an
 * ArrayList of Article. The local store is written only after the server step succeeds, or on
 * delete when the server has no row.
 */
package com.ww.read.http;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.BmobUser;
import cn.bmob.v3.datatype.BmobFile;
import cn.bmob.v3.listener.DeleteListener;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.SaveListener;

import com.ww.core.util.Logger;
import com.ww.read.db.StoreDbHelper;
import com.ww.read.entity.Article;
import com.ww.read.entity.T_ADV_SPLASH;
import com.ww.read.entity.T_Article;
import com.ww.read.entity.T_USER;

import java.util.ArrayList;
import java.util.List;

public class StoreHttp {

	/**
	 * Adds a row for the current user and this article only when the query finds none, so repeated
	 * calls create no duplicate server rows.
	 */
	public static void save(final String idArticle,final Context activity,final Handler handler){
		
		BmobQuery<T_ADV_SPLASH> bq= new BmobQuery<T_ADV_SPLASH>();
		final T_USER user=BmobUser.getCurrentUser(activity, T_USER.class);
		bq.addWhereEqualTo("user", user);
		// The article is a bare object holding only its id, enough for the query condition and the
		// row's pointer without loading the article.
		final T_Article t=new T_Article();
		t.setObjectId(idArticle);
		bq.addWhereEqualTo("article",t);
		bq.findObjects(activity, new FindListener<T_ADV_SPLASH>() {
			
			@Override
			public void onSuccess(List<T_ADV_SPLASH> object) {
				// only store on the server if this user has not stored the article yet
				if(object.size()==0){
					Logger.info("StoreHttp save ==================  " + idArticle);
					T_ADV_SPLASH store=new T_ADV_SPLASH();
					store.setArticle(t);
					store.setUser(user);
					store.save(activity, new SaveListener() {
						
						@Override
						public void onSuccess() {
							Logger.info("往服务添加收藏成功：") ;
							// The local copy is written only after the server save succeeds, so a
							// failed save leaves local data unchanged.
							new StoreDbHelper(activity).saveStore(idArticle);
							Message message=new Message();
							message.what = 4;
							message.obj ="收藏成功";
							handler.sendMessage(message);
						
						}
						
						@Override
						public void onFailure(int code, String msg) {
							Logger.info("往服务添加收藏失败："+code+" "+msg) ;
							Message message=new Message();
							message.what = 4;
							message.obj ="收藏失败";
							handler.sendMessage(message);
							
						}
					});
				}else{
					// The row already exists, so success is reported without writing to the server
					// or to the local store.
					Message message=new Message();
					message.what = 4;
					message.obj ="收藏成功";
					handler.sendMessage(message);
					
				}
			}
			
			@Override
			public void onError(int code, String m) {
				Logger.info("save   onError==================="+code+"    "+m) ;
				Message message=new Message();
				message.what = 4;
				message.obj ="收藏失败";
				handler.sendMessage(message);
			}
		});
		
	}
	
	/**
	 * Removes the current user's row for this article on the server, then the local copy, and
	 * reports through what 4.
	 */
	public static void deleteStore(final Context activity,final String idArticle,final Handler handler){
		BmobQuery<T_ADV_SPLASH> bq= new BmobQuery<T_ADV_SPLASH>();
		final T_USER user=BmobUser.getCurrentUser(activity, T_USER.class);
		bq.addWhereEqualTo("user", user);
		final T_Article t=new T_Article();
		t.setObjectId(idArticle);
		bq.addWhereEqualTo("article",t);
		bq.findObjects(activity, new FindListener<T_ADV_SPLASH>() {
			
			@Override
			public void onSuccess(List<T_ADV_SPLASH> object) {
				if(object.size()>0){
				// Only the first matching row is deleted; any further rows for the same user and
				// article remain on the server.
				object.get(0).delete(activity, new DeleteListener() {
					
					@Override
					public void onSuccess() {
						Logger.info("取消收藏成功："+idArticle) ;
						new StoreDbHelper(activity).deleteStore(idArticle);
						Message message=new Message();
						message.what = 4;
						message.obj ="取消收藏成功";
						handler.sendMessage(message);
					}
					
					@Override
					public void onFailure(int code, String msg) {
						Logger.info("取消收藏失败"+code+" "+msg) ;
						Message message=new Message();
						message.what = 4;
						message.obj ="取消收藏失败";
						handler.sendMessage(message);
					}
				});
				}else{
					// With no server row, the local copy is still removed so the local store
					// matches the server, and success is reported.
					new StoreDbHelper(activity).deleteStore(idArticle);
					Message message=new Message();
					message.what = 4;
					message.obj ="取消收藏成功";
					handler.sendMessage(message);
				}
			}
			
			@Override
			public void onError(int code, String m) {
				Logger.info("deleteStore   onError==================="+code+"    "+m) ;
				Message message=new Message();
				message.what = 4;
				message.obj ="取消收藏失败";
				handler.sendMessage(message);
			}
		});
	}
	
	/**
	 * Fetches all of the current user's rows, converts each to an Article, replaces the local list
	 * and sends it as what 5.
	 */
	public static void getStoreList(final Activity activity,final Handler handler){
		
		BmobQuery<T_ADV_SPLASH> bq= new BmobQuery<T_ADV_SPLASH>();
		T_USER user=BmobUser.getCurrentUser(activity, T_USER.class);
		
		// Orders newest update first, and include("article") returns each row's full article
		// fields, which the loop below reads.
		bq.order("-updatedAt");
		bq.addWhereEqualTo("user", user);
		bq.include("article");
		bq.findObjects(activity,new FindListener<T_ADV_SPLASH>() {
			
			@Override
			public void onSuccess(List<T_ADV_SPLASH> object) {
				Logger.info("后台更新收藏==================="+object.size()) ;
				ArrayList<Article> list=new ArrayList<Article>();
				for(T_ADV_SPLASH st:object){
					Article a=new Article();
					T_Article o=st.getArticle();
					a.setId(o.getObjectId());
					a.setAuthor(o.getAuthor());
					a.setDesc(o.getDesc());
					a.setTitle(o.getTitle());
					Logger.info("title===================="+o.getTitle());
					a.setTime(o.getTime());
					a.setWeb(o.getWeb());
					a.setWeb9(o.getWeb9());
					Logger.info("getTime=="+o.getTime() + " "+ o.getTitle());
					// Image and music files are optional; their URLs are set only when the file
					// exists, and otherwise those Article fields stay unset.
					BmobFile image=o.getImage();
					if(image!=null){
						a.setImage(image.getFileUrl(activity));
					}
					BmobFile music=o.getMusic();
					if(music != null){
						a.setMusic(music.getFileUrl(activity));
						Logger.info("music =="+music.getFileUrl(activity));
					}
					
					list.add(a);
				}
				// The server list is stored locally before it is sent. On error an empty list is
				// sent and the local store is not touched.
				new StoreDbHelper(activity).saveStoreList(list);
				Message msg=new Message();
				msg.what=5;
				msg.obj=list;
				handler.sendMessage(msg);
			}
			@Override
			public void onError(int code, String m) {
				Logger.info("getArticleList   onError==================="+code+"    "+m) ;
				Message msg=new Message();
				msg.what=5;
				msg.obj=new ArrayList<Article>();
				handler.sendMessage(msg);
			}
		});
		
		

	}
}

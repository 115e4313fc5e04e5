/*
 * Fetches articles, ads and comments from the Bmob backend and turns the returned records into
 * local entity objects. It hands them on through an Android Handler, the local SQLite helpers or
 * shared preferences. Each query method builds a BmobQuery and continues in asynchronous
 * callbacks. Article lists are mapped field by field into Article, and any linked author record is
 * also stored through AuthorDbHelper. lixian builds offline copies on a background thread: it
 * downloads media files named after the article time and fills in page text that getDetail scrapes
 * from a web page.
 */
package com.ww.read.http;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.BmobUser;
import cn.bmob.v3.datatype.BmobFile;
import cn.bmob.v3.listener.CountListener;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;

import com.ww.core.util.CoreSharedPreferencesHelper;
import com.ww.core.util.FileUtil;
import com.ww.core.util.Logger;
import com.ww.core.util.StringUtils;
import com.ww.core.util.TimeUtils;
import com.ww.read.db.ArticleDbHelper;
import com.ww.read.db.AuthorDbHelper;
import com.ww.read.entity.Adv;
import com.ww.read.entity.Article;
import com.ww.read.entity.Author;
import com.ww.read.entity.T_ADV_ARTICLE;
import com.ww.read.entity.T_Article;
import com.ww.read.entity.T_Author;
import com.ww.read.entity.T_PINGLUN;
import com.ww.read.entity.T_USER;
import com.ww.read.util.Constants;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class ArticleHttp {
	/**
	 * Field name of the article's publish time, used both for sorting and for the date filters.
	 */
	private final static String TIME = "time";

	/**
	 * Loads the newest 10 articles up to today and only stores them in the local database; nothing
	 * is posted to the handler.
	 */
	public static void getArticleList(final Activity activity, final Handler handler) {
		BmobQuery<T_Article> bq = new BmobQuery<T_Article>();
		bq.order("-" + TIME);
		bq.setLimit(10);
		bq.include("author_yc");
		// Less-or-equal keeps today's article in the result while leaving out any article dated
		// later.
		bq.addWhereLessThanOrEqualTo(TIME, TimeUtils.getToday());
		bq.findObjects(activity, new FindListener<T_Article>() {

			@Override
			public void onSuccess(List<T_Article> object) {
				Logger.info("getArticleList   onSuccess===================" + object.size());
				ArrayList<Article> list = new ArrayList<Article>();
				for (T_Article o : object) {
					Article a = new Article();
					a.setId(o.getObjectId());
					a.setDesc(o.getDesc());
					a.setTitle(o.getTitle());
					a.setTime(o.getTime());
					a.setWeb(o.getWeb());
					a.setWeb9(o.getWeb9());
					Logger.info("getTime==" +o.getTime() +" "+ o.getTitle());
					BmobFile image = o.getImage();
					// A missing image, author link or music file leaves that field of the Article
					// unset instead of causing a failure.
					if(image != null){
						a.setImage(image.getFileUrl(activity));
					}
					// When an author record is linked, the displayed author name comes from that
					// record and its details are saved locally. Otherwise the plain author text
					// field is used.
					T_Author t_Author = o.getAuthor_yc();
					if(t_Author != null){
						a.setAuthor(t_Author.getName());
						Author author = new Author();
						author.setId(t_Author.getObjectId());
						author.setInfo(t_Author.getInfo());
						author.setName(t_Author.getName());
						if(t_Author.getPhoto() != null){
							author.setPhoto(t_Author.getPhoto().getFileUrl(activity));
						}
						author.setTeyue(t_Author.getTeyue());
						new AuthorDbHelper(activity).saveAuthor(author);
						a.setAuthor_yc(author);
					} else {
						a.setAuthor(o.getAuthor());
					}
                    BmobFile music = o.getMusic();
                    if(music != null){
                        a.setMusic(music.getFileUrl(activity));
						Logger.info("music ==" + music.getFileUrl(activity));
                    }
					list.add(a);
				}
				new ArticleDbHelper(activity).save(list);
			}

			@Override
			public void onError(int code, String s) {
				Logger.info("getArticleList===================" + code + "\n" + s);
			}
		});
	}
	/**
	 * 文章全部列表
	 * @param activity
	 * @param time
	 * @param handler
     */
	public static void getArticleAll(final Activity activity, final String time,final Handler handler) {
		// Pages backwards in time: pass null for the first page, or the time of the oldest article
		// already shown for the next page.
		BmobQuery<T_Article> bq = new BmobQuery<T_Article>();
		bq.order("-" + TIME);
		bq.setLimit(20);
		bq.include("author_yc");
		// Strictly less-than, so the article whose time was passed in is not returned again. With
		// null, the value from TimeUtils.getToday() is itself excluded, unlike the less-or-equal
		// filter in getArticleList.
		bq.addWhereLessThan(TIME, time == null ? TimeUtils.getToday() : time);
		bq.findObjects(activity, new FindListener<T_Article>() {

			@Override
			public void onSuccess(List<T_Article> object) {
				Logger.info("getArticleAll   onSuccess===================" + object.size());
				ArrayList<Article> list = new ArrayList<Article>();
				for (T_Article o : object) {
					Article a = new Article();
					a.setId(o.getObjectId());
					a.setDesc(o.getDesc());
					a.setTitle(o.getTitle());
					a.setTime(o.getTime());
					a.setWeb(o.getWeb());
					a.setWeb9(o.getWeb9());
					Logger.info("getTime==" +o.getTime() +" "+ o.getTitle());
					BmobFile image = o.getImage();
					if(image != null){
						a.setImage(image.getFileUrl(activity));
					}
					T_Author t_Author = o.getAuthor_yc();
					if(t_Author != null){
						a.setAuthor(t_Author.getName());
						Author author = new Author();
						author.setId(t_Author.getObjectId());
						author.setInfo(t_Author.getInfo());
						author.setName(t_Author.getName());
						if(t_Author.getPhoto() != null){
							author.setPhoto(t_Author.getPhoto().getFileUrl(activity));
						}
						author.setTeyue(t_Author.getTeyue());
						new AuthorDbHelper(activity).saveAuthor(author);
						a.setAuthor_yc(author);
					} else {
						a.setAuthor(o.getAuthor());
					}
					BmobFile music = o.getMusic();
					if(music != null){
						a.setMusic(music.getFileUrl(activity));
						Logger.info("music ==" + music.getFileUrl(activity));
					}
					list.add(a);
				}
				// what is 5 for a first-page request (time null) and 6 for a later page; the same
				// rule applies on error.
				Message msg = new Message();
				msg.what = 6;
				if(time == null){
					msg.what = 5;
				}
				// Every page is cached locally before it is posted.
				new ArticleDbHelper(activity).save(list);
				msg.obj = list;
				handler.sendMessage(msg);
			}

			@Override
			public void onError(int code, String s) {
				Logger.info("getArticleAll===================" + code + "\n" + s);
				Message msg = new Message();
				msg.what = 6;
				if(time == null){
					msg.what = 5;
				}
				// An error posts an empty list, which the handler cannot tell apart from an empty
				// page.
				msg.obj = new ArrayList<Article>();
				handler.sendMessage(msg);
			}
		});
	}

	/**
	 * 获取当日文章
	 * @param activity
	 * @param time
	 * @param handler
     */
	public static void getArticleByTime(final Activity activity,final String time,final Handler handler) {
		BmobQuery<T_Article> bq = new BmobQuery<T_Article>();
		// Fetches the single article whose time exactly equals the given value.
		bq.setLimit(1);
		Logger.info("getArticleByTime   time===================" +time);
		bq.include("author_yc");
		bq.addWhereEqualTo(TIME,time);
		bq.findObjects(activity, new FindListener<T_Article>() {

			@Override
			public void onSuccess(List<T_Article> object) {
				Logger.info("getArticleList   onSuccess===================" + object.size());
				Article a = null;
				ArrayList<Article> list = new ArrayList<Article>();
				if(object.size() > 0){
					a = new Article();
					T_Article o = object.get(0);
					a.setId(o.getObjectId());
					// Unlike the list queries, the author_yc link is fetched but not mapped; only
					// the plain author text is copied.
					a.setAuthor(o.getAuthor());
					a.setDesc(o.getDesc());
					a.setTitle(o.getTitle());
					Logger.info("title===================="+o.getTitle());
					a.setTime(o.getTime());
					a.setWeb(o.getWeb());
					a.setWeb9(o.getWeb9());
					Logger.info("getTime==" +o.getTime() +" "+ o.getTitle());
					BmobFile image = o.getImage();
					if(image != null){
						a.setImage(image.getFileUrl(activity));
					}
					BmobFile music = o.getMusic();
					if(music != null){
						a.setMusic(music.getFileUrl(activity));
						Logger.info("music ==" + music.getFileUrl(activity));
					}
					list.add(a);
				}
				// Called even when nothing matched, in which case it receives an empty list.
				new ArticleDbHelper(activity).save(list);
				Message msg = new Message();
				msg.what = 0;
				// obj is null when no article has that time, and on error no obj is set, so the
				// handler must check for null.
				msg.obj = a;
				handler.sendMessage(msg);
			}

			@Override
			public void onError(int code, String s) {
				Logger.info("getArticleList===================" + code + "\n" + s);
				Message msg = new Message();
				msg.what = 0;
				handler.sendMessage(msg);
			}
		});
	}

	/*获取离线数据*/
	public static void lixian(final Activity activity,final Article a,final Handler handler){
		// Runs on a new thread because it does network and file work. It posts nothing to the
		// handler, so completion is not reported.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Logger.info("lixian=====================================================" + a.getMusic());
				// Files are named by article time under Constants.DOWNLOAD_PATH, so a time value T
				// gives T.mp3 and T.jpg. A file that already exists is not downloaded again.
				String musicpath = Constants.DOWNLOAD_PATH +a.getTime()+".mp3";
				File music = new File(musicpath);

				if(!music.exists()) {
					try {
						// Music is optional: with an empty URL nothing is downloaded.
						if (StringUtils.isNotEmpty(a.getMusic())) {
							Logger.info("download music");
							FileUtil.downFile(a.getMusic(), musicpath);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				String image = Constants.DOWNLOAD_PATH +a.getTime()+".jpg";
				File imagef = new File(image);
				if(!imagef.exists()) {
					Logger.info("download image");
					FileUtil.downFile(a.getImage(), image);
				}

				// Page text is fetched and stored only when the local database has no detail for
				// this id.
				String detail = new ArticleDbHelper(activity).getDetail(a.getId());
				if(detail == null){
					detail = getDetail(a.getWeb());
					new ArticleDbHelper(activity).saveContent(a.getId(),detail);
				}
			}
		}).start();
	}

	/*抓取网页正文内容*/
	public static String getDetail(String web){
		try {
			// Fetches and parses the page with an 8000 ms timeout.
			Document document = Jsoup.connect(web).timeout(8000).get();
			Logger.info(document.toString());
			if (document != null) {
				// Only the element with id js_content is kept. If it is absent, getElementById
				// returns null, and the resulting exception falls through to the empty-string
				// return.
				String content = document.getElementById("js_content").toString();
				// StringUtils.removeStyle is applied first, and then any literal "<img >" text is
				// removed.
				return StringUtils.removeStyle(content).replace("<img >", "");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Any failure, whether network or parse, yields an empty string, never null.
		return "";
	}

	/**
	 * Caches the current article ad in shared preferences instead of posting it; the values are
	 * stored under the adv_ keys.
	 */
	public static void getAd(final Activity activity,final String time) {
		BmobQuery<T_ADV_ARTICLE> bq = new BmobQuery<T_ADV_ARTICLE>();
		bq.setLimit(1);
		// Matches open article ads whose timeStart..timeEnd window contains time. Sorting by
		// timeStart descending with a limit of 1 picks the ad that started latest: of two windows
		// starting at A and later B, B wins.
		bq.order("-timeStart");
		bq.addWhereLessThanOrEqualTo("timeStart", time);
		bq.addWhereGreaterThanOrEqualTo("timeEnd", time);
		bq.addWhereEqualTo("open", "1");
		bq.addWhereEqualTo("type", "article");
		bq.findObjects(activity, new FindListener<T_ADV_ARTICLE>() {

			@Override
			public void onSuccess(List<T_ADV_ARTICLE> object) {
				Logger.info("getAd   onSuccess===================" + object.size());
				if (object.size() > 0) {
					T_ADV_ARTICLE o = object.get(0);
					BmobFile image = o.getImage();
					// Without an image nothing is written, so values from an earlier ad stay in
					// preferences.
					if(image != null){
						CoreSharedPreferencesHelper h = new CoreSharedPreferencesHelper(activity);
						h.setValue("adv_title", o.getName());
						h.setValue("adv_img", image.getFileUrl(activity));
						h.setValue("adv_url", o.getUrl());
						h.setValue("adv_Id", o.getObjectId());
						h.setValue("adv_content", o.getContent());
						if(o.getSmall_image() != null){
							h.setValue("adv_small_image", o.getSmall_image().getFileUrl(activity));
						} else {
							// Cleared explicitly so a small image from an earlier ad does not stay
							// behind.
							h.setValue("adv_small_image", null);
						}
					}
				}
			}

			@Override
			public void onError(int code, String s) {
				Logger.info("getAd===================" + code + "\n" + s);
			}
		});
	}
	
	public static void getAdSplash(final Activity activity,final String time,final Handler handler) {
		BmobQuery<T_ADV_ARTICLE> bq = new BmobQuery<T_ADV_ARTICLE>();
		// No sort order is set, so when several splash ads match, the service decides which one
		// comes back.
		bq.setLimit(1);
		bq.addWhereLessThanOrEqualTo("timeStart", time);
		bq.addWhereGreaterThanOrEqualTo("timeEnd", time);
		bq.addWhereEqualTo("open","1");
		bq.addWhereEqualTo("type", "splash");
		bq.findObjects(activity, new FindListener<T_ADV_ARTICLE>() {

			@Override
			public void onSuccess(List<T_ADV_ARTICLE> object) {
				Logger.info("getArticleList   onSuccess===================" + object.size());
				if(object.size() > 0){
					T_ADV_ARTICLE o = object.get(0);
					Adv a = new Adv();
					a.setId(o.getObjectId());
					a.setName(o.getName());
					a.setUrl(o.getUrl());
					BmobFile image = o.getImage();
					if(image != null){
						a.setImage(image.getFileUrl(activity));
					}
					Message msg = new Message();
					// what 2 carries an Adv. what 3 means no ad, and is sent both when nothing
					// matches and on error.
					msg.what = 2;
					msg.obj = a;
					handler.sendMessage(msg);
				} else {
					Message msg = new Message();
					msg.what = 3;
					msg.obj = null;
					handler.sendMessage(msg);
				}
			}

			@Override
			public void onError(int code, String s) {
				Logger.info("getArticleList===================" + code + "\n" + s);
				Message msg = new Message();
				msg.what = 3;
				handler.sendMessage(msg);
			}
		});
	}

	public static void getPungLun(final Activity activity,final String idArticle,final Handler handler){
		BmobQuery<T_PINGLUN> bq = new BmobQuery<T_PINGLUN>();
		bq.setLimit(1000);
		bq.addWhereEqualTo("idArticle", idArticle);
		// Fetches up to 1000 comments, newest first, each with its user object loaded.
		bq.order("-createdAt");
		bq.include("user");
		bq.findObjects(activity, new FindListener<T_PINGLUN>(){
			
			@Override
			public void onSuccess(List<T_PINGLUN> object) {
				Logger.info("getPungLun   onSuccess===================" +object.size());
				
				Message msg = new Message();
				// what 5 is also used by getPungLunNum. Here obj is a List of T_PINGLUN; there it
				// is an Integer.
				msg.what = 5;
				msg.obj = object;
				handler.sendMessage(msg);
			}
			
			@Override
			public void onError(int code, String s) {
				Logger.info("getPungLun===================" + code + "\n" + s);
				Message msg = new Message();
				msg.what = 5;
				msg.obj = new ArrayList<T_PINGLUN>();
				handler.sendMessage(msg);
			}
		});
	}
	
	public static void getPungLunNum(final Activity activity,final String idArticle,final Handler handler){
		 BmobQuery<T_PINGLUN> query = new BmobQuery<T_PINGLUN>();
		 query.addWhereEqualTo("idArticle", idArticle);
	     query.count(activity, T_PINGLUN.class, new CountListener() {
			
			@Override
			public void onSuccess(int count) {
				Logger.info("getPungLunNum====="+count);
				// The count is cached under num_ plus the article id, so id abc gives key num_abc.
				// A failure posts 0 and leaves the cache untouched.
				new CoreSharedPreferencesHelper(activity).setInt("num_"+idArticle, count);
				Message msg = new Message();
				msg.what = 5;
				msg.obj = count;
				handler.sendMessage(msg);
			}
			
			@Override
			public void onFailure(int code, String m) {
				Message msg = new Message();
				msg.what = 5;
				msg.obj = 0;
				handler.sendMessage(msg);
			}
		});
	}
	
	public static void savePungLun(Activity activity,String idArticle,String content,final Handler handler){
		T_PINGLUN t = new T_PINGLUN();
		t.setContent(content);
		t.setIdArticle(idArticle);
		// A new comment starts with a random zan of 0 to 9: Math.random()*10 lies in [0,10), and
		// the cast truncates.
		t.setZan((int)(Math.random()*10));
		t.setUser(BmobUser.getCurrentUser(activity, T_USER.class));
		t.save(activity, new SaveListener() {
			
			@Override
			public void onSuccess() {
				// Posts 1 on success and 2 on failure, with no obj.
				handler.sendEmptyMessage(1);
			}
			
			@Override
			public void onFailure(int code, String msg) {
				handler.sendEmptyMessage(2);
			}
		});
	}
	
	public static void saveZan(Activity activity,String idPingLun){
		T_PINGLUN talk = new T_PINGLUN();
		// Adds 10 to 39 to zan as a server-side increment; the outcome is only logged.
		talk.increment("zan", (int)(Math.random()*30)+10);
		talk.update(activity, idPingLun, new UpdateListener() {
			
			@Override
			public void onSuccess() {
				Logger.info("saveZan onSuccess");
			}
			
			@Override
			public void onFailure(int code, String msg) {
				Logger.info("saveZan失败："+code+" "+msg);
			}
		});
	}

}

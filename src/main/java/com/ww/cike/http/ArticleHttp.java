/*
 * Fetches articles from Bmob and converts each T_Article into the app's Article model through
 * getArticle(Context, T_Article). Results reach callers in three ways: getToday writes them into
 * ArticleDbHelper, getList reports through an ArticleListener, and the single-article and search
 * queries post a Message with what 5 to a Handler. Date-bounded queries first ask Bmob for the
 * server time and format it as a yyyy-MM-dd day, so the bound comes from the server clock rather
 * than the device's. getDetail downloads and parses a page synchronously.
 */
package com.ww.cike.http;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.bmob.v3.Bmob;
import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.datatype.BmobFile;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.GetServerTimeListener;

import com.ww.cike.db.ArticleDbHelper;
import com.ww.cike.entity.T_Article;
import com.ww.cike.model.Article;
import com.ww.core.util.Logger;

import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class ArticleHttp {
	/**
	 * Field name on T_Article; getArticle compares the type argument with it and also uses it as
	 * the query key.
	 */
	private static final String TIME = "time";

	/**
	 * Fetches the seven newest articles dated up to the server's current day and caches them
	 * locally. Both error callbacks do nothing, so a failure leaves the cache as it was.
	 */
	public static void getToday(final Context activity) {
		Bmob.getServerTime(activity, new GetServerTimeListener() {
			@Override
			public void onSuccess(long time) {
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
				// Server time arrives in seconds and Date expects milliseconds, hence the factor
				// of 1000.
				String times = formatter.format(new Date(time * 1000L));
				BmobQuery<T_Article> bq = new BmobQuery<T_Article>();
				// The leading minus sorts by time in descending order.
				bq.order("-time");
				bq.setLimit(7);
				// Asks Bmob to return the author with each article so the conversion can read it.
				bq.include("author");
				bq.addWhereLessThanOrEqualTo("time", times);
				bq.findObjects(activity, new FindListener<T_Article>() {

					@Override
					public void onSuccess(List<T_Article> object) {
						ArrayList<Article> list = new ArrayList<Article>();
						for (T_Article o : object) {
							list.add(getArticle(activity, o));
						}
						// A fresh helper is created for the write because save closes its handle
						// when it is done.
						ArticleDbHelper db = new ArticleDbHelper(activity);
						db.save(list);
					}

					@Override
					public void onError(int code, String m) {
					}
				});
			}

			@Override
			public void onFailure(int code, String m) {

			}
		});
	}

	public static void getList(final Context activity, String date,
			final ArticleListener articleListener) {
		// A null date starts from the server's current day; a date asks for the page before it.
		if (date != null) {
			BmobQuery<T_Article> bq = new BmobQuery<T_Article>();
			bq.order("-time");
			bq.setLimit(20);
			bq.include("author");
			// Strict less-than, unlike the first page's less-or-equal, excludes articles whose
			// time equals date.
			bq.addWhereLessThan("time", date);
			bq.findObjects(activity, new FindListener<T_Article>() {

				@Override
				public void onSuccess(List<T_Article> object) {
					Logger.info(object.size() + "===================");
					ArrayList<Article> list = new ArrayList<Article>();
					for (T_Article o : object) {
						list.add(getArticle(activity, o));
					}
					articleListener.success(list);
				}

				@Override
				public void onError(int code, String m) {
					articleListener.fail();
				}
			});
		} else {
			Bmob.getServerTime(activity, new GetServerTimeListener() {
				@Override
				public void onSuccess(long time) {
					SimpleDateFormat formatter = new SimpleDateFormat(
							"yyyy-MM-dd");
					String times = formatter.format(new Date(time * 1000L));
					BmobQuery<T_Article> bq = new BmobQuery<T_Article>();
					bq.order("-time");
					bq.setLimit(20);
					bq.include("author");
					bq.addWhereLessThanOrEqualTo("time", times);
					bq.findObjects(activity, new FindListener<T_Article>() {

						@Override
						public void onSuccess(List<T_Article> object) {
							ArrayList<Article> list = new ArrayList<Article>();
							for (T_Article o : object) {
								list.add(getArticle(activity, o));
							}
							articleListener.success(list);
						}

						@Override
						public void onError(int code, String m) {
							articleListener.fail();
						}
					});
				}

				@Override
				public void onFailure(int code, String m) {
					// A server-time failure is also reported as fail, so the listener gets a
					// callback on every path.
					articleListener.fail();
				}
			});
		}
	}

	/**
	 * Copies id, time and title, and turns each attached BmobFile into its URL through getFileUrl;
	 * a missing file leaves the matching field unset. The music file also supplies musicName.
	 */
	public static Article getArticle(Context activity, T_Article o) {
		Article a = new Article();
		a.setId(o.getObjectId());
		a.setTime(o.getTime());
		a.setTitle(o.getTitle());
		BmobFile music = o.getMusic();
		if (music != null) {
			a.setMusic(music.getFileUrl(activity));
			a.setMusicName(music.getFilename());
		}
		BmobFile icon = o.getIcon();
		if (icon != null) {
			a.setIcon(icon.getFileUrl(activity));
		}
		BmobFile image = o.getImage();
		if (image != null) {
			a.setImage(image.getFileUrl(activity));
		}
		BmobFile html = o.getHtml();
		if (html != null) {
			a.setHtml(html.getFileUrl(activity));
		}
		if (o.getAuthor() != null) {
			a.setAuthorName(o.getAuthor());
		}
		return a;
	}

	/**
	 * Looks up one article by time when type equals "time" and by objectId otherwise, then posts a
	 * Message with what 5. obj holds the Article when one is found and stays null when nothing
	 * matches or the query fails, so the receiver must check for null.
	 */
	public static void getArticle(final Activity activity, String type,
			String key, final Handler handler) {
		BmobQuery<T_Article> bq = new BmobQuery<T_Article>();
		bq.setLimit(1);
		if (TIME.equals(type)) {
			bq.addWhereEqualTo(TIME, key);
		} else {
			bq.addWhereEqualTo("objectId", key);
		}
		bq.findObjects(activity, new FindListener<T_Article>() {
			@Override
			public void onSuccess(final List<T_Article> object) {
				Logger.info("getDetail   time or id   onSuccess==================="
						+ object.size());
				if (object.size() > 0) {
					// The conversion runs on a new thread; the handler still delivers the message
					// on its own thread.
					new Thread(new Runnable() {

						@Override
						public void run() {
							Article a = getArticle(activity, object.get(0));
							Message msg = new Message();
							msg.what = 5;
							msg.obj = a;
							handler.sendMessage(msg);

						}
					}).start();
				} else {
					Message msg = new Message();
					msg.what = 5;
					handler.sendMessage(msg);
				}

			}

			@Override
			public void onError(int code, String m) {
				Logger.info("getArticleList   onError===================" + code
						+ "    " + m);
				Message msg = new Message();
				msg.what = 5;
				handler.sendMessage(msg);
			}
		});
	}

	/**
	 * Searches for titles containing query, at most 100, newest first. Unlike getArticle, obj is
	 * always a list: empty on error, never null.
	 */
	public static void queryArticleList(final Activity activity,String query,
			final Handler handler) {
		BmobQuery<T_Article> bq = new BmobQuery<T_Article>();
		bq.order("-time");
		bq.setLimit(100);
		bq.addWhereContains("title", query);
		bq.include("author");
		bq.findObjects(activity, new FindListener<T_Article>() {

			@Override
			public void onSuccess(List<T_Article> object) {
				Logger.info("queryArticleList   onSuccess==================="
						+ object.size());
				ArrayList<Article> list = new ArrayList<Article>();
				for (T_Article o : object) {
					list.add(getArticle(activity, o));
				}
				Message msg = new Message();
				msg.what = 5;
				msg.obj = list;
				handler.sendMessage(msg);
			}

			@Override
			public void onError(int code, String m) {
				Logger.info("queryArticleList   onError===================" + code
						+ "    " + m);
				Message msg = new Message();
				msg.what = 5;
				msg.obj = new ArrayList<Article>();
				handler.sendMessage(msg);
			}
		});
	}

	/**
	 * Downloads url, decodes it as GBK and returns the page as HTML text, or "" on any failure.
	 * The stream is opened on the calling thread, so on Android this must not run on the main
	 * thread.
	 */
	public static String getDetail(Activity activity, String url) {
		String content = "";
		try {

			Document document = Jsoup.parse(new URL(url).openStream(), "GBK",
					url);
			if (document != null) {
				// Adds width=320 to every img tag: for example, <img src=a> becomes <img width=320
				// src=a>.
				content = document.toString().replace("<img", "<img width=320  ");
				// Runs only after the page has parsed without an exception.
				UserHttp.update(activity, "ydts");

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		Logger.info("getDetail==================" + content);
		return content;
	}

	/**
	 * Returns a script element defining saveAs(imgURL), which shows the URL in an alert.
	 */
	public static String steJs() {
		StringBuffer content = new StringBuffer();
		content.append("<script> ");
		content.append("function saveAs(imgURL) { ");
		content.append("alert(imgURL);");
		content.append("\t} ");
		content.append("\t</script> ");
		return content.toString();
	}
}

/*
 * Caches Article records in a local SQLite table and reads them back. The constructor opens one
 * writable handle that all methods share; each public method closes it on the way out, and the
 * query methods reopen it first when they find it closed. Saves upsert by OBJECTID: checkExsit
 * looks for a matching row, then an update or an insert follows. Reads turn each cursor row into
 * an Article through the private getArticle(Cursor).
 */
package com.ww.cike.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ww.cike.model.Article;
import com.ww.core.util.Logger;
import com.ww.core.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ArticleDbHelper extends SQLiteOpenHelper {
	/**
	 * Table and column names that createArticle, the saves and getArticle(Cursor) all build their
	 * SQL and ContentValues from, so renaming one here no longer matches the columns of a database
	 * that already exists.
	 */
	private String T_ARTICLE = "T_ARTICLE";
	private String OBJECTID = "OBJECTID";
	private String TITLE = "TITLE";
	private String TIME = "TIME";
	private String HTML = "HTML";
	private String MUSICURL = "MUSICURL";
	private String MUSICNAME = "MUSICNAME";
	private String IMAGE = "IMAGE";
	private String CONTENT = "CONTENT";
	private String AUTHORNAME = "AUTHORNAME";
	private String ICON = "ICON";
	/**
	 * Opened in the constructor and shared by every method; it is closed at the end of each public
	 * call.
	 */
	private SQLiteDatabase sqlitedb;
	private Context context;

	public ArticleDbHelper(Context context) {
		// Database file and schema version 4; onCreate runs only when the file does not exist yet.
		super(context, "wenzhang.db", null, 4);
		// Opening here makes onCreate run during construction when the database is new.
		sqlitedb = getWritableDatabase();
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(createArticle());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	private String createArticle() {
		// id_ is the local key; OBJECTID has no unique constraint, so save keeps one row per id by
		// checking before it inserts. IF NOT EXISTS makes the statement a no-op when the table is
		// already there.
		StringBuffer sql1 = new StringBuffer("CREATE TABLE  IF NOT EXISTS "
				+ T_ARTICLE + "(id_ INTEGER PRIMARY KEY AUTOINCREMENT ");
		sql1.append("," + OBJECTID + " text");
		sql1.append("," + TITLE + " text");
		sql1.append("," + TIME + " text");
		sql1.append("," + HTML + " text");
		sql1.append("," + MUSICURL + " text");
		sql1.append("," + MUSICNAME + " text");
		sql1.append("," + IMAGE + " text");
		sql1.append("," + CONTENT + " text");
		sql1.append("," + AUTHORNAME + " text");
		sql1.append("," + ICON + " text");
		sql1.append(" )");
		return sql1.toString();
	}

	/**
	 * Upserts each article in turn; an exception on one is printed and the loop moves on to the
	 * next. The shared handle is closed once, after the whole list.
	 */
	public void save(List<Article> list) {

		for (Article a : list) {
			try {
				ContentValues cvD = new ContentValues();
				cvD.put(OBJECTID, a.getId());
				cvD.put(TITLE, a.getTitle());
				cvD.put(TIME, a.getTime());
				cvD.put(HTML, a.getHtml());
				cvD.put(MUSICURL, a.getMusic());
				cvD.put(MUSICNAME, a.getMusicName());
				cvD.put(IMAGE, a.getImage());
				cvD.put(AUTHORNAME, a.getAuthorName());
				cvD.put(ICON, a.getIcon());
				// CONTENT is written only when it is non-empty, so an update leaves content stored
				// earlier, for example by saveContent, in place instead of blanking it.
				if (StringUtils.isNotEmpty(a.getContent())) {
					cvD.put(CONTENT, a.getContent());
				}
				if (checkExsit(T_ARTICLE, OBJECTID, a.getId())) {
					sqlitedb.update(
							T_ARTICLE,
							cvD,
							OBJECTID + "=?", new String[] { a.getId() });
				} else {
					sqlitedb.insert(T_ARTICLE, null, cvD);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		sqlitedb.close();
	}

	/**
	 * Single-article form of the list save, with the same upsert and content rule; it closes the
	 * handle afterwards.
	 */
	public void save(Article a) {
		try {
			ContentValues cvD = new ContentValues();
			cvD.put(OBJECTID, a.getId());
			cvD.put(TITLE, a.getTitle());
			cvD.put(TIME, a.getTime());
			cvD.put(HTML, a.getHtml());
			cvD.put(MUSICURL, a.getMusic());
			cvD.put(MUSICNAME, a.getMusicName());
			cvD.put(IMAGE, a.getImage());
			cvD.put(AUTHORNAME, a.getAuthorName());
			cvD.put(ICON, a.getIcon());
			if (StringUtils.isNotEmpty(a.getContent())) {
				cvD.put(CONTENT, a.getContent());
			}
			if (checkExsit(T_ARTICLE, OBJECTID, a.getId())) {
				sqlitedb.update(
						T_ARTICLE,
						cvD,
						OBJECTID + "=?",
						new String[] { a.getId() });
			} else {
				sqlitedb.insert(T_ARTICLE, null, cvD);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		sqlitedb.close();
	}

	/**
	 * Returns true when at least one row has clum equal to id. The table and column names are
	 * concatenated into the SQL, while the value is bound as a parameter.
	 */
	private boolean checkExsit(String table, String clum, String id) {
		boolean bool = false;
		Cursor cur = sqlitedb.rawQuery("SELECT * FROM " + table + " WHERE "
				+ clum + "=?", new String[] { String.valueOf(id) });
		if (cur != null) {
			if (cur.getCount() > 0) {
				bool = true;
			} else {
				bool = false;
			}
		}
		if (cur != null) {
			cur.close();
		}
		Logger.info("checkExsit:" + id + "  " + bool);
		return bool;
	}

	/**
	 * Returns up to 30 articles whose TIME is at or before the given value, newest first. TIME is
	 * a text column, so both the filter and the order compare strings, and stored times need one
	 * sortable format for this to page correctly.
	 */
	public ArrayList<Article> getArticleList(String time) {
		Cursor cur = null;
		ArrayList<Article> list = new ArrayList<Article>();
		try {
			String sql = "SELECT * FROM " + T_ARTICLE + " where " + TIME
					+ "<=?  order by " + TIME + " desc limit 0,30";
			// An earlier call may have closed the shared handle, so it is reopened before the
			// query.
			if (!sqlitedb.isOpen()) {
				sqlitedb = getWritableDatabase();
			}

			cur = sqlitedb.rawQuery(sql, new String[] { time });
			if (cur != null) {
				while (cur.moveToNext()) {
					list.add(getArticle(cur));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cur != null) {
				cur.close();
			}
			sqlitedb.close();
		}

		return list;
	}

	/**
	 * Returns the seven latest articles by TIME; on error the list holds whatever rows were read
	 * before the failure.
	 */
	public ArrayList<Article> getToday() {
		Cursor cur = null;
		ArrayList<Article> list = new ArrayList<Article>();
		try {
			String sql = "SELECT * FROM " + T_ARTICLE + "  order by " + TIME
					+ " desc limit 0,7";
			if (!sqlitedb.isOpen()) {
				sqlitedb = getWritableDatabase();
			}
			cur = sqlitedb.rawQuery(sql, null);
			if (cur != null) {
				while (cur.moveToNext()) {
					list.add(getArticle(cur));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cur != null) {
				cur.close();
			}
			sqlitedb.close();
		}
		// Numbers the rows in reverse: with 7 rows the newest gets "7" and the oldest "1"; with 3
		// rows they get "3", "2", "1".
		for (int i = 0; i < list.size(); i++) {
			list.get(i).setNum(String.valueOf(list.size() - i));
		}
		return list;
	}

	/**
	 * Looks up the article with this OBJECTID and returns null when none matches; if several rows
	 * match, the loop keeps the last one read.
	 */
	public Article getArticle(String id) {
		Cursor cur = null;
		Article a = null;
		try {
			String sql = "SELECT * FROM " + T_ARTICLE + " where " + OBJECTID
					+ "=?  ";
			if (!sqlitedb.isOpen()) {
				sqlitedb = getWritableDatabase();
			}
			cur = sqlitedb.rawQuery(sql, new String[] { id });
			if (cur != null) {
				while (cur.moveToNext()) {
					a = getArticle(cur);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cur != null) {
				cur.close();
			}
			sqlitedb.close();
		}

		return a;
	}

	/**
	 * Same lookup keyed on TIME; when several articles share a time, only the last row read is
	 * returned.
	 */
	public Article getArticleByTime(String time) {
		Cursor cur = null;
		Article a = null;
		try {
			String sql = "SELECT * FROM " + T_ARTICLE + " where " + TIME
					+ "=?  ";
			if (!sqlitedb.isOpen()) {
				sqlitedb = getWritableDatabase();
			}
			cur = sqlitedb.rawQuery(sql, new String[] { time });
			if (cur != null) {
				while (cur.moveToNext()) {
					a = getArticle(cur);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cur != null) {
				cur.close();
			}

			sqlitedb.close();
		}

		return a;
	}

	/**
	 * Maps the cursor's current row to an Article by column name; it reads the row but does not
	 * move the cursor.
	 */
	private Article getArticle(Cursor cur) {
		Article a = new Article();
		a.setId(cur.getString(cur.getColumnIndex(OBJECTID)));
		a.setTime(cur.getString(cur.getColumnIndex(TIME)));
		a.setTitle(cur.getString(cur.getColumnIndex(TITLE)));
		a.setMusic(cur.getString(cur.getColumnIndex(MUSICURL)));
		a.setMusicName(cur.getString(cur.getColumnIndex(MUSICNAME)));
		a.setImage(cur.getString(cur.getColumnIndex(IMAGE)));
		a.setHtml(cur.getString(cur.getColumnIndex(HTML)));
		a.setAuthorName(cur.getString(cur.getColumnIndex(AUTHORNAME)));
		a.setContent(cur.getString(cur.getColumnIndex(CONTENT)));
		a.setIcon(cur.getString(cur.getColumnIndex(ICON)));
		return a;
	}

	/**
	 * Sets only the CONTENT column of the row with this OBJECTID; when no row matches, the update
	 * changes nothing.
	 */
	public void saveContent(String id, String content) {
		try {
			ContentValues cvD = new ContentValues();
			cvD.put(CONTENT, content);
			sqlitedb.update(T_ARTICLE, cvD,
					OBJECTID + "=?",
					new String[] { id });
		} catch (Exception e) {
			e.printStackTrace();
		}
		sqlitedb.close();

	}
}

/*
 * Caches articles and per-article notes in a local SQLite database, article.db, with one table for
 * each. Every public method works through the single connection opened in the constructor, and
 * most of them close it when done. Read methods reopen it if it is closed, while methods that
 * write or check flags use it as is, so they need it still open. Articles are upserted by article
 * id, later given CONTENT and a text STORE flag, and read back through getArticle, which also
 * loads each row's author from AuthorDbHelper.
 */
package com.ww.read.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.Message;

import com.ww.core.util.Logger;
import com.ww.core.util.StringUtils;
import com.ww.core.util.TimeUtils;
import com.ww.read.entity.Article;
import com.ww.read.entity.Note;

import java.util.ArrayList;
import java.util.List;

public class ArticleDbHelper extends SQLiteOpenHelper{
	
	
	/**
	 * Table and column names are spliced straight into SQL text, so these fields must hold fixed
	 * identifiers.
	 */
	private String T_ARTICLE = "T_ARTICLE";
	private String T_NOTE = "T_NOTE";
	
	private String ID_ARTICLE = "ID_ARTICLE";
	private String TITLE = "TITLE";
	private String DESC = "DESC";
	private String TIME = "TIME";
	private String CONTENT = "CONTENT";
	private String MUSIC = "MUSIC";
	private String IMAGE = "IMAGE";
	private String AUTHOR = "AUTHOR";
	private String WEB = "WEB";
	private String STORE = "STORE";
	private String ID_NOTE = "ID_NOTE";
	private String WEB9 = "WEB9";
	private String author_yc = "author_yc";
	
	/**
	 * Shared connection opened in the constructor; methods that don't reopen it must run before
	 * any call has closed it on this instance.
	 */
	private SQLiteDatabase sqlitedb;
	/**
	 * Kept so getArticle can open an AuthorDbHelper for each row.
	 */
	Context context;

	public ArticleDbHelper(Context context) {
		// Raising the version number makes existing installs run onUpgrade from their stored
		// version.
		super(context, "article.db", null, 4);
		sqlitedb = this.getWritableDatabase();
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// createArticle already includes WEB9 and author_yc, so fresh installs never need the
		// onUpgrade column additions.
		db.execSQL(createArticle());
		db.execSQL(createNote());
	}

	/**
	 * From version 2 this adds WEB9; a move to version 4 also adds author_yc. Either branch
	 * empties T_ARTICLE, dropping cached articles and their STORE flags, while T_NOTE is kept.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		if (oldVersion == 2 && newVersion > oldVersion) {
			db.execSQL("ALTER TABLE " + T_ARTICLE + " ADD COLUMN " + WEB9 + " text");
			db.delete(T_ARTICLE, null, null);
		}
		if(newVersion == 4 && newVersion > oldVersion) {
			db.execSQL("ALTER TABLE " + T_ARTICLE + " ADD COLUMN " + author_yc + " text");
			db.delete(T_ARTICLE, null, null);
		}
	}
	
	private String createArticle() {
		StringBuffer sql = new StringBuffer("CREATE TABLE  IF NOT EXISTS "
				+ T_ARTICLE + "(id_ INTEGER PRIMARY KEY AUTOINCREMENT ");
		sql.append("," + ID_ARTICLE + " text");
		sql.append("," + TITLE + " text");
		sql.append("," + DESC + " text");
		sql.append("," + TIME + " text");
		sql.append("," + CONTENT + " text");
		sql.append("," + MUSIC + " text");
		sql.append("," + IMAGE + " text");
		sql.append("," + AUTHOR + " text");
		// STORE holds the strings 'true' and 'false', not booleans; new rows start as 'false', and
		// queries compare against the literal 'true'.
		sql.append("," + STORE + " text default 'false' ");
		sql.append("," + WEB + " text ");
		sql.append("," + WEB9 + " text ");
		sql.append("," + author_yc + " text ");
		
		sql.append(" )");
		return sql.toString();
	}
	
	/**
	 * These column positions (id_ 0, ID_ARTICLE 1, DESC 2, TIME 3, ID_NOTE 4) are what getNoteList
	 * reads by index, so reordering them changes what it returns.
	 */
	private String createNote() {
		StringBuffer sql = new StringBuffer("CREATE TABLE  IF NOT EXISTS "
				+ T_NOTE + "(id_ INTEGER PRIMARY KEY AUTOINCREMENT ");
		sql.append("," + ID_ARTICLE + " text");
		sql.append("," + DESC + " text");
		sql.append("," + TIME + " text");
		sql.append("," + ID_NOTE + " text");
		sql.append(" )");
		return sql.toString();
	}
	// /******************** 保存 *****************************
	public void save(List<Article> list) {
		for (Article a : list) {
			try {
				ContentValues cvD = new ContentValues();
				cvD.put(ID_ARTICLE, a.getId());
				cvD.put(TITLE, a.getTitle());
				cvD.put(DESC, a.getDesc());
				cvD.put(TIME, a.getTime());
				cvD.put(MUSIC, a.getMusic());
				cvD.put(IMAGE, a.getImage());
				cvD.put(AUTHOR, a.getAuthor());
				cvD.put(WEB, a.getWeb());
				cvD.put(WEB9, a.getWeb9());
				
				// Only the author's id goes into author_yc; when an article has no author object
				// the column is left out, so an existing row keeps its old value.
				if(a.getAuthor_yc() != null) {
					cvD.put(author_yc, a.getAuthor_yc().getId());
					Logger.info("(a.getAuthor_yc().getId())    " + a.getAuthor_yc().getId());
				}
				
				if (checkExsit(T_ARTICLE, ID_ARTICLE, a.getId())) {
					sqlitedb.update(T_ARTICLE, cvD , ID_ARTICLE + "=?", new String[]{a.getId()});
				} else {
					sqlitedb.insert(T_ARTICLE, null, cvD);
				}
				Logger.info("save=========="+a.getTitle());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		sqlitedb.close();
	}
	
	/**
	 * True when at least one row has clum equal to id; it leaves the connection open so the caller
	 * can update or insert right after.
	 */
	private boolean checkExsit(String table, String clum, String id) {
		boolean exists = false;
		Cursor cur = sqlitedb.rawQuery("SELECT * FROM " + table + " WHERE " + clum + "=?", new String[]{String.valueOf(id)});
		if (cur != null) {
			if (cur.getCount() > 0) {
				exists = true;
			} else {
				exists = false;
			}
		}
		if (cur != null) {
			cur.close();
		}
		Logger.info("checkExsit:"+id+ "  " + exists);
		return exists;
		
	}
	// /******************** 查询 *****************************
	public ArrayList<Article> getArticleList(String time) {
		ArrayList<Article> list = new ArrayList<Article>();
		Cursor cur = null;
		try {
			String sql = "SELECT * FROM " + T_ARTICLE + " where "+ TIME +"<=?  order by " + TIME + " desc limit 0,10" ;
			// Reopens the shared connection when an earlier call on this instance has closed it.
			if (!sqlitedb.isOpen()) {
				sqlitedb = this.getWritableDatabase();
			}
			cur = sqlitedb.rawQuery(sql, new String[] { time });
			if (cur != null) {
				while (cur.moveToNext()) {
					Article a = getArticle(cur,false);
					 list.add(a);
				}
			}
			Logger.info("ArticleDbHelper   getArticleList  ==================="+list.size());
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
	 * Lists articles whose STORE is 'true', newest first; passing fromStore true lets getArticle
	 * mark them stored without parsing the column.
	 */
	public ArrayList<Article> getStoreList() {
		ArrayList<Article> list = new ArrayList<Article>();
		Cursor cur = null;
		try {
			String sql = "SELECT * FROM " + T_ARTICLE + " where "+STORE+"='true'  order by " + TIME + " desc";
			if (!sqlitedb.isOpen()) {
				sqlitedb = this.getWritableDatabase();
			}
			cur = sqlitedb.rawQuery(sql, null);
			if (cur != null) {
				while (cur.moveToNext()) {
					Article a = getArticle(cur,true);
					 list.add(a);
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
	 * Filters by article id only, not by STORE, yet each returned article is marked stored because
	 * fromStore is true.
	 */
	public ArrayList<Article> getStoreList(String id) {
		ArrayList<Article> list = new ArrayList<Article>();
		Cursor cur = null;
		try {
			String sql = "SELECT * FROM " + T_ARTICLE + " where "+ ID_ARTICLE  +"=? order by " + TIME + " desc";
			if (!sqlitedb.isOpen()) {
				sqlitedb = this.getWritableDatabase();
			}
			cur = sqlitedb.rawQuery(sql, new String[]{ id });
			if (cur != null) {
				while (cur.moveToNext()) {
					Article a = getArticle(cur,true);
					 list.add(a);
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
	 * When several rows share the same TIME the last one read wins; null when none matches or the
	 * query fails.
	 */
	public Article getArticleByTime(String time) {
		Article a = null;
		Cursor cur = null;
		try {
			String sql = "SELECT * FROM " + T_ARTICLE + " where "+ TIME +"=? ";
			if (!sqlitedb.isOpen()) {
				sqlitedb = this.getWritableDatabase();
			}
			cur = sqlitedb.rawQuery(sql, new String[] { time });
			if (cur != null) {
				while (cur.moveToNext()) {
					a = getArticle(cur,false);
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
		Logger.info("getArticleByTime===================" + a);
		return a;
	}


	/**
	 * Maps the cursor's current row to an Article by column name, so the cursor must come from a
	 * SELECT * on T_ARTICLE. With fromStore false the STORE text is parsed, and only 'true' in any
	 * letter case yields true.
	 */
	public Article getArticle(Cursor cur,boolean fromStore) {
		Article a = new Article();
		a.setId(cur.getString(cur.getColumnIndex(ID_ARTICLE)));
		a.setAuthor(cur.getString(cur.getColumnIndex(AUTHOR)));
		a.setDesc(cur.getString(cur.getColumnIndex(DESC)));
		a.setTitle(cur.getString(cur.getColumnIndex(TITLE)));
		Logger.info("getArticle  db  title===================="+cur.getString(cur.getColumnIndex(TITLE)));
		a.setTime(cur.getString(cur.getColumnIndex(TIME)));
		if(fromStore) {
			a.setStore(true);
		}else {
			a.setStore( Boolean.parseBoolean(cur.getString(cur.getColumnIndex(STORE))) );
		}
		
		a.setImage(cur.getString(cur.getColumnIndex(IMAGE)));
		a.setMusic(cur.getString(cur.getColumnIndex(MUSIC)));
		a.setWeb9(cur.getString(cur.getColumnIndex(WEB9)));
		a.setWeb(cur.getString(cur.getColumnIndex(WEB)));
		
		a.setContent(cur.getString(cur.getColumnIndex(CONTENT)));
		
		Logger.info("new AuthorDbHelper(context).getAuthor   id   " + cur.getString(cur.getColumnIndex(author_yc)));
		// Each row opens a new AuthorDbHelper on author.db; its getAuthor closes that connection
		// itself and returns null when no author row matches, so the article's author can be null.
		a.setAuthor_yc(new AuthorDbHelper(context).getAuthor(cur.getString(cur.getColumnIndex(author_yc))));
		return a;
	}
	
	/**
	 * Returns one note (limit 0,1) for the article, or null when there is none or the query fails.
	 */
	public Note getNoteList(String id) {
		Note a = null;
		Cursor cur = null;
		try {
			Logger.info("getNoteList======id: "+id);
			String sql = "SELECT * FROM " + T_NOTE + " where "+ ID_ARTICLE  +"=? limit 0,1";
			if (!sqlitedb.isOpen()) {
				sqlitedb = this.getWritableDatabase();
			}
			cur = sqlitedb.rawQuery(sql, new String[]{""+id });
			Logger.info("rawQuery======: "+cur.getCount());
			 if (cur != null) {
				while (cur.moveToNext()) {
					 a = new Note();
					 // Reads by index, relying on the column order created in createNote.
					 a.setIdArticle(cur.getString(1));
					 a.setContent(cur.getString(2));
					 a.setTime(cur.getString(3));
					 a.setId(cur.getString(4));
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
	 * Upserts keyed on ID_NOTE and always stamps TIME with the current time. ID_NOTE is only
	 * written on insert; on update the note's article id and text replace the stored ones.
	 */
	public void saveNote(Note note) {
		try {
			ContentValues cvD = new ContentValues();
			cvD.put(ID_ARTICLE, note.getIdArticle());
			cvD.put(DESC, note.getContent());
			cvD.put(TIME, TimeUtils.getNowTime() );
			
			if (checkExsit(T_NOTE, ID_NOTE, note.getId())) {
				sqlitedb.update(T_NOTE, cvD , ID_NOTE + "=?", new String[]{note.getId()});
			} else {
				cvD.put(ID_NOTE, note.getId());
				sqlitedb.insert(T_NOTE, null, cvD);
			}
			Logger.info("saveNote:===="+note.getIdArticle());
		} catch (Exception e) {
			e.printStackTrace();
		}
		sqlitedb.close();
	}

	/**
	 * Changes only the text and timestamp of an existing note; when no row has that ID_NOTE,
	 * nothing is written.
	 */
	public void updateNote(Note note) {
		try {
			ContentValues cvD = new ContentValues();
			cvD.put(DESC, note.getContent());
			cvD.put(TIME, TimeUtils.getNowTime() );
			sqlitedb.update(T_NOTE, cvD , ID_NOTE + "=?", new String[]{note.getId()});
		} catch (Exception e) {
			e.printStackTrace();
		}
		sqlitedb.close();
	}
	
	public void deleteNote(String id) {
		sqlitedb.delete(T_NOTE,ID_NOTE+ "=?" ,new String[] { id });
		sqlitedb.close();
	}
	
	
	/**
	 * Sets one article's STORE back to 'false' without reopening the connection first.
	 */
	public void deleteStore(String id_) {
		ContentValues cvD = new ContentValues();
		cvD.put(STORE, "false");
		sqlitedb.update(T_ARTICLE, cvD , ID_ARTICLE +"=?", new String[]{id_});
		sqlitedb.close();
	}
	
	/**
	 * True only when the article's row exists and its STORE is 'true'; it leaves the connection
	 * open because store() writes right after.
	 */
	public boolean checkStore(String id_) {
		boolean exists = false;
		Cursor cur = sqlitedb.rawQuery("SELECT * FROM " + T_ARTICLE + " WHERE " + ID_ARTICLE + "=? and "+STORE+"='true'"  , new String[]{String.valueOf(id_)});
		if (cur != null) {
			if (cur.getCount() > 0) {
				exists = true;
			} else {
				exists = false;
			}
		}
		if (cur != null) {
			cur.close();
		}
		return exists;
		
	}
	
	/**
	 * Toggles the article's stored flag and reports to the handler with what set to 4 and a
	 * message text in obj. The text is chosen from the flag read before the update, and the
	 * message is sent after the connection is closed.
	 */
	public void store(String id,Handler handler) {
		boolean exists = checkStore(id);
		
		//设置一个Message
        Message msg=new Message();
        msg.what=4;
		if ( exists ) {
			ContentValues cvD = new ContentValues();
			cvD.put(STORE, "false");
			sqlitedb.update(T_ARTICLE, cvD , ID_ARTICLE +"=?", new String[]{id});

			msg.obj = "取消收藏成功";
		} else {
			ContentValues cvD = new ContentValues();
			cvD.put(STORE, "true");
			sqlitedb.update(T_ARTICLE, cvD , ID_ARTICLE+"=?" , new String[]{id});
			
			msg.obj = "收藏成功";
		}
		sqlitedb.close();
		
		handler.sendMessage(msg);
		
	}
	
	/**
	 * Sets the stored flag and, unlike the other writers, leaves the connection open.
	 */
	public void inStore(String id) {
			ContentValues cvD = new ContentValues();
			cvD.put(STORE, "true");
			sqlitedb.update(T_ARTICLE, cvD , ID_ARTICLE+"=?" , new String[]{id});
	}

	
	/**
	 * Writes content into an existing article row only; nothing is inserted for an unknown id, so
	 * save() must have stored that article first.
	 */
	public void saveContent(String id,String content) {
		try {
			ContentValues cvD = new ContentValues();
			cvD.put(CONTENT, content);
			sqlitedb.update(T_ARTICLE, cvD , ID_ARTICLE+"=?" , new String[]{id});
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		sqlitedb.close();
	
	}

	/**
	 * Returns the last non-empty CONTENT among matching rows, or null when there is no row, every
	 * value is empty, or the query fails.
	 */
	public String getDetail(String id) {
		String content = null;
		Cursor cur = null;
		try {
			String sql = "SELECT " + CONTENT + " FROM " + T_ARTICLE + " where "+ ID_ARTICLE +"=?  " ;
			if (!sqlitedb.isOpen()) {
				sqlitedb = this.getWritableDatabase();
			}
			cur = sqlitedb.rawQuery(sql, new String[]{String.valueOf(id)});
			if (cur != null) {
				while (cur.moveToNext()) {
					if(StringUtils.isNotEmpty(cur.getString(0))) {
						content = cur.getString(0);
					}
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
		return content;
	}
	
	// true as soon as a row for the article exists, whatever its content
	public boolean checkDetail(String id) {
		Cursor cur = null;
		try {
			String sql = "SELECT " + CONTENT + " FROM " + T_ARTICLE + " where "+ ID_ARTICLE +"=? " ;
			if (!sqlitedb.isOpen()) {
				sqlitedb = this.getWritableDatabase();
			}
			cur = sqlitedb.rawQuery(sql, new String[]{String.valueOf(id)});
			Logger.info("rawQuery======: "+cur.getCount());
			// The finally block still closes the cursor and connection on these early returns.
			if (cur == null || !cur.moveToNext()) {
				return false;
			}
			// The value is read and discarded, so a row with null content still yields true.
			cur.getString(0);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (cur != null) {
				cur.close();
			}
			sqlitedb.close();
		}
		return true;
	}
	
	/**
	 * Resets STORE to 'false' on every article row at once.
	 */
	public void cleanStore() {
		try {
			ContentValues cvD = new ContentValues();
			cvD.put(STORE, "false");
			sqlitedb.update(T_ARTICLE, cvD , null,null );
		} catch (Exception e) {
			e.printStackTrace();
		}
		sqlitedb.close();
	}
	
	/**
	 * Deletes every note row for every article.
	 */
	public void cleanNote() {
		sqlitedb.delete(T_NOTE,null ,null );
		sqlitedb.close();
	}
	

	
}

/*
 * Keeps a local SQLite table of article ids and uses it as a set: the save methods look an id up
 * before inserting it, and checkStore tests whether an id is present. One writable connection is
 * opened in the constructor and shared by every method. saveStoreList, saveStore, deleteStore and
 * clean each close that connection when they finish, so each of those calls needs a new helper.
 */
package com.ww.read.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ww.core.util.Logger;
import com.ww.read.entity.Article;

import java.util.List;

public class StoreDbHelper extends SQLiteOpenHelper {
	private String T_STORE = "T_STORE";
	private String ID_ARTICLE = "ID_ARTICLE";

	private SQLiteDatabase sqlitedb;
	@SuppressWarnings("unused")
	private Context context;
	public StoreDbHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
		// Opening the database here makes the platform run onCreate on first use, so the table
		// exists before any method runs.
		sqlitedb = this
				.getWritableDatabase();
	}
	private static final String DATABASE_NAME = "store.db";
	private static final int DATABASE_VERSION = 2;

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(createStore());

	}

	/**
	 * There is no migration step, so a database already at version 1 keeps whatever schema it has.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	private String createStore() {
		// Builds CREATE TABLE IF NOT EXISTS T_STORE(id_ INTEGER PRIMARY KEY AUTOINCREMENT
		// ,ID_ARTICLE text ). id_ is only a row key; every lookup goes by ID_ARTICLE.
		StringBuffer sql = new StringBuffer("CREATE TABLE  IF NOT EXISTS "
				+ T_STORE + "(id_ INTEGER PRIMARY KEY AUTOINCREMENT ");
		sql.append("," + ID_ARTICLE + " text");
		sql.append(" )");
		return sql.toString();
	}

	public void saveStoreList(List<Article> list) {
		for (Article m : list) {
			// Errors are caught per item, so a failing article is logged and the rest of the list
			// is still written. Null entries are skipped.
			try {
				ContentValues cvD = new ContentValues();
				if (m != null) {
					cvD.put(ID_ARTICLE, m.getId());
					// An id that is already stored is rewritten with the same value rather than
					// inserted again, so these methods keep at most one row per id.
					if (this.checkStore(m.getId())) {
						sqlitedb.update(
								T_STORE,
								cvD,
								ID_ARTICLE + "=?",
								new String[] { m.getId() });
					} else {
						sqlitedb.insert(T_STORE, null, cvD);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		sqlitedb.close();
	}


	public void saveStore(String idArticle) {
		try {
			ContentValues cvD = new ContentValues();
			cvD.put(ID_ARTICLE, idArticle);
			if (this.checkStore(idArticle)) {
				sqlitedb.update(T_STORE, cvD, ID_ARTICLE + "=?",
						new String[] { idArticle });
			} else {
				sqlitedb.insert(T_STORE, null, cvD);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		sqlitedb.close();
	}

	/**
	 * 删除
	 */
	public void deleteStore(String id) {
		sqlitedb.delete(T_STORE, ID_ARTICLE + "=?", new String[] { String.valueOf(id) });
		Logger.info("收藏本地收藏");
		sqlitedb.close();
	}

	public void clean() {
        sqlitedb.delete(T_STORE, null, null);
		sqlitedb.close();
	}
	
	public boolean checkStore(String id) {
		boolean res = false;
		Cursor cur = sqlitedb.rawQuery("SELECT * FROM " + T_STORE
				+ " WHERE " + ID_ARTICLE + "=?", new String[] { String.valueOf(id) });
		if (cur != null) {
			// Any matching row makes the result true. A null cursor leaves it false.
			if (cur.getCount() > 0) {
				res = true;
			} else {
				res = false;
			}
		}
		if (cur != null) {
			cur.close();
		}
		Logger.info("checkExsit:" +id +"  "+res);
		return res;
	}
}

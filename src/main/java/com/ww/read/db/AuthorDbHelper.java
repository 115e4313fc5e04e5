/*
 * Keeps authors in their own SQLite database, author.db, in one table keyed by an author id.
 * getAuthor resolves one author, queryUser turns a name search into a quoted id list, and
 * saveAuthor upserts an author. Each public method closes the shared connection at the end; the
 * two readers reopen it first, while saveAuthor uses it as is.
 */
package com.ww.read.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ww.core.util.Logger;
import com.ww.read.entity.Author;

public class AuthorDbHelper extends SQLiteOpenHelper {
	
	private String T_AUTHOR = "T_AUTHOR"; 
	
	private String ID_AUTHOR = "ID_AUTHOR";
	private String NAME_AUTHOR = "NAME_AUTHOR";
	private String PHOTO_AUTHOR = "PHOTO_AUTHOR";
	private String SHOW_AUTHOR = "SHOW_AUTHOR";
	private String INFO_AUTHOR = "INFO_AUTHOR";
	private String MY_AUTHOR = "MY_AUTHOR";
	
	private SQLiteDatabase sqlitedb;
	
	public AuthorDbHelper(Context context) {
		super(context, "author.db", null, 2);
		sqlitedb = this.getWritableDatabase();
	}
	
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(createAuthor());
	}
	
	/**
	 * Left empty, so raising the version changes no table in existing installs.
	 */
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
	

	private String createAuthor(){
		// Column positions (id_ 0, ID_AUTHOR 1, NAME 2, PHOTO 3, SHOW 4, INFO 5, MY 6) are what
		// getAuthor reads by index.
		StringBuffer sql = new StringBuffer("CREATE TABLE  IF NOT EXISTS " + T_AUTHOR + "(id_ INTEGER PRIMARY KEY AUTOINCREMENT ");
		sql.append("," + ID_AUTHOR + " text" );
		sql.append("," + NAME_AUTHOR + " text");
		sql.append("," + PHOTO_AUTHOR  + " text"); 
		sql.append("," + SHOW_AUTHOR + " text defual 'false' " );
		sql.append("," + INFO_AUTHOR + " text" );
		sql.append("," + MY_AUTHOR + " INTEGER");
		
		sql.append(" )");
		return sql.toString();
	}
	
	
	
	/**
	 * Returns the last matching row as an Author, or null when none matches or the query fails;
	 * the id is taken from the argument, and SHOW_AUTHOR is not read.
	 */
	public Author getAuthor(String id){
		Author a = null;
		Cursor cur = null;
		try {
			String sql = "SELECT * FROM " + T_AUTHOR + " where "+ID_AUTHOR+"=?";
			if (!sqlitedb.isOpen()) {
				sqlitedb = this.getWritableDatabase();
			}
			
			cur = sqlitedb.rawQuery(sql, new String[]{String.valueOf(id)});
			if (cur != null) {
				while (cur.moveToNext()) {
					a = new Author();
					a.setId(id);
					a.setName(cur.getString(2));
					a.setPhoto(cur.getString(3));
					a.setInfo(cur.getString(5));
					// MY_AUTHOR is read as an int into the author's teyue value.
					a.setTeyue(cur.getInt(6));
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
		Logger.info("getAuthor   "+a);
		return a;
	}
	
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
		return exists;
		
	}
	
	
	
	
	
	/**
	 * Returns ids of authors whose name contains text, each in single quotes and comma-joined,
	 * e.g. matches a1 and b2 give 'a1','b2'; no match or a failure gives an empty string. A % or _
	 * inside text acts as a LIKE wildcard.
	 */
	public String queryUser(String text){
		String ids = "";
		Cursor cur = null;
		try {
			String sql = "SELECT " +ID_AUTHOR+" FROM " + T_AUTHOR + " where "+NAME_AUTHOR+" like ?";
			if (!sqlitedb.isOpen()) {
				sqlitedb = this.getWritableDatabase();
			}
			
			cur = sqlitedb.rawQuery(sql, new String[]{"%" + text + "%"});

			if (cur != null) {
				int index = 0;
				while (cur.moveToNext()) {
					if(index == 0) {
						ids = ids + "'"+cur.getString(0)+"'";
					}else {
						ids =ids + "," +"'"+cur.getString(0)+"'";
					}
					
					index ++;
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
		return ids;
	}
	

	/**
	 * Upserts keyed on ID_AUTHOR; this method doesn't reopen the connection, so it must run while
	 * it is still open.
	 */
	public void saveAuthor(Author author) {
		
		try {
			ContentValues cvD = new ContentValues();
			cvD.put(MY_AUTHOR, author.getTeyue());
			cvD.put(ID_AUTHOR, author.getId());
			cvD.put(NAME_AUTHOR, author.getName());
			cvD.put(PHOTO_AUTHOR, author.getPhoto());
			cvD.put(INFO_AUTHOR, "" + author.getInfo());
			// This put replaces the one above, so INFO_AUTHOR receives author.getInfo() itself.
			cvD.put(INFO_AUTHOR, author.getInfo());
		
			// checkExsit leaves the connection open so the update or insert that follows can use
			// it.
			if (checkExsit(T_AUTHOR, ID_AUTHOR, author.getId())) {
				sqlitedb.update(T_AUTHOR, cvD, ID_AUTHOR + "=?", new String[]{author.getId()});
			} else {
				sqlitedb.insert(T_AUTHOR, null, cvD);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		sqlitedb.close();
	}
	

	
}

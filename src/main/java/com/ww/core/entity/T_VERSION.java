/*
 * Bmob record that carries an integer code, a name, an info text and a BmobFile held in
 * ROW_FILE_URL. Plain getters and setters expose each field. Bmob serializes the fields by their
 * names, so renaming a field changes the stored column.
 */
package com.ww.core.entity;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.datatype.BmobFile;

public class T_VERSION extends BmobObject {

	private int ROW_CODE;
	private String ROW_NAME;
	private String ROW_INFO;
	private BmobFile ROW_FILE_URL;

	public int getROW_CODE() {
		return ROW_CODE;
	}

	public void setROW_CODE(int rOW_CODE) {
		ROW_CODE = rOW_CODE;
	}

	public String getROW_NAME() {
		return ROW_NAME;
	}

	public void setROW_NAME(String rOW_NAME) {
		ROW_NAME = rOW_NAME;
	}

	public String getROW_INFO() {
		return ROW_INFO;
	}

	public void setROW_INFO(String rOW_INFO) {
		ROW_INFO = rOW_INFO;
	}

	public BmobFile getROW_FILE_URL() {
		return ROW_FILE_URL;
	}

	public void setROW_FILE_URL(BmobFile rOW_FILE_URL) {
		ROW_FILE_URL = rOW_FILE_URL;
	}

}

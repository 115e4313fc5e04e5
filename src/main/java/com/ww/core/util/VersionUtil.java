/*
 * Asks Bmob for the newest T_VERSION row whose ROW_CODE is above the installed version code and
 * reports the result to versionHandler: what=100 with the row as msg.obj, or an empty what=99 when
 * no newer row exists.
 */
package com.ww.core.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.listener.FindListener;

import com.ww.core.entity.T_VERSION;

import java.util.List;

public class VersionUtil {
	
	// 表名
	public static String T_VERSION = "T_VERSION";

	public static final String ROW_CODE = "ROW_CODE";

	public static final String ROW_NAME = "ROW_NAME";
	
	public static final String ROW_FILE_URL = "ROW_FILE_URL";
	
	public static final String ROW_INFOL = "ROW_INFO";
	

	public static void checkVersion(Context activity, final Handler versionHandler) {
		BmobQuery<T_VERSION> bq = new BmobQuery<T_VERSION>();
		bq.addWhereGreaterThan(ROW_CODE, DeviceUtil.getVersionCode(activity));
		Logger.info(" checkVersion now code:" + DeviceUtil.getVersionCode(activity));
		// Sorting in descending order with a limit of 1 picks the highest newer code.
		bq.order("-" + ROW_CODE);
		bq.setLimit(1);
		try {
			bq.findObjects(activity, new FindListener<T_VERSION>() {
				@Override
				public void onSuccess(List<T_VERSION> bmobObjectLists) {
					Logger.info(" checkVersion onSuccess:" + bmobObjectLists.size());
					if (bmobObjectLists.size() > 0) {
						T_VERSION v = bmobObjectLists.get(0);
						Message msg = new Message();
						msg.what = 100;
						msg.obj = v;
						versionHandler.sendMessage(msg);
					} else {
						versionHandler.sendEmptyMessage(99);
					}
				}

				@Override
				public void onError(int code, String msg) {
					// Query errors are only logged and no message is sent, so the handler hears
					// nothing.
					Logger.info("checkVersion===================" + msg);
				}

			});
		} catch (Exception e) {
			// This catch covers only exceptions thrown while the query is started, not failures
			// reported later to onError.
			Log.d("bmob", "查询错误: " + e.getMessage());
		}
	}

}

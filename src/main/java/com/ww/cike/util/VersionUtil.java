/*
 * Checks a backend table for a newer app version and, when one exists, opens the upgrade screen
 * with its name, download URL and notes. checkVersion reads the installed version code through
 * getVersionCode. It then asks for rows with a larger ROW_CODE, sorted descending and limited to
 * one, so only the newest candidate comes back. With no newer row, a toast appears only if the
 * caller asked for it. Query errors are only logged.
 */
package com.ww.cike.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;
import android.widget.Toast;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.listener.FindListener;

import com.ww.core.entity.T_VERSION;
import com.ww.core.R;
import com.ww.core.upgrade.UpgradeActivity;

import java.util.List;

/**
 * 检查版本的类
 */
public class VersionUtil {

	public static String T_VERSION = "T_VERSION";
	public static final String ROW_CODE = "ROW_CODE";// 版本号Int
	public static final String ROW_NAME = "ROW_NAME";// 版本名称String
	public static final String ROW_FILE_URL = "ROW_FILE_URL";// 版本文件BmobFile
	public static final String ROW_INFOL = "ROW_INFO";// 更新信息String

	/**
	 * @param activity
     * @param showIfLatest 表示是否提示最新版本
	 */
	public static void checkVersion(final Context activity, final boolean showIfLatest){
	    BmobQuery<T_VERSION> bq =new BmobQuery<T_VERSION>();
        // If the package lookup fails, the code stays 0, so every stored version counts as newer.
        bq.addWhereGreaterThan("ROW_CODE", getVersionCode(activity));
        // The minus sign sorts descending; with the limit of one, this returns the single highest
        // ROW_CODE.
        bq.order("-ROW_CODE");
        //进行请求的限制-根据自己的需求进行添加
        bq.setLimit(1);
        //执行查询方法
        try {
            bq.findObjects(activity, new FindListener<T_VERSION>() {
                @Override
                public void onSuccess(List<T_VERSION> bmobObjectLists) {
                    if (bmobObjectLists.size() > 0) {
                        T_VERSION version = bmobObjectLists.get(0);
                        Intent intent = new Intent(activity, UpgradeActivity.class);
                        intent.putExtra("name", version.getROW_NAME());
                        intent.putExtra("url", version.getROW_FILE_URL().getFileUrl(activity));
                        intent.putExtra("info", version.getROW_INFO());
                        intent.putExtra("title", activity.getString(R.string.findversion)+version.getROW_NAME()+")");
                        activity.startActivity(intent);
                    }else {
                        if (showIfLatest) {
                            Toast.makeText(activity,"您已经是最新版本",Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                public void onError(int i, String s) {
                    // Failures reported by the query arrive here asynchronously; nothing is shown
                    // to the user.
                    Log.i("bmob", "失败：" + i + "," + s);
                }
            });
        } catch (Exception e) {
            // Catches only exceptions thrown while starting the query, not failures reported later
            // through onError.
            Log.d("bmob", "查询错误: " + e.getMessage());
        }
	}
	public static int getVersionCode(Context context) {
		 int versionCode = 0;
		 try {
		 //获取软件版本号，对应AndroidManifest.xml下android:versionCode
		 PackageManager pm = context.getPackageManager();    
		 PackageInfo packInfo = pm.getPackageInfo(context.getPackageName(),0);
		 versionCode = packInfo.versionCode;
		 } catch (Exception e) {
		 e.printStackTrace();
		 }
		 return versionCode;
		 }
}

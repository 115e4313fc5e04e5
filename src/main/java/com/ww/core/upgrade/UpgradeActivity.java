/*
 * Offers an app upgrade, showing the "title" and "info" extras. The download target is a file in
 * the external cache folder, named from the "name" extra plus ".apk". On OK, a background thread
 * runs the blocking FileUtil.downFile and posts 1 or 2 to a handler created on the main thread. On
 * 1 the handler opens the package installer on the file and closes this screen. On 2 it shows a
 * network-failure message and leaves the dialog open, so OK can be pressed again.
 */
package com.ww.core.upgrade;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.ww.core.R;
import com.ww.core.activity.MyActivity;
import com.ww.core.util.FileUtil;

import java.io.File;

/**
 * 新版本提示：显示 "title" 和更新说明 "info"。确定后下载 "url"，下载完成打开安装界面；取消关闭
 */
public class UpgradeActivity extends MyActivity {

	private File apk;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.core_dialog_alert);
		setTitle(getIntent().getStringExtra("title"));
		((TextView) findViewById(R.id.content)).setText(getIntent().getStringExtra("info"));
		apk = new File(getExternalCacheDir(), getIntent().getStringExtra("name") + ".apk");
		findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showProgressDialog(UpgradeActivity.this, "正在下载...");
				// downFile blocks until the whole file has arrived, so it runs off the UI thread,
				// and only the message code comes back through the handler.
				new Thread(new Runnable() {
					@Override
					public void run() {
						handler.sendEmptyMessage(FileUtil.downFile(getIntent().getStringExtra("url"), apk.getPath()) ? 1 : 2);
					}
				}).start();
			}
		});
		findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/** 1: downloaded, the installer takes over; 2: the download failed. */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			hideProgressDialog();
			if (msg.what == 1) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				finish();
			} else {
				showMessage(R.string.net_fail);
			}
		}
	};
}

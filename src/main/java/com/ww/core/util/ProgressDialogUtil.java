/*
 * Keeps one loading dialog per Context through a static instance. getIntence makes a new instance
 * whenever it is asked with a different Context object, which drops the earlier instance and its
 * dialog. onLoading builds a cancellable dialog on first use and sets its text every time it is
 * shown. dismissDialog closes the dialog only while it is showing.
 */
package com.ww.core.util;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.ww.core.R;

/**
 * 加载中对话框。同一个界面拿到同一个实例，所以 dismissDialog 关掉的是 onLoading 打开的那个
 */
public class ProgressDialogUtil {

	private static ProgressDialogUtil instance;
	private Context context;
	private Dialog dialog;

	private ProgressDialogUtil(Context context) {
		this.context = context;
	}

	public static ProgressDialogUtil getIntence(Context context) {
		if (instance == null || instance.context != context) {
			instance = new ProgressDialogUtil(context);
		}
		return instance;
	}

	/** An empty tip shows the default loading text. */
	public void onLoading(String tip) {
		if (dialog == null) {
			dialog = new Dialog(context, R.style.progressDialog);
			dialog.setCancelable(true);
			dialog.setContentView(R.layout.core_loading);
		}
		((TextView) dialog.findViewById(R.id.oaprogresstitle))
				.setText(StringUtils.isNotEmpty(tip) ? tip : context.getString(R.string.loading));
		dialog.show();
	}

	public void dismissDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}

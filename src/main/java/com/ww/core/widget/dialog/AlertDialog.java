/*
 * Builds and shows a confirm dialog from the core_dialog_alert layout, making a fresh Dialog in
 * dlg on each show(); the cancel key and cancel() both close whichever dialog show() made last.
 */
package com.ww.core.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ww.core.R;

/**
 * 确认对话框。确定键只调用给定的监听，关闭由调用方 cancel()；取消键关闭对话框
 */
public class AlertDialog {

	private Context context;
	private Dialog dlg;

	public AlertDialog(Context context) {
		this.context = context;
	}

	public void show(String title, String message, View.OnClickListener ok) {
		dlg = new Dialog(context, R.style.MyDialog);
		dlg.setContentView(R.layout.core_dialog_alert);
		((TextView) dlg.findViewById(R.id.title)).setText(title);
		((TextView) dlg.findViewById(R.id.content)).setText(message);
		dlg.findViewById(R.id.ok).setOnClickListener(ok);
		dlg.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.cancel();
			}
		});
		dlg.show();
	}

	/**
	 * Does nothing before the first show(), while dlg is still null.
	 */
	public void cancel() {
		if (dlg != null) {
			dlg.cancel();
		}
	}
}

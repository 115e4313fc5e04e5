/*
 * Builds one full-screen image dialog in the constructor and reuses it: each tip() swaps in the
 * image and click listener and then shows it, and cancel() closes it.
 */
package com.ww.core.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.ww.core.R;

/**
 * 全屏引导图。点图片调用给定的监听，关闭由调用方 cancel()
 */
public class TipDialog {

	private Dialog dlg;

	public TipDialog(Context context) {
		dlg = new Dialog(context, R.style.MyDialog);
		dlg.setContentView(R.layout.core_dialog_tip);
	}

	public void tip(int image, View.OnClickListener click) {
		ImageView view = (ImageView) dlg.findViewById(R.id.image);
		view.setImageResource(image);
		view.setOnClickListener(click);
		dlg.show();
	}

	public void cancel() {
		dlg.cancel();
	}
}

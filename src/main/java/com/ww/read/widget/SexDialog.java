/*
 * Opens a styled dialog with two choices, writes 男 or 女 into the TextView passed to show, then
 * cancels the dialog. show must run before any click, since onClick uses the target and the dialog
 * it sets.
 */
package com.ww.read.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ww.read.R;

/**
 * 选择性别: the chosen 男 or 女 is written into the given TextView.
 */
public class SexDialog implements View.OnClickListener {

	Context context;
	Dialog dlg;
	TextView target;

	public SexDialog(Context context) {
		this.context = context;
	}

	public void show(TextView target) {
		this.target = target;
		// A new Dialog is made on each call, so the fields always point at the latest one.
		dlg = new Dialog(context, R.style.MyDialog);
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.sex_dialog);
		window.findViewById(R.id.nan).setOnClickListener(this);
		window.findViewById(R.id.nv).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// Any view other than nan counts as 女.
		target.setText(view.getId() == R.id.nan ? "男" : "女");
		dlg.cancel();
	}
}

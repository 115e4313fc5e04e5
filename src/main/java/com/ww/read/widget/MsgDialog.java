/*
 * Shows a long-duration toast pinned to the top edge, using a custom layout whose text is parsed
 * as HTML and stretched to the full screen width.
 */
package com.ww.read.widget;

import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ww.core.util.DeviceUtil;
import com.ww.read.R;

public class MsgDialog {
	public static void showTop(Context context, String message){
		View view = LayoutInflater.from(context).inflate(R.layout.activity_toast_top, null);  
		TextView textView = (TextView)view.findViewById(R.id.text);
		textView.setText(Html.fromHtml(message));
		textView.setWidth(DeviceUtil.getScreenWidth(context));
		Toast toast = new Toast(context);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(view);
		toast.setGravity(Gravity.TOP, 0, 0);
		toast.show();
	}
}

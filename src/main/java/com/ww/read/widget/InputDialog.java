/*
 * Shows a text-input dialog with a title, an optional tip and optional starting text, and lets the
 * caller read what was typed. The caller's listener is attached to the OK button and leaves the
 * dialog open, so that listener reads getText and closes the dialog with cancel. The Cancel button
 * only closes it.
 */
package com.ww.read.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ww.core.util.StringUtils;
import com.ww.read.R;

public class InputDialog {

	Context context;
	Dialog dlg;
	EditText content;
	/**
	 * -1 keeps the input type from the layout, and setType only takes effect if it is called
	 * before show.
	 */
	int inputType = -1;
	public InputDialog(Context context){
		this.context = context;
	}
	
	public void show(String title,View.OnClickListener okOnClickListener){
		show(title,null,null,okOnClickListener);
	}
	
	public void setType(int type){
		inputType = type;
	}
	
	public void show(String title,String tip,View.OnClickListener okOnClickListener){
		show(title,tip,null,okOnClickListener);
	}
	
	/**
	 * An empty or null title or text keeps the layout's defaults, and an empty or null tip hides
	 * the tip view.
	 */
	public void show(String title,String tip,String txt,View.OnClickListener okOnClickListener){
		dlg = new Dialog(context,R.style.MyDialog);
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.core_dialog_input);
		content = (EditText)window.findViewById(R.id.content);
		TextView title_txt = (TextView)window.findViewById(R.id.title);
		if(StringUtils.isNotEmpty(title)) title_txt.setText(title);
		if(inputType!=-1) content.setInputType(inputType);
		if(StringUtils.isNotEmpty(txt)) content.setText(txt);
		TextView tip_txt = (TextView)window.findViewById(R.id.tip);
		if(StringUtils.isNotEmpty(tip)) {
			tip_txt.setText(tip);
			tip_txt.setVisibility(View.VISIBLE);
		}
		else
			tip_txt.setVisibility(View.GONE);
		
		Button ok = (Button)window.findViewById(R.id.ok);
		ok.setOnClickListener(okOnClickListener);
		Button cancel = (Button)window.findViewById(R.id.cancel);
		cancel.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				dlg.cancel();
			}
		});
	}
	
	public void cancel(){
		if(null!=dlg) dlg.cancel();
	}
	
	/**
	 * Reads the field created by the latest show. Before show there is no field to read.
	 */
	public String getText(){
		return content.getText().toString();
	}
}

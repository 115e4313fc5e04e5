/*
 * Shows a dialog of six sleep-timer choices, from 10 to 60 minutes. Picking one stores TimeUtils'
 * value for that many minutes ahead under the "dingshi" preference key. If the music list is not
 * empty, it then starts MediaPlayService playing from position 0, and it closes the dialog. show
 * must run first, because it creates the dialog and wires the option listeners.
 */
package com.ww.read.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.ww.core.util.CoreSharedPreferencesHelper;
import com.ww.core.util.TimeUtils;
import com.ww.read.R;
import com.ww.cike.service.MediaPlayService;
import com.ww.read.util.GetMusicData;

import java.util.ArrayList;

public class DingshiDialog implements View.OnClickListener{

	Context context;
	Dialog dlg;
	CoreSharedPreferencesHelper helper;
	LinearLayout min10Option;
	LinearLayout min20Option;
	LinearLayout min30Option;
	LinearLayout min40Option;
	LinearLayout min50Option;
	LinearLayout min60Option;
	
	public DingshiDialog(Context context){
		this.context = context;
		helper = new CoreSharedPreferencesHelper(context);
	}
	
	/**
	 * Creates a new dialog on every call and registers this object as the click listener of all
	 * six options.
	 */
	public void show(){
		dlg = new Dialog(context,R.style.MyDialog);
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.activity_dingshi);
		
		min10Option = (LinearLayout)window.findViewById(R.id.min_10);
		min20Option = (LinearLayout)window.findViewById(R.id.min_20);
		min30Option = (LinearLayout)window.findViewById(R.id.min_30);
		min40Option = (LinearLayout)window.findViewById(R.id.min_40);
		min50Option = (LinearLayout)window.findViewById(R.id.min_50);
		min60Option = (LinearLayout)window.findViewById(R.id.min_60);
		
		min10Option.setOnClickListener(this);
		min20Option.setOnClickListener(this);
		min30Option.setOnClickListener(this);
		min40Option.setOnClickListener(this);
		min50Option.setOnClickListener(this);
		min60Option.setOnClickListener(this);
		
	}
	
	/**
	 * Does nothing if show has not been called yet.
	 */
	public void cancel(){
		if(null!=dlg) dlg.cancel();
	}

	@Override
	public void onClick(View view) {
		// Every case writes the same key, so a later choice overwrites the earlier timer.
		switch (view.getId()) {
		case R.id.min_10:
			helper.setValue("dingshi", TimeUtils.getTimeAfterMins(10));
			break;
		case R.id.min_20:
			helper.setValue("dingshi", TimeUtils.getTimeAfterMins(20));
			break;
		case R.id.min_30:
			helper.setValue("dingshi", TimeUtils.getTimeAfterMins(30));
			break;
		case R.id.min_40:
			helper.setValue("dingshi", TimeUtils.getTimeAfterMins(40));
			break;
		case R.id.min_50:
			helper.setValue("dingshi", TimeUtils.getTimeAfterMins(50));
			break;
		case R.id.min_60:
			helper.setValue("dingshi", TimeUtils.getTimeAfterMins(60));
			break;
		default:
			break;
		}
		// Runs for any clicked view, including ids outside the six cases. The whole list is passed
		// to the service along with the "what" action "play".
		ArrayList<String> list = GetMusicData.getMusicData();
		if(list.size()>0){
			Intent intent = new Intent(context,MediaPlayService.class);
			intent.putExtra("pesition", 0);
			intent.putExtra("what", "play");
			intent.putExtra("list", list);
			context.startService(intent);
		}
		cancel();
	}
	
}

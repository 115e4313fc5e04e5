/*
 * Shows the about screen: the layout's version label gets the app's version name appended, and two
 * tappable entries each open WebActivity with a "title" and "url" extra.
 */
package com.ww.read.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ww.core.activity.MyActivity;
import com.ww.core.activity.WebActivity;
import com.ww.core.util.DeviceUtil;
import com.ww.read.R;

public class AboutActivity extends MyActivity {
	private TextView version;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title window feature has to be requested before setContentView, or Android
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_about);
		setTitle("关于我们");
		
		version=(TextView) findViewById(R.id.version);
		// append keeps whatever text the label already has from the layout and adds the version
		// after it.
		version.append(DeviceUtil.getVersionName(this));
		
	}
	/**
	 * Branches on the clicked view's id; any id other than the two entries starts nothing.
	 */
	public void myclick(View v){
		Intent intent=new Intent(this, WebActivity.class);
		switch (v.getId()) {
		case R.id.ww:
			intent.putExtra("title", "开发者甲");
			intent.putExtra("url", "http://dev-one.example/profile");
			startActivity(intent);
			break;
		case R.id.lg:
			intent.putExtra("title", "开发者乙");
			intent.putExtra("url", "http://dev-two.example/profile");
			startActivity(intent);
			break;

		default:
			break;
		}
	}

}

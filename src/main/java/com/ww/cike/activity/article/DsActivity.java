/*
 * Lets the user pick a tip amount. Each button stores its amount in money and calls pay. If a Bmob
 * user is logged in, pay opens BmobPlayDialog with that amount and the article id this screen
 * received. Otherwise it sends a "login" broadcast and no payment starts. The close button only
 * finishes the screen.
 */
package com.ww.cike.activity.article;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.bmob.v3.BmobUser;

import com.ww.cike.entity.T_USER;
import com.ww.core.activity.MyActivity;
import com.ww.core.util.BroadcastUtil;
import com.ww.read.R;

public class DsActivity extends MyActivity {
	/**
	 * Amount in yuan of the last button pressed; it stays 0 until one is pressed.
	 */
	public double money;
	public Activity mContext;	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ds);
		findView();
	}
	private void findView(){
		findViewById(R.id.ds1).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// The smallest tip is 0.1 yuan; the other buttons give whole amounts from 2 to 50.
				money=0.1;
				pay();
			}
		});
		findViewById(R.id.ds2).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				money=2.0d;
				pay();
			}
		});
		findViewById(R.id.ds5).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				money=5.0d;
				pay();
			}
		});
		findViewById(R.id.ds10).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				money=10.0d;
				pay();
			}
		});
		findViewById(R.id.ds20).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				money=20.0d;
				pay();
			}
		});
		findViewById(R.id.ds50).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				money=50.0d;
				pay();
			}
		});
		findViewById(R.id.gb).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	private void pay(){
		T_USER t=BmobUser.getCurrentUser(this,T_USER.class);
		if(t!=null){
			// The extra names must match what the dialog reads; its init takes the article id from
			// "id".
			Intent mianze = new Intent(this, BmobPlayDialog.class);
			mianze.putExtra("money",money);
			mianze.putExtra("id",getIntent().getStringExtra("id"));
			startActivity(mianze);
		}else{
			BroadcastUtil.sendBroadcast(this,"login");
		}
	}
}

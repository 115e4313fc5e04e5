/*
 * A three-tab screen built on MyTabHostActivity that inflates the animated tab host layout, finds
 * views and forwards tab changes to tabChanged. Highlight sizing and opening animation run only
 * after onCreate, through a message from a background thread. Every touch also updates the right
 * title button for the current tab.
 */
package com.ww.core.widget;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TabHost;

import com.ww.core.R;
import com.ww.core.util.Logger;

public class SchoolIntroTabActivity extends MyTabHostActivity implements
		TabHost.OnTabChangeListener {

	/**
	 * Created on the UI thread with the activity, so handleMessage runs there; the message's what
	 * value is ignored.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			setTabWidth(3);
			mTabHost.setOpenAnimation(true);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.animationtabhost);
		this.setTitle("学校概况");
		findView();
		mTabHost.setOnTabChangedListener(this);
		init();
	}

	private void init() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				handler.sendEmptyMessage(1);
			}
		}).start();

	}

	@Override
	public void onTabChanged(String tabId) {
		tabChanged(tabId);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// A touch the detector reports as handled is turned into a cancel before normal dispatch.
		// Tab 2 then shows the search button and the other tabs hide it.
		if (gestureDetector.onTouchEvent(event))
			event.setAction(MotionEvent.ACTION_CANCEL);
		Logger.info(event.getActionIndex()+"===============================");
		if(mTabHost.getCurrentTab() == 2){
			setRightButton(R.drawable.button_search);
		} else {
			right.setVisibility(View.GONE);
		}
		return super.dispatchTouchEvent(event);
	}
}

/*
 * A base TabActivity providing tabs under a title bar, a sliding highlight behind the selected
 * tab, fling-to-switch gestures and a right-hand title button. Subclasses call findView after
 * setContentView, add tabs with setIndicator and call setTabWidth with the tab count. Tab changes
 * are forwarded to tabChanged, which relies on tvFront from findView and avgWidth from
 * setTabWidth. right and titleBg are static, so every instance shares them.
 */
package com.ww.core.widget;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.ww.core.R;
import com.ww.core.util.DeviceUtil;
import com.ww.core.util.SlideBg;
import com.ww.core.util.image.ImageUtil;
import com.ww.core.widget.dialog.MsgDialog;

public class MyTabHostActivity extends TabActivity {

	private final static String ANIM = "anim";
	private int type = -1;
	public Context context = MyTabHostActivity.this;
	public AnimationTabHost mTabHost;
	public TabWidget mTabWidget;
	public  int currentTabID = 0;
	public  int avgWidth = 0;
	public int startX = 0;
	public  TextView tvFront;
	public  GestureDetector gestureDetector;
	//标题栏布局
	public RelativeLayout titleBar;
	
	public static ImageButton right;
	public static RelativeLayout titleBg;
	
	/**
	 * A horizontal fling of at least 80 px moves one tab, clamped at the first and last. For
	 * example, e1.x=300 and e2.x=150 gives 150 ≥ 80, so it goes to the next tab; the reverse
	 * direction goes to the previous one.
	 */
	public class TabHostTouch extends GestureDetector.SimpleOnGestureListener {
		private static final int ON_TOUCH_DISTANCE = 80;

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			// Taps change the tab too, so the fling starts from the tab now shown.
			currentTabID = mTabHost.getCurrentTab();
			if (e1.getX() - e2.getX() <= -ON_TOUCH_DISTANCE) {
				if (currentTabID <= 0) {
					currentTabID = 0;
				} else {
					currentTabID = mTabHost.getCurrentTab() - 1;
					mTabHost.setCurrentTab(currentTabID);
				}
			} else if (e1.getX() - e2.getX() >= ON_TOUCH_DISTANCE) {
				if (currentTabID >= mTabHost.getTabCount() - 1) {
					currentTabID = mTabHost.getTabCount() - 1;
				} else {
					currentTabID = mTabHost.getCurrentTab() + 1;
					mTabHost.setCurrentTab(currentTabID);
				}
			}
			// Returning false means the detector does not report the fling as handled to callers
			// that check its result.
			return false;
		}
	}

	public void findView() {
		mTabHost = (AnimationTabHost) findViewById(android.R.id.tabhost);
		right = (ImageButton) findViewById(R.id.right);
		mTabWidget = (TabWidget) findViewById(android.R.id.tabs);
		titleBar = (RelativeLayout) this.findViewById(R.id.layout_title_bar);
		tvFront = new TextView(context);
		tvFront.setGravity(Gravity.CENTER);
		tvFront.setBackgroundColor(this.getResources().getColor(R.color.slide_bg));
		gestureDetector = new GestureDetector(new TabHostTouch());
	}
	
	/**
	 * Exceptions are swallowed, for example when findView has not run and right is still null.
	 */
	public void setRightButton(int res){
		try{
			right.setImageBitmap(ImageUtil.readBitMap(context, res));
			right.setVisibility(View.VISIBLE);
		} catch(Exception e){}
	}
	
	public void setRightText(String text){
		try{
			TextView right_txt = (TextView) findViewById(R.id.right_txt);
			right_txt.setText(text);
			right_txt.setVisibility(View.VISIBLE);
			// Showing text also makes the image button visible.
			right = (ImageButton) findViewById(R.id.right);
			right.setVisibility(View.VISIBLE);
		} catch(Exception e){}
	}
	
	
	public void setTabWidth(int count) {
		// The screen width is split evenly, so 1080 px across 3 tabs gives 360. A count of 0
		// throws ArithmeticException.
		this.avgWidth = DeviceUtil.getScreenWidth(context) / count;
		tvFront.setWidth(avgWidth);
		titleBar.addView(tvFront);
	}

	public void tabChanged(String tabId) {
		// tabId is the String form of the id passed to setIndicator, so ids must be 0..n-1 and
		// match child indices for the highlight and colours to line up.
		int tabID = Integer.valueOf(tabId);
		for (int i = 0; i < mTabWidget.getChildCount(); i++) {
			if (i == tabID) {
				// Slides the highlight from the previous startX to avgWidth*i, for example 720 for
				// tab 2 at 360 px, and stores that as the start of the next slide.
				SlideBg.moveFrontBg(tvFront, startX,
						avgWidth * i, 0, 0);
				startX = avgWidth * i;
				((TextView) mTabWidget.getChildAt(i)).setTextColor(getResources()
						.getColor(R.color.blue));
			} else {
				((TextView) mTabWidget.getChildAt(i)).setTextColor(getResources()
						.getColor(R.color.black));
			}
		}
		
	}
	
	public void setIndicator(String title, int id, Intent intent) {
		TextView indicator = new TextView(context);
		indicator.setText(title);
		indicator.setTextColor(this.getResources().getColor(R.color.black));
		indicator.setBackgroundResource(R.drawable.mylist_item);
		indicator.setGravity(Gravity.CENTER);
		TabHost.TabSpec tabSpec = this.mTabHost.newTabSpec(String.valueOf(id))
				.setIndicator(indicator).setContent(intent);
		this.mTabHost.addTab(tabSpec);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes this activity directly instead of passing the key to the selected tab.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 消息提示
	 * @param msg
	 */
	public void showMessage(String msg) {
		MsgDialog.show(context, msg);
	}

}

/*
 * Runs the home screen as a full-screen ViewFlipper with one image page per article. Swiping
 * vertically moves between articles, swiping left opens the current article, and swiping right
 * shows a side menu. Article lists are read from the local database on worker threads, in a mode
 * chosen by the launch intent's "idStore" or "time" extras, then passed to the main thread as
 * numbered handler messages that rebuild the pages. The field list and the flipper's children
 * share indexes, so the displayed child's index selects the article for the title, playback,
 * sharing and caching. Narration is downloaded to a per-article mp3 file and played through
 * MediaPlayService, whose "current" broadcasts drive the seek bar. Login goes through an SMS
 * verification page when there is no current user.
 */
package com.ww.read.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.bmob.v3.BmobUser;
import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;
import cn.smssdk.gui.RegisterPage;

import com.lidroid.xutils.BitmapUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;
import com.ww.cike.activity.article.MoreActivity;
import com.ww.core.activity.MyActivity;
import com.ww.core.activity.MyApplication;
import com.ww.core.activity.WebActivity;
import com.ww.core.util.CoreSharedPreferencesHelper;
import com.ww.core.util.DeviceUtil;
import com.ww.core.util.FileUtil;
import com.ww.core.util.Logger;
import com.ww.core.util.StringUtils;
import com.ww.core.util.TimeUtils;
import com.ww.core.util.image.ImageUtil;
import com.ww.core.widget.dialog.MsgDialog;
import com.ww.core.widget.dialog.TipDialog;
import com.ww.read.R;
import com.ww.read.db.ArticleDbHelper;
import com.ww.read.entity.Article;
import com.ww.read.entity.T_USER;
import com.ww.read.http.ArticleHttp;
import com.ww.read.http.UserHttp;
import com.ww.read.popw.CustomShareBoard;
import com.ww.cike.service.MediaPlayService;
import com.ww.core.util.BroadcastUtil;
import com.ww.read.util.Constants;
import com.ww.read.util.StatisticManager;
import com.ww.read.widget.DingshiDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * 此刻的首页
 */
public class MainActivity extends MyActivity implements GestureDetector.OnGestureListener {

	/**
	 * Message code posted when a narration download ends; arg1 holds the page index that was
	 * tapped, or -1 if the download failed.
	 */
	private static final int FINISH = 8;
	/**
	 * Message code that hides the playback bars and opens the share board for the current page,
	 * the same as the share button does.
	 */
	private static final int SHARE = 9;

	private TextView biaoti;
	private ImageView baitian;
	private ImageView bofang;
	private FrameLayout progressBar;
	/** 分享 **/
	protected UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share");
	Activity context;
	private CoreSharedPreferencesHelper helper;
	BitmapUtils bitmapUtils;
	private ViewFlipper page;
	private TextView start;
	private TextView total;
	private List<Article> list = new ArrayList<Article>();
	private LinearLayout bottom;
	private LinearLayout menu;
	private LinearLayout play;
	private GestureDetector gestureDetector = null;
	public NotificationManager mNotificationManager;
	private Chronometer chronometer;
	private SeekBar musicProgress;
	/**
	 * Countdown in chronometer ticks, decremented in the tick listener and reset to 5 once it
	 * drops below zero.
	 */
	private int time = 5;
	/**
	 * Reset to 1 at the same moment time is reset.
	 */
	private int cishu = 1;
	private String image;
	DisplayImageOptions options;
	private ImageLoadingListener animateFirstListener;

	/**
	 * Runs on the main thread and is the only place the pages are rebuilt; worker threads replace
	 * list and then post a code here, so views are touched only on the main thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Case 0 has no break and falls through into case 1's rebuild.
			case 0:
				/* 首页图片 */
			case 1: /* 列表 关键字 */
			{
				/* 移除所有的子view */
				page.removeAllViews();
				// One ImageView per article, added in list order, so child i of the flipper shows
				// list.get(i); every list.get(page.getDisplayedChild()) in this class depends on
				// that match.
				for (int i = 0; i < list.size(); i++) {
					Logger.info("list.get(i).getImage()====" + list.get(i).getImage());
					ImageView img = new ImageView(MainActivity.this);
					img.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
					img.setScaleType(ImageView.ScaleType.FIT_XY);
					 // The image URL is loaded asynchronously, and the configured placeholder
					 // shows while it loads or if it fails.
					 bitmapUtils.display(img, list.get(i).getImage());
					page.addView(img);
				}
				// Shows the first page's title and hides the playback bars when that article has
				// no music; it is skipped for an empty list so that get(0) is never called.
				if (list.size() > 0)
					showTitle(0);
				
				// Hiding the progress dialog here ends the dialog opened in onCreate, whichever
				// load path posted the rebuild.
				hideProgressDialog();
			}
				break;
			/* 请求异常 */
			case 2:
				showMessage(String.valueOf(msg.obj));
				
				break;
			/* 请求异常 */
			case 3:
				showMessage(String.valueOf(msg.obj));
				break;
			/* 请求异常 */
			case 4:
				showMessage(String.valueOf(msg.obj));
				
				break;
			/* 获取文章列表 */
			case 5:
				// Reloads today's articles off the main thread and then posts code 1. Unlike
				// getDate, this path inserts the ad page only when both "adv_img" and "adv_url"
				// are stored.
				new Thread(new Runnable() {
					@Override
					public void run() {
						list = new ArticleDbHelper(MainActivity.this)
								.getArticleList(TimeUtils.getToday());
						if (list.size() > 0
								&& helper.getValue("adv_img") != null
								&& helper.getValue("adv_url") != null) {
							/* 添加广告页 */
							Article article = new Article();
							article.setWeb(helper.getValue("adv_url"));
							article.setId(helper.getValue("adv_Id"));
							article.setImage(helper.getValue("adv_img"));
							article.setTitle(helper.getValue("adv_title"));
							article.setContent(helper.getValue("adv_content"));
							article.setIcon(helper.getValue("adv_small_image"));
							
							// Index 1 makes the ad the second page, so it is never the first page
							// shown; the size check keeps add(1, …) from going past the end of an
							// empty list.
							list.add(1, article);
						}
						handler.sendEmptyMessage(1);
					}
				}).start();
				break;
			/* 文章列表加载完成 */
			case 6:
			{
				// Code 6 ends getDate's normal-mode load: the pages are rebuilt only when articles
				// exist, but the progress dialog is hidden in either case.
				Logger.info("list.size()" + list.size());
				if (list.size() > 0)
					handler.sendEmptyMessage(1);
				hideProgressDialog();
			}
				
				break;
			// Unlike code 6, an empty list leaves the progress dialog showing.
			case 7: {
				if (list.size() > 0) {
					hideProgressDialog();
					handler.sendEmptyMessage(1);
				}
			}

				break;
			case FINISH: {
				Logger.info("xiaz ================================");
				progressBar.setVisibility(View.GONE);
				bofang.setVisibility(View.VISIBLE);
				// Playback starts only if the user is still on the page that started the download.
				// For example, a tap on page 2 followed by a swipe to page 3 gives arg1 2 and
				// displayed child 3, so nothing plays. A failed download sends -1, which no
				// displayed child index matches.
				if (msg.arg1 == page.getDisplayedChild()) {
					play();
				}
				break;
			}
			case SHARE: {
				bottom.setVisibility(View.GONE);
				bottom.setAnimation(AnimationUtils.loadAnimation(
						MainActivity.this, R.anim.push_down_out));
				play.setVisibility(View.GONE);
				bottom.setAnimation(AnimationUtils.loadAnimation(
						MainActivity.this, R.anim.push_down_out));
				// Takes the article by the displayed child's index, which relies on the
				// page-to-list match built in case 1.
				Article article = list.get(page.getDisplayedChild());
				CustomShareBoard customShareBoard = new CustomShareBoard(
						MainActivity.this, article);
				customShareBoard.showAtLocation(getWindow()
						.getDecorView(), Gravity.BOTTOM, 0, 0);
				break;
			}
			/* 退出 */
			case 10: {
				// Closes every tracked activity and then ends the process; dialog() posts code 10
				// after stopping playback and clearing notifications.
				MyApplication.exitAll();
				android.os.Process.killProcess(android.os.Process.myPid());
				break;
			}
			/* 保存登录的用户 */
			case 11: {

				// Stores the logged-in user id and a fixed password string in shared preferences.
				new CoreSharedPreferencesHelper(context).setValue("uid", (String) msg.obj);
				new CoreSharedPreferencesHelper(context).setValue("psw", "123456");
				T_USER user = BmobUser.getCurrentUser(context,T_USER.class);
				if (user != null) {
					user.getPhoto();
				}
				
				break;
			}
			/* 能登录,有用户 */
			case 12: {
				// Request code 2 is the one onActivityResult handles by fetching the current user
				// again.
				Intent intent = new Intent(context, CopyOfUserActivity.class);

				intent.putExtra("phone", (String) msg.obj);
				startActivityForResult(intent, 2);

				
				break;
			}
			case 13: {
				
				MsgDialog.show(context, "服务器发送错误，请稍后重试");
				break;
			}
			}
		}
	};
	/**
	 * Mirrors playback progress from the "current" broadcast: the seek bar range and position come
	 * from the "max" and "current" extras, which default to 0, and the labels come from the "now"
	 * and "total" text extras.
	 */
	BroadcastReceiver receiver = new BroadcastReceiver(){

	    public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("current")) {
                int current = intent.getIntExtra("current", 0);
                int max = intent.getIntExtra("max", 0);
                // The range is set before the position so that the position is measured against
                // the new maximum.
                musicProgress.setMax(max);
                musicProgress.setProgress(current);
                start.setText(intent.getStringExtra("now"));
                total.setText(intent.getStringExtra("total"));
            }
       }

	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置全屏
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The fullscreen flag is set before the layout is inflated, so the first layout already
		// fills the screen.
		setContentView(R.layout.activity_main);
		context = this;
		bitmapUtils = new BitmapUtils(context);
		bitmapUtils.configDefaultLoadingImage(R.drawable.moren);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.moren);
		animateFirstListener = new AnimateFirstDisplayListener();
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.moren)
				.showImageForEmptyUri(R.drawable.moren)
				.showImageOnFail(R.drawable.moren).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true).build();
		// helper must exist before findView, which reads the night-mode preference through it.
		helper = new CoreSharedPreferencesHelper(this);
		mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		chronometer = (Chronometer) findViewById(R.id.time);
		gestureDetector = new GestureDetector(this);
		musicProgress=(SeekBar) findViewById(R.id.music_progress);
		setTitle("此刻");
		findView();
		// The dialog stays up until a handler code rebuilds the pages or hides it.
		showProgressDialog(this);
		getDate();
		// Both "login" and "user" go to the same receiver, but only "login" triggers any action
		// there.
		BroadcastUtil.registerReceiver(context, mRefreshBroadcastReceiver, "login");
		BroadcastUtil.registerReceiver(context, mRefreshBroadcastReceiver, "user");
        BroadcastUtil.registerReceiver(context, receiver, "current");
    	// The three tips are chained through their click listeners, and "main_first" is saved only
    	// when the third is tapped; if the user leaves before that, the whole sequence shows again
    	// on the next launch.
    	if (helper.getValue("main_first")==null) {
    		final TipDialog t1=new TipDialog(this);
    		t1.tip(R.drawable.main_1, new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					t1.cancel();
					final TipDialog t2=new TipDialog(MainActivity.this);
					t2.tip(R.drawable.main_2, new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							t2.cancel();
							final TipDialog t3=new TipDialog(MainActivity.this);
							t3.tip(R.drawable.main_3, new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									t3.cancel();
									helper.setValue("main_first", "true");
								}
							});
						}
					});
				}
			});
		}
		// The version check runs only on a normal launch, not when the screen is opened for a
		// favorite or a single dated article.
		if (getIntent().getStringExtra("idStore") == null
				&& getIntent().getStringExtra("time") == null) {
			checkVersion(false,"YOUR_UPDATE_APP_KEY");
		}
	}

	private void findView() {
		progressBar = (FrameLayout) findViewById(R.id.oahprogressbar);
		start=(TextView) findViewById(R.id.start);
		total=(TextView) findViewById(R.id.total);
		page = (ViewFlipper) findViewById(R.id.page);
		bottom = (LinearLayout) findViewById(R.id.bottom);
		menu = (LinearLayout) findViewById(R.id.menu);
		play = (LinearLayout) findViewById(R.id.play);
		baitian = (ImageView) findViewById(R.id.baitian);
		bofang = (ImageView) findViewById(R.id.bofang);
		biaoti = (TextView) findViewById(R.id.biaoti);
		// Only the exact string "true" selects the night icon; a missing value or any other value
		// gives the day icon.
		if ("true".equals(helper.getValue("yewan"))) {
        	baitian.setImageBitmap(ImageUtil.readBitMap(context, R.drawable.yewan));
		}else {
			baitian.setImageBitmap(ImageUtil.readBitMap(context, R.drawable.baitian));
		}
		// The seek bar only displays progress from broadcasts, so touch input on it is turned off.
		musicProgress.setEnabled(false);
		chronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
			
			@Override
			public void onChronometerTick(Chronometer chronometer) {
				// A Chronometer ticks about once a second, so starting from 5 the sixth tick
				// brings time to -1, which stops the chronometer and restores both counters.
				time--;
				if (time < 0) {
					chronometer.stop();
					time = 5;
					cishu = 1;
				}
			}
		});
	}

	/**
	 * Chooses one of three sources by the intent extras: "idStore" loads a favorites list and
	 * "time" loads a single article, both posting code 1, while the default mode loads today's
	 * list with an optional ad and posts code 6.
	 */
	public void getDate() {

		new Thread(new Runnable() {

			@Override
			public void run() {
				if (getIntent().getStringExtra("idStore") != null) {

					// 获取收藏的文章列表
					list = new ArticleDbHelper(MainActivity.this)
							.getStoreList(getIntent().getStringExtra("idStore"));
					Logger.info("idStore========================================"
							+ list.size() );
					handler.sendEmptyMessage(1);
				} else if (getIntent().getStringExtra("time") != null) {
					Article article = new ArticleDbHelper(MainActivity.this)
							.getArticleByTime(getIntent().getStringExtra("time"));
					// If no article matches the time, list is left unchanged and code 1 still
					// runs, rebuilding from whatever list already held.
					if (article != null) {
						list.clear();
						list.add(article);
						Logger.info("time========================================"
								+ list.size());
					}
					handler.sendEmptyMessage(1);

				} else {
					// 获取文章列表
					list = new ArticleDbHelper(MainActivity.this)
							.getArticleList(TimeUtils.getToday());
					Logger.info("获取列表========================================"
							+ list.size());
					
					Logger.info("获取列表222 ==========================="
							+ helper.getValue("adv_img") + "  "
							+ helper.getValue("adv_url"));
					// For example, today's articles A, B and C become A, ad, B, C, so the ad is
					// the second page.
					if (list.size() > 0 && helper.getValue("adv_img") != null) {
						/* 添加广告页 */
						Article article = new Article();
						article.setWeb(helper.getValue("adv_url"));
						article.setId(helper.getValue("adv_Id"));
						article.setImage(helper.getValue("adv_img"));
						article.setTitle(helper.getValue("adv_title"));
						article.setContent(helper.getValue("adv_content"));
						article.setIcon(helper.getValue("adv_small_image"));
						
						list.add(1, article);
						Logger.info("添加广告页========================================");
					}
					handler.sendEmptyMessage(6);

				}
			}
		}).start();

	}

	/**
	 * 广播接收器，收到登录请求时打开注册页面
	 */
	private BroadcastReceiver mRefreshBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Network availability is checked before the SMS SDK is initialized and the
			// registration page is opened.
			if ("login".equals(action)
					&& DeviceUtil.checkNet(context)) {
				initSDK();
				openPage();
			}
			
		}
	};

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every touch on the activity goes to the gesture detector, which calls the
		// OnGestureListener methods below.
		return gestureDetector.onTouchEvent(event);
	}

	@Override
	public boolean onDown(MotionEvent e) {

		return false;
	}

	/**
	 * e1：第1个ACTION_DOWN MotionEvent e2：最后一个ACTION_MOVE MotionEvent velocityX：X轴上的移动速度，像素/秒
	 * velocityY：Y轴上的移动速度，像素/秒
	 */
	/* 滑动触发的事件,向下滑动 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		boolean flag = false;

		// Vertical distance is checked before horizontal, so a diagonal swipe that passes both
		// thresholds counts as vertical. Downward example: a press at y=300 released at y=500
		// gives 300-500=-200, which is below -120, so the next article shows. Velocity is not
		// used.
		if (e1.getY() - e2.getY() < -120) {
			if (menu.getVisibility() == View.GONE) {
				page.setInAnimation(AnimationUtils.loadAnimation(this,
						R.anim.push_down_in));
				page.setOutAnimation(AnimationUtils.loadAnimation(this,
						R.anim.push_down_out));

				// At the last page, opens from favorites or a date end silently, and only the
				// normal home screen shows a hint.
				if (page.getDisplayedChild() == list.size() - 1) {
					page.stopFlipping();
					
					if (getIntent().getStringExtra("idStore") != null
							|| getIntent().getStringExtra("time") != null)
						return true;

					MsgDialog.show(this, "请到搜索查看更多吧");
				} else {
					page.showNext();
					showTitle(1);
				}
			}

			// The fling counts as consumed even when the menu is open and no page changes.
			flag = true;
			
			
		}
		/* 向上滑动 */
		else if (e1.getY() - e2.getY() > 120) {
			if (menu.getVisibility() == View.GONE) {
				page.setInAnimation(AnimationUtils.loadAnimation(this,
						R.anim.push_up_in));
				page.setOutAnimation(AnimationUtils.loadAnimation(this,
						R.anim.push_up_out));
				// Moving up from the first page is refused the same way that moving down from the
				// last page is.
				if (page.getDisplayedChild() == 0) {
					page.stopFlipping();
					
					if (getIntent().getStringExtra("idStore") != null
							|| getIntent().getStringExtra("time") != null)
						return true;
					MsgDialog.show(this, "没有啦，明天再来看吧");
					
				} else {
					page.showPrevious();
					showTitle(2);

					
				}
			}
			flag = true;

		}
		
		/* 文章页面左滑，打开详情 */
		else if (e1.getX() - e2.getX() > 120) {
			if (menu.getVisibility() == View.GONE) {
				if (list.size() > 0) {
					// 跳转页面
					Intent intent = new Intent();
					// The detail screen depends on the article's content: one with music opens
					// DetailActivity, one with a non-empty web URL opens WebActivity with its
					// title and URL, and any other opens ActivitiesDetailActivity.
					if (list.get(page.getDisplayedChild()).getMusic() != null) {
						intent.putExtra("article",
								list.get(page.getDisplayedChild()));
						intent.setClass(this, DetailActivity.class);
					} else if (StringUtils.isNotEmpty(list
							.get(page.getDisplayedChild()).getWeb())) {
						intent.putExtra("title",
								list.get(page.getDisplayedChild()).getTitle());
						intent.putExtra("url",
								list.get(page.getDisplayedChild()).getWeb());
						intent.setClass(this, WebActivity.class);
					} else {
						intent.putExtra("activities",
								list.get(page.getDisplayedChild()));
						intent.setClass(this, ActivitiesDetailActivity.class);
					}
					startActivity(intent);
					overridePendingTransition(R.anim.push_left_in,
							R.anim.push_left_out);
				}
			} else {
				// When the menu is open, a left swipe only closes it and does not open the
				// article.
				menu.setVisibility(View.GONE);
				menu.setAnimation(AnimationUtils.loadAnimation(this,
						R.anim.push_left_out));
			}
			flag = true;
		} else if (e1.getX() - e2.getX() < -120) {
			// A right swipe opens the menu and hides the playback bars at the same time, so the
			// two are never shown together.
			menu.setVisibility(View.VISIBLE);
			menu.setAnimation(AnimationUtils.loadAnimation(this,
					R.anim.push_right_in));
			bottom.setVisibility(View.GONE);
			play.setVisibility(View.GONE);
			bottom.setAnimation(AnimationUtils.loadAnimation(this,
					R.anim.push_down_out));
			flag = true;
		}
		return flag;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {

		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {

		// Taps toggle the playback bars only on articles with music and only while the menu is
		// closed.
		if (list.size() > 0 && list.get(page.getDisplayedChild()).getMusic() != null) {
			if (menu.getVisibility() == View.GONE) {
				if (bottom.getVisibility() == View.VISIBLE) {
					bottom.setVisibility(View.GONE);
					play.setVisibility(View.GONE);
					bottom.setAnimation(AnimationUtils.loadAnimation(this,
							R.anim.push_down_out));
				} else {
					bottom.setVisibility(View.VISIBLE);
					play.setVisibility(View.VISIBLE);
					bottom.setAnimation(AnimationUtils.loadAnimation(this,
							R.anim.push_up_in));
				}
				menu.setVisibility(View.GONE);
			}
		}
		return false;
	}

	public void clickButton(View v) {
		switch (v.getId()) {
		case R.id.search: {
			startActivity(new Intent(this, SearchActivity.class));
			break;
		}case R.id.shuimian:{
			DingshiDialog d=new DingshiDialog(this);
			d.show();
			break;
		}
		/* 朗诵 */
		case R.id.bofang: {
			// Each article's audio lives at DOWNLOAD_PATH plus its time value plus ".mp3", so a
			// file already downloaded plays at once with no network access.
			final String path = Constants.DOWNLOAD_PATH
					+ list.get(page.getDisplayedChild()).getTime()
					+ ".mp3";
			File file = new File(path);
			if (file.exists()) {
				play();
			} else {
				// With no network the tap does nothing, and the spinner is never shown.
				if (DeviceUtil.checkNet(this)) {
					progressBar.setVisibility(View.VISIBLE);
					bofang.setVisibility(View.GONE);
					final String music = list.get(page.getDisplayedChild()).getMusic();
					// The page index is captured before the thread starts, because the user may
					// swipe away while the download runs; FINISH compares it against the page then
					// showing.
					final int shown = page.getDisplayedChild();
					new Thread(new Runnable() {
						@Override
						public void run() {
							// arg1: the page tapped, or -1 when the download failed
							handler.obtainMessage(FINISH, FileUtil.downFile(music, path) ? shown : -1, 0).sendToTarget();
						}
					}).start();
				}
			}

			break;
		}
		/* 缓存 */
		case R.id.lixian: {
			showMessage("下载成功");
			ArticleHttp.lixian(this, list.get(page.getDisplayedChild()),
					handler);
			break;
		}
		case R.id.lisi: {
			// A logged-in user opens the user screen directly; otherwise, if there is network, the
			// SMS registration flow starts.
			T_USER t =BmobUser.getCurrentUser(context,T_USER.class);
			if (t != null) {
				Intent intent = new Intent(context,CopyOfUserActivity.class);
				context.startActivity(intent);
			}else {
				if (DeviceUtil.checkNet(context)) {
					initSDK();
					openPage();
				}
				
			}
			
			break;
		}
		/* 分享 */
		case R.id.share: {
			if (DeviceUtil.checkNet(this)) {
				bottom.setVisibility(View.GONE);
				bottom.setAnimation(AnimationUtils.loadAnimation(this,
						R.anim.push_down_out));
				play.setVisibility(View.GONE);
				bottom.setAnimation(AnimationUtils.loadAnimation(this,
						R.anim.push_down_out));
				Article article = list.get(page.getDisplayedChild());
				CustomShareBoard customShareBoard = new CustomShareBoard(
						this, article);
				customShareBoard.showAtLocation(getWindow()
						.getDecorView(), Gravity.BOTTOM, 0, 0);
			}
			break;
		}
		/* 白天黑夜 */
		case R.id.baitian: {
			// A missing value counts as day mode, so the first tap switches to night.
			if (helper.getValue("yewan") == null
					|| "false".equals(helper.getValue("yewan"))) {
				helper.setValue("yewan", "true");
				baitian.setImageBitmap(ImageUtil.readBitMap(context, R.drawable.yewan));
				menu.setBackgroundResource(R.drawable.yewan_menu);
			} else {
				helper.setValue("yewan", "false");
				baitian.setImageBitmap(ImageUtil.readBitMap(context, R.drawable.baitian));
				menu.setBackgroundResource(R.drawable.baitia_menu);
			}

			break;
		}
		/* 设置 */
		case R.id.shezhi: {
			startActivity(new Intent(this, MoreActivity.class));
			break;
		}
		}
	}

	/***
	 * 显示标题，没有音乐时隐藏播放条
	 * 
	 */
	private void showTitle(int type) {
		// Guards against an empty list before indexing with the displayed child.
		if (page.getDisplayedChild() < 0 || list.size() <= 0) {
			return;
		}
		biaoti.setText(list.get(page.getDisplayedChild()).getTitle());
		/* 如果没有音乐隐藏播放条 */
		if (list.get(page.getDisplayedChild()).getMusic() == null) {
			bottom.setVisibility(View.GONE);
			play.setVisibility(View.GONE);
			bottom.setAnimation(AnimationUtils.loadAnimation(this,
					R.anim.push_down_out));
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		// Back closes the menu first, and a second press finishes the activity; every other key
		// goes to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (menu.getVisibility() == View.VISIBLE) {
				menu.setVisibility(View.GONE);
				menu.setAnimation(AnimationUtils.loadAnimation(this,
						R.anim.push_left_out));
			}else {
				finish();
			}

		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	protected void dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getReString(R.string.exit))
				.setCancelable(false)
				.setPositiveButton("退出",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {

								// Playback is stopped and notifications cleared on a worker
								// thread, and then code 10 hands the process exit to the main
								// thread.
								new Thread(new Runnable() {
									@Override
									public void run() {
										// 停止播放音乐
										Intent intent = new Intent(context, MediaPlayService.class);
										intent.putExtra("what","stop");
										startService(intent);
										// 从Context获取NotificationManager系统服务并且保持引用
										mNotificationManager = (NotificationManager) context
												.getSystemService(Context.NOTIFICATION_SERVICE);

										/* 取消所有通知 */
										mNotificationManager.cancelAll();
										handler.sendEmptyMessage(10);

									}
								}).start();

							}
						})
				.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();

							}
						});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Builds a one-entry playlist from the current page's mp3 path and sends it to
	 * MediaPlayService with "what" set to "play".
	 */
	private void play() {
		/* 播放音乐 */
		String path = Constants.DOWNLOAD_PATH
				+ list.get(page.getDisplayedChild())
						.getTime() + ".mp3";
		// From here on, the local list hides the article field, which is why the path is built
		// first.
		ArrayList<String> list=new ArrayList<String>();
		list.add(path);
		Intent intent = new Intent(context, MediaPlayService.class);
		intent.putExtra("pesition",0);
		intent.putExtra("what","play");
		intent.putExtra("list",list);
		startService(intent);
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Code 2 comes from the user screen opened by handler code 12.
		if (requestCode == 2) {
			if (data == null) {
				return;
			}
			if (resultCode == RESULT_OK) {
				T_USER user = BmobUser.getCurrentUser(context,T_USER.class);
				if (user != null) {
					user.getPhoto();
				}
			}
		} else {
			Log.d("", "#### ssoHandler.authorizeCallBack11111");
			String result = "null";
			// A null data or null extras throws here, and the catch lets the logging and the SSO
			// callback below still run, with result left as "null".
			try {
				Bundle b = data.getExtras();
				Set<String> keySet = b.keySet();
				if (keySet.size() > 0) {
					result = "result size:" + keySet.size();
				}
				for (String key : keySet) {
					Object value = b.get(key);
					Log.d("TestData", "Result:" + key + "   " + value.toString());

				}
			} catch (Exception e) {

			}
			Log.d("TestData", "onActivityResult   " + requestCode + "   "
					+ resultCode + "   " + result);
			/** 使用SSO授权必须添加如下代码 */
			UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(
					requestCode);
			if (ssoHandler != null) {
				ssoHandler.authorizeCallBack(requestCode, resultCode, data);
				Log.d("", "#### ssoHandler.authorizeCallBack");
			}
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
		unregisterReceiver(mRefreshBroadcastReceiver);
		// Only the normal home screen tears down the app: it clears the fade-in record, stops
		// playback, cancels notifications and ends the process. Screens opened for a favorite or a
		// date just close.
		if (getIntent().getStringExtra("idStore") == null
				&& getIntent().getStringExtra("time") == null) {
			AnimateFirstDisplayListener.displayedImages.clear();
			
			Intent intent = new Intent(this, MediaPlayService.class);
			intent.putExtra("what","stop");
			startService(intent);
			// 从Context获取NotificationManager系统服务并且保持引用
			mNotificationManager = (NotificationManager) this
					.getSystemService(Context.NOTIFICATION_SERVICE);

			/* 取消所有通知 */
			mNotificationManager.cancelAll();
			MyApplication.exitAll();
			android.os.Process.killProcess(android.os.Process.myPid());
		}

	}
	private  void initSDK() {
		SMSSDK.initSDK(context, "YOUR_SMSSDK_APP_KEY", "YOUR_SMSSDK_APP_SECRET");
        // This local Handler hides the activity's handler, so SDK events go to a separate handler
        // on the calling thread's looper, with event in arg1, result in arg2 and data in obj.
        final Handler handler = new Handler();
        EventHandler eventHandler = new EventHandler() {
            public void afterEvent(final int event, final int result, final Object data) {
                Message msg = new Message();
                msg.arg1 = event;
                msg.arg2 = result;
                msg.obj = data;
                handler.sendMessage(msg);
            }
        };
        SMSSDK.registerEventHandler(eventHandler);
		/** 注册统计 */
		StatisticManager.initAnalysisSDK(context);
		StatisticManager.registerAnalysisHandler(context);
	}

	private void openPage() {
		RegisterPage registerPage = new RegisterPage();
		//注册一个事件回调，用于处理发送验证码操作的结果
		registerPage.setRegisterCallback(new EventHandler() {
			// Only a completed result is used; data is then read as a map holding "country" and
			// "phone".
			public void afterEvent(int event, int result, Object data) {
				if (result == SMSSDK.RESULT_COMPLETE) {
					// 处理成功的结果
					HashMap<String,Object> phoneMap = (HashMap<String, Object>) data;
					String country = (String) phoneMap.get("country");
					String phone = (String) phoneMap.get("phone");
					registerUser(country,phone);
				}
			}
		});
		// 打开注册页面
		registerPage.show(context);
	}
	private void registerUser(String country, String phone) {
		// country is not passed on; the login is done by phone number with a fixed password, and
		// the activity's handler is passed along.
		UserHttp.login(context, handler, phone, "123456");
	}

	/**
	 * Fades in an image over 500 ms only the first time its URI finishes loading; later loads of
	 * the same URI show it without animation.
	 */
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        /**
         * Static, so the record outlives each activity instance until onDestroy clears it; it is a
         * synchronized list because load callbacks may come from different threads.
         */
        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());
		@Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }
}

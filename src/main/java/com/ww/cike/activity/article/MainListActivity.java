/*
 * Shows today's articles as swipeable pages, each page being a DetailActivity hosted through a
 * LocalActivityManager and placed in a ViewPager. A header shows the current article's date, the
 * count of articles after it, its icon and its music name. onCreate must call findView before
 * setPage, since setPage needs the pager and the manager that findView creates. A play tap either
 * starts MediaPlayService on a cached file or downloads the file on a worker thread and posts back
 * to the handler. Broadcasts update the music seek bars, open the user screen, and show or hide
 * the top and bottom bars. The share board builds a web share from the current page's article.
 */
package com.ww.cike.activity.article;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.Log;
import com.umeng.socialize.utils.ShareBoardlistener;
import com.ww.cike.activity.user.UserActivity;
import com.ww.cike.db.ArticleDbHelper;
import com.ww.cike.http.ArticleHttp;
import com.ww.cike.http.UserHttp;
import com.ww.cike.model.Article;
import com.ww.cike.service.MediaPlayService;
import com.ww.cike.util.Constants;
import com.ww.cike.util.FontUtils;
import com.ww.cike.util.VersionUtil;
import com.ww.core.R;
import com.ww.core.util.BroadcastUtil;
import com.ww.core.util.DeviceUtil;
import com.ww.core.util.FileUtil;
import com.ww.core.util.SharedHelper;
import com.ww.core.widget.viewpage.ViewPagerAdapter;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class MainListActivity extends Activity {

	private ShareAction mShareAction;
	private UMShareListener mShareListener;
	private SharedHelper helper;
	/**
	 * Hosts one embedded DetailActivity per article, and their decor views become the pager's
	 * pages; it is created in findView and destroyed in onDestroy.
	 */
	private LocalActivityManager manager = null;
	public ViewPager pager = null;
	/**
	 * Pages in the same order as data, so a pager position indexes both lists.
	 */
	public ArrayList<View> list = new ArrayList<View>();
	BitmapUtils bitmaputil;
	/**当前列表*/
	private ArrayList<Article> data;
	private LinearLayout top,bottom;
	private SeekBar musicProgress,musicProgress2;
	private TextView date,num,musicName;
	private ImageView icon;
	private FrameLayout progressBar;
	private ImageView bofang;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(com.ww.read.R.layout.article_detail_tab);
		helper = new SharedHelper(this);
		bitmaputil = new BitmapUtils(this);
		setTitle("");
		findView();
		setPage();
		initPlatforms();
		
		// The receiver handles these four actions and is unregistered in onDestroy.
		BroadcastUtil.registerReceiver(this, receiver, new String[]{"current","login","show","hide"});
		VersionUtil.checkVersion(this,false);
		
		mShareListener = new CustomShareListener(this);
		mShareAction = new ShareAction(this)
		.setDisplayList(SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE,SHARE_MEDIA.QQ,SHARE_MEDIA.QZONE)
		.setShareboardclickCallback(new ShareBoardlistener() {
			@Override
			public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
				// The share is built at click time from whichever page is current, using its html
				// link, title and image; the title also serves as the description.
				UMWeb web = new UMWeb(data.get(pager.getCurrentItem()).getHtml());
				web.setTitle(data.get(pager.getCurrentItem()).getTitle());
				web.setThumb(new UMImage(MainListActivity.this, data.get(pager.getCurrentItem()).getImage()));
				web.setDescription(data.get(pager.getCurrentItem()).getTitle());
				new ShareAction(MainListActivity.this).withMedia(web)
				.setPlatform(share_media)
				.setCallback(mShareListener)
				.share();
			}
		});
	}
	
	private void setPage() {
		// Articles come from the local database. When none are stored, a fetch from the server is
		// started, but the loop below then adds no pages.
		data = new ArticleDbHelper(this).getToday();
		if (data.size() == 0) {
			ArticleHttp.getToday(this);
		}
		for (int i = 0; i < data.size(); i++) {
			Intent intent = new Intent(this, DetailActivity.class);
			intent.putExtra("id", data.get(i).getId());
			// Each embedded activity is keyed by its page index as a string, such as "0" then "1",
			// so keys stay unique because list grows by one each pass.
			list.add(getView(list.size()+"", intent));
		}
		pager.setAdapter(new ViewPagerAdapter(list));
		if (list.size() > 0) {
			pager.setCurrentItem(0);
			setMusicName(data.get(0).getMusicName());
			date.setText(data.get(0).getTime().replace("-", " / "));
			// Counts the articles after the first, so 5 articles give +4.
			num.setText("+"+(data.size()-1));
			bitmaputil.display(icon, data.get(0).getIcon());
		}
		// Lets the pager keep every page attached at once.
		pager.setOffscreenPageLimit(list.size());
	}
	
	private void findView() {
		icon = (ImageView) findViewById(com.ww.read.R.id.icon);
		top = (LinearLayout) findViewById(com.ww.pay.R.id.top);
		bottom = (LinearLayout) findViewById(R.id.bottom);
		date = (TextView) findViewById(com.ww.read.R.id.date);
		FontUtils.setTxt(date);
		num = (TextView) findViewById(com.ww.read.R.id.num);
		FontUtils.setTxt(num);
		musicName = (TextView) findViewById(com.ww.read.R.id.musicname);
		FontUtils.setTxt(musicName);
		musicProgress = (SeekBar) findViewById(com.ww.read.R.id.music_progress);
		musicProgress2 = (SeekBar) findViewById(com.ww.read.R.id.music_progress2);
		progressBar = (FrameLayout) findViewById(R.id.oahprogressbar);
		bofang = (ImageView) findViewById(com.ww.read.R.id.bofang);
		// Passing true puts the manager in single mode, where only one embedded activity is
		// resumed at a time.
		manager = new LocalActivityManager(this, true);
		try {
			// Must run before any startActivity call on the manager; a failure here is only
			// printed.
			manager.dispatchCreate(getIntent().getExtras());
		} catch (Exception e) {
			e.printStackTrace();
		}
		pager = (ViewPager) findViewById(com.ww.read.R.id.viewpage);
		pager.setOnPageChangeListener(new GuidePageChangeListener());
	}

	
	/**
	 * Starts or reuses the embedded activity under this id and returns its window's root view for
	 * use as a page.
	 */
	public View getView(String id, Intent intent) {
		return manager.startActivity(id, intent).getDecorView();
	}

	class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// Shows the top bar again, which a hide broadcast may have removed, then refreshes the
			// header for the new page; position 1 of 5 articles gives +3.
			top.setVisibility(View.VISIBLE);
			date.setText(data.get(position).getTime().replace("-", " / "));
			num.setText("+"+(data.size()-position-1));
			setMusicName(data.get(position).getMusicName());
			bitmaputil.display(icon, data.get(position).getIcon());
		}

	}
	
	/**
	 * The name must contain a dot, and the text before the last dot is shown, so "song.mp3" shows
	 * "song".
	 */
	private void setMusicName(String nm) {
		musicName.setText(nm.substring(0, nm.lastIndexOf(".")));
	}
	
	public void clickButton(View v) {
		switch (v.getId()) {
		case com.ww.read.R.id.bofang:
			// Skips the tap when no article is loaded, since position 0 would not index an empty
			// data.
			if (pager.getCurrentItem() < data.size()) {
				// A track is cached under DOWN_PATH by its music name, so an existing file is
				// played without downloading.
				final String path = Constants.DOWN_PATH+data.get(pager.getCurrentItem()).getMusicName();
				File f = new File(path);
				if (f.exists()) {
					play();
				}else{
					// Without a network the tap does nothing. With one, the spinner replaces the
					// play button until the handler restores it.
					if(DeviceUtil.checkNet(this)){
						progressBar.setVisibility(View.VISIBLE);
						bofang.setVisibility(View.GONE);
						final String music = data.get(pager.getCurrentItem()).getMusic();
						// The page is captured so the handler can tell whether the user swiped
						// away before the download finished.
						final int page = pager.getCurrentItem();
						new Thread(new Runnable() {
							@Override
							public void run() {
								// Sent once downFile returns, so play() runs on the main thread. arg1
								// is the page tapped, or -1 when the download failed.
								handler.obtainMessage(8, FileUtil.downFile(music, path) ? page : -1, 0).sendToTarget();
							}
						}).start();
					}
				}
			}
			break;
		case com.ww.read.R.id.pinglun:
			if(pager.getCurrentItem() < data.size()){
				Intent intent = new Intent(this,PingLunActivity.class);
				intent.putExtra("id", data.get(pager.getCurrentItem()).getId());
				startActivity(intent);
			}
			break;
		case com.ww.read.R.id.zan:
			// The zan button opens the share board built in onCreate.
			if (pager.getCurrentItem() < data.size()) {
				mShareAction.open();
			}
			break;
		case com.ww.read.R.id.pay:
			if (pager.getCurrentItem() < data.size()) {
				Intent pay = new Intent(this,DsActivity.class);
				pay.putExtra("id", data.get(pager.getCurrentItem()).getId());
				startActivity(pay);
			}
			break;
		// Tapping the date opens the user screen.
		case com.ww.read.R.id.date:
			Intent intent = new Intent(this,UserActivity.class);
			startActivity(intent);
			break;
		default:
			break;	
		}
	}
	
	private void play(){
		// Plays the current page's cached file by sending the service a one-item list, a start
		// index of 0 under the pesition key, and the play command.
		final String path = Constants.DOWN_PATH+data.get(pager.getCurrentItem()).getMusicName();
		ArrayList<String> list =new ArrayList<String>();
		list.add(path);
		Intent intent = new Intent(MainListActivity.this, MediaPlayService.class);
		intent.putExtra("pesition", 0);
		intent.putExtra("what", "play");
		intent.putExtra("list", list);
		startService(intent);
	}
	/**
	 * Messages 1 and 8 restore the play button. 1 starts playback; 8 starts it only when its
	 * download came down for the page still on screen.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				progressBar.setVisibility(View.GONE);
				bofang.setVisibility(View.VISIBLE);
				play();
				break;
			case 8:
				progressBar.setVisibility(View.GONE);
				bofang.setVisibility(View.VISIBLE);
				if (msg.arg1 == pager.getCurrentItem()) {
					play();
				}
				break;
			default:
				break;
			}
		};
	};
	
	private void initPlatforms(){
		ArrayList<SnsPlatform> platforms = new ArrayList<SnsPlatform>();
		SHARE_MEDIA list[]={SHARE_MEDIA.QQ};
		for(SHARE_MEDIA platform:list){
			if(!platform.toString().equals(SHARE_MEDIA.GENERIC.toString())){
				platforms.add(platform.toSnsPlatform());
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes activity results on to UMShareAPI so that its share callbacks can complete.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}


	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Closes the share board if it is open when the configuration changes.
		mShareAction.close();
	}

	/**
	 * Holds the activity weakly so that a pending share callback does not keep it in memory.
	 */
	private static class CustomShareListener implements UMShareListener {
		private WeakReference<MainListActivity> mActivity;

		private CustomShareListener(MainListActivity activity) {
			mActivity = new WeakReference<MainListActivity>(activity);
		}

		@Override
		public void onStart(SHARE_MEDIA platform) {

		}

		@Override
		public void onResult(SHARE_MEDIA platform) {
			// A WEIXIN_FAVORITE result gets its own toast and no UserHttp update.
			if (platform.name().equals("WEIXIN_FAVORITE")) {
				Toast.makeText(mActivity.get(), platform + " 收藏成功啦",
						Toast.LENGTH_SHORT).show();
			} else {
				// For any platform outside this list, UserHttp.update is called with fxcs and a
				// success toast is shown; listed platforms get neither.
				if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS
						&& platform != SHARE_MEDIA.EMAIL
						&& platform != SHARE_MEDIA.FLICKR
						&& platform != SHARE_MEDIA.FOURSQUARE
						&& platform != SHARE_MEDIA.TUMBLR
						&& platform != SHARE_MEDIA.POCKET
						&& platform != SHARE_MEDIA.PINTEREST

						&& platform != SHARE_MEDIA.INSTAGRAM
						&& platform != SHARE_MEDIA.GOOGLEPLUS
						&& platform != SHARE_MEDIA.YNOTE
						&& platform != SHARE_MEDIA.EVERNOTE) {
					UserHttp.update(mActivity.get(), "fxcs");
					Toast.makeText(mActivity.get(), platform + " 分享成功啦",
							Toast.LENGTH_SHORT).show();
				}
			}
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			// Failures show a toast and log the message only for platforms outside the same list
			// that onResult uses.
			if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS
					&& platform != SHARE_MEDIA.EMAIL
					&& platform != SHARE_MEDIA.FLICKR
					&& platform != SHARE_MEDIA.FOURSQUARE
					&& platform != SHARE_MEDIA.TUMBLR
					&& platform != SHARE_MEDIA.POCKET
					&& platform != SHARE_MEDIA.PINTEREST

					&& platform != SHARE_MEDIA.INSTAGRAM
					&& platform != SHARE_MEDIA.GOOGLEPLUS
					&& platform != SHARE_MEDIA.YNOTE
					&& platform != SHARE_MEDIA.EVERNOTE) {
				Toast.makeText(mActivity.get(), platform + " 分享失败啦",
						Toast.LENGTH_SHORT).show();
				if (t != null) {
					Log.d("throw", "throw:" + t.getMessage());
				}
			}
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			// Every cancellation shows a toast, whatever the platform.
			Toast.makeText(mActivity.get(), platform + " 分享取消了",
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate. The manager is then told to destroy its
		// embedded activities, with the flag saying whether this activity is finishing.
		unregisterReceiver(receiver);
		manager.dispatchDestroy(isFinishing());
	}
	
	
	BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The current action carries the playback position and length. Both seek bars get the
			// same values, and missing extras default to 0.
			if(intent.getAction().equals("current")){
				int current = intent.getIntExtra("current",0);
				int max = intent.getIntExtra("max",0);
				musicProgress.setMax(max);
				musicProgress.setProgress(current);
				musicProgress2.setMax(max);
				musicProgress2.setProgress(current);
			}else if (intent.getAction().equals("login")) {
				Intent intent2 = new Intent(MainListActivity.this,UserActivity.class);
				startActivity(intent2);
			}else if (intent.getAction().equals("show")) {
				// The bars slide in from the top and the bottom before they are made visible.
				top.setAnimation(AnimationUtils.loadAnimation(MainListActivity.this, R.anim.push_down_in));
				bottom.setAnimation(AnimationUtils.loadAnimation(MainListActivity.this, com.ww.read.R.anim.push_up_in));
				bottom.setVisibility(View.VISIBLE);
				top.setVisibility(View.VISIBLE);
			}else if (intent.getAction().equals("hide")) {
				// The bars are hidden first and then get their out animations.
				bottom.setVisibility(View.GONE);
				top.setVisibility(View.GONE);
				bottom.setAnimation(AnimationUtils.loadAnimation(MainListActivity.this, com.ww.read.R.anim.push_down_out));
				top.setAnimation(AnimationUtils.loadAnimation(MainListActivity.this, R.anim.push_up_out));
			}
		}
	};
	
}

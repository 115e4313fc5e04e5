/*
 * Shows the signed-in Bmob user's nickname and photo as a list header above the articles stored in
 * the local database. getDate reads the stored list on a worker thread and posts message 5. That
 * handler sets an AllAdapter on the main thread and adds an empty-state footer when the list is
 * empty. Tapping a row opens ImageActivity with that article's id. The right button, after
 * confirmation, logs the user out, broadcasts "user", clears stored notes, articles and
 * preferences, then closes the screen.
 */
package com.ww.read.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.bmob.v3.BmobUser;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.ww.core.activity.MyActivity;
import com.ww.core.util.BroadcastUtil;
import com.ww.core.util.CoreSharedPreferencesHelper;
import com.ww.core.util.StringUtils;
import com.ww.core.util.image.CanvasImageTask;
import com.ww.core.widget.dialog.AlertDialog;
import com.ww.core.widget.image.CircleImageView;
import com.ww.read.R;
import com.ww.read.adapter.AllAdapter;
import com.ww.read.db.ArticleDbHelper;
import com.ww.read.entity.Article;
import com.ww.read.entity.T_USER;
import com.ww.read.util.Constants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class UserActivity extends MyActivity
{	
	private TextView nick;
	private ImageView sex;
	ListView listView;
	private CircleImageView photo;
	private CoreSharedPreferencesHelper helper;
	private AllAdapter allAdapter;
	LayoutInflater lif;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.user);
		helper = new CoreSharedPreferencesHelper(this);
		this.setTitle("用户资料");
		
		lif = LayoutInflater.from(this);
		View convertView = lif.inflate(R.layout.user_info, null);
		photo = (CircleImageView)convertView.findViewById(R.id.photo);
		nick = (TextView)convertView.findViewById(R.id.nick);
		sex = (ImageView)convertView.findViewById(R.id.sex);
		
		listView = (ListView)findViewById(R.id.listView);
		// The header is added here, before the handler sets any adapter.
		listView.addHeaderView(convertView);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> p, View v, int i, long id)
			{
				// position 0 is the header, positions past the list are the footer
				if(i < 1 || i > list.size())
				{
					return;
				}
				Intent intent = new Intent();
				// The header shifts rows by one, so position 1 is list.get(0).
				intent.putExtra("id", (list.get(i-1)).getId());
				intent.setClass(UserActivity.this,ImageActivity.class);
				startActivity(intent);
			}
		});
		getDate();
		setUser();
		this.findViewById(R.id.back).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				backTo();
			}
		});
		photo.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
			}
		});
		setRightButton(R.drawable.qiehuan, new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				AlertDialog dialog = new AlertDialog(UserActivity.this);
				dialog.show("提示", "您确定要更换用户吗?", new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// These steps run only from the listener passed to dialog.show, and finish
						// closes this screen after them.
						BmobUser.logOut(UserActivity.this);
						BroadcastUtil.sendBroadcast(UserActivity.this, "user");
						new ArticleDbHelper(UserActivity.this).cleanNote();
						new ArticleDbHelper(UserActivity.this).cleanStore();
						helper.destroy();
						finish();
					}
				});
			}
		});
	}
	
	/**
	 * The list starts empty, so row clicks before the load finishes fall outside 1..size and are
	 * ignored; the worker thread then replaces it.
	 */
	private List<Article> list = new ArrayList<Article>();
	public void getDate()
	{
		showProgressDialog(this);
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				ArticleDbHelper dbHelper = new ArticleDbHelper(UserActivity.this);
				list = dbHelper.getStoreList();
				// The adapter is set from the handler, not from this thread, because views may
				// only be touched on the main thread.
				handler.sendEmptyMessage(5);
			}
		}).start();
	}
	
	private Handler handler = new Handler()
	{

		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case 5:
				{
					// Both branches set the same adapter, and an empty list also gets the
					// store_empty footer, whose position the click guard skips.
					if(list.size() > 0)
					{
						allAdapter = new AllAdapter(UserActivity.this, list);
						listView.setAdapter(allAdapter);
					}else
					{
						allAdapter = new AllAdapter(UserActivity.this, list);
						listView.setAdapter(allAdapter);
						View convertView = lif.inflate(R.layout.store_empty, null);
						listView.addFooterView(convertView);
					}
					// Closes the dialog opened in getDate.
					hideProgressDialog();
					break;
				}
			}
		}

	};
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back goes through backTo and returns true, so the default handling does not also run.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			backTo();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private void backTo()
	{
		this.finish();
	}
	
	/**设置头像等信息
	 * 
	 */
	private void setUser()
	{
		T_USER t = BmobUser.getCurrentUser(this, T_USER.class);
		if(t != null)
		{
			nick.setText(StringUtils.checkEmpty(t.getNick()));
			if(t.getPhoto() != null)
			{
				// The photo's file URL is stored as the view's tag before CanvasImageTask is given
				// the view. With no user or no photo, the header keeps its layout defaults.
				photo.setTag(t.getPhoto().getFileUrl(this));
				new CanvasImageTask(Constants.IMAGE_DOWNLOAD).execute(photo);
			}
		}
	}
	
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener
	{

		/**
		 * The list is static and synchronized, so one set of URIs is shared by all instances and
		 * threads until clean empties it.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
		{
			if (loadedImage != null)
			{
				ImageView imageView = (ImageView) view;
				// A URI fades in over 500 ms only the first time it completes loading; later loads
				// of it show at once.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay)
				{
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
	
	/**清理
	 * 
	 */
	public void clean()
	{
		AnimateFirstDisplayListener.displayedImages.clear();
	}
}

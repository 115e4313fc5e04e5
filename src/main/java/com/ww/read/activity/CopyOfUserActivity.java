/*
 * Edits the signed-in user's nickname, photo and sex in a list header, above a list of stored
 * articles. When online the list comes from StoreHttp; offline it is read from ArticleDbHelper on
 * a worker thread. Both paths reach the handler as what 5. Submitting registers a new user when no
 * one is logged in, otherwise it updates the profile. A photo picked through ImageDialogAcitivity
 * comes back in onActivityResult and is kept in path. Switching user logs out and clears local
 * tables and preferences.
 */
package com.ww.read.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.bmob.v3.BmobUser;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.ww.core.activity.MyActivity;
import com.ww.core.util.BroadcastUtil;
import com.ww.core.util.CoreSharedPreferencesHelper;
import com.ww.core.util.DeviceUtil;
import com.ww.core.util.Logger;
import com.ww.core.util.StringUtils;
import com.ww.core.util.image.ImageUtil;
import com.ww.core.widget.image.ImageDialogAcitivity;
import com.ww.read.R;
import com.ww.read.adapter.StoreAdapter;
import com.ww.read.db.ArticleDbHelper;
import com.ww.read.db.StoreDbHelper;
import com.ww.read.entity.Article;
import com.ww.read.entity.T_USER;
import com.ww.read.entity.User;
import com.ww.read.http.StoreHttp;
import com.ww.read.http.UserHttp;
import com.ww.read.util.PictureUtil;
import com.ww.read.widget.SexDialog;

import java.io.File;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class CopyOfUserActivity extends MyActivity implements View.OnClickListener {
	private ImageView photo;
	private EditText nick;
	private LinearLayout qiehuan, sex_view;
	private TextView sex, right_txt;

	/**
	 * Stays null until a cropped photo path comes back from onActivityResult.
	 */
	private String path;
	/**
	 * Static, so it is shared by every instance; each onCreate overwrites it from the "phone"
	 * extra, and registration uses it as the uid.
	 */
	private static String phone;
	private CoreSharedPreferencesHelper helper;
	ListView listView;
	private StoreAdapter allAdapter;

	/**
	 * Cases 1, 2 and 3 all close the dialog and hide the keyboard, and only 1 logs success. Case 5
	 * carries the article list.
	 */
	private Handler handler = new Handler() {

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 1:
				hideProgressDialog();
				Logger.info("提交成功==============");
				hide();
				break;
			case 2:
				hideProgressDialog();
				hide();
				break;
			case 3:
				hideProgressDialog();
				hide();
				break;
			case 5:
				List<Article> list = (List<Article>) msg.obj;
				allAdapter = new StoreAdapter(CopyOfUserActivity.this, list);
				listView.setAdapter(allAdapter);
				hideProgressDialog();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user);
		helper = new CoreSharedPreferencesHelper(this);
		setTitle("用户资料");
		findViewById(R.id.bg).setBackgroundResource(R.color.bg);
		phone = getIntent().getStringExtra("phone");

		View convertView = LayoutInflater.from(this).inflate(R.layout.user_,
				null);
		photo = (ImageView) convertView.findViewById(R.id.photo);
		nick = (EditText) convertView.findViewById(R.id.nick);
		sex = (TextView) convertView.findViewById(R.id.sex);
		qiehuan = (LinearLayout) convertView.findViewById(R.id.qiehuan);
		sex_view = (LinearLayout) convertView.findViewById(R.id.sex_view);
		listView = (ListView) findViewById(R.id.listView);
		right_txt = (TextView) findViewById(R.id.right_txt);
		right_txt.setVisibility(View.VISIBLE);
		// The header is added before any adapter is set, so its row is position 0 and articles
		// start at 1.
		listView.addHeaderView(convertView);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// position 0 is the header
				if (position < 1) {
					return;
				}
				Intent intent = new Intent();
				intent.putExtra("id",
						allAdapter.getData().get(position - 1).getId());
				intent.setClass(CopyOfUserActivity.this, ImageActivity.class);
				startActivity(intent);
			}
		});

		getDate();

		setUser();
		findViewById(R.id.back).setOnClickListener(this);
		photo.setOnClickListener(this);
		qiehuan.setOnClickListener(this);
		sex_view.setOnClickListener(this);
		right_txt.setText("提交");
		right_txt.setOnClickListener(this);
	}

	/**
	 * 获取列表数据
	 */
	public void getDate() {
		showProgressDialog(this);
		if (DeviceUtil.checkNet(this)) {
			StoreHttp.getStoreList(this, handler);
		} else {
			// The database is read off the main thread. The handler was created with the activity,
			// so the message is handled back on the main thread under the same code 5 as the
			// network path.
			new Thread(new Runnable() {
				@Override
				public void run() {
					ArticleDbHelper dbHelper = new ArticleDbHelper(
							CopyOfUserActivity.this);
					Message message = new Message();
					message.what = 5; // 标志是哪个线程传数据
					message.obj = dbHelper.getStoreList(); // 具体的数据
					handler.sendMessage(message); // 发送message信息
				}
			}).start();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here and finishes the screen; returning true skips the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backTo();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void backTo() {
		finish();
	}

	private void setUser() {
		T_USER user = BmobUser.getCurrentUser(this, T_USER.class);
		// With no signed-in user, the header keeps its layout defaults.
		if (user != null) {
			nick.setText(StringUtils.checkEmpty(user.getNick()));
			if (user.getPhoto() != null) {
				ImageUtil.setImageView(this, photo, user.getPhoto()
						.getFileUrl(this), R.drawable.photo, R.drawable.photo);
			}
			sex.setText(user.getSex());
		}
	}

	private void hide() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(nick.getWindowToken(), 0);
	}

	/**
	 * Empties the shared set of shown URIs, so each image fades in again the next time it loads.
	 */
	public void clean() {
		AnimateFirstDisplayListener.displayedImages.clear();
	}

	/**
	 * Fades in each image URI only on its first successful load. The set is static and
	 * synchronized, so it is shared by all instances and guarded across threads.
	 */
	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					// A 500 ms fade.
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.photo:
			Intent intent = new Intent();
			// Asks the picker to crop the photo to 80 by 80, with request code 100.
			intent.putExtra("cut", true);
			intent.putExtra("width", 80);
			intent.putExtra("height", 80);
			intent.setClass(this, ImageDialogAcitivity.class);
			startActivityForResult(intent, 100);
			break;
		case R.id.back:
			backTo();
			break;
		case R.id.right_txt:
			// 保存
			T_USER userT = BmobUser.getCurrentUser(this, T_USER.class);
			// Without a signed-in user this is a registration. The photo file must exist and is
			// checked first; then the trimmed nickname must be non-empty.
			if (userT == null) {
				if (path != null && new File(path).exists()) {
					if (nick.getText().toString().trim().length() > 0) {
						User user = new User();
						user.setUid(phone);
						user.setPsw("123456");
						user.setNick(nick.getText().toString().trim());
						user.setPhoto(path);
						user.setSex(sex.getText().toString().trim());
						showProgressDialog(this);
						UserHttp.register(this, handler, user);
					} else {
						showMessage("昵称不能为空");
					}
				} else {
					showMessage("请选择头像");
				}
			} else {
				// A signed-in user gets an update. The nickname is still required, and the photo
				// is only set when a new one was picked.
				User user = new User();
				if (nick.getText().toString().trim().length() > 0) {
					user.setNick(nick.getText().toString().trim());
					if (path != null) {
						user.setPhoto(path);
					}
					user.setSex(sex.getText().toString().trim());

					showProgressDialog(this);
					UserHttp.update(this, handler, user);
				} else {
					showMessage("昵称不能为空");
				}
			}
			break;
		case R.id.sex_view:
			SexDialog sexDialog = new SexDialog(this);
			sexDialog.show(sex);
			break;
		case R.id.qiehuan:
			// 退出
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			// The positive button, labelled 取消, only dismisses the dialog; the negative one,
			// labelled 确定, performs the switch.
			builder.setMessage("您确定要更换用户吗?").setCancelable(false)
					.setPositiveButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(final DialogInterface dialog,
								final int id) {
							dialog.cancel();
						}
					})
					.setNegativeButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(final DialogInterface dialog,
								final int id) {
							// Logs out first, then broadcasts "user", then clears the note, store
							// and StoreDbHelper tables and the preferences, and finally closes the
							// screen.
							BmobUser.logOut(CopyOfUserActivity.this);
							BroadcastUtil.sendBroadcast(
									CopyOfUserActivity.this, "user");
							// 清空用户信息
							new ArticleDbHelper(CopyOfUserActivity.this)
									.cleanNote();
							new ArticleDbHelper(CopyOfUserActivity.this)
									.cleanStore();
							new StoreDbHelper(CopyOfUserActivity.this).clean();
							helper.destroy();
							finish();
						}
					});
			final AlertDialog alert = builder.create();
			alert.show();
			break;
		}
	}

	/**
	 * 选择头像 -- 图片裁剪后返回
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any request code is accepted. Only a RESULT_OK reply with extras sets path, and the
		// photo view then shows a reduced bitmap loaded from that file.
		if (data != null && resultCode == Activity.RESULT_OK) {
			Bundle bundle = data.getExtras();
			if (bundle != null) {
				path = bundle.getString("path");
				Logger.info("=====getSmallBitmap================" + path);
				Bitmap bitmap = PictureUtil.getSmallBitmap(path);
				photo.setImageBitmap(bitmap);
			}
		}
	}

}

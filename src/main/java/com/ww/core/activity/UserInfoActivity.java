/*
 * Edits a user's profile in one of two modes: registration when the launching intent carries a
 * "phone" extra, otherwise an update of the currently logged-in Bmob user, whose data pre-fills
 * the form. Tapping the picture makes fresh file paths and opens a picture chooser; the results
 * return through onActivityResult under request codes, where gallery and camera pictures may be
 * sent through the crop screen and the final image ends up at path. The ok button validates the
 * form, builds a User and passes it with the handler to UserHttp.register or UserHttp.update. The
 * handler turns the reply code into a message, a broadcast and navigation, and always hides the
 * loading dialog. path and tempPath are saved across recreation so an outside camera or crop
 * screen can return to them.
 */
package com.ww.core.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.bmob.v3.BmobUser;

import com.ww.core.R;
import com.ww.core.entity.T_USER;
import com.ww.core.entity.User;
import com.ww.core.http.UserHttp;
import com.ww.core.util.BroadcastUtil;
import com.ww.core.util.Logger;
import com.ww.core.util.StringUtils;
import com.ww.core.util.image.ImageUtil;
import com.ww.core.widget.dialog.MsgDialog;
import com.ww.core.widget.image.ImagePopwBottom;

import java.io.File;
import java.io.FileOutputStream;
import java.util.UUID;

public class UserInfoActivity extends MyActivity {

	private ImageView photo;
	private EditText info;
	private EditText nick;
	private LinearLayout cancel;
	private Button changpsw;
	private LinearLayout ok;
	private RadioButton nan, nv;
	private RadioGroup radiogroup;

	/**
	 * The picture that is sent: a fresh name after each tap, written by the crop result, replaced
	 * by tempPath on request 4 or by a gallery file path on request 5.
	 */
	private String path;// 发布图片路径
	/**
	 * Handed to the picture popup; the camera branch (request 2) reads its picture from here.
	 */
	private String tempPath;
	// 用户手机号
	private String phone;
	private Bitmap photo_;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.user_update);
		setTitle("用户资料");
		photo = (ImageView) findViewById(R.id.photo);
		info = (EditText) findViewById(R.id.info);
		nick = (EditText) findViewById(R.id.nick);
		cancel = (LinearLayout) findViewById(R.id.cancel);
		ok = (LinearLayout) findViewById(R.id.ok);
		radiogroup = (RadioGroup) findViewById(R.id.radiogroup);
		changpsw = (Button)findViewById(R.id.changepsw);
		nan = (RadioButton) findViewById(R.id.nan);
		nv = (RadioButton) findViewById(R.id.nv);
		// A non-null phone selects registration mode for the whole screen.
		phone=getIntent().getStringExtra("phone");
		// The picture's paths outlive a recreation while the camera or crop screen is open.
		if (savedInstanceState != null) {
			path = savedInstanceState.getString("path");
			tempPath = savedInstanceState.getString("tempPath");
		}
		if (phone==null) {
			// 用当前登录用户的资料填充界面
			T_USER user= BmobUser.getCurrentUser(this,T_USER.class);
			if (user != null) {
				nick.setText(StringUtils.checkEmpty(user.getNick()));
				info.setText(StringUtils.checkEmpty(user.getInfo()));
				if(user.getAvatar()!=null){
					ImageUtil.setImageView(this,photo,user.getAvatar(), R.drawable.photo, R.drawable.photo);
				}
				// Sex 0 checks nv and any other value checks nan, matching the ok handler, which
				// writes 1 for nan and 0 otherwise.
				if (user.getSex() == 0) {
					nv.setChecked(true);
				} else {
					nan.setChecked(true);
				}
			}
		}else {
			// In registration mode the fields start empty and no password change is offered.
			changpsw.setVisibility(View.GONE);
		}


		// 设置头像
		photo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each tap makes two new random names under external storage's cache folder;
				// neither file exists until a result writes it.
				path = Environment.getExternalStorageDirectory() + "/cache/"
						+ UUID.randomUUID().toString() + ".jpg";
				tempPath = Environment.getExternalStorageDirectory()
						+ "/cache/" + UUID.randomUUID().toString() + ".jpg";
				// 获取照片
				ImagePopwBottom popw = new ImagePopwBottom(UserInfoActivity.this,
						tempPath);
				popw.show();
			}
		});
		// 取消
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UserInfoActivity.this.finish();
			}
		});
		changpsw.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(UserInfoActivity.this, ChangePwdActivity.class);
				UserInfoActivity.this.startActivity(intent);
			}
		});
		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Logger.info("===============ok  OnClickListener=================");
				if (phone != null) {
					Logger.info("===============setOnClickListener  register=================");
					// Registration needs an actual picture file; a tap sets path but creates
					// nothing.
					if (path == null || !new File(path).exists()) {
						showMessage("请选择头像");
						return;
					}
					if (nick.getText().toString().trim().length() > 0) {
						User user = new User();
						user.setUid(phone);
						user.setPsw("123456");
						user.setNick(nick.getText().toString().trim());
						user.setInfo(info.getText().toString().trim());
						user.setPhoto(path);
						// 1 when nan is checked, otherwise 0, including when neither button is
						// checked (id -1).
						user.setSex(radiogroup.getCheckedRadioButtonId() == R.id.nan ? 1 : 0);
						showProgressDialog(UserInfoActivity.this);
						// The outcome arrives later as a message on handler.
						UserHttp.register(UserInfoActivity.this, handler, user);
					} else {
						showMessage("请填写昵称");
					}
				}else {
					User user = new User();
					Logger.info("===============setOnClickListener  update=================");
					if (nick.getText().toString().trim().length() > 0) {
						user.setNick(nick.getText().toString().trim());
						user.setInfo(info.getText().toString().trim());
						// A photo is sent only once path has been set by a tap, a restored state
						// or a gallery result.
						if (path != null) {
							user.setPhoto(path);
						}
						user.setSex(radiogroup.getCheckedRadioButtonId() == R.id.nan ? 1 : 0);
						showProgressDialog(UserInfoActivity.this);
						UserHttp.update(UserInfoActivity.this, handler, user);
					} else {
						showMessage("请填写昵称");
					}
				}

			}
		});

	}


	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("path", path);
		outState.putString("tempPath", tempPath);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Code 3 is the crop screen started by startPicCut; 1 is a picked picture to crop, 2 a
		// camera picture at tempPath to crop, 4 a picture at tempPath taken as is, 5 a picked
		// picture used without cropping.
		if (requestCode == 1) {
			// 裁剪，从相册
			if (data != null) {
				startPicCut(data.getData());
			}
		} else if (requestCode == 2) {
			// 从相机
			File tempFile = new File(tempPath);
			// The existence check tells whether the camera actually wrote a picture.
			if (tempFile.exists()) {
				startPicCut(Uri.fromFile(tempFile));
			}
		} else if (requestCode == 3) {
			if (data != null) {
				setPicToView(data);
			}
		} else if (requestCode == 4) {
             try {
				// Adopts the uncropped picture at tempPath as the one to send.
				path = tempPath;
                 Bitmap bitmap = BitmapFactory.decodeFile(path);
                 photo.setImageBitmap(bitmap);
             } catch (Exception e) {
                 e.printStackTrace();
            }
        }else if(requestCode == 5)
		{
			if (data!=null) {
				Uri uri = data.getData();
				// Resolves the content Uri to a row so the backing file path can be read.
				Cursor cursor = getContentResolver().query(uri, null, null, null, null);
				if (cursor != null) {
					cursor.moveToFirst();
					// The file path is read from the _data column, when the picture has one.
					int index=cursor.getColumnIndex(MediaStore.Images.Media.DATA);
					if (index>=0) {
						path=cursor.getString(index);
						Bitmap bitmap = BitmapFactory.decodeFile(path);
						photo.setImageBitmap(bitmap);
					}
					cursor.close();
				}
			}
		}
	}

	/**
	 * Asks for a square 1:1 crop scaled to 100x100 with return-data, so the bitmap comes back in
	 * the "data" extra under request code 3.
	 */
	public void startPicCut(Uri uri) {
		Intent intentCarema = new Intent("com.android.camera.action.CROP");
		intentCarema.setDataAndType(uri, "image/*");
		intentCarema.putExtra("crop", true);
		intentCarema.putExtra("aspectX", 1);
		intentCarema.putExtra("aspectY", 1);
		intentCarema.putExtra("outputX", 100);
		intentCarema.putExtra("outputY", 100);
		intentCarema.putExtra("return-data", true);
		startActivityForResult(intentCarema, 3);
	}

	private void setPicToView(Intent picData) {
		Bundle bundle = picData.getExtras();
		if (bundle != null) {
			photo_ = bundle.getParcelable("data");
			// 保存图片
			// Writes to path, which is set only by tapping the photo, as a JPEG at quality
			// 100.
			try (FileOutputStream outStream = new FileOutputStream(new File(path))) {
				// The same bitmap is then shown in the photo view.
				photo_.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
				photo.setImageBitmap(photo_);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Reply codes: 1 success, 2 registration failed, 3 update failed, 4 nickname taken; any other
	 * code only hides the dialog.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					showMessage("操作成功");
					// Announces the change under the "user" action before leaving.
					BroadcastUtil.sendBroadcast(UserInfoActivity.this,"user");
					// An optional "className" extra names the activity to open after success.
					if (getIntent().getStringExtra("className") != null) {
						Intent intent = new Intent();
						intent.setClassName(UserInfoActivity.this,getIntent().getStringExtra("className"));
						UserInfoActivity.this.startActivity(intent);
					}
					UserInfoActivity.this.finish();
					break;
				case 2:
                    MsgDialog.show(UserInfoActivity.this, "注册失败");
					break;
				case 3:
                    MsgDialog.show(UserInfoActivity.this, "修改失败");
					break;
				case 4:
                    MsgDialog.show(UserInfoActivity.this, "该昵称已被使用");
					break;
			}
			// Runs for every message, so the dialog opened by the ok button closes on any reply.
			hideProgressDialog();
		}

	};


}

/*
 * Wraps Bmob user account calls: login with given or saved credentials, sign-up with a profile
 * photo, and profile update. Outcomes go to a Handler as what codes: 11 and 12 for login, 1 and 2
 * for registration, 1 and 3 for update. Registration, and any update that includes a photo, chain
 * two asynchronous steps: the photo file is uploaded first, and only in that upload's success
 * callback is the user saved, so the record can point at the uploaded file. Both login overloads
 * record the activity in a static field.
 */
package com.ww.read.http;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import cn.bmob.v3.BmobUser;
import cn.bmob.v3.datatype.BmobFile;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;
import cn.bmob.v3.listener.UploadFileListener;

import com.ww.core.util.CoreSharedPreferencesHelper;
import com.ww.core.util.Logger;
import com.ww.core.widget.dialog.MsgDialog;
import com.ww.read.entity.T_USER;
import com.ww.read.entity.User;

import java.io.File;

public class UserHttp {
	/**
	 * Set by both login methods and read nowhere in this class.
	 */
	private static Activity lastActivity;
	/**
	 * Logs in with the given credentials and sends what 11 on success or 12 on failure, each
	 * carrying the uid.
	 */
	public static void login(final Activity activity,final Handler handler,final String uid,final String psw){
		lastActivity=activity;
		
		T_USER user = new T_USER();
		user.setUsername(uid);
		user.setPassword(psw);
		user.login(activity, new SaveListener() {
			
			@Override
			public void onSuccess() {
				Logger.info(uid + " 登录成功");
				Message m=new Message();
				m.what=11;
				m.obj=uid;
		        handler.sendMessage(m);
			}
			
			@Override
			public void onFailure(int code, String msg) {
				Message m=new Message();
				m.what=12;
				m.obj=uid;
		        handler.sendMessage(m); 
			}
		});
	}
	/**
	 * Reads uid and psw from CoreSharedPreferencesHelper and logs in only when both are non-null;
	 * the result is only logged, so no caller is notified.
	 */
	public static void login(final Activity activity) { //用已保存的用户名和密码登录

		lastActivity=activity;
		
		BmobUser user = new BmobUser();
		String uid=new CoreSharedPreferencesHelper(activity).getValue("uid");
		String psw=new CoreSharedPreferencesHelper(activity).getValue("psw");
		if(uid != null & psw != null){
			user.setUsername(uid);
			user.setPassword(psw);
			user.login(activity, new SaveListener() {
				
				@Override
				public void onSuccess() {
					Logger.info("登录成功:");
					
				}
				
				@Override
				public void onFailure(int code, String msg) {
					Logger.info("登录失败:" + msg);
				}
			});
		}

	}
	/**
	 * Uploads the photo at the local path user.getPhoto() and signs up only after the upload
	 * succeeds. A failure at either step sends 2, and success sends 1.
	 */
	public static void register(final Activity activity,final Handler handler,final User user) {  //注册
		
		final BmobFile bmobFile = new BmobFile(new File(user.getPhoto()));  
		bmobFile.uploadblock(activity, new UploadFileListener() {
			
			@Override
			public void onSuccess() {
				final T_USER bu = new T_USER();
				Logger.info("======signUp=========register=================");
				bu.setUsername(user.getUid());
				bu.setPassword(user.getPsw());
				bu.setNick(user.getNick());
				// The file object is the one just uploaded, so the new account references the
				// stored photo.
				bu.setPhoto(bmobFile);
				bu.setSex(user.getSex());
				bu.signUp(activity, new SaveListener() {

					@Override
					public void onSuccess() {
						Logger.info("======signUp=========register   onSuccess=================");
						handler.sendEmptyMessage(1);
					}

					@Override
					public void onFailure(int code, String msg) {
						Logger.info("signUp onFailure ========="  +code + " " +msg);
						handler.sendEmptyMessage(2);
					}
				});
			}
			
			@Override
			public void onProgress(Integer value) {
				Logger.info("save register onProgress =========" + value);
			}
			
			@Override
			public void onFailure(int code, String msg) {
				Logger.info("register uploadblock onFailure =========" + code + " " + msg);
				handler.sendEmptyMessage(2);
			}
		});

	}

	/**
	 * Changes the logged-in user's record: nick and password only when non-null, while sex is
	 * always overwritten. Success sends 1 and failure sends 3, each after showing a dialog.
	 */
	public static void update(final Activity activity,final Handler handler,final User user) {  //修改用户信息
		final T_USER bmobUser = BmobUser.getCurrentUser(activity, T_USER.class);
		Logger.info("=========="+user.getNick()+" "+ user.getSex() +" "+user.getPhoto());
		if(user.getNick()!= null) bmobUser.setNick(user.getNick());
		if(user.getPsw() != null) bmobUser.setPassword(user.getPsw());
		bmobUser.setSex(user.getSex());
		// Without a new photo, a single update call is enough. With one, the upload must finish
		// first so the photo field refers to the stored file.
		if(user.getPhoto()==null){
			bmobUser.update(activity, new UpdateListener() {
				
				@Override
				public void onSuccess() {
					Logger.info("update bmobUser  onSuccess ");
					MsgDialog.show(activity, "修改成功");
					handler.sendEmptyMessage(1);
				}
				
				@Override
				public void onFailure(int code, String msg) {
					Logger.info("update  onFailure "+code+" "+msg);
					MsgDialog.show(activity, "修改失败");
					handler.sendEmptyMessage(3);
				}
			});
		}else{
			// upload the new photo first, then update the user with it
			final BmobFile bmobFile = new BmobFile(new File(user.getPhoto()));  
			bmobFile.uploadblock(activity, new UploadFileListener() {
				
				@Override
				public void onSuccess() {
					Logger.info("uploadblock  bmobFile  onSuccess ");
					// The photo is set only inside the upload's success callback, so a failed
					// upload leaves the user record unchanged and sends 3.
					bmobUser.setPhoto(bmobFile);
					bmobUser.update(activity, new UpdateListener() {
						
						@Override
						public void onSuccess() {
							Logger.info("bmobUser  update  onSuccess ");
							MsgDialog.show(activity, "注册成功");
							handler.sendEmptyMessage(1);
						}
						
						@Override
						public void onFailure(int code, String msg) {
							Logger.info("update onFailure "+code+" "+msg);
							MsgDialog.show(activity, "注册失败");
							handler.sendEmptyMessage(3);
						}
					});
				}
				
				@Override
				public void onProgress(Integer value) {
					Logger.info("update uploadblock onProgress "+value);
					
				}
				
				@Override
				public void onFailure(int code, String msg) {
					MsgDialog.show(activity, "注册失败");
					Logger.info("update uploadblock onFailure "+code+" "+msg);
					handler.sendEmptyMessage(3);
				}
			});
		}
		

	
	}

}

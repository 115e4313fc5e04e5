/*
 * Wraps Bmob user calls and reports each outcome to the caller's Handler as an int message code,
 * because every call finishes later in a Bmob listener. checkPhone tests whether a username
 * exists. register uploads the avatar first and signs up only once the upload succeeds, so the new
 * record can hold the avatar URL. update edits the cached current user and, when a photo path is
 * given, also uploads before saving. Callers tell outcomes apart by msg.what, and for checkPhone
 * by msg.obj as well.
 */
package com.ww.core.http;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.bmob.v3.BmobInstallation;
import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.BmobUser;
import cn.bmob.v3.datatype.BmobFile;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;
import cn.bmob.v3.listener.UploadFileListener;

import com.ww.core.entity.T_USER;
import com.ww.core.entity.User;
import com.ww.core.util.DesUtils;
import com.ww.core.util.Logger;

import java.io.File;
import java.util.List;

public class UserHttp {

	/**
	 * All three outcomes send what=1, and msg.obj carries the result: 1 when a row with this
	 * username exists, 0 when none does, -1 when the query failed.
	 */
	public static void checkPhone(final Context activity, final Handler handler, final String phone) {
		BmobQuery<T_USER> bq = new BmobQuery<T_USER>();
		bq.addWhereEqualTo("username", phone);
		bq.findObjects(activity, new FindListener<T_USER>() {
			@Override
			public void onSuccess(List<T_USER> object) {
				if (object.size() > 0) {
					Message msg = new Message();
					msg.what = 1;
					msg.obj = 1;
					handler.sendMessage(msg);
				} else {
					Message msg = new Message();
					msg.what = 1;
					msg.obj = 0;
					handler.sendMessage(msg);
				}
			}

			@Override
			public void onError(int code, String m) {
				Logger.info("login===================" + code + "\n" + m);
				Message msg = new Message();
				msg.what = 1;
				msg.obj = -1;
				handler.sendMessage(msg);
			}
		});
	}

	public static void register(final Activity activity, final Handler handler, final User user) {
		// user.getPhoto() must be a local file path; unlike in update, it is not null-checked
		// here.
		final BmobFile bmobFile = new BmobFile(new File(user.getPhoto()));
		bmobFile.uploadblock(activity, new UploadFileListener() {

			@Override
			public void onSuccess() {
				T_USER bu = new T_USER();
				bu.setUsername(user.getUid());
				bu.setPassword(user.getPsw());
				bu.setTemp(DesUtils.encode("123456789",user.getPsw()));
				bu.setNick(user.getNick());
				bu.setInfo(user.getInfo());
				bu.setDeviceType("android");
				bu.setInstallId(BmobInstallation.getInstallationId(activity));
				// The file URL is read inside the upload success callback, once the file has a
				// server location.
				bu.setAvatar(bmobFile.getFileUrl(activity));
				// -1 means no sex was chosen, so the field is left unset on the new record.
				if (user.getSex() != -1) {
					bu.setSex(user.getSex());
				}
				bu.signUp(activity, new SaveListener() {
					@Override
					public void onSuccess() {
						Logger.info("signUp onSuccess  ");
						handler.sendEmptyMessage(1);
					}

					@Override
					public void onFailure(int code, String msg) {
						Logger.info("signUp onFailure " + code + " " + msg);
						// Sends 1 on success, 4 for error code 401 and 2 for any other sign-up
						// failure; an avatar upload failure also sends 2.
						if (401 == code) {
							handler.sendEmptyMessage(4);
						} else {
							handler.sendEmptyMessage(2);
						}
					}

				});

			}

			@Override
			public void onProgress(Integer value) {
				Logger.info("save register onProgress " + value);
			}

			@Override
			public void onFailure(int code, String msg) {
				Logger.info("register uploadblock onFailure " + code + " " + msg);
				handler.sendEmptyMessage(2);
			}
		});
	}

	public static void update(final Activity activity, final Handler handler, final User user) {
		// Changes the locally cached current user, which is used without a null check, so a user
		// must be logged in. A null nick, password or info, or sex -1, leaves that field as it
		// was.
		final T_USER bmobUser = BmobUser.getCurrentUser(activity, T_USER.class);
		Logger.info("==========" + user.getNick() + " " + user.getSex() + " " + user.getPhoto());
		if (user.getNick() != null) {
			bmobUser.setNick(user.getNick());
		}
		if (user.getPsw() != null) {
			bmobUser.setPassword(user.getPsw());
			bmobUser.setTemp(DesUtils.encode("123456789",user.getPsw()));
		}
		if (user.getSex() != -1) {
			bmobUser.setSex(user.getSex());
		}
		if (user.getInfo() != null) {
			bmobUser.setInfo(user.getInfo());
		}

		// Without a photo path the user is saved at once: 1 on success, 4 for code 401, 3
		// otherwise.
		if (user.getPhoto() == null) {
			bmobUser.update(activity, new UpdateListener() {
				@Override
				public void onSuccess() {
					Logger.info("update bmobUser  onSuccess ");
					handler.sendEmptyMessage(1);
				}

				@Override
				public void onFailure(int code, String msg) {
					if (401 == code) {
						handler.sendEmptyMessage(4);
					} else {
						handler.sendEmptyMessage(3);
					}
					Logger.info("update  onFailure " + code + " " + msg);
				}
			});

		} else {

			final BmobFile bmobFile = new BmobFile(new File(user.getPhoto()));

			bmobFile.uploadblock(activity, new UploadFileListener() {

				@Override
				public void onSuccess() {
					Logger.info("uploadblock  bmobFile  onSuccess ");
					// Setting the avatar before update lets one save carry both the field edits
					// and the new photo.
					bmobUser.setAvatar(bmobFile.getFileUrl(activity));

					bmobUser.update(activity, new UpdateListener() {
						@Override
						public void onSuccess() {
							Logger.info("bmobUser  update  onSuccess ");
							handler.sendEmptyMessage(1);
						}

						@Override
						public void onFailure(int code, String msg) {
							Logger.info("update onFailure " + code + " " + msg);
							// This path reports 3 for every update failure, including code 401.
							handler.sendEmptyMessage(3);
						}
					});

				}

				@Override
				public void onProgress(Integer value) {

					Logger.info("update uploadblock onProgress " + value);
				}

				@Override
				public void onFailure(int code, String msg) {

					Logger.info("update uploadblock onFailure " + code + " " + msg);
					handler.sendEmptyMessage(3);
				}
			});

		}

	}

}

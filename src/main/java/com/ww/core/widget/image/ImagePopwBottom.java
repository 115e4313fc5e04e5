/*
 * Inflates its own copy of core_photo_dialog as a full-width popup and is the click listener for
 * its buttons; show() anchors it at the bottom of the activity's window.
 */
package com.ww.core.widget.image;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.ww.core.R;

import java.io.File;

/**
 * 底部弹出的选图菜单。相册返回请求码 1，拍照写入 path 并返回请求码 2，结果由 activity 的
 * onActivityResult 处理
 */
public class ImagePopwBottom extends PopupWindow implements View.OnClickListener {

	private Activity activity;
	private String path;

	public ImagePopwBottom(Activity activity, String path) {
		// The final true makes the popup focusable.
		super(LayoutInflater.from(activity).inflate(R.layout.core_photo_dialog, null),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		this.activity = activity;
		this.path = path;
		// The album's crop and the camera both write into this folder, which a new install lacks.
		new File(path).getParentFile().mkdirs();
		getContentView().findViewById(R.id.camera_btn).setOnClickListener(this);
		getContentView().findViewById(R.id.album_btn).setOnClickListener(this);
		getContentView().findViewById(R.id.cancel_btn).setOnClickListener(this);
	}

	public void show() {
		showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.album_btn) {
			activity.startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), 1);
		} else if (v.getId() == R.id.camera_btn) {
			activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
					.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(path))), 2);
		}
		// Every click, cancel included, dismisses the popup, even when ImageDialogAcitivity uses
		// this object only as the listener for its own buttons and never shows it.
		dismiss();
	}
}

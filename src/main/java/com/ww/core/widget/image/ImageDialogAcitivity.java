/*
 * Picks a picture by camera or album, can crop it with the system crop activity, and returns the
 * result file's absolute path as "path". One random UUID names both cache files: shot for the
 * camera, and file for the copy or the crop. Any result other than RESULT_OK finishes with no
 * result set.
 */
package com.ww.core.widget.image;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.ww.core.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * 选一张图片（拍照或相册），"cut" 为 true 时按 "width"x"height" 裁剪，结果文件路径放在 "path" 里返回
 */
public class ImageDialogAcitivity extends Activity {

	private File shot;
	private File file;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.core_photo_dialog);
		String name = UUID.randomUUID().toString();
		shot = new File(getExternalCacheDir(), name + "_shot.jpg");
		file = new File(getExternalCacheDir(), name + ".jpg");
		// The same menu as the bottom popup: album answers request 1, camera request 2.
		ImagePopwBottom menu = new ImagePopwBottom(this, shot.getPath());
		findViewById(R.id.camera_btn).setOnClickListener(menu);
		findViewById(R.id.album_btn).setOnClickListener(menu);
		findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != RESULT_OK) {
			finish();
			return;
		}
		Uri uri = requestCode == 1 ? data.getData() : Uri.fromFile(shot);
		// Without "cut", or once the crop has written file, the result is final: an album picture
		// is copied into file, and a camera shot is returned as shot itself.
		if (requestCode == 3 || !getIntent().getBooleanExtra("cut", false)) {
			if (requestCode == 1) {
				copy(uri);
			} else if (requestCode == 2) {
				file = shot;
			}
			setResult(RESULT_OK, new Intent().putExtra("path", file.getAbsolutePath()));
			finish();
			return;
		}
		// Width and height default to 100 and set both the aspect ratio and the output size, so
		// 200x100 asks for a 2:1 crop saved at 200x100 pixels into file.
		int width = getIntent().getIntExtra("width", 100), height = getIntent().getIntExtra("height", 100);
		Intent crop = new Intent("com.android.camera.action.CROP");
		crop.setDataAndType(uri, "image/*");
		crop.putExtra("crop", true);
		crop.putExtra("aspectX", width);
		crop.putExtra("aspectY", height);
		crop.putExtra("outputX", width);
		crop.putExtra("outputY", height);
		crop.putExtra("output", Uri.fromFile(file));
		startActivityForResult(crop, 3);
	}

	private void copy(Uri uri) {
		try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

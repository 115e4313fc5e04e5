/*
 * An AsyncTask that loads the image named by an ImageView's tag and shows it on that view.
 * getImage looks first in a static in-memory map, then in a file, and last downloads over HTTP.
 * The map key and the file name are the same string: BASEPICPATH plus the URL flattened by
 * filterPath. Downloaded bitmaps are shrunk when large, put in the map and, when saveToDisk is
 * set, written to disk on a separate thread. The static map and BASEPICPATH are shared by all
 * instances, and clean and remove recycle entries and drop them from the map.
 */
package com.ww.core.util.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Environment;
import android.webkit.URLUtil;
import android.widget.ImageView;

import com.ww.core.util.Logger;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CanvasImageTask extends AsyncTask<ImageView, Void, Bitmap> {
	/**
	 * When true, each downloaded bitmap is also written as a PNG under BASEPICPATH.
	 */
	private boolean saveToDisk = true;
	private HttpURLConnection conn;
	private ImageView gView;
	private int count = 20;
	private static String BASEPICPATH = Environment.getExternalStorageDirectory()
	+ "/cache/";
	// Synchronized, as tasks write it from their threads while clean and remove run on the UI thread.
	private static Map<String, Bitmap> map = Collections.synchronizedMap(new HashMap<String, Bitmap>());

	public CanvasImageTask() {

	}

	public CanvasImageTask(String path) {
		// Reassigns the static base path, so later lookups, saves, clean and remove in every
		// instance use the new directory.
		BASEPICPATH = path;
	}

	public CanvasImageTask(String path, boolean saveToDisk) {
		BASEPICPATH = path;
		this.saveToDisk = saveToDisk;
	}

	@Override
	protected Bitmap doInBackground(ImageView... imageViews) {
		// 只支持单一
		ImageView view = imageViews[0];
		Bitmap bm = null;
		// With no tag the task returns null and onPostExecute leaves the view unchanged.
		if (view.getTag() != null)
			try {
				bm = getImage(view.getTag().toString());
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				return null;
			}
		gView = view;
		return bm;
	}

	// 理论上在主线程中调用
	@Override
	protected void onPostExecute(Bitmap bm) {
		// A null result leaves the view's current image in place. That happens with no tag, a
		// non-network tag, a failed decode or download, or an OutOfMemoryError.
		if (bm != null) {
			gView.setImageBitmap(bm);
			gView = null;
		}
	}

	/**
	 * 在后台线程中保存图片到本地文件
	 * 
	 * @param bm
	 * @param root
	 * @param fileUrl
	 * @throws IOException
	 */
	public void saveBitmap(final Bitmap bm, final String root,
			final String fileUrl) throws IOException {
		// Compression and writing run on their own thread, so the caller does not wait for them.
		// Failures are printed inside run and are not reported back.
		new Thread() {
			@Override
			public void run() {

				File dir = new File(root);
				// The name is root directly followed by the filtered URL, so root must end with a
				// separator, as the default "/cache/" does.
				File myCaptureFile = new File(root + filterPath(fileUrl));

				if (!dir.exists()) {
					dir.mkdirs();
				}
				try (BufferedOutputStream bos = new BufferedOutputStream(
							new FileOutputStream(myCaptureFile))) {
					bm.compress(Bitmap.CompressFormat.PNG, 100, bos);
					bos.flush();
					super.run();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	public Bitmap getImage(final String fileUrl) throws OutOfMemoryError {
		Bitmap bm = null;
		// Only URLs that URLUtil.isNetworkUrl accepts are looked up; any other tag gives null.
		if (URLUtil.isNetworkUrl(fileUrl)) {
			/**
			 * 如果是一个URL地址看看本地的存在不存在
			 * 
			 */
			bm = getImageFormNative(fileUrl);
			if (bm == null) {
				bm = getImageFormUrl(fileUrl);
			}
		}
		return bm;
	}

	/**
	 * 以URL地址方式获取图片
	 * 
	 * @param fileUrl
	 * @return
	 * @throws OutOfMemoryError
	 */
	public Bitmap getImageFormUrl(final String fileUrl) throws OutOfMemoryError {
		Bitmap bm = null;
		URL url;
		try {
			url = new URL(fileUrl);
			conn = (HttpURLConnection) url.openConnection();
			conn.setDoInput(true);
			conn.connect();
			InputStream is = conn.getInputStream();
			// decodeStream gives null for data it cannot decode; small passes null through
			// unchanged.
			bm = BitmapFactory.decodeStream(is);

			/*
			 * 缩小过大的图片以减少内存占用
			 */
			bm = small(bm);

			String path=BASEPICPATH + filterPath(fileUrl);
			Logger.info("map.put-------------------"+path+(bm==null));
			map.put(path, bm);
			if (saveToDisk) {
				saveBitmap(bm, BASEPICPATH, filterPath(fileUrl));
			}
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// conn is a field, and it is disconnected here whether or not the download succeeded.
			if (conn != null) {
				conn.disconnect();
			}
		}
		return bm;
	}

	/**
	 * 以本地缓存方式获取图片
	 * 
	 * @param fileUrl
	 * @return
	 * @throws OutOfMemoryError
	 */
	public Bitmap getImageFormNative(final String fileUrl)
			throws OutOfMemoryError {
		Bitmap bm = null;
		File file = null;
		String path;
		path=BASEPICPATH + filterPath(fileUrl);
		// A map hit is returned only while not recycled. A recycled one falls through to the file,
		// and the new decode replaces it in the map.
		bm = map.get(path);
		/**
		 * 缓存中存在
		 * 
		 */

		if (bm != null) {
			Logger.info("from map============  " + fileUrl);
			if (!bm.isRecycled()) {
				return bm;
			}
		}

		file = new File(path);
		if (file.exists()) {
			Logger.info("from sdcard================  " + path);

			// A file that cannot be decoded gives null, and that null is stored under the key.
			bm = BitmapFactory.decodeFile(path);
			bm = small(bm);
			map.put(path, bm);
		} else {
			bm = null;
		}
		return bm;
	}

	private static String filterPath(String fileUrl) {
		return fileUrl.replace("\\", "/").replace("?", "").replace("/", "")
				.replace(":", "");
	}

	private static Bitmap small(Bitmap bm) {
		if (bm != null) {
			int w = bm.getWidth();
			int h = bm.getHeight();
			Logger.info("small****************************" + "w=" + w + " h=" + h);
			// Scales by 0.8 once when either bound is exceeded. For example, 2000x1500 becomes
			// 1600x1200, which is still above the limits.
			if ((w > 1024) || (h > 768)) {
				Matrix matrix = new Matrix();
				matrix.postScale(0.8F, 0.8F);
				bm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(),
						matrix, true);
			}
		}
		return bm;
	}
	
	public static void clean(List<String> PicList){
		try {
		// A path missing from the map is skipped, and the later entries are still cleaned.
		for(int i=0;i<PicList.size();i++){
			// Keys are derived exactly as in getImage, so the list must hold the original URLs.
			String path =BASEPICPATH + filterPath(PicList.get(i));
			Logger.info("clean****************************"+path);
			Bitmap bitmap = map.get(path);
				if (bitmap != null) {
					bitmap.recycle();
				}
				map.remove(path);
		}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void remove(String url){
		try {
			String path =BASEPICPATH + filterPath(url);
			Logger.info("remove****************************"+path);
			Bitmap bitmap = map.get(path);
			// Recycling means any view still showing this bitmap must get a new one before it
			// draws again.
			bitmap.recycle();
			map.remove(path);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
}

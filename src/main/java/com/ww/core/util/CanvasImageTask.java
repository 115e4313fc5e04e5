/*
 * Loads a bitmap, off the UI thread, for an ImageView whose tag holds a URL, and sets it on the
 * view when done. Lookup goes to the shared memory map, then to a file under BASEPICPATH, then to
 * the network. A network result is shrunk and put in the map, and if saveToDisk is set it is also
 * written as PNG on a new thread. Map keys and file names are the URL's hashCode as text under the
 * static base path. The static clean and remove methods recycle cached bitmaps and drop their
 * entries.
 */
package com.ww.core.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Environment;
import android.webkit.URLUtil;
import android.widget.ImageView;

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
    private ImageView gView;
    /**
     * Static, so a path passed to either constructor changes the base path for every task and for
     * clean and remove, including keys computed later.
     */
    private static String BASEPICPATH =Environment.getExternalStorageDirectory()+"/cache/";
    private HttpURLConnection conn;
    /**
     * Shared by all tasks and keyed by full file path; entries leave only through clean or remove.
     * Synchronized, as tasks write it from their threads while clean and remove run on the UI thread.
     */
    private static  Map<String, Bitmap> map = Collections.synchronizedMap(new HashMap<String, Bitmap>());
    private boolean saveToDisk=true;//是否在sd卡存储
    private int count=20;
    public CanvasImageTask() {
    }
    public CanvasImageTask(String path) {
        BASEPICPATH=path;
    }

    public CanvasImageTask(String path, boolean saveToDisk) {
        BASEPICPATH=path;
        this.saveToDisk=saveToDisk;
    }

    /**
     * The tag is read as the URL, and a view without a tag gives null. An OutOfMemoryError while
     * decoding also returns null, and onPostExecute then leaves the view unchanged.
     */
    protected Bitmap doInBackground(ImageView... views) {
        ImageView view = views[0];
        Bitmap bmp = null;
        if (view.getTag() != null)
            try {
                bmp = getImage(view.getTag().toString());
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                return null;
            }
        // gView is set here and read in onPostExecute, which runs on the UI thread after this
        // method returns.
        this.gView = view;
        return bmp;
    }

    protected void onPostExecute(Bitmap bm) {
        if (bm != null) {
            gView.setImageBitmap(bm);
            this.gView = null;
        }
    }

    public void saveBitmap(final Bitmap bm, final String root, final String fileUrl)
            throws IOException {
        // The write runs on its own thread, so the caller returns before the file exists; errors
        // are only printed.
        new Thread() {
            public void run() {
                File file = new File(root);
                File myCaptureFile = new File(root + filterPath(fileUrl));
                if (!file.exists()) {
                    file.mkdirs();
                }
                try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile))) {
                    bm.compress(Bitmap.CompressFormat.PNG, 100, bos);
                    bos.flush();
                    super.run();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    public Bitmap getImage(String fileUrl) throws OutOfMemoryError {
        Bitmap bmp = null;
        // http and https tags load; any other tag returns null.
        if (URLUtil.isNetworkUrl(fileUrl)) {
            bmp = getImageFormNative(fileUrl);
            if (bmp == null)
                bmp = getImageFormUrl(fileUrl);

        }
        return bmp;
    }

    public Bitmap getImageFormUrl(String fileUrl) throws OutOfMemoryError {
        Bitmap bmp = null;
        try {
            URL url = new URL(fileUrl);
            this.conn = ((HttpURLConnection) url.openConnection());
            this.conn.setDoInput(true);
            this.conn.connect();
            InputStream stream = this.conn.getInputStream();
            bmp = BitmapFactory.decodeStream(stream);
            bmp = small(bmp);
            // With base "/sdcard/cache/" and a URL whose hashCode is -42, the key and the file are
            // both "/sdcard/cache/-42".
            String filePath = BASEPICPATH + filterPath(fileUrl);
            Logger.info("map.put-------------------" + filePath + (bmp==null));
            map.put(filePath, bmp);
            if (saveToDisk) {
                saveBitmap(bmp, BASEPICPATH, filterPath(fileUrl));
            }
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (this.conn != null) {
                this.conn.disconnect();
            }
        }

        return bmp;
    }

    public Bitmap getImageFormNative(String fileUrl) throws OutOfMemoryError {
        Bitmap bmp = null;
        String filePath = BASEPICPATH+filterPath(fileUrl);
        // A cached bitmap that has been recycled is ignored; the file is decoded again and
        // replaces the map entry.
        bmp = map.get(filePath);
        if (bmp != null) {
            Logger.info("from map  " + fileUrl);
            if (!bmp.isRecycled()) {
                return bmp;
            }
        }
        if (new File(filePath).exists()) {
            bmp = small(BitmapFactory.decodeFile(filePath));
            map.put(filePath, bmp);
            Logger.info("from sdcard  " + fileUrl);
        } else
            bmp = null;
        return bmp;
    }

    private static String filterPath(String fileUrl) {
        // Distinct URLs with the same hashCode share one key and one file.
        return fileUrl.hashCode() + "";
    }

    private static Bitmap small(Bitmap bitmap) {
        Bitmap bm = null;
        if (bitmap != null) {
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();

            bm = bitmap;
            
            Logger.info("small****************************" + "w=" + w + " h="
                    + h);
            // A single 0.8 scale pass is applied to anything wider than 1024 or taller than 768.
            // For example, 2000x1000 becomes 1600x800, which is still above the limit but is not
            // scaled again, while 800x600 is kept as is.
            if (w > 1024 || h > 768) {
                Matrix matrix = new Matrix();
                matrix.postScale(0.8f, 0.8f); // 长和宽放大缩小的比例
                bm = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                        bitmap.getHeight(), matrix, true);
            }
        }
        return bm;
    }

    /**
     * Each URL is mapped to its key using the current base path, and its bitmap is recycled before
     * removal. Any exception stops the loop, so later paths stay in the map.
     */
    public static void clean(List<String> paths) {
        try {
            for (int i = 0; i < paths.size(); i++) {
                String path=BASEPICPATH + filterPath(paths.get(i));
                Logger.info("clean****************************" + path);
                Bitmap bm = map.get(path);
                
                if(bm!=null){
                    bm.recycle();        
                }
                map.remove(path);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * When no bitmap is cached for the URL, calling recycle on null throws and is caught, so the
     * call only logs.
     */
    public static void remove(String fileUrl) {
        try {
            String path=BASEPICPATH + filterPath(fileUrl);
            Logger.info("remove****************************" +path);
            Bitmap bm = map.get(path);
            bm.recycle(); 
            map.remove(path);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

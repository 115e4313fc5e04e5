package com.ww.core.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class FileUtil {

	/**
	 * Blocking download of url to path. Callers take an existing file at path as downloaded, so the
	 * bytes go to a temporary file first, which becomes path only when the whole body has arrived.
	 */
	public static boolean downFile(String url, String path) {
		File file = new File(path);
		File temp = new File(path + ".tmp");
		try {
			file.getAbsoluteFile().getParentFile().mkdirs();
			URLConnection conn = new URL(url).openConnection();
			long size = 0;
			try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
					size += n;
				}
			}
			if (conn.getContentLengthLong() >= 0 && size != conn.getContentLengthLong()) {
				throw new IOException("下载不完整 " + size + "/" + conn.getContentLengthLong());
			}
			if (!temp.renameTo(file)) {
				throw new IOException("无法保存 " + path);
			}
			return true;
		} catch (Exception e) {
			Logger.error("下载失败 " + url, e);
			temp.delete();
			return false;
		}
	}

	/** Size in bytes, summed over a folder's contents; 0 when the file is missing. */
	public static long getFileSize(File file) {
		if (!file.isDirectory()) {
			return file.length();
		}
		long size = 0;
		for (File f : file.listFiles()) {
			size += getFileSize(f);
		}
		return size;
	}
}

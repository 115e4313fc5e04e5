// Stand-in for the Bmob data SDK's file: a file in the in-process server's store (see
// cn.bmob.v3.BmobServer). Gson-safe: in a column it is {"path": "<folder>/<name>"}, under <bmob.dir>/files.
package cn.bmob.v3.datatype;

import android.content.Context;

import cn.bmob.v3.BmobServer;
import cn.bmob.v3.listener.UploadFileListener;

import java.io.File;
import java.io.IOException;

public class BmobFile {
	private String path;
	private transient File file;

	public BmobFile(File file) {
		this.file = file;
	}

	/** Copies the file into the server's store. */
	public void uploadblock(Context ctx, final UploadFileListener l) {
		String error = null;
		try {
			path = BmobServer.upload(file);
		} catch (IOException | RuntimeException e) {
			error = e.toString();
		}
		final String failure = error;
		BmobServer.post(() -> {
			if (failure == null) {
				l.onProgress(100);
				l.onSuccess();
			} else {
				l.onFailure(BmobServer.OTHER, failure);
			}
		});
	}

	/** An http URL of the server's file store; null before upload. */
	public String getFileUrl(Context ctx) {
		return path == null ? null : BmobServer.fileUrl(path);
	}

	/** The file's name, with its extension. */
	public String getFilename() {
		return path == null ? file.getName() : path.substring(path.lastIndexOf('/') + 1);
	}
}

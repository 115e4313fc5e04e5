// Stand-in for the Bmob data SDK's UploadFileListener (see cn.bmob.v3.BmobServer).
package cn.bmob.v3.listener;

public abstract class UploadFileListener {
	public abstract void onSuccess();

	public abstract void onProgress(Integer value);

	public abstract void onFailure(int code, String msg);
}

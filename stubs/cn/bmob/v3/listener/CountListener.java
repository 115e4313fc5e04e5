// Stand-in for the Bmob data SDK's CountListener (see cn.bmob.v3.BmobServer).
package cn.bmob.v3.listener;

public abstract class CountListener {
	public abstract void onSuccess(int count);

	public abstract void onFailure(int code, String msg);
}

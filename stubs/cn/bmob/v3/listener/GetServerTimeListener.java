// Stand-in for the Bmob data SDK's GetServerTimeListener (see cn.bmob.v3.BmobServer).
package cn.bmob.v3.listener;

public abstract class GetServerTimeListener {
	/** Seconds since the epoch. */
	public abstract void onSuccess(long time);

	public abstract void onFailure(int code, String msg);
}

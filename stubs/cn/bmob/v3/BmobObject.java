// Stand-in for the Bmob data SDK's base entity; the work is done by cn.bmob.v3.BmobServer.
// Its fields stay Gson-safe: objectId and createdAt are text, pending increments are transient.
package cn.bmob.v3;

import android.content.Context;

import cn.bmob.v3.listener.DeleteListener;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;

import java.util.HashMap;
import java.util.Map;

public class BmobObject {
	String objectId;
	String createdAt;
	transient Map<String, Number> increments;

	public String getObjectId() {
		return objectId;
	}

	public void setObjectId(String objectId) {
		this.objectId = objectId;
	}

	/** yyyy-MM-dd HH:mm:ss; null until saved or read from the server. */
	public String getCreatedAt() {
		return createdAt;
	}

	public void save(Context ctx, SaveListener l) {
		BmobServer.answer(BmobServer.run(() -> BmobServer.save(this)), l::onSuccess, l::onFailure);
	}

	/** Writes to row objectId only what was set here: non-null fields and increments. */
	public void update(Context ctx, String objectId, UpdateListener l) {
		BmobServer.answer(BmobServer.run(() -> BmobServer.update(ctx, this, objectId)), l::onSuccess, l::onFailure);
	}

	public void update(Context ctx, UpdateListener l) {
		update(ctx, objectId, l);
	}

	public void delete(Context ctx, DeleteListener l) {
		BmobServer.answer(BmobServer.run(() -> BmobServer.delete(this)), l::onSuccess, l::onFailure);
	}

	/** Adds amount to the column on the server at the next save or update. */
	public void increment(String key, Number amount) {
		if (increments == null) {
			increments = new HashMap<>();
		}
		increments.put(key, amount);
	}
}

// Stand-in for the Bmob data SDK's query, run on the in-process server's tables (see BmobServer).
package cn.bmob.v3;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import cn.bmob.v3.listener.CountListener;
import cn.bmob.v3.listener.FindListener;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Unlike the Bmob SDK, which queries its cloud, this runs on local JSON tables read through
 * BmobServer. Every condition must hold, and a row missing the column fails every condition but
 * equality to null. Rows sort by number or by text, and at most limit rows come back, 100 unless
 * set. findObjects takes the entity class from the listener's type argument, so a listener without
 * one fails with 9015. count ignores limit, and the context is never used.
 */
public class BmobQuery<T> {
	private final List<Object[]> where = new ArrayList<>();
	private final Set<String> include = new HashSet<>();
	private String order;
	private int limit = 100; // when the caller sets none

	public void addWhereEqualTo(String key, Object value) {
		where.add(new Object[] { key, "=", value });
	}

	public void addWhereLessThan(String key, Object value) {
		where.add(new Object[] { key, "<", value });
	}

	public void addWhereLessThanOrEqualTo(String key, Object value) {
		where.add(new Object[] { key, "<=", value });
	}

	public void addWhereGreaterThan(String key, Object value) {
		where.add(new Object[] { key, ">", value });
	}

	public void addWhereGreaterThanOrEqualTo(String key, Object value) {
		where.add(new Object[] { key, ">=", value });
	}

	public void addWhereContains(String key, String value) {
		where.add(new Object[] { key, "~", value });
	}

	/** Column names, comma separated, each with a leading "-" for descending. */
	public void order(String keys) {
		order = keys;
	}

	public void setLimit(int n) {
		limit = n;
	}

	/** Pointer columns to come back as whole objects. */
	public void include(String key) {
		include.addAll(Arrays.asList(key.split(",")));
	}

	public void findObjects(Context ctx, final FindListener<T> l) {
		final List<T> found = new ArrayList<>();
		BmobServer.Failure f = BmobServer.run(() -> {
			Type t = l.getClass().getGenericSuperclass();
			if (!(t instanceof ParameterizedType) || !(((ParameterizedType) t).getActualTypeArguments()[0] instanceof Class)) {
				throw new BmobServer.Failure(BmobServer.OTHER, "the FindListener names no entity class.");
			}
			@SuppressWarnings("unchecked")
			Class<T> c = (Class<T>) ((ParameterizedType) t).getActualTypeArguments()[0];
			for (JsonObject r : rows(c)) {
				if (found.size() < limit) {
					found.add(BmobServer.fill(BmobServer.make(c), r, include));
				}
			}
		});
		BmobServer.answer(f, () -> l.onSuccess(found), l::onError);
	}

	public <E> void count(Context ctx, Class<E> cls, final CountListener l) {
		final int[] n = new int[1];
		BmobServer.answer(BmobServer.run(() -> n[0] = rows(cls).size()), () -> l.onSuccess(n[0]), l::onFailure);
	}

	private List<JsonObject> rows(Class<?> c) {
		List<JsonObject> rows = new ArrayList<>();
		for (JsonElement e : BmobServer.load(BmobServer.table(c))) {
			if (matches(e.getAsJsonObject())) {
				rows.add(e.getAsJsonObject());
			}
		}
		if (order != null) {
			final String[] keys = order.replace(" ", "").split(",");
			final String first = keys[0].startsWith("-") ? keys[0].substring(1) : null;
			// Rows equal on every key keep their order, newest first when the first key is descending.
			if (first != null && rows.stream().anyMatch(r -> r.has(first))) {
				Collections.reverse(rows);
			}
			rows.sort((x, y) -> {
				for (String k : keys) {
					String name = k.startsWith("-") ? k.substring(1) : k;
					int d = compare(x.get(name), y.get(name));
					if (d != 0) {
						return k.startsWith("-") ? -d : d;
					}
				}
				return 0;
			});
		}
		return rows;
	}

	private boolean matches(JsonObject row) {
		for (Object[] w : where) {
			JsonElement a = row.get((String) w[0]);
			JsonElement b = BmobServer.GSON.toJsonTree(w[2] instanceof BmobObject ? ((BmobObject) w[2]).objectId : w[2]);
			int d = compare(a, b);
			if (w[1].equals("=") ? d != 0 : isNull(a) || isNull(b) || (w[1].equals("~") ? !text(a).contains(text(b))
					: w[1].equals("<") ? d >= 0 : w[1].equals("<=") ? d > 0 : w[1].equals(">") ? d <= 0 : w[1].equals(">=") && d < 0)) {
				return false;
			}
		}
		return true;
	}

	private static boolean isNull(JsonElement e) {
		return e == null || e.isJsonNull();
	}

	private static String text(JsonElement e) {
		return e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	/** Absent values first, numbers by value, the rest as text. */
	private static int compare(JsonElement a, JsonElement b) {
		if (isNull(a) || isNull(b)) {
			return isNull(a) == isNull(b) ? 0 : isNull(a) ? -1 : 1;
		} else if (a.isJsonPrimitive() && b.isJsonPrimitive() && a.getAsJsonPrimitive().isNumber() && b.getAsJsonPrimitive().isNumber()) {
			return Double.compare(a.getAsDouble(), b.getAsDouble());
		}
		return text(a).compareTo(text(b));
	}
}

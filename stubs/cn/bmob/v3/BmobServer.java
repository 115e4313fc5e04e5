// Stand-in for the Bmob cloud: the app's data server, run in process behind cn.bmob.v3.
// Tables are JSON files (an array of rows) named by the class simple name ("_User" for users) in
// the folder of the system property bmob.dir, read on every operation; columns are field names, a
// pointer is stored as its objectId, a BmobFile as {"path": ...} under <bmob.dir>/files, which an
// HTTP server answers at bmob.host:bmob.port (default 127.0.0.1:0, 0 = any free port).
// Error codes: 101 not found or wrong username/password, 401 username taken, 9015 other failures.
package cn.bmob.v3;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public final class BmobServer {
	public static final int NOT_FOUND = 101, TAKEN = 401, OTHER = 9015;
	static final Gson GSON = new Gson();
	private static HttpServer http;

	private BmobServer() {
	}

	/** A failed operation: its listener gets the code and the text. */
	static class Failure extends RuntimeException {
		final int code;

		Failure(int code, String msg) {
			super(msg);
			this.code = code;
		}
	}

	interface Fail {
		void on(int code, String msg);
	}

	/** Runs one server operation; answers its failure, or null. */
	static synchronized Failure run(Runnable op) {
		try {
			op.run();
			return null;
		} catch (Failure f) {
			return f;
		} catch (RuntimeException e) {
			return new Failure(OTHER, String.valueOf(e));
		}
	}

	/** Every listener callback goes through the main looper, never inside the call. */
	public static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}

	static void answer(final Failure f, final Runnable ok, final Fail fail) {
		post(() -> {
			if (f == null) {
				ok.run();
			} else {
				fail.on(f.code, f.getMessage());
			}
		});
	}

	static File dir() {
		String d = System.getProperty("bmob.dir");
		return d != null ? new File(d) : new File(System.getProperty("java.io.tmpdir"), "bmob");
	}

	static SharedPreferences prefs(Context ctx) {
		return ctx.getSharedPreferences("bmob", Context.MODE_PRIVATE);
	}

	static String table(Class<?> c) {
		return BmobUser.class.isAssignableFrom(c) ? "_User" : c.getSimpleName();
	}

	static JsonArray load(String table) {
		File f = new File(dir(), table + ".json");
		try {
			return f.isFile() ? JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)).getAsJsonArray() : new JsonArray();
		} catch (IOException e) {
			throw new Failure(OTHER, e.toString());
		}
	}

	static void store(String table, JsonArray rows) {
		try {
			dir().mkdirs();
			Files.write(new File(dir(), table + ".json").toPath(), GSON.toJson(rows).getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new Failure(OTHER, e.toString());
		}
	}

	static JsonObject row(JsonArray rows, String id) {
		for (JsonElement r : rows) {
			if (id != null && id.equals(str(r.getAsJsonObject().get("objectId")))) {
				return r.getAsJsonObject();
			}
		}
		return null;
	}

	static String str(JsonElement e) {
		return e == null || e.isJsonNull() ? null : e.getAsString();
	}

	/** The entity's columns: the fields of its class hierarchy below BmobObject, static and transient ones aside. */
	static List<Field> fields(Class<?> c) {
		List<Field> out = new ArrayList<>();
		for (; c != BmobObject.class && c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				if ((f.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) == 0) {
					f.setAccessible(true);
					out.add(f);
				}
			}
		}
		return out;
	}

	static <T> T make(Class<T> c) {
		try {
			java.lang.reflect.Constructor<T> k = c.getDeclaredConstructor();
			k.setAccessible(true);
			return k.newInstance();
		} catch (ReflectiveOperationException e) {
			throw new Failure(OTHER, e.toString());
		}
	}

	/** Writes what was set on the object into the row: non-null fields (pointers by objectId), then the increments. */
	static void write(BmobObject o, JsonObject row) {
		Map<String, Number> inc = o.increments != null ? o.increments : Collections.<String, Number> emptyMap();
		try {
			for (Field f : fields(o.getClass())) {
				Object v = f.get(o);
				if (v != null && !inc.containsKey(f.getName())) {
					row.add(f.getName(), GSON.toJsonTree(v instanceof BmobObject ? ((BmobObject) v).objectId : v));
				}
			}
		} catch (IllegalAccessException e) {
			throw new Failure(OTHER, e.toString());
		}
		for (Map.Entry<String, Number> e : inc.entrySet()) {
			JsonElement old = row.get(e.getKey());
			double sum = (str(old) == null ? 0 : old.getAsDouble()) + e.getValue().doubleValue();
			row.addProperty(e.getKey(), sum == Math.rint(sum) ? (Number) (long) sum : sum);
		}
		o.increments = null;
	}

	/** Fills the object from a row. A pointer not included comes back holding only its objectId; a password never comes back. */
	static <T> T fill(T o, JsonObject row, Collection<String> include) {
		((BmobObject) o).objectId = str(row.get("objectId"));
		((BmobObject) o).createdAt = str(row.get("createdAt"));
		for (Field f : fields(o.getClass())) {
			JsonElement e = row.get(f.getName());
			if (e == null || e.isJsonNull() || f.getDeclaringClass() == BmobUser.class && f.getName().equals("password")) {
				continue;
			}
			try {
				Class<?> t = f.getType();
				if (BmobObject.class.isAssignableFrom(t)) {
					Object p = make(t);
					JsonObject r = include.contains(f.getName()) ? row(load(table(t)), e.getAsString()) : null;
					if (r != null) {
						fill(p, r, Collections.<String> emptySet());
					} else {
						((BmobObject) p).objectId = e.getAsString();
					}
					f.set(o, p);
				} else {
					f.set(o, GSON.fromJson(e, f.getGenericType()));
				}
			} catch (RuntimeException | IllegalAccessException x) {
				// a column of another type than the field stays unset
			}
		}
		return o;
	}

	static JsonObject save(BmobObject o) {
		String t = table(o.getClass());
		JsonArray rows = load(t);
		JsonObject row = new JsonObject();
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
		row.addProperty("objectId", UUID.randomUUID().toString().replace("-", "").substring(0, 10));
		row.addProperty("createdAt", now);
		row.addProperty("updatedAt", now);
		write(o, row);
		checkName(t, rows, row);
		rows.add(row);
		store(t, rows);
		o.objectId = str(row.get("objectId"));
		o.createdAt = now;
		return row;
	}

	static void update(Context ctx, BmobObject o, String id) {
		String t = table(o.getClass());
		JsonArray rows = load(t);
		JsonObject row = row(rows, id);
		if (row == null) {
			throw new Failure(NOT_FOUND, "object not found for " + id + ".");
		}
		write(o, row);
		row.addProperty("updatedAt", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
		checkName(t, rows, row);
		store(t, rows);
		BmobUser me = currentUser(ctx, BmobUser.class);
		if (me != null && id.equals(me.objectId)) {
			remember(ctx, row);
		}
	}

	static void delete(BmobObject o) {
		String t = table(o.getClass());
		JsonArray rows = load(t);
		if (!rows.remove(row(rows, o.objectId))) {
			throw new Failure(NOT_FOUND, "object not found for " + o.objectId + ".");
		}
		store(t, rows);
	}

	/** A username is required and unique. */
	private static void checkName(String table, JsonArray rows, JsonObject row) {
		String name = str(row.get("username"));
		if (!table.equals("_User")) {
			return;
		} else if (name == null || name.isEmpty()) {
			throw new Failure(OTHER, "username is empty.");
		}
		for (JsonElement r : rows) {
			if (r != row && name.equals(str(r.getAsJsonObject().get("username")))) {
				throw new Failure(TAKEN, "username '" + name + "' already taken.");
			}
		}
	}

	static void signUp(Context ctx, BmobUser u) {
		if (u.password == null || u.password.isEmpty()) {
			throw new Failure(OTHER, "password is empty.");
		}
		remember(ctx, save(u));
	}

	static void login(Context ctx, BmobUser u) {
		for (JsonElement r : load("_User")) {
			JsonObject row = r.getAsJsonObject();
			if (u.username != null && u.username.equals(str(row.get("username")))) {
				if (u.password == null || !u.password.equals(str(row.get("password")))) {
					break;
				}
				remember(ctx, row);
				fill(u, row, Collections.<String> emptySet());
				return;
			}
		}
		throw new Failure(NOT_FOUND, "username or password incorrect.");
	}

	/** The logged-in user is kept, without its password, in the app's SharedPreferences. */
	private static void remember(Context ctx, JsonObject row) {
		JsonObject copy = row.deepCopy();
		copy.remove("password");
		prefs(ctx).edit().putString("user", copy.toString()).commit();
	}

	static <T> T currentUser(Context ctx, Class<T> cls) {
		String s = prefs(ctx).getString("user", null);
		return s == null ? null : fill(make(cls), JsonParser.parseString(s).getAsJsonObject(), Collections.<String> emptySet());
	}

	/** Copies a file into the store; answers its path there, "<folder>/<its name>". */
	public static String upload(File src) throws IOException {
		String path = UUID.randomUUID().toString().substring(0, 8) + "/" + src.getName();
		File dst = new File(dir(), "files/" + path);
		dst.getParentFile().mkdirs();
		Files.copy(src.toPath(), dst.toPath());
		return path;
	}

	/** The URL the in-process file server answers for a stored file. */
	public static String fileUrl(String path) {
		try {
			return new URI("http", null, System.getProperty("bmob.host", "127.0.0.1"), port(), "/files/" + path, null, null).toASCIIString();
		} catch (URISyntaxException e) {
			throw new IllegalArgumentException(e);
		}
	}

	private static synchronized int port() {
		if (http == null) {
			// Started from a daemon thread, so the server's own thread is a daemon too.
			Thread t = new Thread(() -> {
				try {
					HttpServer s = HttpServer.create(new InetSocketAddress(System.getProperty("bmob.host", "127.0.0.1"), Integer.getInteger("bmob.port", 0)), 0);
					s.createContext("/files/", BmobServer::serve);
					s.start();
					http = s;
				} catch (IOException e) {
					throw new IllegalStateException(e);
				}
			});
			t.setDaemon(true);
			t.start();
			try {
				t.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			if (http == null) {
				throw new IllegalStateException("the file server did not start");
			}
		}
		return http.getAddress().getPort();
	}

	private static void serve(HttpExchange x) throws IOException {
		File f = new File(dir(), x.getRequestURI().getPath());
		byte[] body = f.isFile() ? Files.readAllBytes(f.toPath()) : null;
		String type = URLConnection.guessContentTypeFromName(f.getName());
		if (type != null) {
			x.getResponseHeaders().set("Content-Type", type);
		}
		x.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
		if (body != null) {
			x.getResponseBody().write(body);
		}
		x.close();
	}
}

package com.ww.cike;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.datatype.BmobFile;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UploadFileListener;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ww.ServerRule;
import com.ww.cike.entity.T_USER;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.function.BooleanSupplier;

/** Test data put into the data-server stand-in (the cike articles and users, any object or file), and looper helpers. */
public class Data {

	/** The date days after today, yyyy-MM-dd. */
	public static String day(int days) {
		return LocalDate.now().plusDays(days).toString();
	}

	/**
	 * Seeds the server, then makes its T_Article table one row per date: id "a&lt;i&gt;", title
	 * "文章&lt;i&gt;", author "作者&lt;i&gt;", and the seed's files of article i % 3 + 1.
	 */
	public static void articles(ServerRule server, String... dates) throws IOException {
		server.seed();
		JsonArray rows = new JsonArray();
		for (int i = 0; i < dates.length; i++) {
			JsonObject row = new JsonObject();
			row.addProperty("objectId", "a" + i);
			row.addProperty("time", dates[i]);
			row.addProperty("title", "文章" + i);
			row.addProperty("author", "作者" + i);
			String n = "seed/a" + (i % 3 + 1);
			for (String[] f : new String[][] { { "music", ".mp3" }, { "icon", "_icon.png" }, { "image", ".png" }, { "html", ".html" } }) {
				JsonObject file = new JsonObject();
				file.addProperty("path", n + f[1]);
				row.add(f[0], file);
			}
			rows.add(row);
		}
		Files.write(new File(server.getRoot(), "T_Article.json").toPath(), rows.toString().getBytes(StandardCharsets.UTF_8));
	}

	/** For test data put in through the data server: a failure fails the test. */
	public static final SaveListener SAVED = new SaveListener() {
		@Override
		public void onSuccess() {
		}

		@Override
		public void onFailure(int code, String msg) {
			throw new AssertionError(code + " " + msg);
		}
	};

	public static <T extends BmobObject> T save(T o) {
		o.save(RuntimeEnvironment.getApplication(), SAVED);
		idle();
		return o;
	}

	/** Signs up a user whose VIP ends on vip, as UserHttp does, and leaves it logged in. */
	public static T_USER user(String name, String vip) {
		T_USER user = new T_USER();
		user.setUsername(name);
		user.setPassword("YOUR_SHARED_PASSWORD");
		user.setVip(vip);
		user.setWdds("0");
		user.signUp(RuntimeEnvironment.getApplication(), SAVED);
		idle();
		return user;
	}

	/** Uploads f into the server's store. */
	public static BmobFile upload(File f) {
		BmobFile file = new BmobFile(f);
		file.uploadblock(RuntimeEnvironment.getApplication(), new UploadFileListener() {
			@Override
			public void onSuccess() {
			}

			@Override
			public void onProgress(Integer value) {
			}

			@Override
			public void onFailure(int code, String msg) {
				throw new AssertionError(msg);
			}
		});
		idle();
		return file;
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Idles the main looper until done holds, for work on other threads; at most 10 s. */
	public static void until(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			idle();
		}
		org.junit.Assert.assertTrue(done.getAsBoolean());
	}
}

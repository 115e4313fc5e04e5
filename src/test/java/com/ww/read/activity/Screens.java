package com.ww.read.activity;

import static com.ww.cike.Data.idle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import cn.bmob.v3.BmobUser;
import cn.bmob.v3.datatype.BmobFile;

import com.ww.cike.Data;
import com.ww.ServerRule;
import com.ww.core.util.CoreSharedPreferencesHelper;
import com.ww.read.db.ArticleDbHelper;
import com.ww.read.entity.Article;
import com.ww.read.entity.T_USER;

import org.junit.Rule;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.imageio.ImageIO;

/** Shared by the tests of the older generation: the data server, article.db and the preferences. */
public abstract class Screens {
	@Rule
	public final ServerRule server = new ServerRule();
	protected final Application app = RuntimeEnvironment.getApplication();
	protected final CoreSharedPreferencesHelper prefs = new CoreSharedPreferencesHelper(app);
	protected final String today = Data.day(0);

	/** A w x h picture in the test's folder. */
	protected File picture(String name, int w, int h) throws Exception {
		File f = server.newFile(name);
		ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", f);
		return f;
	}

	/** A file of the test's folder holding text, uploaded to the data server. */
	protected BmobFile uploadText(String name, String text) throws Exception {
		File f = server.newFile(name);
		Files.write(f.toPath(), text.getBytes("UTF-8"));
		return Data.upload(f);
	}

	/** Signs up a user with a nick and a photo (or none), as UserHttp.register does, and leaves it logged in. */
	protected T_USER signUp(String phone, String nick, BmobFile photo) {
		T_USER user = new T_USER();
		user.setUsername(phone);
		user.setPassword("123456");
		user.setNick(nick);
		user.setPhoto(photo);
		user.signUp(app, Data.SAVED);
		idle();
		return BmobUser.getCurrentUser(app, T_USER.class);
	}

	protected static Article article(String id, String time, String title) {
		Article a = new Article();
		a.setId(id);
		a.setTime(time);
		a.setTitle(title);
		a.setDesc(title + "的摘要");
		return a;
	}

	/** Puts the articles into article.db, as ArticleHttp does. */
	protected void cache(Article... articles) {
		new ArticleDbHelper(app).save(Arrays.asList(articles));
	}

	protected static Intent started(Activity activity, Class<?> screen) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}
}

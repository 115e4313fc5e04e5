/*
 * Publishes a version-2 T_VERSION record whose file address points at an APK uploaded to the
 * ServerRule server. It runs MyActivity's version check and opens the UpgradeActivity that the
 * check starts, then checks the prompt's title and notes. It then taps ok and checks that the
 * install intent points at a downloaded file holding the uploaded bytes.
 */
package com.ww.core.upgrade;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.ww.ServerRule;
import com.ww.cike.Data;
import com.ww.core.R;
import com.ww.core.activity.MyActivity;
import com.ww.core.entity.T_VERSION;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class UpgradeActivityTest {

	@Rule
	public ServerRule server = new ServerRule();

	@Test
	public void newerVersionIsDownloadedAndOfferedForInstall() throws Exception {
		byte[] bytes = "new version".getBytes("UTF-8");
		File apk = server.newFile("read.apk");
		Files.write(apk.toPath(), bytes);
		T_VERSION version = new T_VERSION();
		version.setROW_CODE(2);
		version.setROW_NAME("2.0");
		version.setROW_INFO("修正了播放");
		// Data.upload returns the address of the uploaded file, which becomes the link that the
		// upgrade screen downloads.
		version.setROW_FILE_URL(Data.upload(apk));
		Data.save(version);

		// The installed app is version 1: the check opens the upgrade prompt.
		MyActivity home = Robolectric.setupActivity(MyActivity.class);
		// Data.idle lets the version query get its answer before the started prompt is looked for.
		home.checkVersion(false, "YOUR_UPDATE_APP_KEY");
		Data.idle();
		Intent prompt = shadowOf(home).getNextStartedActivity();
		UpgradeActivity upgrade = Robolectric.buildActivity(UpgradeActivity.class, prompt).setup().get();
		assertEquals("发现新版本(2.0)", ((TextView) upgrade.findViewById(R.id.title)).getText().toString());
		assertEquals("修正了播放", ((TextView) upgrade.findViewById(R.id.content)).getText().toString());

		upgrade.findViewById(R.id.ok).performClick();
		// The download does not finish within the click, so until keeps polling until the install
		// activity has been started.
		Data.until(() -> shadowOf(upgrade).peekNextStartedActivity() != null);
		Intent install = shadowOf(upgrade).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The bytes read from the intent's data path must equal the uploaded ones, which shows the
		// whole file was downloaded.
		assertArrayEquals(bytes, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
	}
}

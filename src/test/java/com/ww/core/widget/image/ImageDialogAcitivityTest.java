/*
 * Asks ImageDialogAcitivity for an 80x80 cut and answers its album pick with a temporary file. It
 * then writes one byte into the output file of the crop the screen starts and answers that crop.
 * Finally it checks that the screen finishes with RESULT_OK and a "path" extra naming a file that
 * holds the byte.
 */
package com.ww.core.widget.image;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.ww.core.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ImageDialogAcitivityTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** CopyOfUserActivity asks for an 80x80 cut of a picture and reads back "path". */
	@Test
	public void albumPictureIsCutAndItsPathReturned() throws Exception {
		Intent ask = new Intent(RuntimeEnvironment.getApplication(), ImageDialogAcitivity.class)
				.putExtra("cut", true).putExtra("width", 80).putExtra("height", 80);
		ImageDialogAcitivity activity = Robolectric.buildActivity(ImageDialogAcitivity.class, ask).setup().get();
		activity.findViewById(R.id.album_btn).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		// The picked file stays empty: the crop is only handed its address.
		Uri picture = Uri.fromFile(tmp.newFile("picked.jpg"));
		shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picture));

		ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(picture, crop.intent.getData());
		assertEquals(80, crop.intent.getIntExtra("outputX", 0));
		// The screen picks the crop's output file and passes it in the "output" extra. The test
		// writes one byte there in the crop's place, then answers with an empty intent.
		File cut = new File(((Uri) crop.intent.getParcelableExtra("output")).getPath());
		Files.write(cut.toPath(), new byte[] { 8 });
		shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());

		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		// Reading that byte back ties "path" to the file the crop wrote.
		String path = shadowOf(activity).getResultIntent().getStringExtra("path");
		assertArrayEquals(new byte[] { 8 }, Files.readAllBytes(new File(path).toPath()));
	}
}

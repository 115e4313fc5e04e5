package com.ww.read.util;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class PictureUtilTest {
	@Rule
	public final TemporaryFolder folder = new TemporaryFolder();

	private Bitmap small(int w, int h) throws Exception {
		File f = folder.newFile(w + "x" + h + ".png");
		ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", f);
		return PictureUtil.getSmallBitmap(f.getPath());
	}

	/** A picked picture is halved until it fits 480 on both sides; a small one stays whole. */
	@Test
	public void sampledDownByPowersOfTwoUntilItFits() throws Exception {
		Bitmap b = small(2000, 600);
		assertEquals(500, b.getWidth());
		assertEquals(150, b.getHeight());
		assertEquals(300, small(300, 900).getWidth());
		assertEquals(200, small(200, 100).getWidth());
	}
}

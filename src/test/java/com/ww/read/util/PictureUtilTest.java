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

	/** A big picked picture is halved while halving leaves a side of 480 or more (a small one, as in CopyOfUserActivityTest, stays whole). */
	@Test
	public void sampledDownByPowersOfTwo() throws Exception {
		File f = folder.newFile("big.png");
		ImageIO.write(new BufferedImage(2000, 600, BufferedImage.TYPE_INT_RGB), "png", f);
		Bitmap b = PictureUtil.getSmallBitmap(f.getPath());
		assertEquals(500, b.getWidth());
		assertEquals(150, b.getHeight());
	}
}

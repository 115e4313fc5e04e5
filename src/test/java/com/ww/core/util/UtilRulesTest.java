/*
 * Checks that TimeUtils turns times into words and numbers, FileUtil's download and folder-size
 * rules, and that both CanvasImageTask classes load an https picture from their cache folder. The
 * download test serves three HTTP requests from a loopback socket on a thread of its own.
 */
package com.ww.core.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class UtilRulesTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void timesReadAsWordsAndNumbers() {
		assertEquals("刚刚", TimeUtils.getdays("刚刚"));
		// 125 minutes ago reads as "2小时前": the count is in whole hours, so the extra 5 minutes are
		// dropped.
		assertEquals("2小时前", TimeUtils.getdays(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
				.format(new Date(System.currentTimeMillis() - 125 * 60000L))));
		// DateUtils.check reads a user without a VIP date as expired.
		assertEquals("0", TimeUtils.format(null, "yyyy-MM-dd", "yyyyMMdd"));
	}

	/** Callers take an existing file as downloaded, so a failed download leaves none. */
	@Test
	public void downloadLeavesAWholeFileOrNone() throws Exception {
		final byte[] body = "mp3 bytes".getBytes("UTF-8");
		// Port 0 lets the system pick a free port, which the base address reads back.
		final ServerSocket server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
		Thread serve = new Thread(() -> {
			// "/gone" answers 404; "/cut" announces more bytes than it sends, then closes.
			for (int i = 0; i < 3; i++) {
				// Exactly three connections are served, one for each downFile call below; an
				// IOException ends the thread.
				try (Socket s = server.accept()) {
					BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
					// The path is the second word of the request line. The header lines are then
					// read up to the blank line before any answer is written.
					String path = in.readLine().split(" ")[1];
					while (!in.readLine().isEmpty()) {
					}
					// "/cut" announces 100 bytes but sends only the 9 of body and closes, so the
					// body arrives cut short.
					s.getOutputStream().write(("HTTP/1.1 " + (path.equals("/gone") ? "404 Not Found" : "200 OK")
							+ "\r\nConnection: close\r\nContent-Length: " + (path.equals("/cut") ? 100 : body.length)
							+ "\r\n\r\n").getBytes("UTF-8"));
					s.getOutputStream().write(body);
				} catch (IOException e) {
					return;
				}
			}
		});
		serve.start();
		String base = "http://127.0.0.1:" + server.getLocalPort();
		File dir = tmp.getRoot();

		File whole = new File(dir, "music/a.mp3");
		assertTrue(FileUtil.downFile(base + "/a.mp3", whole.getPath()));
		assertArrayEquals(body, Files.readAllBytes(whole.toPath()));
		assertFalse(FileUtil.downFile(base + "/gone", new File(dir, "music/b.mp3").getPath()));
		assertFalse(FileUtil.downFile(base + "/cut", new File(dir, "music/c.mp3").getPath()));
		// Only a.mp3 is left in music: neither the 404 nor the cut download leaves a file behind.
		assertArrayEquals(new String[] { "a.mp3" }, new File(dir, "music").list());
		server.close();

		// UserActivity shows the cache folder's size: the sum of all files below it.
		Files.write(new File(dir, "b.txt").toPath(), new byte[5]);
		// The size is the sum over every file below dir: 9 bytes of a.mp3 plus the 5 of b.txt make
		// 14. A path that does not exist gives 0.
		assertEquals(body.length + 5, FileUtil.getFileSize(dir));
		assertEquals(0, FileUtil.getFileSize(new File(dir, "none")));
	}

	/** An https picture address loads as an http one does, here from each image task's cache folder. */
	@Test
	public void httpsPicturesLoad() throws Exception {
		String url = "https://127.0.0.1/a.png";
		// The picture is stored under two names, the URL without ':' and '/' and the URL's
		// hashCode, so each task finds it whichever of these names its cache uses.
		File png = new File(tmp.getRoot(), "https127.0.0.1a.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			Bitmap.createBitmap(33, 33, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		Files.copy(png.toPath(), new File(tmp.getRoot(), String.valueOf(url.hashCode())).toPath());
		// A width of 33 shows the picture was decoded from the cached file, since nothing listens
		// at the https address.
		assertEquals(33, new com.ww.core.util.image.CanvasImageTask(tmp.getRoot() + "/").getImage(url).getWidth());
		assertEquals(33, new CanvasImageTask(tmp.getRoot() + "/").getImage(url).getWidth());
	}
}

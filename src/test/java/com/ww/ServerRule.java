package com.ww;

import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

/**
 * Points the Bmob stand-in (system property bmob.dir) at a fresh folder for one test, and restores
 * it after: {@code @Rule public ServerRule server = new ServerRule();}. {@link #seed()} copies in the
 * shipped seed data (stubs/seed: table T_Article and its files).
 */
public class ServerRule extends TemporaryFolder {
	private String old;

	@Override
	protected void before() throws Throwable {
		super.before();
		old = System.getProperty("bmob.dir");
		System.setProperty("bmob.dir", getRoot().getPath());
	}

	@Override
	protected void after() {
		if (old == null) {
			System.clearProperty("bmob.dir");
		} else {
			System.setProperty("bmob.dir", old);
		}
		super.after();
	}

	public void seed() throws IOException {
		Path from = Paths.get("stubs/seed");
		try (Stream<Path> all = Files.walk(from)) {
			for (Path p : (Iterable<Path>) all::iterator) {
				File to = new File(getRoot(), from.relativize(p).toString());
				if (Files.isDirectory(p)) {
					to.mkdirs();
				} else {
					Files.copy(p, to.toPath());
				}
			}
		}
	}
}

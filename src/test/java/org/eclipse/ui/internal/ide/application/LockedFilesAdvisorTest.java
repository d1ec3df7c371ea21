package org.eclipse.ui.internal.ide.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.eclipse.equinox.launcher.Main;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LockedFilesAdvisorTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private Path locked;
	private Path plugins;

	@Before
	public void setUp() throws Exception {
		Path temp = folder.getRoot().toPath();
		locked = Files.createDirectories(temp.resolve("tmp/fu_locked"));
		plugins = Files.createDirectories(temp.resolve("parent/plugins"));
		// The locked folder is looked up under java.io.tmpdir, and map targets resolve against the
		// install area's parent, so parent/plugins receives them.
		System.setProperty("java.io.tmpdir", temp.resolve("tmp").toString());
		System.setProperty("osgi.install.area", temp.resolve("parent/eclipse").toUri().toString());
	}

	@Test
	public void startInstallsLockedFiles() throws Exception {
		// One target=source entry per line: the target is relative to the install area's parent,
		// the source to fu_locked; b.jar is new, a.jar is replaced.
		Files.writeString(locked.resolve("fu_locked_map.lck"), "plugins/a.jar=a.bin\nplugins/b.jar=b.bin\n");
		Files.writeString(locked.resolve("a.bin"), "new a");
		Files.writeString(locked.resolve("b.bin"), "new b");
		Files.writeString(plugins.resolve("a.jar"), "old a");

		Main.main(new String[0]);

		assertEquals("new a", Files.readString(plugins.resolve("a.jar")));
		assertEquals("new b", Files.readString(plugins.resolve("b.jar")));
		// After a successful run the whole fu_locked folder is removed.
		assertFalse(Files.exists(locked));

		Main.main(new String[0]); // no fu_locked folder: nothing changes
		assertEquals("new a", Files.readString(plugins.resolve("a.jar")));
		assertEquals(2, plugins.toFile().list().length);
	}

	@Test
	public void startRefusesInvalidEntries() throws Exception {
		// Four entries: a source outside fu_locked, a target outside the install parent, a missing
		// source, and one valid entry; only x.jar may change.
		Files.writeString(locked.resolve("fu_locked_map.lck"), "plugins/o.jar=../outside.bin\n../escape.jar=e.bin\n"
				+ "plugins/w.jar=gone.bin\nplugins/x.jar=x.bin\n");
		Files.writeString(locked.resolveSibling("outside.bin"), "outside");
		Files.writeString(locked.resolve("e.bin"), "escape");
		Files.writeString(locked.resolve("x.bin"), "new x");
		Files.writeString(plugins.resolve("w.jar"), "old w");
		PrintStream err = System.err;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		// The platform log in this setup writes to standard error, so capturing it shows the
		// logged error; the finally restores it for later tests.
		System.setErr(new PrintStream(log, true));
		try {
			Main.main(new String[0]);
		} finally {
			System.setErr(err);
		}

		assertFalse(Files.exists(plugins.resolve("o.jar")));
		assertFalse(Files.exists(folder.getRoot().toPath().resolve("escape.jar")));
		assertEquals("old w", Files.readString(plugins.resolve("w.jar")));
		assertEquals("new x", Files.readString(plugins.resolve("x.jar")));
		assertTrue(log.toString().contains("A locked file entry has an invalid file path."));
		// An unknown key comes back wrapped in exclamation marks, not as null.
		assertEquals("!unknown.key!", Messages.getString("unknown.key"));
	}
}

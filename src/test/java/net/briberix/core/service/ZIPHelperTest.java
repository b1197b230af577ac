package net.briberix.core.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A folder packed with its paths and unpacked again; an entry that points outside the target is refused.
 */
public class ZIPHelperTest
{
	@Rule
	public TemporaryFolder iFolder = new TemporaryFolder();

	@Test
	public void folderRoundTrip() throws Exception
	{
		File tSource = iFolder.newFolder("source");
		new File(tSource, "sub").mkdirs();
		Files.write(new File(tSource, "a.txt").toPath(), "alpha".getBytes(StandardCharsets.UTF_8));
		Files.write(new File(tSource, "sub/b.csv").toPath(), "1;2\n3;4\n".getBytes(StandardCharsets.UTF_8));
		File tZip = new File(iFolder.getRoot(), "pack.zip");

		ZIPHelper.createZIPWithPathEntries(tSource, tZip);
		File tTarget = iFolder.newFolder("target");
		ZIPHelper.unZIPWithPath(tZip, tTarget.getPath());

		assertEquals("alpha", new String(Files.readAllBytes(new File(tTarget, "a.txt").toPath()), StandardCharsets.UTF_8));
		assertEquals("1;2\n3;4\n", new String(Files.readAllBytes(new File(tTarget, "sub/b.csv").toPath()), StandardCharsets.UTF_8));
	}

	@Test
	public void entryOutsideTargetIsRefused() throws Exception
	{
		File tZip = new File(iFolder.getRoot(), "evil.zip");
		try (ZipOutputStream tOut = new ZipOutputStream(new FileOutputStream(tZip))) {
			tOut.putNextEntry(new ZipEntry("../evil.txt"));
			tOut.write(1);
			tOut.closeEntry();
		}
		File tTarget = iFolder.newFolder("target");
		try {
			ZIPHelper.unZIPWithPath(tZip, tTarget.getPath());
			fail("entry outside the target was unpacked");
		} catch (ZipException aException) {
			assertFalse(new File(iFolder.getRoot(), "evil.txt").exists());
		}
	}
}

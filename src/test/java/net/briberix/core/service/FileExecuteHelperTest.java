package net.briberix.core.service;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import net.briberix.pipe.control.FWPipeLineTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The external browser job: the shipped function browser.external starts the launcher, which finds
 * its browser on PATH through the shipped Linux configuration and hands it the URL.
 */
public class FileExecuteHelperTest
{
	@Rule
	public TemporaryFolder iFolder = new TemporaryFolder();

	/**
	 * Runs in a child JVM whose PATH starts with a fake xdg-open that writes its arguments to a
	 * file; a JVM cannot change its own PATH. The launcher thread ends when the script has run, and
	 * with it the child JVM.
	 */
	@Test
	public void showInExternalBrowserHandsUrlToBrowser() throws Exception
	{
		File tBin = iFolder.newFolder("bin");
		File tArgs = new File(iFolder.getRoot(), "args.txt");
		File tScript = new File(tBin, "xdg-open");
		Files.write(tScript.toPath(), ("#!/bin/sh\nprintf '%s\\n' \"$@\" > '" + tArgs.getPath() + "'\n").getBytes(StandardCharsets.UTF_8));
		tScript.setExecutable(true);

		ProcessBuilder tBuilder = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
				System.getProperty("java.class.path"), FileExecuteHelperTest.class.getName());
		tBuilder.environment().put("PATH", tBin.getPath() + File.pathSeparator + System.getenv("PATH"));
		Process tProcess = tBuilder.redirectErrorStream(true).start();
		String tOutput = new String(tProcess.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		tProcess.waitFor(60, TimeUnit.SECONDS);
		assertEquals(tOutput, 0, tProcess.exitValue());
		assertEquals(Arrays.asList("https://www.example.org/"), Files.readAllLines(tArgs.toPath(), StandardCharsets.UTF_8));
	}

	/** The child JVM of the test: starts the function as the client controller does. */
	public static void main(String[] aArgs) throws Exception
	{
		FWPipeLineTest.functionality(FWPipeLineTest.shipped("function", "browser.external")).runFunctionality();
	}
}

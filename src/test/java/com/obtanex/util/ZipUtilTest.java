package com.obtanex.util;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipFile;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ZipUtilTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** A folder and file with Chinese names keep their names and content in the archive. */
	@Test
	public void chineseNamesKeptInTheArchive() throws Exception {
		File dir = tmp.newFolder("会议");
		FileOutputStream out = new FileOutputStream(new File(dir, "纪要.txt"));
		out.write("议程".getBytes("UTF-8"));
		out.close();
		File dest = new File(tmp.getRoot(), "a.zip");
		ZipUtil.zip(dir, 4096, dest);
		ZipFile zip = new ZipFile(dest);
		try {
			assertEquals(1, zip.size());
			java.util.zip.ZipEntry entry = zip.getEntry("会议/纪要.txt");
			byte[] data = new byte[(int) entry.getSize()];
			new java.io.DataInputStream(zip.getInputStream(entry)).readFully(data);
			assertEquals("议程", new String(data, "UTF-8"));
		} finally {
			zip.close();
		}
	}
}

/*
 * Writes a file, or a whole directory tree, into a single zip archive. zip opens the output and
 * closes it even when writing fails. addFileToZip recurses through directories, building each
 * entry name from the parent path and the file name, and copies file contents in 1 MiB chunks.
 */
package com.obtanex.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtil {

	public static void zip(File fileToZip, int mGZIPBufferSize, File dest) throws IOException {
		ZipOutputStream zipOutputStream = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(dest), mGZIPBufferSize));
		try {
			addFileToZip(fileToZip, zipOutputStream, "");
		} finally {
			zipOutputStream.close();
		}
	}

	public static void addFileToZip(File file, ZipOutputStream zos, String path) throws IOException {
		int BUFFER = 1024 * 1024;
		// The top call passes an empty path, so the root gets no separator; a directory logs
		// holding a.txt yields the entry logs/a.txt.
		String filePath = path + (path.trim().length() == 0 ? "" : File.separator) + file.getName();
		// The name is kept as it is (ZipOutputStream writes it as UTF-8); it is both the entry name
		// and the prefix for children.
		String filePathN = filePath;
		// Directories get no entry of their own, so empty ones are left out of the archive.
		if (file.isDirectory()) {
			File[] children = file.listFiles();
			if (children == null) {
				throw new IOException("Cannot list directory: " + file);
			}
			for (File child : children) {
				addFileToZip(child, zos, filePathN);
			}
		} else {
			byte[] buffer = new byte[BUFFER];
			BufferedInputStream bis = new BufferedInputStream(new FileInputStream(file), BUFFER);
			try {
				ZipEntry entry = new ZipEntry(filePathN);
				zos.putNextEntry(entry);
				int len;
				while ((len = bis.read(buffer)) != -1) {
					zos.write(buffer, 0, len);
				}
			} finally {
				bis.close();
			}
			zos.flush();
			zos.closeEntry();
		}
	}
}

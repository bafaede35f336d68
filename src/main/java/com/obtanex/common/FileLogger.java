package com.obtanex.common;

import android.os.Environment;

import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;

/**
 * Appends a dated line to log.txt on the external storage.
 */
public class FileLogger {

	public static synchronized void writeLog(String msg) {
		try {
			FileWriter writer = new FileWriter(Environment.getExternalStorageDirectory() + "/log.txt", true);
			try {
				writer.write(new Date() + " " + msg + "\n");
			} finally {
				writer.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}

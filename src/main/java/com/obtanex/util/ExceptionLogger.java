/*
 * Records exceptions and text entries by appending them to files in an ExLogs folder on external
 * storage. Both logException overloads reduce an exception to its top stack frame plus its
 * toString and pass that to writeLog. writeLog ignores the given file name and appends to a file
 * named for the current day. appendLog writes to a file the caller names, and deleteLog removes
 * one by name. Every method is static and synchronized on the class, so writes from different
 * threads do not interleave.
 */
package com.obtanex.util;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 异常日志记录
 */
public class ExceptionLogger {
	// 日志文件目录
	private static String logDir = Environment.getExternalStorageDirectory() + "/一刻会议/ExLogs";

	/**
	 * 日志记录
	 * 
	 * @param exception 异常
	 */
	synchronized public static void logException(Exception exception) {
		// A null exception leaves this empty, and writeLog then writes nothing.
		String exceptInfo = "";
		if (exception != null) {
			StackTraceElement[] stacks = exception.getStackTrace();
			if (stacks != null && stacks.length > 0) {
				exceptInfo += stacks[0].toString();
			}
			exceptInfo += "\t" + exception.toString();
		}
		ExceptionLogger.writeLog("", exceptInfo);
	}
	
	/**
	 * 删除日志
	 * @param logName 日志文件名
	 */
	synchronized public static void deleteLog(String logName){
		try {
			File logPath = new File(logDir);
			File logFile = new File(logPath, logName);
			if (logFile.exists())
				logFile.delete();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 异常日志记录
	 * 
	 * @param logFileName
	 *            日志文件名（未使用，日志文件始终以当前日期命名）
	 * @param exception
	 *            异常
	 */
	synchronized public static void logException(String logFileName,
			Exception exception) {
		String exceptInfo = "";
		if (exception != null) {
			StackTraceElement[] stacks = exception.getStackTrace();
			if (stacks != null && stacks.length > 0) {
				exceptInfo += stacks[0].toString();
			}

			exceptInfo += "\t" + exception.toString();
		}
		ExceptionLogger.writeLog(logFileName, exceptInfo);
	}

	/**
	 * 日志写入
	 * 
	 * @param logFileName
	 *            日志文件名
	 * @param content
	 *            日志内容
	 */
	synchronized static public void appendLog(String logFileName, String content) {
		try {
			// Each entry ends with a blank line, and append mode keeps earlier entries; an
			// exception is printed, not thrown.
			String logMessage = new Date().toLocaleString() + " ==> " + content;
			logMessage += "\n\n";
			File logPath = new File(logDir);
			File logFile = new File(logPath, logFileName);

			FileOutputStream fos = new FileOutputStream(logFile, true);
			try {
				fos.write(logMessage.getBytes());
			} finally {
				fos.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 日志写入，日志文件以当前日期命名
	 * 
	 * @param logFileName
	 *            日志文件名（未使用）
	 * @param content
	 *            日志内容
	 */
	synchronized static public void writeLog(String logFileName, String content) {
		if (CommonUtils.isEmpty(content))
			return;

		File logFile = null;
		// Logging is skipped entirely when StorageUtils reports less than 20 MB free.
		if (StorageUtils.hasEnoughSpace()){
			try {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				Date now = new Date();
				// The caller's name is overwritten, so every entry made on one day goes to the
				// same Ex_ file, named by its yyyy-MM-dd date.
				logFileName = "Ex_" + sdf.format(new Date()) + ".txt";
	
				if (logFile == null
						|| !logFile.getName().equals(logFileName)) {
					File logPath = new File(logDir);
					// The directory is created on demand here, which appendLog does not do.
					logPath.mkdirs();
					logFile = new File(logPath, logFileName);
				}
	
				String logMessage = now.toLocaleString() + ": " + content;
				FileOutputStream fos = new FileOutputStream(logFile, true);
				try {
					fos.write((logMessage + "\r\n").getBytes());
				} finally {
					fos.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}

package com.obtanex.bll.service.push;

import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 推送服务的日志文件，每行前加上时间，追加写入 /sdcard/一刻会议/push.log
 */
class LogFile {
	private final File file;
	private final PrintWriter writer;

	LogFile() throws IOException {
		File dir = new File(Environment.getExternalStorageDirectory(), "一刻会议");
		dir.mkdirs();
		file = new File(dir, "push.log");
		writer = new PrintWriter(new FileWriter(file, true));
	}

	String getPath() {
		return file.getAbsolutePath();
	}

	void println(String message) throws IOException {
		writer.println(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + " " + message);
		writer.flush();
	}

	void close() throws IOException {
		writer.close();
	}
}

/*
 * Callbacks for when recording starts and for the finished file path and its duration in ms.
 */
package com.obtanex.util;

public interface RecordListener {
	void onRecordStart();
	void onRecordFinish(String filePath, long duration);
}

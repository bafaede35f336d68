package com.obtanex.ui.callmeeting;

/**
 * Receives the result of a successful FileDownloadTask.
 */
public interface FilePathCallback {
	/**
	 * file is ready.
	 * @param fileName absolute path of the downloaded file
	 */
	void onFileReady(String fileName);
}

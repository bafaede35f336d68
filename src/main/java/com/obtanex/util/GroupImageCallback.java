/*
 * Receives each composed group image's request code, saved file path (null on failure) and success
 * flag.
 */
package com.obtanex.util;

public interface GroupImageCallback {
	public void onGroupImageReady(int requestCode, String path, boolean success);
}

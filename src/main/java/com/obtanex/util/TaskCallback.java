package com.obtanex.util;

/**
 * Called with the result of a background task.
 */
public interface TaskCallback {
	public void onResult(Object resultObject);
}

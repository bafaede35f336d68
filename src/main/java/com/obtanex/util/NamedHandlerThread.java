package com.obtanex.util;

import android.os.HandlerThread;

/**
 * A handler thread that starts at once, so its looper can be taken right after construction.
 */
public class NamedHandlerThread extends HandlerThread {

	public NamedHandlerThread(String name) {
		super(name);
		start();
	}
}

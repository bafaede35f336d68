/*
 * Soft reference to a cached bitmap that carries its path, letting a cleared reference polled from
 * the queue locate its table entry.
 */
package com.obtanex.util;

import android.graphics.Bitmap;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;

class BitmapRef extends SoftReference {
	final BitmapCache owner;

	String key = "";

	public BitmapRef(BitmapCache cache, Bitmap referent, ReferenceQueue q, String key) {
		super(referent, q);
		this.owner = cache;
		this.key = key;
	}
}

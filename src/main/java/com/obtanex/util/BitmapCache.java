/*
 * Keeps bitmaps decoded from image files in one shared instance, holding each through a soft
 * reference so the garbage collector can reclaim it. getBitmap looks up the path's hash; on a miss
 * or a cleared reference it reads the image bounds, picks a sample size, decodes, and stores the
 * result through put. put first drops the table entries whose references have already been queued.
 */
package com.obtanex.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.lang.ref.ReferenceQueue;
import java.util.Hashtable;

public class BitmapCache {
	private static BitmapCache cache;

	/**
	 * Keyed by path.hashCode() and valued by BitmapRef; reads cast back because the table is
	 * untyped.
	 */
	private Hashtable cacheTable = new Hashtable();

	/**
	 * Passed to each BitmapRef made by put, so removeCleared can find entries whose bitmaps were
	 * collected.
	 */
	private ReferenceQueue queue = new ReferenceQueue();

	public static int computeSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
		int initialSize = calculateInSampleSize(options, minSideLength, maxNumOfPixels);

		int roundedSize;
		if (initialSize <= 8) {
			roundedSize = 1;
			while (roundedSize < initialSize) {
				roundedSize <<= 1;
			}
		} else {
			roundedSize = (initialSize + 7) / 8 * 8;
		}

		return roundedSize;
	}

	public static BitmapCache getInstance() {
		if (cache == null) {
			cache = new BitmapCache();
		}
		return cache;
	}

	private BitmapCache() {

	}

	private void put(Bitmap bitmap, String path) {
		removeCleared();
		BitmapRef ref = new BitmapRef(this, bitmap, queue, path);
		cacheTable.put(path.hashCode(), ref);
	}

	private static int calculateInSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
		// Raw height and width of image
		final double height = options.outHeight;
		final double width = options.outWidth;
		int roundedSize;
		if (maxNumOfPixels == -1) {
			roundedSize = 1;
		} else {
			roundedSize = (int) Math.ceil(Math.sqrt(height * width / maxNumOfPixels));
		}

		int lowerBound;
		if (minSideLength == -1) {
			lowerBound = 128;
		} else {
			lowerBound = (int) Math.min(Math.floor(height / minSideLength), Math.floor(width / minSideLength));
		}

		if (lowerBound >= roundedSize) {
			if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
				return 1;
			} else if (minSideLength == -1) {
				return roundedSize;
			} else {
				return lowerBound;
			}
		} else {
			return roundedSize;
		}
	}

	private void removeCleared() {
		BitmapRef bitmapRef = null;
		while ((bitmapRef = (BitmapRef) queue.poll()) != null) {
			cacheTable.remove(bitmapRef.key.hashCode());
		}
	}

	public Bitmap getBitmap(String imgPath, int maxSize) {
		Bitmap bitmap = null;
		if (cacheTable.containsKey(imgPath.hashCode())) {
			bitmap = (Bitmap) ((BitmapRef) cacheTable.get(imgPath.hashCode())).get();
		}
		// Null here means the path was either never cached or its bitmap was already reclaimed.
		if (bitmap == null) {
			final BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(imgPath, options);
			// -1 disables the side limit, so only the pixel count matters: a 2000x1000 image with
			// maxSize 250000 gives ceil(sqrt(8)) = 3, which is rounded up to 4.
			options.inSampleSize = computeSampleSize(options, -1, maxSize);
			options.inJustDecodeBounds = false;
			bitmap = BitmapFactory.decodeFile(imgPath, options);
			put(bitmap, imgPath);
		}
		return bitmap;
	}
}

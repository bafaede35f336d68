/*
 * Decodes bitmaps from resources or file paths, optionally downsampled to fit a requested size.
 * When both size limits are positive, a bounds-only decode fills in the image dimensions.
 * calculateInSampleSize then picks the larger of a pixel-count factor and a shortest-side factor,
 * and computeSampleSize rounds it before the real decode. Otherwise the image is decoded at full
 * size.
 */
package com.obtanex.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapDecoder {

	public static int computeSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
		int initialSize = calculateInSampleSize(options, minSideLength, maxNumOfPixels);

		int roundedSize;
		// Up to 8 the factor becomes the next power of two (3 gives 4); above 8 it rounds up to a
		// multiple of 8 (10 gives 16).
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

		// With both limits set this returns the larger factor: 3264x2448 with limits 800 and 480
		// gives ceil(sqrt(7990272 / 384000)) = 5 and min(6, 5) = 5, so 5, which computeSampleSize
		// rounds to 8.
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
	
	public static Bitmap decodeResource(Resources res, int resId, int maxSize, int minSize) {
		BitmapFactory.Options options = null;
		if(maxSize > 0 && minSize > 0) {
			final BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
			boundsOptions.inJustDecodeBounds = true;
			BitmapFactory.decodeResource(res, resId, boundsOptions);
			boundsOptions.inSampleSize = BitmapDecoder.computeSampleSize(boundsOptions, Math.min(maxSize, minSize), maxSize*minSize);
			boundsOptions.inJustDecodeBounds = false;
			// Platform flags that allow purgeable pixel memory and a shared input on the Android
			// versions that honor them.
			boundsOptions.inInputShareable = true;
	        boundsOptions.inPurgeable = true;
	        options = boundsOptions;
		}
		Bitmap bitmap = null;
		try{
			bitmap = BitmapFactory.decodeResource(res, resId, options);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		return bitmap;
	}
	
	public static Bitmap decodeFile(String path, int maxSize, int minSize) {
		Bitmap bitmap = null;
		// When CommonUtils.isNotEmpty rejects the path, nothing is decoded and null is returned.
		if(CommonUtils.isNotEmpty(path)) {
			BitmapFactory.Options options = null;
			if (maxSize > 0 && minSize > 0) {
				final BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
				boundsOptions.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(path, boundsOptions);
				boundsOptions.inSampleSize = BitmapDecoder.computeSampleSize(boundsOptions, Math.min(maxSize, minSize), maxSize*minSize);
				boundsOptions.inJustDecodeBounds = false;
				boundsOptions.inInputShareable = true;
		        boundsOptions.inPurgeable = true;
		        options = boundsOptions;
			}
			try{
				bitmap = BitmapFactory.decodeFile(path, options);
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			}
		}
		return bitmap;
	}
}

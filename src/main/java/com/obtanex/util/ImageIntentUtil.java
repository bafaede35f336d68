package com.obtanex.util;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

/**
 * Opens the camera or the gallery to pick an image for the given request code.
 */
public class ImageIntentUtil {

	public static void openCamera(Activity activity, int requestCode) {
		activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), requestCode);
	}

	public static void openGallery(Activity activity, int requestCode) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		activity.startActivityForResult(intent, requestCode);
	}
}

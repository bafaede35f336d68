package com.obtanex.ui.photoalbum;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.obtanex.bll.meeting.UserManager;

/**
 * The photo being uploaded: its file, text and preview; uploaded once one went up.
 */
final class UploadPhotoHolder {
	Activity activity;
	UserManager userManager;
	String imagePath;
	String text;
	ImageView imageView;
	View preview;
	boolean uploaded;
	Handler handler = new ThumbnailHandler(this);

	/** Takes the picked file and shows its thumbnail. */
	void setImageFile(String path) {
		imagePath = path;
		handler.sendEmptyMessage(1);
	}
}

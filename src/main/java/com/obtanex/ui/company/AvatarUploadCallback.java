/*
 * Takes the uploaded image file, stores its absolute path in the company record through the
 * company manager, and shows the image in compCodeImage.
 */
package com.obtanex.ui.company;

import android.graphics.drawable.Drawable;

import com.obtanex.util.ResultCallback;

import java.io.File;

final class AvatarUploadCallback implements ResultCallback {
	final CompManageActivity activity;
	AvatarUploadCallback(CompManageActivity a) {
		activity = a;
	}

	@Override
	public void onResult(Object obj) {
		// A null result leaves both the stored path and the displayed image unchanged.
		if (obj != null) {
			activity.sessionManager.companyManager.saveCompanyField(
					activity.company, ((File) obj).getAbsolutePath());
			Drawable d = Drawable.createFromPath(((File) obj)
					.getAbsolutePath());
			activity.compCodeImage.setImageDrawable(d);
		}
	}
}

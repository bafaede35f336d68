package com.obtanex.ui.photoalbum;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.obtanex.util.CommonUtils;

import java.io.File;

/**
 * Opens a reply's image, whose local path is the view's tag, in the image viewer.
 */
final class ReplyImageClickListener implements View.OnClickListener {
	final ReplyImagesAddRunnable owner;

	ReplyImageClickListener(ReplyImagesAddRunnable runnable) {
		owner = runnable;
	}

	@Override
	public void onClick(View v) {
		String path = (String) v.getTag();
		if (CommonUtils.isNotEmpty(path)) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(new File(path)), "image/*");
			owner.owner.context.startActivity(intent);
		}
	}
}

package com.obtanex.ui.group.cooperation;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.io.File;

/**
 * A reply image opens its local file, kept in the view's tag, in an external viewer.
 */
final class ImageClickListener implements View.OnClickListener {
	final ShowImagesRunnable runnable;

	ImageClickListener(ShowImagesRunnable runnable) {
		this.runnable = runnable;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File((String) view.getTag())), "image/*");
		runnable.replyView.context.startActivity(intent);
	}
}

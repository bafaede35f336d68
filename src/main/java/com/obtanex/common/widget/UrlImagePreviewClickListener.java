/*
 * Opens a preview of a UrlImageView's url in a fresh UrlImageView inside an AlertDialog. The
 * dialog closes on an outside touch or a click on the image.
 */
package com.obtanex.common.widget;

import android.app.AlertDialog;
import android.net.Uri;
import android.view.View;

final class UrlImagePreviewClickListener implements View.OnClickListener {
	final UrlImageView view;

	UrlImagePreviewClickListener(UrlImageView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(view.context);
		final UrlImageView imageView = new UrlImageView(view.context);
		imageView.setImageURI(Uri.parse(view.url));
		builder.setView(imageView);
		final AlertDialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(true);
		// The dismiss listener is attached after create() so it can hold the dialog it closes.
		imageView.setOnClickListener(new PreviewDismissClickListener(this, dialog));
		dialog.show();
	}
}

/*
 * Click handler that dismisses the AlertDialog given at construction; UrlImagePreviewClickListener
 * attaches it to its preview image.
 */
package com.obtanex.common.widget;

import android.app.AlertDialog;
import android.view.View;

final class PreviewDismissClickListener implements View.OnClickListener {
	final UrlImagePreviewClickListener outer;
	final AlertDialog dialog;

	PreviewDismissClickListener(UrlImagePreviewClickListener container, AlertDialog dialog) {
		this.outer = container;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}

package com.obtanex.ui;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * Download listener of WebViewActivity's page: a link the page cannot show (a file to download) is
 * handed to whatever app views that URL.
 */
final class PopupDismissListener implements DownloadListener {
	final WebViewActivity activity;

	PopupDismissListener(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}

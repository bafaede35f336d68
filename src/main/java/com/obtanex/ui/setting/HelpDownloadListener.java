package com.obtanex.ui.setting;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * A download link on the help page is handed to the system's viewer for that URL.
 */
final class HelpDownloadListener implements DownloadListener {

	final HelpActivity activity;

	HelpDownloadListener(HelpActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}

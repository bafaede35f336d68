/*
 * Keeps the loading note and the web view swapped while a page loads and routes link clicks: tel:
 * links go to the activity's call method, and every other URL loads in the same web view.
 */
package com.obtanex.ui.customer;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class AddPageWebViewClient extends WebViewClient {
	final CustomerAddActivity activity;

	AddPageWebViewClient(CustomerAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		activity.noteInfoLayout.setVisibility(View.GONE);
		activity.webView.setVisibility(View.VISIBLE);
		super.onPageFinished(view, url);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		activity.noteInfoLayout.setVisibility(View.VISIBLE);
		activity.webView.setVisibility(View.GONE);
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Both branches return true, so the WebView never navigates by itself and each non-tel
		// link is loaded through loadUrl.
		if (url.startsWith("tel:")) {
			activity.call(url);
		} else
			view.loadUrl(url);

		return true;
	}
}

package com.obtanex.ui.setting;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class HelpWebViewClient extends WebViewClient {
	final HelpActivity activity;

	HelpWebViewClient(HelpActivity activity) {
		this.activity = activity;
	}

	public void onPageFinished(WebView view, String url) {
		activity.noteInfoLayout.setVisibility(View.GONE);
		activity.webView.setVisibility(View.VISIBLE);
		super.onPageFinished(view, url);
	}

	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		activity.noteInfoLayout.setVisibility(View.VISIBLE);
		activity.webView.setVisibility(View.GONE);
		super.onPageStarted(view, url, favicon);
	}

	public boolean shouldOverrideUrlLoading(WebView view, String url) {

		if (url.startsWith("tel:")) {
			activity.call(url);
		} else {
			view.loadUrl(url);
		}
		return true;
	}

}

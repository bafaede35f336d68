/*
 * Drives the WebView activity's page handling. A notice layout is shown while a page loads and is
 * swapped for the WebView when loading finishes. tel: links go to the activity's call method, and
 * every other link loads inside the same WebView.
 */
package com.obtanex.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obtanex.util.Logger;

final class WebViewActivityClient extends WebViewClient {

	final WebViewActivity activity;

	WebViewActivityClient(WebViewActivity activity) {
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
		Logger.info("onPageStarted", url);
		// Reaching this payment-result URL counts as success and ends the activity with RESULT_OK.
		if (url.startsWith("http://wapcashier.alipay.com/cashier/asyn_payment_result.htm")) {
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
		}
		activity.noteInfoLayout.setVisibility(View.VISIBLE);
		activity.webView.setVisibility(View.GONE);
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		Logger.info("WebView", url);
		activity.currentUrl = url;
		if (url.startsWith("tel:")) {
			activity.call(url);
		} else {
			view.loadUrl(url);
		}
		// Returning true tells the WebView that the app handled the URL itself, whether by calling
		// or by loading it.
		return true;
	}

}

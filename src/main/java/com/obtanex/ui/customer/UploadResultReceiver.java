/*
 * Handles network broadcasts registered by CustomerAddActivity and acts only on id 32, the image
 * upload. It parses JSON from the HttpResult's errorMessage; "st" 1 with a non-empty "url" calls
 * the page's getValueFromJava with that URL, and any other outcome shows an upload failure. The
 * activity's progress dialog is dismissed in every id-32 case.
 */
package com.obtanex.ui.customer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.obtanex.quameeting.R;
import com.obtanex.util.CommonUtils;
import com.obtanex.util.HttpResult;

import org.json.JSONObject;

final class UploadResultReceiver extends BroadcastReceiver {
	final CustomerAddActivity activity;

	UploadResultReceiver(CustomerAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		int id = intent.getIntExtra("id", 0);
		// 32 is the id of the image upload started by the activity
		if (id == 32) {
			// Any failure here, including a missing result or invalid JSON, is logged and
			// reported with a failure message, and the dialog is still dismissed below.
			HttpResult result = intent.getParcelableExtra("HttpResult");
			try {
				JSONObject json = new JSONObject(result.errorMessage);

				int status = json.getInt("st");
				if (status == 1) {
					String url = json.getString("url");

					if (CommonUtils.isNotEmpty(url))
						activity.webView
								.loadUrl("javascript:getValueFromJava("
										+ toJsString(url) + ")");
				} else {
					Toast.makeText(activity, R.string.FAILURE_UPLOAD,
							Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(activity, R.string.FAILURE_UPLOAD,
						Toast.LENGTH_SHORT).show();
			}

			// Clearing the field means a later id-32 broadcast finds no dialog to dismiss.
			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
				activity.progressDialog = null;
			}
		}
	}

	private static String toJsString(String value) {
		StringBuilder sb = new StringBuilder(value.length() + 2);
		sb.append('\'');
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9'))
				sb.append(c);
			else
				sb.append(String.format("\\u%04x", (int) c));
		}
		sb.append('\'');
		return sb.toString();
	}
}

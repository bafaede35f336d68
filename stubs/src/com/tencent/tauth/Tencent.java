// Stand-in for the QQ SDK's Tencent API. QQ sharing is not rebuilt: a share is reported to the listener as an
// error (QQ is not available here).
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class Tencent {
	private final String appId;

	private Tencent(String appId) {
		this.appId = appId;
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId);
	}

	/** Share to QQ. */
	public void a(Activity activity, Bundle params, b listener) {
		Log.i("Tencent", appId + " share " + params.getString("title") + " " + params.getString("targetUrl"));
		listener.a(new d(-1, "QQ is not available"));
	}
}

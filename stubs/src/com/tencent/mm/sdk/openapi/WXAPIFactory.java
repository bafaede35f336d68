// Stand-in for the WeChat SDK's WXAPIFactory. WeChat is not rebuilt: the API it makes keeps the registered
// app id and each request sent (in sentRequests) and hands nothing on; no response ever comes back.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;

import java.util.ArrayList;
import java.util.List;

public class WXAPIFactory {
	public static final List<BaseReq> sentRequests = new ArrayList<BaseReq>();

	public static IWXAPI createWXAPI(Context context, String appId) {
		return createWXAPI(context, appId, false);
	}

	public static IWXAPI createWXAPI(Context context, final String appId, boolean checkSignature) {
		return new IWXAPI() {
			private String registered = appId;

			public boolean registerApp(String id) {
				registered = id;
				return true;
			}

			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				return false;
			}

			public boolean sendReq(BaseReq req) {
				Log.i("WXAPI", "sendReq " + req.transaction + " for " + registered);
				synchronized (sentRequests) {
					sentRequests.add(req);
				}
				return true;
			}
		};
	}
}

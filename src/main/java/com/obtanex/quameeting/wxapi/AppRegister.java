/*
 * Registers this app with the WeChat open API each time the receiver gets a broadcast, using a
 * fresh API handle created without an app id.
 */
package com.obtanex.quameeting.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		final IWXAPI api = WXAPIFactory.createWXAPI(context, null);

		api.registerApp("YOUR_WX_APP_ID");

	}

}

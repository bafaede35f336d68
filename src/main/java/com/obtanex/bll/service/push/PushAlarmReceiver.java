/*
 * Broadcast receiver whose only action on each delivery is to write an info log line.
 */
package com.obtanex.bll.service.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

public class PushAlarmReceiver extends BroadcastReceiver {
	private Handler handler = new Handler();
	
	@Override
	public void onReceive(Context context, Intent intent) {		
		Log.i("DemoPushService","PushAlarmReceiver心跳定时");
	}
	

}

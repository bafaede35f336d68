/*
 * Turns a broadcast into an InvitePrompt screen started by implicit action. It copies every extra
 * so invite_id arrives, and it needs NEW_TASK because a receiver's context is not an activity.
 */
package com.obtanex.ui.invite;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * <pre>
 * 收到广播后打开邀请提示界面.
 * </pre>
 * 
 */
public class InvitePromptReceiver extends BroadcastReceiver {


	@Override
	public void onReceive(Context context, Intent intent) {

		Intent t = new Intent("com.obtanex.quameeting.ui.invite.InvitePrompt");
		t.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		t.addCategory(Intent.CATEGORY_DEFAULT);
		t.putExtras(intent);
		context.startActivity(t);

	}
}

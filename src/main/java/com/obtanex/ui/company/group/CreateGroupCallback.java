/*
 * Receives the group id text that CreateGroupTask takes from the server reply, shows a success
 * toast, and finishes CreateGroupActivity with RESULT_OK and the id parsed into an int "groupId"
 * extra.
 */
package com.obtanex.ui.company.group;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.obtanex.util.ResultCallback;

final class CreateGroupCallback implements ResultCallback {

	final CreateGroupActivity activity;
	
	CreateGroupCallback(CreateGroupActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onResult(Object result) {
		Toast.makeText(activity, "成功创建分组", Toast.LENGTH_SHORT).show();
		
		Intent intent = null;
		try {
			intent = new Intent();
			// A null, non-String or non-numeric result throws here; the catch keeps the Intent
			// without "groupId", and the caller still gets RESULT_OK.
			intent.putExtra("groupId", Integer.parseInt((String)result));
		} catch (Exception e) {
		}
		
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}

}

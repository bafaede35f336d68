/*
 * Runs when GroupMemberTask reports success: shows a toast, puts the result into a "groupId" extra
 * and finishes the activity with RESULT_OK.
 */
package com.obtanex.ui.company.group;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.obtanex.util.ResultCallback;

final class AddUserToGroupCallback implements ResultCallback {
	final AddUserToGroupActivity activity;

	AddUserToGroupCallback(AddUserToGroupActivity ac) {
		activity = ac;
	}

	@Override
	public void onResult(Object result) {
		Toast.makeText(activity, "成功添加到分组", Toast.LENGTH_SHORT).show();
		Intent intent = null;
		// A result that is not an Integer makes the cast throw; the catch leaves an Intent without
		// "groupId", and the activity still finishes with RESULT_OK.
		try {
			intent = new Intent();
			intent.putExtra("groupId", (Integer) result);
		} catch (Exception e) {
		}
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}
}

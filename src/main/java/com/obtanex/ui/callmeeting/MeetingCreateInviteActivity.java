/*
 * Shows InviteFragment full screen, adding it only on first creation so that a recreated activity
 * keeps the restored fragment instead of adding a second one.
 */
package com.obtanex.ui.callmeeting;

import android.os.Bundle;

import com.obtanex.ui.BaseFragmentActivity;

public class MeetingCreateInviteActivity extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			InviteFragment inviteFragment = new InviteFragment();
			getSupportFragmentManager().beginTransaction()
					.add(android.R.id.content, inviteFragment).commit();
		}
	}

}

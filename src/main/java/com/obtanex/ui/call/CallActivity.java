package com.obtanex.ui.call;

import android.os.Bundle;

import com.obtanex.ui.BaseFragmentActivity;

/**
 * Hosts CallFragment. The members come in the intent extras that CallFragment reads
 * ("checked_user_key", or "youban" with "youban_users").
 */
public class CallActivity extends BaseFragmentActivity {

	CallFragment callFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		callFragment = new CallFragment();
		getSupportFragmentManager().beginTransaction().add(android.R.id.content, callFragment).commit();
	}

	@Override
	public void onBackPressed() {
		// Like the title bar's back button: a running call is closed only after confirmation.
		if (callFragment.inConference) {
			callFragment.confirmDestroyConference();
		} else {
			finish();
		}
	}
}

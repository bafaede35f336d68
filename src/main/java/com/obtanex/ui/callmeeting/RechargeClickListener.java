/*
 * Opens CallIncrementActivity from the adapter's owning fragment when the in-message recharge
 * button is tapped. The clicked view is ignored, and RechargeSpan passes null for it.
 */
package com.obtanex.ui.callmeeting;

import android.content.Intent;
import android.view.View;

import com.obtanex.ui.setting.CallIncrementActivity;

final class RechargeClickListener implements View.OnClickListener {
	final MeetingMsgAdapter adapter;

	RechargeClickListener(MeetingMsgAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(adapter.owner.getActivity(),
				CallIncrementActivity.class);
		adapter.owner.startActivity(intent);
	}

}

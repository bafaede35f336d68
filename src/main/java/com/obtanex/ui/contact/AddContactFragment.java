/*
 * Shows the add-contact screen with two buttons, each opening a search activity for a result under
 * request code 1001. When either search returns RESULT_OK, the fragment sends a flush broadcast so
 * receivers can reload contacts. The click listeners are attached in onActivityCreated because
 * getView() returns the inflated layout only after onCreateView has run.
 */
package com.obtanex.ui.contact;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obtanex.common.count.StatAgent;
import com.obtanex.quameeting.R;
import com.obtanex.ui.StatsFragment;

public class AddContactFragment extends StatsFragment implements View.OnClickListener{
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With a null parent, the layout params on the root of contact_add_fragment are not
		// resolved against the container.
		return inflater.inflate(R.layout.contact_add_fragment, null);
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getView().findViewById(R.id.search_quaid_btn).setOnClickListener(this);
		getView().findViewById(R.id.search_phone_btn).setOnClickListener(this);
	}
	
	/**
	 * 响应“搜Qua信号”和“搜索电话号码”的按钮
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_quaid_btn:
			// Only the Qua search is tracked through StatAgent; the phone search starts its
			// activity without an event.
			StatAgent.trackEvent("search_quaid_btn", "搜Qua信号");
			startActivityForResult(new Intent(getActivity(), SearchQuaidActivity.class), 1001);
			break;
		case R.id.search_phone_btn:
			startActivityForResult(new Intent(getActivity(), SearchPhoneActivity.class), 1001);
			break;
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1001:
			if (resultCode == Activity.RESULT_OK) {
				// Both searches share code 1001, so a successful result from either sends the same
				// broadcast, and a cancelled search sends nothing.
				getActivity().sendBroadcast(new Intent("com.obtanex.quameeting.ui.contact.flush.action"));
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}

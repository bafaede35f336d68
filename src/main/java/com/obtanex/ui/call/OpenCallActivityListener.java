/*
 * On cancel, starts CallActivity from the record fragment with an intent that carries no extras.
 */
package com.obtanex.ui.call;

import android.content.Intent;

import com.obtanex.common.widget.CancelListener;

final class OpenCallActivityListener implements CancelListener {
	final CallRecordFragment fragment;
	
	OpenCallActivityListener(CallRecordFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onCancel() {
		Intent it = new Intent(fragment.getActivity(),CallActivity.class);
    	fragment.startActivity(it);
	}

}

/*
 * When the completion callback fires, finishes the activity that hosts CallRecordFragment.
 */
package com.obtanex.ui.call;

import com.obtanex.common.widget.CompletionListener;

final class FinishActivityListener implements CompletionListener {
	final CallRecordFragment fragment;
	
	FinishActivityListener(CallRecordFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onComplete() {
		fragment.getActivity().finish();
	}

}

package com.obtanex.ui.setting;

import com.obtanex.common.widget.CompletionListener;

final class FinishCallback implements CompletionListener {
	final CallRecordDetailActivity activity;

	FinishCallback(CallRecordDetailActivity activity) {
		this.activity = activity;
	}

	public void onComplete() {
		activity.finish();
	}

}

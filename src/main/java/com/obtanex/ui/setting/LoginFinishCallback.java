package com.obtanex.ui.setting;

import com.obtanex.util.ResultCallback;

final class LoginFinishCallback implements ResultCallback {

	final ScanCodeLoginActivity activity;

	LoginFinishCallback(ScanCodeLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(Object result) {
		activity.finish();
	}

}

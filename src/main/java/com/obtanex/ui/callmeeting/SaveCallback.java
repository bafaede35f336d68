package com.obtanex.ui.callmeeting;

import android.widget.Toast;

import com.obtanex.util.ResultCallback;

/**
 * Shows a confirmation toast. The content of result is not read.
 */
final class SaveCallback implements ResultCallback {
	final SaveClickListener2 listener;

	SaveCallback(SaveClickListener2 saveClickListener) {
		listener = saveClickListener;
	}

	@Override
	public void onResult(Object result) {
		Toast.makeText(listener.fragment.getActivity(), "成功修改会议信息",
				Toast.LENGTH_SHORT).show();

	}
}

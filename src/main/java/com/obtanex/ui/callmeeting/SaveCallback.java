package com.obtanex.ui.callmeeting;

import android.widget.Toast;

import com.obtanex.dal.model.Meeting;
import com.obtanex.util.ResultCallback;

/**
 * Shows a confirmation toast and the saved meeting's title in the title bar.
 */
final class SaveCallback implements ResultCallback {
	final SettingSaveClickListener listener;

	SaveCallback(SettingSaveClickListener saveClickListener) {
		listener = saveClickListener;
	}

	@Override
	public void onResult(Object result) {
		Toast.makeText(listener.fragment.getActivity(), "成功修改会议信息",
				Toast.LENGTH_SHORT).show();
		// the title bar shows the title saved
		((AirMeetingDetailActivity) listener.fragment.getActivity()).titleBar.setTitle(((Meeting) result).title);

	}
}

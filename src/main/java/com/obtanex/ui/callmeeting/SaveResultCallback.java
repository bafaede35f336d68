/*
 * Shows a success toast when the update task reports back; the result data is not read.
 */
package com.obtanex.ui.callmeeting;

import android.widget.Toast;

import com.obtanex.util.ResultCallback;

final class SaveResultCallback implements ResultCallback {
	final SaveMeetingClickListener listener;
	SaveResultCallback(SaveMeetingClickListener l){
		listener = l;
	}
	@Override
	public void onResult(Object data) {
		Toast.makeText(listener.fragment.getActivity(), "成功修改会议信息", Toast.LENGTH_SHORT).show();
		
	}
}

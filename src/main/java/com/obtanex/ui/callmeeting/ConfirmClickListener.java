/*
 * Handles the confirm button of CalendarMeetingActivity. It reads the timestamp stored as the Long
 * tag of the checked day radio button, opens place creation for that time and closes the activity.
 */
package com.obtanex.ui.callmeeting;

import android.view.View;
import android.widget.RadioButton;

import com.obtanex.quameeting.R;

final class ConfirmClickListener implements View.OnClickListener {
	final CalendarMeetingActivity activity;
	
	ConfirmClickListener(CalendarMeetingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.call_round_bottom_btn:
				int dayTag = activity.radioGroup.getCheckedRadioButtonId();
				RadioButton checkDay = (RadioButton) activity.findViewById(dayTag);
				long ts = (Long) checkDay.getTag();
				activity.openCreatePlace(ts);
				activity.finish();
				break;
		}
	}
}

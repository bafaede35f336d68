/*
 * Switches the speaker on or off through ModifyPhoneStateService and changes the tapped icon to
 * match.
 */
package com.obtanex.ui.callmeeting.callout;

import android.view.View;
import android.widget.ImageView;

import com.obtanex.bll.service.incall.ModifyPhoneStateService;
import com.obtanex.quameeting.R;

final class SpeakerToggleListener implements View.OnClickListener {
	final CalloutGridAdapter owner;

	SpeakerToggleListener(CalloutGridAdapter owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.toggle_speaker: {
				// A speakerState of 1 is read as on, so any other value, 0 included, turns the
				// speaker on.
				if (ModifyPhoneStateService.speakerState == 1) {
					ModifyPhoneStateService.updateSipPhone(owner.activity, false);
					((ImageView) view).setImageResource(R.drawable.qm_speaker_off);
				}
				else {
					ModifyPhoneStateService.updateSipPhone(owner.activity, true);
					((ImageView) view).setImageResource(R.drawable.qm_speaker_on);
				}
				break;
			}
		}
	}
}

/*
 * Forwards each amplitude reading from the recorder to the popup's volume view, ignoring readings
 * while no view has been set.
 */
package com.obtanex.common.widget;

import com.obtanex.util.VolumeListener;

final class NewVolumeCallback implements VolumeListener {

	final NewRecordTouchListener owner;
	
	NewVolumeCallback(NewRecordTouchListener owner) {
		this.owner = owner;
	}
	
	@Override
	public void onVolumeChanged(int amplitude) {
		if (owner.volumeView != null) {
			owner.volumeView.setVolumeSize(amplitude);
		}
	}
}

/*
 * Maps raw orientation readings into 90-degree buckets stored on the InCallScreen. On each change
 * of bucket it sends the matching rotation to the Linphone core, and it updates the current call
 * when that call is sending video with the camera on. Repeated readings inside the same bucket do
 * nothing.
 */
package org.linphone.ui;

import android.content.Context;
import android.view.OrientationEventListener;

import org.linphone.LinphoneManager;
import org.linphone.core.LinphoneCall;
import org.linphone.core.LinphoneCore;
import org.linphone.mediastream.Log;

class LocalOrientationEventListener extends OrientationEventListener {
	private final InCallScreen inCallScreen;

	public LocalOrientationEventListener(final InCallScreen inCallScreen,
			Context context) {
		super(context);
		this.inCallScreen = inCallScreen;
	}

	@Override
	public void onOrientationChanged(int o) {

		if (o == OrientationEventListener.ORIENTATION_UNKNOWN) {
			return;
		}

		// Buckets: below 45 or above 315 gives 0, below 135 gives 90, below 225 gives 180, and
		// everything else stays 270. For example, 100 gives 90 and 300 gives 270.
		int degrees = 270;

		if (o < 45 || o > 315) {
			degrees = 0;
		} else if (o < 135) {
			degrees = 90;
		} else if (o < 225) {
			degrees = 180;
		}

		if (inCallScreen.mAlwaysChangingPhoneAngle == degrees) {
			return;
		}

		inCallScreen.mAlwaysChangingPhoneAngle = degrees;
		Log.d("Phone orientation changed to ", degrees);
		// Converts to the opposite direction: 90 becomes 270, 270 becomes 90, and 0 stays 0
		// because of the modulo.
		int rotation = (360 - degrees) % 360;

		LinphoneCore lc = LinphoneManager.getLcIfManagerNotDestroyedOrNull();
		if (lc != null) {
			lc.setDeviceRotation(rotation);
			LinphoneCall currentCall = lc.getCurrentCall();
			if (currentCall != null) {
				// The call is re-negotiated with null parameters only when the camera is enabled
				// and video is active in the current parameters.
				if (currentCall.cameraEnabled()
						&& currentCall.getCurrentParamsCopy()
								.getVideoEnabled()) {
					lc.updateCall(currentCall, null);
				}
			}
		}
	}
}

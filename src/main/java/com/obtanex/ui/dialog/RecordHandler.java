/*
 * Plain Handler that TalkButtonTouchListener uses to post delayed recording tasks.
 */
package com.obtanex.ui.dialog;

import android.os.Handler;

final class RecordHandler extends Handler {
	
	final TalkButtonTouchListener touchListener;
	
	RecordHandler(TalkButtonTouchListener touchListener) {
		this.touchListener = touchListener;
	}

}

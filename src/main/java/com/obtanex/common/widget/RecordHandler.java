/*
 * Handler on which RecordTouchListener posts its delayed start and stop tasks.
 */
package com.obtanex.common.widget;

import android.os.Handler;

final class RecordHandler extends Handler {
	
	final RecordTouchListener owner;
	
	RecordHandler(RecordTouchListener owner) {
		this.owner = owner;
	}

}

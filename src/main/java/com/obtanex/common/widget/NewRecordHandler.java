/*
 * Handler on which NewRecordTouchListener posts its delayed start and stop tasks.
 */
package com.obtanex.common.widget;

import android.os.Handler;

final class NewRecordHandler extends Handler {
	
	final NewRecordTouchListener owner;
	
	NewRecordHandler(NewRecordTouchListener owner) {
		this.owner = owner;
	}

}

/*
 * Runnable that logs under the linear layout's tag and forwards to its visibilityCallback's
 * onShow.
 */
package com.obtanex.common.widget;

import com.obtanex.util.Logger;

final class InputViewShowTask implements Runnable {

	final InputViewSensitiveLinearLayout owner;

	InputViewShowTask(InputViewSensitiveLinearLayout layout) {
		owner = layout;
	}

	public void run() {
		Logger.debug(owner.tag, "onShow");
		owner.visibilityCallback.onShow();
	}
}

/*
 * Runnable that logs under the linear layout's tag and forwards to its visibilityCallback's
 * onHide.
 */
package com.obtanex.common.widget;

import com.obtanex.util.Logger;

final class InputViewHideTask implements Runnable {

	final InputViewSensitiveLinearLayout owner;

	InputViewHideTask(InputViewSensitiveLinearLayout layout) {
		owner = layout;
	}

	public void run() {
		Logger.debug(owner.tag, "onHide");
		owner.visibilityCallback.onHide();
	}
}

/*
 * Runnable that logs "onHide" under the layout's tag, then calls onHide on the layout's
 * stateCallback when run.
 */
package com.obtanex.common.widget;

import com.obtanex.util.Logger;

final class InputRelativeHideTask implements Runnable {

	final InputViewSensitiveRelativeLayout owner;

	InputRelativeHideTask(
			InputViewSensitiveRelativeLayout inputViewSensitiveRelativeLayout) {

		owner = inputViewSensitiveRelativeLayout;
	}

	public void run() {

		Logger.debug(owner.tag, "onHide");

		owner.stateCallback.onHide();
	}
}

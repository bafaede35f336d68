/*
 * Two no-argument callbacks, onShow and onHide, reporting a shown or hidden state.
 */
package com.obtanex.common.widget;

public interface KeyboardVisibilityCallback {

	void onShow();

	void onHide();

}

/*
 * Callback interface with one method, onComplete, which takes no arguments and returns nothing.
 */
package com.obtanex.common.widget;

public interface SendCompleteListener {
	public void onComplete();
}

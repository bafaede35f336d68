/*
 * Package-private callback receiving a new int value and whether the user caused it.
 */
package com.obtanex.common.widget;

interface ValueCallback {

	void onValueChanged(int value, boolean fromUser);
}

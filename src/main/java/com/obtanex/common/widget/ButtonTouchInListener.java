/*
 * Callback interface that receives the TouchInOutButton a touch-in event reached.
 */
package com.obtanex.common.widget;

public abstract interface ButtonTouchInListener {
	public abstract void onButtonTouchIn(TouchInOutButton touchinoutbutton);
}

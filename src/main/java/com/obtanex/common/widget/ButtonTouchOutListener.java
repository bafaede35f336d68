/*
 * Callback interface that receives the TouchInOutButton a touch-out event reached.
 */
package com.obtanex.common.widget;

public abstract interface ButtonTouchOutListener {
	public abstract void onButtonTouchOut(TouchInOutButton touchinoutbutton);
}

package com.obtanex.common.widget;

/**
 * The send bars' popup buttons call onCamera for the camera button and onSelectImage for the
 * select button.
 */
public interface ImageSourceListener {
	public void onCamera();
	public void onSelectImage();
}

package com.obtanex.util;

/**
 * 音量监听器
 */
public interface VolumeListener {
	
	/**
	 * 音量改变
	 * @param level 音量等级
	 */
	void onVolumeChanged(int level);
}

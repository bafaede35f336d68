package com.obtanex.ui.callmeeting;

/**
 * 录音事件
 *
 */
public interface RecorderListener {
	
	/**
	 * 录制音量变化
	 */
	void onVolume(int volume);
	
	/**
	 * 到录音时长限制
	 */
	void onRecordLimit();
}

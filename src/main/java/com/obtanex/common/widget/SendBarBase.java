/*
 * Abstract contract for a message input bar. An implementation exposes the pending message as
 * content, contentType and soundLen. It accepts listeners for sending, file and image selection
 * and recording, and it can be reset or limited to text. setStyle stores the style here and then
 * calls refreshStyle. setKeyboardState, setOnDisplayAddLayoutListener and onHidden are empty hooks
 * that subclasses may override.
 */
package com.obtanex.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 发送栏的基本接口
 *
 */
abstract public class SendBarBase extends LinearLayout {
	/**
	 * Package-visible; stays 0 until setStyle runs.
	 */
	int style = 0;

	public SendBarBase(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 将此SendBar中的所有输入内容清空
	 */
	public abstract void reset();

	/**
	 * 设置风格
	 * 
	 * @param style
	 *            SendBar的风格
	 */
	public void setStyle(int style) {
		this.style = style;
		// Called after the field is stored, so implementations read the new value.
		refreshStyle();
	}

	/**
	 * 刷新控件显示
	 */
	protected abstract void refreshStyle();

	public abstract void setSendListener(ContentSender listener);

	/**
	 * 文本消息
	 * 
	 * @return 文本内容
	 */
	public abstract String getContent();

	/**
	 * 类型
	 * 
	 * @return 消息的类型
	 */
	public abstract int getContentType();

	/**
	 * 声音文件的时间，单位（ms）
	 */
	public abstract long getSoundLen();

	public abstract void setOnlySendText(boolean soundbtnbg);

	public abstract void setSendByMethodListener(SendTargetListener listener);

	public abstract void setOnSelectFileClickListener(SendCompleteListener listener);

	public abstract void setOnSelectImageClickListener(ImageSourceListener selectSourceListener);

	public abstract void setOnClickSoundBeforeListener(RecordGate gate);

	public abstract void setFilePath(String path);

	public abstract void setImagePath(String path);

	public void setKeyboardState(int state) {
	}

	public void setOnDisplayAddLayoutListener(FileSelectListener listener) {
	}

	public void onHidden() {
	}

}

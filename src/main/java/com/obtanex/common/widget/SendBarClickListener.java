/*
 * Routes each button click of a SendBar by view id: the three buttons of the image popup, the
 * voice/text toggle, the add-panel toggle, the send button and the add image and add file buttons.
 * It reads and writes the bar's fields directly, and the send button hands contentType, content
 * and soundLen to the bar's send listener.
 */
package com.obtanex.common.widget;

import android.view.View;
import android.widget.Toast;

import com.obtanex.quameeting.R;
import com.obtanex.util.CommonUtils;

/**
 * 按钮点击事件
 */
final class SendBarClickListener implements View.OnClickListener {
	final SendBar sendBar;
	SendBarClickListener(SendBar sendBar) {
		this.sendBar = sendBar;
	}

	@Override
	public void onClick(View view) {
		// One instance serves all of the bar's buttons and popup buttons; ids not listed are
		// ignored.
		switch (view.getId()) {
			case R.id.image_camera_button://拍照
				if (this.sendBar.selectImageListener != null) {
					this.sendBar.selectImageListener.onCamera();
				}
				// The popup is dismissed whether or not an image listener is set.
				this.sendBar.addPopup.dismiss();
				break;
				
			case R.id.image_select_button://选择图片
				if (this.sendBar.selectImageListener != null) {
					this.sendBar.selectImageListener.onSelectImage();
				}
				this.sendBar.addPopup.dismiss();
				break;
				
			case R.id.image_cancel_button://取消
				this.sendBar.addPopup.dismiss();
				break;
				
			case R.id.voice_btn://选择语音
				// Text-only bars refuse voice input with a toast before the gate is even asked.
				if (this.sendBar.onlyText) {//如果只能发送文字提示不能选择
					Toast.makeText(this.sendBar.context, R.string.INFO_SEND_BAR_UNSELECT_SOUND, Toast.LENGTH_LONG).show();
					break;
				}
				// With no gate set voice input is allowed; a gate answering false gets the same
				// toast.
				if (this.sendBar.soundBeforeListener != null && !this.sendBar.soundBeforeListener.canRecord()) {
					Toast.makeText(this.sendBar.context, R.string.INFO_SEND_BAR_UNSELECT_SOUND, Toast.LENGTH_LONG).show();
					break;
				}
				// Each allowed click flips between voice mode, with only the talk button shown,
				// and text mode, with the edit text and send button shown.
				if (this.sendBar.talkButton.isShown()) {
					this.sendBar.talkButton.setVisibility(View.GONE);
					this.sendBar.editText.setVisibility(View.VISIBLE);
					this.sendBar.sendButton.setVisibility(View.VISIBLE);
				} else {
					this.sendBar.talkButton.setVisibility(View.VISIBLE);
					this.sendBar.editText.setVisibility(View.GONE);
					this.sendBar.sendButton.setVisibility(View.GONE);
				}
				break;				
			case R.id.add_btn://选择图片
				// Text-only bars can't open the add panel; otherwise each click flips the panel
				// between shown and gone.
				if (this.sendBar.onlyText) {
					Toast.makeText(this.sendBar.context, R.string.INFO_SEND_BAR_UNSELECT_IMAGE, Toast.LENGTH_LONG).show();
					break;
				}	
				if(this.sendBar.addLayout.isShown()){
					this.sendBar.addLayout.setVisibility(View.GONE);
				}else{
					this.sendBar.addLayout.setVisibility(View.VISIBLE);
				}
				break;	
			case R.id.send_btn://确认发送
				// The edit text may hold a placeholder title; matching the voice, image or
				// attachment title picks contentType 1, 2 or 9 and leaves content as it was, while
				// any other text gives type 0 and becomes the content, for example "hi" gives type
				// 0 and content "hi". The empty check that follows tests content, not the shown
				// text.
				String value = this.sendBar.editText.getText().toString();
				if (value.equals(this.sendBar.context.getString(R.string.record_title))) {//语音内容
					this.sendBar.contentType = 1;
				} else if (value.equals(this.sendBar.context.getString(R.string.image_title))) {//图片内容
					this.sendBar.contentType = 2;
				} else if (value.equals(this.sendBar.context.getString(R.string.file_title))) {//附件内容
					this.sendBar.contentType = 9;
				} else {//文本内容
					this.sendBar.contentType = 0;
					this.sendBar.content = value;
				}
				//检查内容是否为空
				if (CommonUtils.isEmpty(this.sendBar.content)) {
					Toast.makeText(this.sendBar.context, R.string.INFO_SEND_CONTENT_ISEMPTY, Toast.LENGTH_SHORT).show();
					break;
				}
				if (this.sendBar.sendListener != null) {
					// The input is cleared only when the listener returns true; with no listener
					// nothing is sent or cleared.
					if (this.sendBar.sendListener.send(this.sendBar.contentType, this.sendBar.content, this.sendBar.soundLen)) {
						this.sendBar.clearInput();
					}
				}
				break;
			case R.id.send_bar_add_image_btn:
				sendBar.showAddPopup(view);
				break;
			case R.id.send_bar_add_file_btn:
				// The attachment button calls onComplete on the file listener, if one is set.
				if(sendBar.selectFileListener != null){
					sendBar.selectFileListener.onComplete();
				}
				break;
			default:
				break;
		}
	}
}

/*
 * Routes each button click of a SendBarNew by view id: the three buttons of the image popup, the
 * voice/text toggle, the add-panel toggle, the add image and add file buttons, and four send
 * buttons. Every send button first calls prepareSend, which fills contentType and content from the
 * edit text and rejects empty content. The plain send button uses the bar's send listener, while
 * the talker, SMS and mail buttons use its send-by-method listener; each resets the bar only when
 * the chosen call returns true.
 */
package com.obtanex.common.widget;

import android.view.View;
import android.widget.Toast;

import com.obtanex.quameeting.R;
import com.obtanex.util.CommonUtils;

/**
 * 按钮点击事件
 */
final class SendBarNewClickListener implements View.OnClickListener {
	final SendBarNew sendBar;
	SendBarNewClickListener(SendBarNew sendBar) {
		this.sendBar = sendBar;
	}
	
	/**
	 * 发送准备工作
	 * @return 内容不为空时返回true
	 */
	private boolean prepareSend() {
		// Called by all four send buttons, so they share one type choice and one empty check;
		// returns false, after a toast, when content is empty.
		boolean flag = false;
		String value = this.sendBar.editText.getText().toString();
		// Placeholder titles for voice, image and attachment select types 1, 2 and 9 and keep the
		// content set earlier; any other text is type 0 and becomes the content, so an empty edit
		// text gives type 0 with empty content and is rejected.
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
		} else {
			flag = true;
		}
		return flag;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			// imagePopup is dismissed after either image choice, even when no image listener is
			// set.
			case R.id.image_camera_button://拍照
				if (this.sendBar.selectImageListener != null) {
					this.sendBar.selectImageListener.onCamera();
				}
				this.sendBar.imagePopup.dismiss();
				break;
			case R.id.image_select_button://选择图片
				if (this.sendBar.selectImageListener != null) {
					this.sendBar.selectImageListener.onSelectImage();
				}
				this.sendBar.imagePopup.dismiss();
				break;
			case R.id.image_cancel_button://取消
				this.sendBar.imagePopup.dismiss();
				break;				
			case R.id.voice_btn://选择语音
				// Text-only bars refuse voice input before the gate is asked; the gate refusing
				// gives the same toast.
				if (this.sendBar.onlySendText) {//如果只能发送文字提示不能选择
					Toast.makeText(this.sendBar.context, R.string.INFO_SEND_BAR_UNSELECT_SOUND, Toast.LENGTH_LONG).show();
					break;
				}
				if (this.sendBar.clickSoundBeforeListener != null && !this.sendBar.clickSoundBeforeListener.canRecord()) {
					Toast.makeText(this.sendBar.context, R.string.INFO_SEND_BAR_UNSELECT_SOUND, Toast.LENGTH_LONG).show();
					break;
				}
				// In voice mode the edit text becomes INVISIBLE rather than GONE, so it keeps its
				// layout space, while btnLayout is removed from the layout.
				if (this.sendBar.talkButton.isShown()) {
					this.sendBar.talkButton.setVisibility(View.GONE);
					this.sendBar.editText.setVisibility(View.VISIBLE);
					this.sendBar.btnLayout.setVisibility(View.VISIBLE);
				} else {
					this.sendBar.talkButton.setVisibility(View.VISIBLE);
					this.sendBar.editText.setVisibility(View.INVISIBLE);
					this.sendBar.btnLayout.setVisibility(View.GONE);
				}		
				break;
			case R.id.add_btn://选择图片
				// Text-only bars can't open the add panel; otherwise each click toggles it.
				if (this.sendBar.onlySendText) {
					Toast.makeText(this.sendBar.context, R.string.INFO_SEND_BAR_UNSELECT_IMAGE, Toast.LENGTH_LONG).show();
					break;
				}	
				if (this.sendBar.addLayout.isShown()){
					this.sendBar.addLayout.setVisibility(View.GONE);
				} else {
					this.sendBar.addLayout.setVisibility(View.VISIBLE);
				}
				break;
				
			case R.id.send_btn://确认发送
				// The bar is reset only when prepareSend passes, a listener is set and it returns
				// true; any other outcome leaves the content in place.
				if (prepareSend()) {
					if (this.sendBar.sendListener != null) {
						if (this.sendBar.sendListener.send(this.sendBar.contentType, this.sendBar.content, this.sendBar.soundLen)) {
							this.sendBar.resetContent();
						}
					}
				}
				break;
			case R.id.send_bar_add_image_btn:
				sendBar.showImagePopup(view);
				break;
			case R.id.send_bar_add_file_btn://选择文件
				// The attachment button calls onComplete on the file listener when one is set.
				if(sendBar.selectFileListener != null){
					sendBar.selectFileListener.onComplete();
				}
				break;
			case R.id.send_talker_btn:
				// Talker, SMS and mail sends use the same prepared contentType, content and
				// soundLen, but go to sendByMethodListener instead of sendListener.
				if (prepareSend()) {
					if (this.sendBar.sendByMethodListener != null) {
						if (this.sendBar.sendByMethodListener.sendByTalker(this.sendBar.contentType, this.sendBar.content, this.sendBar.soundLen)) {
							this.sendBar.resetContent();
						}
					}
				}
				break;
			case R.id.send_sms_btn://短信
				if (prepareSend()) {
					if (this.sendBar.sendByMethodListener != null) {
						if (this.sendBar.sendByMethodListener.sendBySms(this.sendBar.contentType, this.sendBar.content, this.sendBar.soundLen)) {
							this.sendBar.resetContent();
						}
					}
				}
				break;
			case R.id.send_mail_btn://邮件
				if (prepareSend()) {
					if (this.sendBar.sendByMethodListener != null) {
						if (this.sendBar.sendByMethodListener.sendByMail(this.sendBar.contentType, this.sendBar.content, this.sendBar.soundLen)) {
							this.sendBar.resetContent();
						}
					}
				}
				break;
			default:
				break;
		}
	}
}

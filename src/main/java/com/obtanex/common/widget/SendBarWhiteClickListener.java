/*
 * Dispatches clicks from the SendBarWhite toolbar and its panels by view id. The emoji and add
 * buttons toggle their panels and close the other one, and the voice button swaps the text field
 * for the talk button. The send button classifies and sends the content, and the image and file
 * buttons forward to the matching listeners.
 */
package com.obtanex.common.widget;

import android.view.View;
import android.widget.Toast;

import com.obtanex.quameeting.R;
import com.obtanex.util.CommonUtils;

/**
 * 发送面板及工具bar按钮点击事件
 * 
 *
 */
final class SendBarWhiteClickListener implements View.OnClickListener {

	final SendBarWhite sendBar;
	
	SendBarWhiteClickListener(SendBarWhite sendBar) {
		this.sendBar = sendBar;
	}
	
	@Override
	public void onClick(View v) {
		
		switch(v.getId()) {
		case R.id.emoj_icon:
			// displayAddLayoutListener is notified before the panel toggles.
			if(sendBar.displayAddLayoutListener != null)
				sendBar.displayAddLayoutListener.onSelect();
			
			if(sendBar.emojiLayout.isShown()) {				
				sendBar.emojiLayout.setVisibility(View.GONE);
			} else {
				sendBar.emojiLayout.setVisibility(View.VISIBLE);
			}
			if(sendBar.addLayout.isShown()) {
				sendBar.addLayout.setVisibility(View.GONE);
			}
			
			break;
			
		case R.id.voice_btn:
			
			// Text-only mode refuses voice input with a toast and leaves the bar unchanged.
			if(sendBar.onlySendText ) {
				//仅可以发送文本消息				
				Toast.makeText(sendBar.context, R.string.INFO_SEND_BAR_UNSELECT_SOUND, Toast.LENGTH_LONG).show();
				break;
			}	
			
			if(sendBar.clickSoundBeforeListener != null) {
				if(!sendBar.clickSoundBeforeListener.canRecord()) {
					Toast.makeText(sendBar.context, R.string.INFO_SEND_BAR_UNSELECT_SOUND, Toast.LENGTH_LONG).show();
					break;
				}
			}
			
			if(sendBar.displayAddLayoutListener != null)
				sendBar.displayAddLayoutListener.onSelect();
			
			// The talk button's visibility marks voice mode; when it is shown, this click returns
			// to the text field and send button.
			if(sendBar.talkButton.isShown()) {				
				sendBar.talkButton.setVisibility(View.GONE);
				sendBar.editText.setVisibility(View.VISIBLE);
				sendBar.sendButton.setVisibility(View.VISIBLE);				
			} else {
				sendBar.talkButton.setVisibility(View.VISIBLE);
				sendBar.editText.setVisibility(View.GONE);
				sendBar.sendButton.setVisibility(View.GONE);				
			}
			
			break;
			
		case R.id.add_btn:
			
			if(sendBar.onlySendText) {
				//仅可以发送文本消息				
				Toast.makeText(sendBar.context, R.string.INFO_SEND_BAR_UNSELECT_IMAGE, Toast.LENGTH_LONG).show();
				break;
			}	
			
			if(sendBar.displayAddLayoutListener != null)
				sendBar.displayAddLayoutListener.onSelect();
			
			if(sendBar.addLayout.isShown()) {
				sendBar.addLayout.setVisibility(View.GONE);
			} else {
				sendBar.addLayout.setVisibility(View.VISIBLE);
			}
			if(sendBar.emojiLayout.isShown()) {
				sendBar.emojiLayout.setVisibility(View.GONE);
			}
			break;
			
		case R.id.send_btn:
			
			String msg = sendBar.editText.getText().toString();			
			// Text equal to the record_title, image_title or file_title string sets type 1, 2 or 9
			// and keeps the content set earlier; any other text is sent as type 0 with the text
			// itself as content.
			if(msg.equals(sendBar.context.getString(R.string.record_title))) {
				sendBar.contentType = 1;
			} else if(msg.equals(sendBar.context.getString(R.string.image_title))) {
				sendBar.contentType = 2;
			} else if(msg.equals(sendBar.context.getString(R.string.file_title))) {
				sendBar.contentType = 9;
			} else {
				sendBar.contentType = 0;
				sendBar.content = msg;
			}
			
			
			// Content that CommonUtils.isEmpty reports as empty gives a toast instead of a send;
			// resetContent runs only when send returns true.
			if(CommonUtils.isEmpty(sendBar.content)) {
				Toast.makeText(sendBar.context, R.string.INFO_SEND_CONTENT_ISEMPTY, Toast.LENGTH_SHORT).show();  
            } else {  
                if(sendBar.sendListener != null) {  
                	if(sendBar.sendListener.send(sendBar.contentType, sendBar.content, sendBar.soundLen)) {
                		sendBar.resetContent();
                	}
                }
            }  			
			break;
		case R.id.send_bar_add_image_btn:
			sendBar.showImagePopup(v);
			break;
		case R.id.send_bar_add_file_btn:
			if(sendBar.selectFileListener != null)
				sendBar.selectFileListener.onComplete();
			break;		
		case R.id.image_camera_button:
			if(sendBar.selectImageListener != null)
				sendBar.selectImageListener.onCamera();
			break;		
		case R.id.image_select_button:
			if(sendBar.selectImageListener != null)
				sendBar.selectImageListener.onSelectImage();
			break;	
		case R.id.image_cancel_button:
			// Dismisses imagePopup, which must be set when this button is clicked.
			sendBar.imagePopup.dismiss();
			break;
			
		}
		
	}

}

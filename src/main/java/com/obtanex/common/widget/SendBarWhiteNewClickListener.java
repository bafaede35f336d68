/*
 * Dispatches clicks from the SendBarWhiteNew toolbar and panels by view id. The emoji and add
 * buttons toggle their panels and close the other one, hiding the soft keyboard when a panel
 * opens; the voice button swaps the edit area for the talk button. Each send button first runs
 * checkContent, which sets the send bar's contentType and content. It then hands them to the
 * matching listener and clears the bar only on a true result.
 */
package com.obtanex.common.widget;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.obtanex.quameeting.R;
import com.obtanex.util.CommonUtils;

/**
 * 发送面板及工具bar按钮点击事件
 * 
 *
 */
final class SendBarWhiteNewClickListener implements View.OnClickListener {

	final SendBarWhiteNew sendBar;
	
	SendBarWhiteNewClickListener(SendBarWhiteNew sendBar) {
		this.sendBar = sendBar;
	}
	
	@Override
	public void onClick(View v) {
		
		switch(v.getId()) {
		case R.id.emoj_icon:
			if(sendBar.displayAddLayoutListener != null)
				sendBar.displayAddLayoutListener.onSelect();
			
			if(sendBar.emojiLayout.isShown()) {				
				sendBar.emojiLayout.setVisibility(View.GONE);
			} else {
				
				sendBar.emojiLayout.setVisibility(View.VISIBLE);
				
				// Focus is kept on the edit text, and the keyboard is closed only if it is active
				// for that field.
				sendBar.editText.requestFocus();
				InputMethodManager imm = (InputMethodManager)sendBar.context.getSystemService(Context.INPUT_METHOD_SERVICE);
				if(imm.isActive(sendBar.editText)) { 
				     imm.hideSoftInputFromWindow(sendBar.editText.getWindowToken(), 0);
				} 
			}
			if(sendBar.addLayout.isShown()) {
				sendBar.addLayout.setVisibility(View.GONE);
			}
			
			break;
			
		case R.id.voice_btn:
			
			// Text-only mode refuses voice input with a toast, and so does a pre-record check that
			// returns false.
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
			
			if(sendBar.talkButton.isShown()) {				
				sendBar.talkButton.setVisibility(View.GONE);
				sendBar.editLayout.setVisibility(View.VISIBLE);
				sendBar.sendButton.setVisibility(View.VISIBLE);				
			} else {
				sendBar.talkButton.setVisibility(View.VISIBLE);
				// INVISIBLE rather than GONE keeps the edit area's space in the layout while the
				// talk button is shown.
				sendBar.editLayout.setVisibility(View.INVISIBLE);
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
				
				// Unlike the emoji case, focus is not requested before the keyboard is hidden.
				InputMethodManager imm = (InputMethodManager)sendBar.context.getSystemService(Context.INPUT_METHOD_SERVICE);
				if(imm.isActive(sendBar.editText)) { 
				     imm.hideSoftInputFromWindow(sendBar.editText.getWindowToken(), 0);
				} 
			}
			if(sendBar.emojiLayout.isShown()) {
				sendBar.emojiLayout.setVisibility(View.GONE);
			}
			break;
			
		case R.id.send_btn:
			
			// checkContent both validates and writes contentType and content, so it must run
			// before the send call reads them.
			if(checkContent()) {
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
			
		// The talker, SMS and mail buttons share this pattern and differ only in which
		// sendByMethodListener method receives the content.
		case R.id.send_talker_btn:
			if(checkContent()) {
				if(sendBar.sendByMethodListener != null) {  
                	if(sendBar.sendByMethodListener.sendByTalker(sendBar.contentType, sendBar.content, sendBar.soundLen)) {
                		sendBar.resetContent();
                	}
                }
			}  			
			break;
			
		case R.id.send_sms_btn:
			if(checkContent()) {
				if(sendBar.sendByMethodListener != null) {  
                	if(sendBar.sendByMethodListener.sendBySms(sendBar.contentType, sendBar.content, sendBar.soundLen)) {
                		sendBar.resetContent();
                	}
                }
			}  			
			break;
			
		case R.id.send_mail_btn:
			if(checkContent()) {
				if(sendBar.sendByMethodListener != null) {  
                	if(sendBar.sendByMethodListener.sendByMail(sendBar.contentType, sendBar.content, sendBar.soundLen)) {
                		sendBar.resetContent();
                	}
                }
			}  			
			break;
		case R.id.image_camera_button:
			if(sendBar.selectImageListener != null)
				sendBar.selectImageListener.onCamera();
			break;	
		case R.id.image_select_button:
			if(sendBar.selectImageListener != null)
				sendBar.selectImageListener.onSelectImage();
			break;	
			
		}
		
	}
	
	/**
	 * Classifies the text field: the record_title, image_title or file_title string gives type 1,
	 * 2 or 9 and leaves content as set before, while other text gives type 0 and becomes the
	 * content. Returns false after a toast when the content is empty, so a title string with no
	 * earlier content is rejected.
	 */
	private boolean checkContent() {
		String msg = sendBar.editText.getText().toString();			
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
		
		boolean flag = true;
		
		if(CommonUtils.isEmpty(sendBar.content)) {
			Toast.makeText(sendBar.context, R.string.INFO_SEND_CONTENT_ISEMPTY, Toast.LENGTH_SHORT).show();
			flag = false;
        }
		
		return flag;
	}

}

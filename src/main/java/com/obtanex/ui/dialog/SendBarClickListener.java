/*
 * Routes each click in NewSendBar by view id. The add-panel entries forward to the image or file
 * listeners, send dispatches the pending content, and the voice, add and emoji buttons switch
 * input modes and panels.
 */
package com.obtanex.ui.dialog;

import android.view.View;
import android.widget.Toast;

import com.obtanex.quameeting.R;
import com.obtanex.util.CommonUtils;

final class SendBarClickListener implements View.OnClickListener {
	
	final NewSendBar sendBar;
	
	SendBarClickListener(NewSendBar sendBar) {
		this.sendBar = sendBar;
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.add_camera_layout: 
			if (sendBar.imageSourceListener != null) {
				sendBar.imageSourceListener.onCamera();
			}
			break;
		case R.id.add_image_layout: 
			if (sendBar.imageSourceListener != null) {
				sendBar.imageSourceListener.onSelectImage();
			}
			break;
		case R.id.add_file_layout: 
			if (sendBar.selectFileListener != null) {
				sendBar.selectFileListener.onComplete();
			}
			break;
		case R.id.send_btn:
			// If the edit text holds one of the placeholder titles, content keeps the path set
			// earlier by a recording, setImagePath or setFilePath, and only the type is taken from
			// the title. Any other text becomes the content itself, with type 0.
			String input = sendBar.editText.getText().toString();
			if (input.equals(sendBar.context.getString(R.string.record_title))) {
				sendBar.contentType = 1;
			} else if (input.equals(sendBar.context.getString(R.string.image_title))) {
				sendBar.contentType = 2;
			} else if (input.equals(sendBar.context.getString(R.string.file_title))) {
				sendBar.contentType = 9;
			} else {
				sendBar.contentType = 0;
				sendBar.content = input;
			}
			// Empty content, such as an empty edit text, shows a toast and sends nothing.
			if (CommonUtils.isEmpty(sendBar.content)) {
				Toast.makeText(sendBar.context, R.string.INFO_SEND_CONTENT_ISEMPTY, Toast.LENGTH_SHORT)
				.show();
				break;
			}
			if (sendBar.contentSender != null) {
				boolean sendResult = sendBar.contentSender.send(sendBar.contentType, sendBar.content, sendBar.soundLen);
				// Input is cleared only when the sender reports success, so a failed send keeps it
				// for another try.
				if (sendResult) {
					sendBar.clearInput();
				}
			}
			break;
		case R.id.voice_btn:
			// Voice mode is blocked in text-only mode or when the RecordGate refuses; otherwise
			// the talk button and the edit and send layouts swap visibility.
			if (sendBar.onlyText) {
				Toast.makeText(sendBar.context, R.string.INFO_SEND_BAR_UNSELECT_SOUND, Toast.LENGTH_LONG)
				.show();
				break;
			}
			if (sendBar.clickSoundBeforeListener != null) {
				boolean recordGate = sendBar.clickSoundBeforeListener.canRecord();
				if (!recordGate) {
					Toast.makeText(sendBar.context, R.string.INFO_SEND_BAR_UNSELECT_SOUND, Toast.LENGTH_LONG)
					.show();
					break;
				}
			}
			// displayAddLayoutListener is told before each mode or panel change.
			if (sendBar.displayAddLayoutListener != null) {
				sendBar.displayAddLayoutListener.onSelect();
			}
			if (sendBar.talkButton.isShown()) {
				sendBar.talkButton.setVisibility(View.GONE);
				sendBar.editLayout.setVisibility(View.VISIBLE);
				sendBar.sendLayout.setVisibility(View.VISIBLE);
			} else {
				sendBar.talkButton.setVisibility(View.VISIBLE);
				sendBar.editLayout.setVisibility(View.GONE);
				sendBar.sendLayout.setVisibility(View.GONE);
			}
			break;
		// The add and emoji panels toggle so that opening one closes the other.
		case R.id.add_btn:
			if (sendBar.onlyText) {
				Toast.makeText(sendBar.context, R.string.INFO_SEND_BAR_UNSELECT_IMAGE, Toast.LENGTH_LONG)
				.show();
				break;
			}
			if (sendBar.displayAddLayoutListener != null) {
				sendBar.displayAddLayoutListener.onSelect();
			}
			if (sendBar.addLayout.isShown()) {
				sendBar.addLayout.setVisibility(View.GONE);
			} else {
				sendBar.addLayout.setVisibility(View.VISIBLE);
			}
			if (sendBar.emojiLayout.isShown()) {
				sendBar.emojiLayout.setVisibility(View.GONE);
			}
			break;
		case R.id.emoj_btn:
			if (sendBar.displayAddLayoutListener != null) {
				sendBar.displayAddLayoutListener.onSelect();
			}
			if (sendBar.emojiLayout.isShown()) {
				sendBar.emojiLayout.setVisibility(View.GONE);
			} else {
				sendBar.emojiLayout.setVisibility(View.VISIBLE);
			}
			if (sendBar.addLayout.isShown()) {
				sendBar.addLayout.setVisibility(View.GONE);
			}
			break;
		}
	}

}

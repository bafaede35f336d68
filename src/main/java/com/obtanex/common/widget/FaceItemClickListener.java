/*
 * Handles taps in the SendBarWhiteNew emoji grid. The entry that equals the literal checked below
 * deletes text through the send bar; any other name becomes a face span inserted at the cursor.
 */
package com.obtanex.common.widget;

import android.text.SpannableString;
import android.view.View;
import android.widget.AdapterView;

import com.obtanex.util.EmojiHelper;

final class FaceItemClickListener implements AdapterView.OnItemClickListener{

	final SendBarWhiteNew sendBar;
	
	FaceItemClickListener(SendBarWhiteNew sendBar) {
		this.sendBar = sendBar;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String faceName = (String)sendBar.emojiAdapter.getItem(position);
		if(faceName.equals("删除")) {
			sendBar.deleteEmojiText();
		} else {
			String faceKey = EmojiHelper.wrapFaceKey(faceName);
			SpannableString spannable = EmojiHelper.applyFaces(sendBar.context, faceKey, sendBar.editText);
			// Inserting at the selection end keeps any selected text and places the face after it.
			int cursorIndex = sendBar.editText.getSelectionEnd();
			sendBar.editText.getEditableText().insert(cursorIndex, spannable);
		}
	}

}

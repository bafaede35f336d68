/*
 * Handles a tap in the emoji grid. The entry named "删除" removes the last character or emoji
 * through deleteLast, and any other name is wrapped as a face key, turned into a spannable image
 * by EmojiHelper and inserted at the cursor.
 */
package com.obtanex.ui.dialog;

import android.text.Editable;
import android.text.SpannableString;
import android.view.View;
import android.widget.AdapterView;

import com.obtanex.util.EmojiHelper;

final class EmojiItemClickListener implements AdapterView.OnItemClickListener {
	
	final NewSendBar sendBar;
	
	EmojiItemClickListener(NewSendBar sendBar) {
		this.sendBar = sendBar;
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, final int position,
			final long id) {
		String emojiName = (String) sendBar.emojiAdapter.getItem(position);
		if (emojiName.equals("删除")) {
			sendBar.deleteLast();
		}else {  
			emojiName = EmojiHelper.wrapFaceKey(emojiName);  
            SpannableString ss = EmojiHelper.applyFaces(sendBar.context, emojiName, sendBar.editText);  
            // The selection end is the insert point, so an existing selected range is kept and not
            // replaced.
            int index = sendBar.editText.getSelectionEnd();  
            Editable editable = sendBar.editText.getEditableText();  
            editable.insert(index, ss); // 将字符插入文本的当前光标位置  
		}
	}

}

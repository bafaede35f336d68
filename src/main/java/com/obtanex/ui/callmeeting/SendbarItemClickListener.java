/*
 * Handles taps in a MessageSendbarView emoji grid: one fixed key removes the last character, and
 * any other key is wrapped, turned into a face span and inserted into the text field.
 */
package com.obtanex.ui.callmeeting;

import android.text.Editable;
import android.text.SpannableString;
import android.view.View;
import android.widget.AdapterView;

import com.obtanex.util.EmojiHelper;

final class SendbarItemClickListener implements AdapterView.OnItemClickListener{
		final MessageSendbarView sendBar;
		
		SendbarItemClickListener(MessageSendbarView bar){
			sendBar = bar;
		}
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			String key = (String)sendBar.emojAdapter.getItem(position);
			if( key.equals("删除")) 
				sendBar.deleteLastChar();
			else {
				String content = EmojiHelper.wrapFaceKey(key);
				SpannableString spanString = EmojiHelper.applyFaces(sendBar.activity, content, sendBar.textEdit);
	    		// Inserting at the selection end puts the face at the cursor, or after any
	    		// selected text, without replacing it.
	    		int index = sendBar.textEdit.getSelectionEnd();
	    		Editable edit = sendBar.textEdit.getEditableText();//获取EditText的文字
	    		edit.insert(index, spanString); 
			}
		}
	}

/*
 * Keeps one of the send and add buttons visible, based on whether the edit text is empty.
 */
package com.obtanex.ui.dialog;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class SendBarTextWatcher implements TextWatcher {

	final NewSendBar sendBar;
	
	SendBarTextWatcher(NewSendBar sendBar) {
		this.sendBar = sendBar;
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The isShown checks change visibility only when the text moves between empty and
		// non-empty, not on every keystroke.
		if (s.length() > 0 && !sendBar.sendButton.isShown()) {
			sendBar.sendButton.setVisibility(View.VISIBLE);
			sendBar.addButton.setVisibility(View.GONE);
		} else if (s.length() == 0 && sendBar.sendButton.isShown()) {
			sendBar.sendButton.setVisibility(View.GONE);
			sendBar.addButton.setVisibility(View.VISIBLE);
		}
	}

}

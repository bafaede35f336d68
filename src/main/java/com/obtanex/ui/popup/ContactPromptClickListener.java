/*
 * Turns a tap on the contact prompt into a background ContactRequestTask for the uid the prompt
 * parsed. The yes button sends an acceptance and every other view sends a rejection.
 */
package com.obtanex.ui.popup;

import android.view.View;

import com.obtanex.quameeting.R;

final class ContactPromptClickListener implements android.view.View.OnClickListener {

	final ContactRequestPrompt prompt;

	ContactPromptClickListener(ContactRequestPrompt contactrequestprompt) {
		prompt = contactrequestprompt;
	}

	@Override
	public void onClick(View view) {
		// Any id other than btnYes counts as a rejection, which is how btnNo is handled.
		if (view.getId() == R.id.btnYes) {
			(new ContactRequestTask(prompt, true, prompt.uid)).execute(new Void[0]);
		} else {
			(new ContactRequestTask(prompt, false, prompt.uid)).execute(new Void[0]);
		}
	}
}

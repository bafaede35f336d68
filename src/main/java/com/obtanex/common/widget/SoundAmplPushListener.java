/*
 * Filters push messages down to meetingSoundAmpl commands for the view's uid and passes their
 * content to the view's handler as message 0.
 */
package com.obtanex.common.widget;

import android.os.Message;

import com.obtanex.bll.service.push.IPushCallbackStub;

final class SoundAmplPushListener extends IPushCallbackStub {
	
	final SoundAmplTextView view;
	
	SoundAmplPushListener(SoundAmplTextView view) {
		this.view = view;
	}
	
	@Override
	public void onPushMessage(String cmd, String uid, String content) {	    		    				
		if (cmd.equals("meetingSoundAmpl")) {
        	// A non-numeric uid makes parseInt throw.
        	if (Integer.parseInt(uid) == view.uid) {
        		view.handler.sendMessage(Message.obtain(view.handler, 0, content));
        	}
        } 
	}
}

/*
 * Shows the latest sound amplitude on its text view: message 0 carries a JSON string whose integer
 * "db" field becomes the text.
 */
package com.obtanex.common.widget;

import android.os.Handler;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

final class SoundAmplHandler extends Handler {

	final SoundAmplTextView view;
	
	SoundAmplHandler(SoundAmplTextView view) {
        super();
        this.view = view;
    }  
	
	@Override
	public void handleMessage(Message message) {
		switch(message.what) {
		case 0:
			try {					
				JSONObject obj = new JSONObject(message.obj.toString());
				int amplValue = obj.getInt("db");
				view.setText(""+amplValue);    				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		}
	}
}

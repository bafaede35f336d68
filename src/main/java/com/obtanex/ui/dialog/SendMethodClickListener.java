/*
 * Handles the four buttons of SendMethod. Talker and sms set selectedMethod to 0 or 1 and restyle
 * both buttons, submit returns the choice, and cancel closes without one.
 */
package com.obtanex.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.obtanex.quameeting.R;

final class SendMethodClickListener implements View.OnClickListener {

	final SendMethod sendMethod;
	
	SendMethodClickListener(SendMethod sendMethod) {
		this.sendMethod = sendMethod;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel_btn:
			// No result is set, so the caller receives RESULT_CANCELED with no data.
			sendMethod.finish();
			break;
		case R.id.submit_btn:
			Bundle bundle = new Bundle();
			// The caller reads the choice from the "result" extra, together with RESULT_OK.
			bundle.putInt("result", sendMethod.selectedMethod);
			Intent intent = new Intent();
			intent.putExtras(bundle);
			sendMethod.setResult(Activity.RESULT_OK, intent);
			sendMethod.finish();
			break;
		case R.id.talker:
			// Uses the same styling that SendMethod.onCreate applies for the initial choice.
			sendMethod.selectedMethod = 0;
			sendMethod.talkerButton.setBackgroundResource(R.drawable.send_method_radio_btn_checked);
			sendMethod.smsButton.setBackgroundResource(R.drawable.send_method_radio_btn_unchecked);
			sendMethod.talkerButton.setTextColor(Color.WHITE);
			sendMethod.smsButton.setTextColor(Color.BLACK);
			break;
		case R.id.sms:
			sendMethod.selectedMethod = 1;
			sendMethod.talkerButton.setBackgroundResource(R.drawable.send_method_radio_btn_unchecked);
			sendMethod.smsButton.setBackgroundResource(R.drawable.send_method_radio_btn_checked);
			sendMethod.talkerButton.setTextColor(Color.BLACK);
			sendMethod.smsButton.setTextColor(Color.WHITE);
			break;
		}
	}

}

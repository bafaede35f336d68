package com.obtanex.ui.dialog;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.obtanex.quameeting.R;
import com.obtanex.ui.BaseActivity;

/**
 * Activity that lets the user choose between two send methods: 0 for the talker button and 1 for
 * the SMS button. The starting choice comes from the int extra "request", which defaults to 0. The
 * matching button is drawn checked with white text and the other unchecked with black text.
 * SendMethodClickListener updates selectedMethod on taps and returns it to the caller.
 */
public class SendMethod extends BaseActivity {
	
	int selectedMethod;
	
	Button talkerButton;
	
	Button smsButton;
	
	View.OnClickListener clickListener = new SendMethodClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_send_method_pw);
		findViewById(R.id.cancel_btn).setOnClickListener(clickListener);
		findViewById(R.id.submit_btn).setOnClickListener(clickListener);
		talkerButton = (Button) findViewById(R.id.talker);
		talkerButton.setOnClickListener(clickListener);
		smsButton = (Button) findViewById(R.id.sms);
		smsButton.setOnClickListener(clickListener);
		selectedMethod = getIntent().getIntExtra("request", 0);
		// Any other request value leaves both buttons as the layout defines them, though
		// selectedMethod keeps that value.
		if (selectedMethod == 0) {
			talkerButton.setBackgroundResource(R.drawable.send_method_radio_btn_checked);
			smsButton.setBackgroundResource(R.drawable.send_method_radio_btn_unchecked);
			talkerButton.setTextColor(Color.WHITE);
			smsButton.setTextColor(Color.BLACK);
		} else if (selectedMethod == 1) {
			talkerButton.setBackgroundResource(R.drawable.send_method_radio_btn_unchecked);
			smsButton.setBackgroundResource(R.drawable.send_method_radio_btn_checked);
			talkerButton.setTextColor(Color.BLACK);
			smsButton.setTextColor(Color.WHITE);
		}
	}		

}

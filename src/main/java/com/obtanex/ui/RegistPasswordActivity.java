/*
 * Password step of registration: the phone number ("phonenubmer" extra) and verification code
 * ("vcode" extra) are passed with the password field to the next button's listener, which reads
 * the password when clicked.
 */
package com.obtanex.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.obtanex.quameeting.R;

public class RegistPasswordActivity extends BaseActivity
{
	
	String phone;

	String password;

	/**
	 * 填写密码这一步处理
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.regist_password);
		final EditText editTextPass = (EditText) this.findViewById(R.id.et_pass);
		Button nextButton = (Button) this.findViewById(R.id.bt_next_step);
		Intent intent = getIntent();
		String phoneNumber = intent.getStringExtra("phonenubmer");
		String vcode = intent.getStringExtra("vcode");
		nextButton.setOnClickListener(new PasswordNextClickListener(this, editTextPass,
				phoneNumber, vcode));
		
		
	}

}

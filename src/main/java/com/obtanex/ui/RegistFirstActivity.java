/*
 * First registration step: entering the phone number and code. onCreate prefills the phone from
 * the "phoneNumber" extra and wires each control to a helper listener: SMS code, voice code,
 * agreement link, title-bar back and next step. The listeners get this activity, whose
 * package-visible fields hold shared state: countdown, sending flag, saved phone, pending code,
 * agreement box, status view, daemon timer and handler. onDestroy cancels the timer.
 */
package com.obtanex.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.common.widget.TitleBarRelativeLayout;
import com.obtanex.quameeting.R;
import com.obtanex.util.AlertDialogBuilder;
import com.obtanex.util.CommonUtils;

import java.util.Timer;

public class RegistFirstActivity extends BaseActivity
{	
	private final String tag = RegistFirstActivity.class.getSimpleName();
	Activity activity;
	/**
	 * 账户数据对象
	 */
	UserManager userManager;
	// 获取验证码按钮
	Button getVcodeButton;
	Button voiceVcodeButton;
	// 暂存手机号
	String savedPhone;
	// 暂存验证码
	String pendingCode;
	TextView sendStatusView;
	ProgressDialog progressDialog = null;
	CheckBox agreementBox;
	/**
	 * 倒计时定时器
	 */
	Timer timer = new Timer(true);	
	/**
	 * 倒计时
	 */
	Integer countdown = 0;
	/**
	 * 判断是否正在发送中
	 */
	boolean sending = false;
	
	/**
	 * 处理而计时时的UI绘制
	 */
	Handler handler = new CountdownHandler(this);
	
	

	/**
	 * 显示手机号提示对话框
	 * 
	 * @param context
	 * @param msg
	 */
	public static void showIncomingPhoneDialog(Context context, String msg)
	{
		// Static, so any Context can show it. The message is regist_incoming_phone formatted with
		// msg, and the confirm button dismisses the dialog.
		String _str = String.format(
				context.getString(R.string.regist_incoming_phone), msg);
		AlertDialogBuilder builder = new AlertDialogBuilder(context);
		builder.setTitle(R.string.note);
		builder.setMessage(_str);
		builder.setPositiveButton(R.string.confirm, new DismissDialogListener());
		builder.create().show();
	}

	/**
	 * 填写手机号这一步处理
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		activity = this;
		userManager = ((LingxiApplication) this.getApplication()).getUserManager();
		setContentView(R.layout.regist_first);

		//标题栏
		TitleBarRelativeLayout command = (TitleBarRelativeLayout) this
				.findViewById(R.id.title_layout);
		final EditText phoneNumberEditText = (EditText) this
				.findViewById(R.id.et_phone_number);
		final EditText vcodeEditText = (EditText) this.findViewById(R.id.et_vcode);

		getVcodeButton = (Button) findViewById(R.id.reg_btn_getvcode);
		voiceVcodeButton = (Button) findViewById(R.id.reg_btn_voice_getvcode);
		Intent intent = getIntent();
		String phoneNumberPassedFromPreactivity = intent
				.getStringExtra("phoneNumber");
		// An empty or missing extra leaves the phone field as laid out. This key is "phoneNumber",
		// unlike the "phonenubmer" key used by the later steps.
		if (CommonUtils.isNotEmpty(phoneNumberPassedFromPreactivity))
		{
			phoneNumberEditText.setText(phoneNumberPassedFromPreactivity);
		}

		sendStatusView = (TextView) findViewById(R.id.txtsendstatus);
		agreementBox = ((CheckBox) findViewById(R.id.agreement));
		((TextView) findViewById(R.id.agreement_url)).setOnClickListener(
				new ClauseClickListener(this));

		Button nextButton = (Button) this.findViewById(R.id.bt_next_step);
		
		CountdownTask timerTask = new CountdownTask(this);
		
		getVcodeButton.setOnClickListener(
				new SmsCodeClickListener(this, phoneNumberEditText));
		voiceVcodeButton.setOnClickListener(
				new VoiceCodeClickListener(this, phoneNumberEditText)); 
		command.setOnClickBackListener(new FinishCallback(this));
		
		// Next receives both edit texts and reads the phone and code itself.
		nextButton.setOnClickListener(new RegistSubmitClickListener(this,
				phoneNumberEditText, vcodeEditText));
	}

	@Override
	protected void onDestroy()
	{
		// Cancelling the daemon Timer stops scheduled countdown tasks, so none run after the
		// activity is gone.
		timer.cancel();
		super.onDestroy();
	}

}

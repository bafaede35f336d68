/*
 * Password-reset screen with two layouts. The first takes a phone number, an agreement tick and an
 * SMS code; the third takes the new password twice. Separate listener, task and handler classes
 * share state through this activity's package-private fields: userId and userPhone from the phone
 * check, inputCode from the first step, and the countdown, timer and handler that pace the resend
 * button. The step field records which layout is showing and drives the back action. A static
 * timestamp of the last code request lets a recreated screen resume the resend countdown.
 */
package com.obtanex.ui.resetpsw;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.common.widget.TitleBarRelativeLayout;
import com.obtanex.quameeting.R;
import com.obtanex.ui.BaseActivity;
import com.obtanex.ui.LingxiApplication;
import com.obtanex.util.CommonUtils;
import com.obtanex.util.PasswordValidator;

import java.util.Date;
import java.util.Timer;

public class ResetPassword extends BaseActivity {
	private TitleBarRelativeLayout titleBar;
	private LinearLayout firstLayout = null;
	private LinearLayout thirdLayout = null;
	/**
	 * Set to 1 by showFirstStep and to 3 by showThirdStep. ResetBackListener also treats 2 like 3.
	 */
	int step = 1;
	EditText phoneEdit;
	EditText newPswEdit;
	EditText confirmPswEdit;
	CheckBox agreementCheck;
	Button firstNextButton;
	Button getVcodeButton;
	Button thirdUpdateButton;
	UserManager userManager;
	Activity activity;
	TextView thirdStateInfo;
	/**
	 * Static, so it outlives any single instance of the screen. GetVcodeTask sets it after a
	 * successful code request.
	 */
	static Date lastVcodeTime = null;
	TextView sendStatusText;
	private EditText vcodeEdit;
	String sentCode;
	String inputCode;
	/**
	 * Set to -1 by CheckPhoneTask before each lookup. A value above 0 means a contact matched.
	 */
	int userId;
	String userPhone;
	/**
	 * A daemon timer, so it does not keep the process alive. It is replaced whenever a countdown
	 * starts, and onDestroy cancels whichever one is current.
	 */
	Timer timer = new Timer(true);
	/**
	 * Seconds of resend wait left; 0 lets the get-code button send a request. CountdownHandler
	 * lowers it by one per tick.
	 */
	Integer countdown = 0;
	ProgressDialog progressDialog = null;
	/**
	 * Constructed with the activity, so it is bound to the UI thread's looper and its
	 * handleMessage may change views.
	 */
	Handler countdownHandler = new CountdownHandler(this);

	private void initViews() {
		titleBar = (TitleBarRelativeLayout) findViewById(R.id.title_layout);
		titleBar.setOnClickBackListener(new ResetBackListener(this));
		firstLayout = (LinearLayout) this.findViewById(R.id.reset_psw_first_layout);
		thirdLayout = (LinearLayout) this.findViewById(R.id.reset_psw_third_layout);

		firstLayout.setVisibility(View.VISIBLE);
		thirdLayout.setVisibility(View.GONE);

		firstNextButton = (Button) findViewById(R.id.first_next_button);
		thirdUpdateButton = (Button) findViewById(R.id.third_update_button);

		phoneEdit = (EditText) firstLayout.findViewById(R.id.et_phone_number);
		agreementCheck = (CheckBox) firstLayout.findViewById(R.id.agreement);
		vcodeEdit = (EditText) firstLayout.findViewById(R.id.et_vcode);

		newPswEdit = (EditText) thirdLayout.findViewById(R.id.new_psw_edittext);
		confirmPswEdit = (EditText) thirdLayout.findViewById(R.id.confirm_psw_edittext);
		thirdStateInfo = (TextView) thirdLayout.findViewById(R.id.third_state_info);
		thirdStateInfo.setVisibility(View.GONE);

		TextView agreementUrl = (TextView) findViewById(R.id.agreement_url);
		agreementUrl.setOnClickListener(new AgreementClickListener(this));

		// These lookups search the whole window, and the listeners below receive these views
		// rather than the phoneEdit and vcodeEdit fields.
		EditText vcodeEditText = (EditText) findViewById(R.id.et_vcode);
		getVcodeButton = (Button) findViewById(R.id.reg_btn_getvcode);
		sendStatusText = (TextView) findViewById(R.id.txtsendstatus);
		EditText phoneEditText = (EditText) findViewById(R.id.et_phone_number);

		// resume the resend countdown if a code was requested less than 60 s ago
		if (lastVcodeTime != null) {
			// Whole seconds since the last request, truncated by integer division. For example, a
			// request 25.9 s ago gives 25, so the countdown resumes at 35.
			long diff = (new Date().getTime() - lastVcodeTime.getTime()) / 1000;
			if (diff < 60) {
				VcodeCountdownTask task = new VcodeCountdownTask(this);
				sendStatusText.setText("我们给你发送了一条短信，请将短信中的验证码填写在下面");
				countdown = (int) (60 - diff);
				// Replaces the field's initial timer, which has nothing scheduled, so onDestroy
				// cancels the one that is ticking.
				timer = new Timer(true);
				timer.schedule(task, 1100, 1100);
			}
		}

		// An optional "phoneNumber" extra prefills the phone field.
		String presetPhoneNum = this.getIntent()
				.getStringExtra("phoneNumber");
		if (CommonUtils.isNotEmpty(presetPhoneNum)) {
			phoneEditText.setText(presetPhoneNum);
		}

		getVcodeButton.setOnClickListener(new GetVcodeClickListener(this,
				phoneEditText));
		findViewById(R.id.first_next_button).setOnClickListener(
				new NextStepClickListener(this, phoneEditText,
						vcodeEditText));
		thirdUpdateButton.setOnClickListener(new UpdatePasswordClickListener(
				this));
	}

	/**
	 * Sets step back to 1, restores the title, and slides the first layout in from the right while
	 * hiding the password layout.
	 */
	final void showFirstStep() {
		step = 1;
		titleBar.setTitle(R.string.reset_psw);
		firstLayout.setVisibility(View.VISIBLE);
		firstLayout.setAnimation(AnimationUtils.loadAnimation(this,
				R.anim.push_right_in));
		thirdLayout.setVisibility(View.GONE);
	}

	/**
	 * Hides thirdStateInfo so a failure message from an earlier attempt does not show on arrival.
	 */
	final void showThirdStep() {
		titleBar.setTitle(R.string.reset_three_title);
		step = 3;
		thirdStateInfo.setVisibility(View.GONE);

		firstLayout.setVisibility(View.GONE);

		thirdLayout.setVisibility(View.VISIBLE);
		thirdLayout.setAnimation(AnimationUtils.loadAnimation(this,
				R.anim.push_left_in));
	}

	/**
	 * Returns without feedback if the agreement is unticked or the number fails isMobile11.
	 * Otherwise it disables the next button until CheckPhoneTask re-enables it.
	 */
	public void firstNext(View view) {

		if (!agreementCheck.isChecked()) {
			return;
		}

		String phone = phoneEdit.getText().toString();
		if (!CommonUtils.isMobile11(phone)) {
			return;
		}
		firstNextButton.setEnabled(false);
		new CheckPhoneTask(this).execute(new String[]{phone});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reset_password);
		// Fetched before initViews, so tasks started from the listeners find userManager already
		// set.
		userManager = ((LingxiApplication) getApplication()).getUserManager();
		activity = this;
		initViews();
	}

	public void secondNext(View view) {
		showThirdStep();
	}

	public void secondPrevious(View view) {
		showFirstStep();
	}

	/**
	 * Requires both fields to be non-empty, equal and accepted by PasswordValidator, with a toast
	 * for the first failure. The update button stays disabled until ResetPasswordTask re-enables
	 * it.
	 */
	public void thirdUpdate(View view) {

		String newPassword = newPswEdit.getText().toString();
		String confirmPassword = confirmPswEdit.getText().toString();
		if (CommonUtils.isEmpty(newPassword)
				|| CommonUtils.isEmpty(confirmPassword)) {
			Toast.makeText(this, R.string.INFO_REGIST_CHECK_PASSWORD,
					Toast.LENGTH_SHORT).show();
		} else {
			if (!newPassword.equals(confirmPassword)) {
				Toast.makeText(this, R.string.INFO_REGIST_CHECK_CONFIRM_PASSWORD,
						Toast.LENGTH_SHORT).show();
			} else {
				if (!PasswordValidator.isValid(newPassword)) {
					Toast.makeText(this, R.string.regist_password_format_mistake,
							Toast.LENGTH_SHORT).show();
					return;
				}
				thirdUpdateButton.setEnabled(false);
				new ResetPasswordTask(this).execute(new String[]{newPassword});
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Cancels the current timer so no tick is posted to the handler after the screen is
		// destroyed.
		timer.cancel();
		super.onDestroy();
	}
}

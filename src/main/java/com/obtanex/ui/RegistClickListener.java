/*
 * Handles the registration submit button: it reads the name, normalizes the stored phone number,
 * rejects an empty name with a toast, and otherwise calls activity.login.
 */
package com.obtanex.ui;

import android.view.View;
import android.widget.Toast;

import com.obtanex.common.count.StatAgent;
import com.obtanex.quameeting.R;
import com.obtanex.util.CommonUtils;

final class RegistClickListener implements View.OnClickListener {
	
	final RegistActivity activity;
	RegistClickListener(RegistActivity activity)
	{
		this.activity = activity;
	}
	
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.regist_submit_button:
				StatAgent.trackEvent("regist_submit_button", "注册");
				activity.userName = activity.nameEdit.getText().toString();
				activity.phoneNumber = CommonUtils.normalizePhone(activity.phoneNumber);
				if (CommonUtils.isEmpty(activity.userName)) {
					Toast.makeText(activity, R.string.INFO_REGIST_CHECK_NAME, Toast.LENGTH_SHORT).show();
					return;
				}
				if (CommonUtils.isEmpty(activity.avatarPath)) activity.avatarPath = null;
				// submitting blocks repeated taps from starting a second login;
				// RegistResultReceiver clears it when the result with id 2 arrives.
				if (!activity.submitting)
				{
					activity.submitting = true;
					activity.login();
				}
				break;
		}
	}
}

/*
 * Handles profile-update broadcasts for the settings screen: on success it uploads a pending
 * avatar under the returned uid, on failure it shows the server's message.
 */
package com.obtanex.ui.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.obtanex.util.HttpResult;
import com.obtanex.util.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

final class SettingUploadReceiver extends BroadcastReceiver
{
	final SettingView settingView;
	
	SettingUploadReceiver(SettingView settingView)
	{
		this.settingView = settingView;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		// Intents without an id extra default to 0 and fall through the switch untouched.
		int eventType = intent.getIntExtra("id", 0);
		HttpResult ret = intent.getParcelableExtra("HttpResult");

		switch (eventType)
		{
			case 5:
				try
				{
					// The response JSON is read from errorMessage; st of 1 marks success.
					JSONObject json = new JSONObject(ret.errorMessage);
					if (json.getInt("st") == 1)
					{
						int uid = json.getInt("uid");

						// 判断头像是否修改
						if (CommonUtils.isNotEmpty(this.settingView.avatarPath)) // 当前头像不为空
						{
							// 更新Avatar信息
							this.settingView.userManager.uploadAvatar(this.settingView.avatarPath, uid, 1, 1, 3);
						}
					}
					else
					{
						Toast.makeText(context, json.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
				// Reached after success, server failure or a JSON error alike, so the progress
				// dialog closes whatever the reply said.
				if (this.settingView.progressDialog != null)
				{
					this.settingView.progressDialog.dismiss();
				}
				break;
		}
	}
}

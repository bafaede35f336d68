/*
 * Receives the registration result broadcast and acts only on id 2. On a reply with st 1 it stores
 * the session token, user id, phone, name and newcomer flags, initializes the user, resets the
 * DAOs, starts RegistFollowUpTask on a new thread and opens MainActivity as a fresh task;
 * otherwise it shows the server's msg or, when parsing fails, the HTTP error.
 */
package com.obtanex.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.obtanex.common.AppContext;
import com.obtanex.common.config.MeetingConfig;
import com.obtanex.dal.dao.DaoManager;
import com.obtanex.quameeting.R;
import com.obtanex.util.HttpResult;
import com.obtanex.util.SignUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class RegistResultReceiver extends BroadcastReceiver
{
	final RegistActivity activity;
	RegistResultReceiver(RegistActivity activity)
	{
		super();
		this.activity = activity;
	}
	@Override
	public void onReceive(Context context, Intent intent)
	{
		int id = intent.getIntExtra("id", 0);
		HttpResult result = intent.getParcelableExtra("HttpResult");
		switch (id)
		{
			case 2:
			{
				// The dialog and the submitting flag are reset first, so after a failed reply the
				// user can submit again.
				if (activity.progressDialog != null)
				{
					activity.progressDialog.dismiss();
					activity.progressDialog = null;
				}
				activity.submitting = false;
				try
				{
					// The JSON reply is read from result.errorMessage; a parse failure or a
					// missing key goes to the catch and shows result's error.
					JSONObject jo = new JSONObject(result.errorMessage);
					if (jo.getInt("st") == 1)
					{
						// The token is the nonce the activity prepared, not a value from the
						// reply.
						MeetingConfig.token = activity.loginNonce;
						activity.userManager.saveSetting("sessionid", MeetingConfig.token);
						int accountId = jo.getInt("uid");
						AppContext.getInstance().setPushId(accountId);
						activity.userManager.setUserId(accountId);
						activity.userManager.saveSetting("phone", activity.phoneNumber);
						activity.userManager.saveSetting("username", activity.userName);
						JSONObject ui = jo.getJSONObject("new_user");
						int newcomerNumberInvited = ui.getInt("meeting_place_invite");
						activity.userManager.saveSetting("meeting_place_invite", newcomerNumberInvited + "");
						// meeting_place_invite 1 sets both newcomer settings to "1"; any other
						// value sets both to "-1".
						if (newcomerNumberInvited == 1) {
							activity.userManager.saveSetting("newcomer_number_invited", "1");
							activity.userManager.saveSetting("newcomer_number_meeting", "1");
						} else {
							activity.userManager.saveSetting("newcomer_number_invited", "-1");
							activity.userManager.saveSetting("newcomer_number_meeting", "-1");
						}
						SignUtil.setCheckCode(jo.getString("checkcode"));
						((LingxiApplication) activity.getApplication()).initUser(accountId);
						// Runs after initUser and before the follow-up thread starts and
						// MainActivity opens.
						DaoManager.resetAll();
						new Thread(new RegistFollowUpTask(this, accountId)).start();
						Toast.makeText(activity, R.string.INFO_REGIST_SUCCESS, Toast.LENGTH_SHORT).show();
						Intent intent1 = new Intent(activity, MainActivity.class);
						// NEW_TASK with CLEAR_TASK drops the existing back stack, so Back from
						// MainActivity does not return to registration.
						intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
						intent1.putExtra("new_reg", 1);
						activity.startActivity(intent1);
						activity.finish();
						// finish() only schedules the activity's end, so activity.userManager is
						// still reachable here.
						activity.userManager.markContactUpdated();
					}
					else
					{
						Toast.makeText(activity, jo.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				}
				catch (JSONException ee)
				{
					ee.printStackTrace();
					result.showError(activity);
				}
				break;
			}
		}
	}
}

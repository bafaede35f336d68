/*
 * Runs one meeting-control request off the UI thread and reports the outcome with toasts. The
 * constructor fixes the activity, user manager, operation code and meeting. setParticipant,
 * setParticipants and setCallback add optional inputs, and doInBackground and onPostExecute read
 * them, so they belong before execute. onPreExecute shows a progress dialog, doInBackground maps
 * operationType to one meetingService call through sendRequest, and onPostExecute hands the
 * HttpResult to handleResult. handleResult dismisses the dialog, parses the reply and may start
 * ModifyPhoneStateService when the current user is among those called.
 */
package com.obtanex.ui.callmeeting;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.bll.service.incall.ModifyPhoneStateService;
import com.obtanex.dal.model.Meeting;
import com.obtanex.dal.model.MeetingUser;
import com.obtanex.quameeting.R;
import com.obtanex.util.DialogUtils;
import com.obtanex.util.HttpResult;
import com.obtanex.util.ResultCallback;

import java.util.List;

import org.json.JSONObject;

/**
 * 重呼、挂断等请求异步执行的task
 */
public class MeetingCallTask extends AsyncTask {
	private Activity activity;
	private ProgressDialog progressDialog;
	private UserManager userManager;
	/**
	 * Picks the request in sendRequest and the reply handling in handleResult; codes 2, 7 and 14
	 * all call callMember but differ in how the reply is handled.
	 */
	int operationType;
	private Meeting meeting;
	MeetingUser participant;
	/**
	 * Read only by operation 13; handleResult casts its entries to MeetingUser.
	 */
	List participantList;
	ResultCallback callback;

	public MeetingCallTask(final Activity v, UserManager userManager,
			final int operationType, final Meeting meeting) {
		this.activity = v;
		this.userManager = userManager;
		this.operationType = operationType;
		this.meeting = meeting;
	}

	/**
	 * Acts only when the reply's st is 1. The meeting id comes from meetplaceID and the incoming
	 * number from toshowPhone, and both go to ModifyPhoneStateService together with the
	 * IncallStateHandler class name. A missing key throws, the exception is printed and swallowed,
	 * and no service starts.
	 */
	private void startPhoneStateService(JSONObject jsonObject) {
		try {
			if (jsonObject.getInt("st") == 1) {
				int meetingid = jsonObject.getInt("meetplaceID");
				String incomeNumber = jsonObject.getString("toshowPhone");
				Intent intent = new Intent(activity,
						ModifyPhoneStateService.class);
				intent.putExtra("operation", 102);
				intent.putExtra("IPhoneStateHandle",
						IncallStateHandler.class.getName());
				intent.putExtra("incomeNumber", incomeNumber);
				intent.putExtra("meetingid", meetingid);
				activity.startService(intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public MeetingCallTask setParticipant(MeetingUser participant) {
		this.participant = participant;
		return this;
	}

	/**
	 * task执行结束后的回调函数
	 */
	public MeetingCallTask setCallback(ResultCallback callback) {
		this.callback = callback;
		return this;
	}

	public MeetingCallTask setParticipants(List participants) {
		this.participantList = participants;
		return this;
	}

	/**
	 * The ifs act as a switch, since each code matches at most one branch; a code with no call,
	 * such as 3 or 6, returns null, which handleResult reports as a failed request.
	 */
	protected HttpResult sendRequest(Object... params) {
		HttpResult result = null;
		if (operationType == 7 || operationType == 14) {
			result = userManager.meetingService.callMember(meeting, participant);
		}
		if (operationType == 8) {
			result = userManager.meetingService.quitMeeting(meeting, participant);
		}
		if (operationType == 9) {
			result = userManager.meetingService.closeMeeting(meeting);
		}
		if (operationType == 10) {
			result = userManager.meetingService.muteAll(meeting, true);
		}
		if (operationType == 11) {
			result = userManager.meetingService.muteAll(meeting, false);
		}
		if (operationType == 12) {
			result = userManager.meetingService.sendOneTouchInvite(meeting, "");
		}
		if (operationType == 13) {
			result = userManager.meetingService.startOneTouchCall(meeting, participantList);
		}
		if (operationType == 2) {
			result = userManager.meetingService.callMember(meeting, participant);
		}
		if (operationType == 1) {
			result = userManager.meetingService.quitMeeting(meeting, participant);
		}
		if (operationType == 4) {
			result = userManager.meetingService.muteMember(meeting, participant, true);
		}
		if (operationType == 5) {
			result = userManager.meetingService.muteMember(meeting, participant, false);
		}
		if (operationType == 6) {

		}
		return result;
	}

	/**
	 * A null result shows the generic failure toast. With errorType 1, errorMessage holds the
	 * server's JSON reply, where st 1 means success; any other errorType shows getErrorMessage.
	 * Parse or missing-key errors end in the catch, which shows the exception message.
	 */
	protected void handleResult(HttpResult result) {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		if (result == null) {
			Toast.makeText(activity, "请求失败", Toast.LENGTH_SHORT).show();
		} else {
			try {
				if (result.errorType == 1) {
					JSONObject jsonObject = new JSONObject(result.errorMessage);
					boolean isSuccess = jsonObject.getInt("st") == 1;

					// Operation 14 skips the st check: the callback always gets the reply, and the
					// phone-state service is tried when the participant is the logged-in user,
					// matched by user id or by the saved phone setting. startPhoneStateService
					// still requires st 1.
					if (operationType == 14) {
						if (callback != null) {
							callback.onResult(jsonObject);
						}
						if (participant.userId == userManager.getUserId()
								|| participant.phone.equals(userManager
										.getSetting("phone"))) {
							startPhoneStateService(jsonObject);
						}
					} else {
						// The two toast chains are independent; operation 2, for example, matches
						// nothing in the first chain and shows the redialing text from the second.
						if (isSuccess) {
							 jsonObject.getInt("meetplaceID");
							if (operationType == 7) {
								Toast.makeText(activity,
										R.string.qm_waitting_in_call,
										Toast.LENGTH_SHORT).show();
							} else if (operationType == 8) {
								meeting.callStatus = 0;
								Toast.makeText(activity,
										R.string.qm_quit_call,
										Toast.LENGTH_SHORT).show();
							} else if (operationType == 9) {
								Toast.makeText(activity,
										R.string.qm_close_call_loading,
										Toast.LENGTH_SHORT).show();
							} else if (operationType == 12) {
								Toast.makeText(
										activity,
										R.string.SUCCESS_SEND_INVITE_INFO,
										Toast.LENGTH_SHORT).show();
							}
							if (operationType == 2) {
								Toast.makeText(activity,
										R.string.redialing, Toast.LENGTH_SHORT)
										.show();
							} else if (operationType == 1) {
								Toast.makeText(activity,
										R.string.hanguping, Toast.LENGTH_SHORT)
										.show();
							} else if (operationType == 4) {
								Toast.makeText(activity,
										R.string.call_talk_stoping,
										Toast.LENGTH_SHORT).show();
							} else if (operationType == 5) {
								Toast.makeText(activity,
										R.string.call_talk_recovering,
										Toast.LENGTH_SHORT).show();
							} else if (operationType == 6) {
								Toast.makeText(
										activity,
										R.string.SUCCESS_SEND_INVITE_INFO,
										Toast.LENGTH_SHORT).show();
							}
							if (callback != null) {
								callback.onResult(jsonObject);
							}
							// The phone-state service starts only when the current user's own
							// phone is called: for codes 7 and 2 when the single participant
							// matches, and for 13 when any member of the list matches.
							if (operationType == 7
									|| operationType == 2) {
								if (participant != null) {
									if (participant.userId == userManager
											.getUserId()
											|| participant.phone
													.equals(userManager
															.getSetting("phone"))) {
										startPhoneStateService(jsonObject);
									}
								}
							} else if (operationType == 13
									&& participantList != null) {
								for (MeetingUser participant : (List<MeetingUser>) participantList) {
									if (participant.userId == userManager
											.getUserId()
											|| participant.phone
													.equals(userManager
															.getSetting("phone"))) {
										startPhoneStateService(jsonObject);
										// Returning at the first matching member starts the
										// service at most once per reply.
										return;
									}
								}
							}
						} else {
							// On st other than 1 the server's msg text is shown as the toast.
							Toast.makeText(activity,
									jsonObject.getString("msg"),
									Toast.LENGTH_SHORT).show();
						}
					}
				} else {
					Toast.makeText(activity, result.getErrorMessage(),
							Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return sendRequest(params);
	}

	@Override
	protected void onPostExecute(Object result) {
		handleResult((HttpResult) result);
	}

	@Override
	protected void onPreExecute() {
		// The dialog is created once per task and reused, and handleResult dismisses it before
		// looking at the result.
		if (progressDialog == null) {
			progressDialog = DialogUtils.createProgressDialog(activity,
					activity.getString(R.string.loading));
		}
		progressDialog.show();
	}
}

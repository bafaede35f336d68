/*
 * Routes each click on the contact detail screen to its action by view id, reading and writing
 * state held on ContactInfoActivity. Some actions open another screen, some show dialogs through
 * SmsInviteManager, and some start background tasks. Behaviour depends on contactType: 1 is the
 * user library, read through userInfo, and any other value is the personal library, read through
 * contactInfo. Edit, refresh and delete act only for type 0.
 */
package com.obtanex.ui.contact;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.obtanex.bll.JobUserStore;
import com.obtanex.common.AppContext;
import com.obtanex.dal.dao.DaoManager;
import com.obtanex.dal.model.ConferenceCallUserInfo;
import com.obtanex.dal.model.InviteRecord;
import com.obtanex.quameeting.R;
import com.obtanex.ui.LingxiApplication;
import com.obtanex.ui.call.CallActivity;
import com.obtanex.ui.dialog.NewDialogActivity;
import com.obtanex.ui.group.cooperation.CooperationAddActivity;
import com.obtanex.util.CommonUtils;
import com.obtanex.util.PhoneUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

final class ContactInfoClickListener implements View.OnClickListener {
	final ContactInfoActivity activity;
	ContactInfoClickListener(ContactInfoActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			activity.finish();
			break;
		case R.id.fun_btn:
			activity.showOperatePopup(v);
			break;

		// 邀请
		case R.id.invite_btn: {
			// The button's current label picks the flow further down: when it reads the
			// exchange-mobile text, the exchange dialog replaces the send-message dialog.
			String title = activity.inviteText.getText().toString();
			InviteRecord record;
			// The last invite record is looked up by the stored job user's id when one exists,
			// else by the push id; the personal branch always uses the push id.
			if (activity.contactType == 1) { // 用户库
			    if(JobUserStore.hasJobUser()){
			    	record = DaoManager.getMessageDao().findByUidAndTouid(JobUserStore.loadJobUser().userId,  activity.userInfo.uid);
			    }else {
			    	record = DaoManager.getMessageDao().findByUidAndTouid(AppContext.getInstance().getPushId(), activity.userInfo.uid);
			    }
				// isReg 0 leads to an SMS invite instead. Its body is element 1 of the ad for code
				// 106, or null when that ad is absent.
				if (activity.userInfo.isReg == 0) {
					String[] Ad = activity.userManager.getAdByCode(106);
					String message = null;
					if (Ad != null) {
						message = Ad[1];
					}
					SmsInviteManager.getInstance().showInviteDialog(activity, activity.userInfo.mobileNo, message, activity.contactInfo);
					return;
				}
			} else { // 个人库
			    record = DaoManager.getMessageDao().findByUidAndTouid(AppContext.getInstance().getPushId(), activity.contactInfo.sid);
				if (activity.contactInfo.state == 0) {// 代表是非注册用户
					String message = null;
					String[] Ad = activity.userManager.getAdByCode(106);
					if (Ad != null) {
						message = Ad[1];
					}
					SmsInviteManager.getInstance().showInviteDialog(activity, activity.contactInfo.mobile, message, activity.contactInfo);
					return;
				}
			}
			// Invites are throttled to one per 60000 ms. For example, a record 45 s old gives
			// 45000 < 60000, so only the wait toast is shown.
			if (record != null) {
				long iniTime = record.time.getTime();
				if ((new Date().getTime() - iniTime) < 60000L) {
					Toast.makeText(activity, R.string.INFO_WAIT_INVITE_RESEND, Toast.LENGTH_SHORT).show();
					return;
				}
			}
			if (title.equals(activity.getString(R.string.exchange_mobile_num))) {
				SmsInviteManager.getInstance().showExchangeMobileDialog(activity, activity.contactInfo.sid);
				return;
			}
			SmsInviteManager.getInstance().showSendMessageDialog(activity, activity.contactInfo.sid, null, null);
			break;
		}

		// 合作
		case R.id.create_coop_btn: {
			if (activity.userInfo != null) {
				Intent intent = new Intent(activity, CooperationAddActivity.class);
				intent.putExtra("c_sid", activity.userInfo.mobileNo);
				activity.startActivity(intent);
			}
			break;
		}

		// 服务站信息
		case R.id.fun_presenter_mobile_charge_layout: {
			// The balance is queried only when surplusTime is -1. Any other value goes straight
			// to showPresenterDialog.
			if (activity.surplusTime == -1) 
			{
				Map<String, String> map = new HashMap<String, String>();
				// The map holds only strings, so the numeric user id is turned into text by
				// concatenation.
				map.put("userid", activity.userManager.getUserId() + "");
				new LoadSurplusTimeTask(activity).execute("accountbalance", map);
			} else {
				activity.showPresenterDialog(activity.surplusTime);
			}
			break;
		}

		// 拨打电话
		case R.id.fun_bar_phone_layout: {
			if (activity.contactInfo != null && CommonUtils.isNotEmpty(activity.contactInfo.mobile)) { 
				PhoneUtils.dialNumber(activity, activity.contactInfo.mobile);
			} else {
				Toast.makeText(activity, R.string.INFO_MOBILE_EMPTY, Toast.LENGTH_SHORT).show();
			}
			break;
		}
		// 短信
		case R.id.fun_bar_msg_layout: {
			if (activity.contactInfo != null) {

				// The activity the application records as current is finished before the dialog
				// screen opens; a null entry is skipped.
				Activity current = ((LingxiApplication) activity.getApplication()).currentActivity;
				if (current != null) {
					current.finish();
				}
				Intent intent = new Intent(activity, NewDialogActivity.class);
				intent.putExtra("style", 0);
				intent.putExtra("dialog_user_vo", activity.toDialogUserVo(activity.contactInfo));
				intent.putExtra("operation_class_name", ContactDialogOperation.class.getName());
				intent.putExtra("topic_type", 0);
				activity.startActivity(intent);
				// Opening the conversation clears the unread count on the in-memory contact and
				// through userManager.setContactFlag.
				activity.contactInfo.unreadCount = 0;
				activity.userManager.setContactFlag(activity.contactInfo.contactId, 0);
				return;
			}
			break;
		}
		// 一点通功能
		case R.id.fun_many_way_call_tran_layout: { 
			Intent intent = new Intent(activity, CallActivity.class);
			// The call screen reads a list under checked_user_key; here it holds only this
			// contact.
			ArrayList tempMembers = new ArrayList();
			tempMembers.add(new ConferenceCallUserInfo(activity.contactInfo.name, activity.contactInfo.headpic, activity.contactInfo.mobile, activity.contactInfo.state));
			intent.putExtra("checked_user_key", tempMembers);
			activity.startActivity(intent);
			break;
		}
		// 修改客户资料
		case R.id.edit_layout: {
			if (activity.optionsPopup != null)
				activity.optionsPopup.dismiss();
			if (activity.contactType == 0) {// 个人库才做
				// uploadState 1 blocks editing and shows the upload-success toast instead.
				if (activity.contactInfo.uploadState == 1) {
					Toast.makeText(activity, R.string.INFO_UPLOADING_SUCCESS, Toast.LENGTH_SHORT).show();
					return;
				}
				Intent intent = new Intent(activity, ContactEditActivity.class);
				intent.putExtra(ContactEditActivity.contactIdExtra, activity.contactInfo.contactId);
				// The edit result returns to ContactInfoActivity under request code 1.
				activity.startActivityForResult(intent, 1);
			}
			break;
		}
		// 更新客户资料
		case R.id.flush_layout: {
			if (activity.optionsPopup != null)
				activity.optionsPopup.dismiss();
			if (activity.contactType == 0) {// 个人库才做
				// Same uploadState guard as editing, but this one returns without any message.
				if (activity.contactInfo.uploadState == 1) {
					return;
				}
				new UpdateContactInfoTask(activity).execute();
			}
			break;
		}
		// 删除客户资料
		case R.id.delete_layout: {
			if (activity.optionsPopup != null)
				activity.optionsPopup.dismiss();
			// Only personal-library contacts can be removed; others get a fixed toast.
			if (activity.contactType == 0) {// 个人库才做
				activity.showRemoveDialog();
			} else {
				Toast.makeText(activity, "客户资料暂不允许删除！", Toast.LENGTH_SHORT).show();
			}
			break;
		}
		}
	}
}

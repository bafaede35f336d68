/*
 * Handles taps on the ChatroomAlterContact screen. Cancel closes the screen, and submit saves the
 * selected users as the topic's actors. Submit needs at least two selected users and stamps each
 * with the activity's topicId before calling userManager.replaceTopicActors. Only a true result
 * sets RESULT_OK and finishes; otherwise the screen stays open with a failure toast. The talker
 * and SMS buttons set a send mode on the contactinfo or aduserinfo carried in the button's tag,
 * then redraw the list.
 */
package com.obtanex.ui.chatroom;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.obtanex.dal.model.aduserinfo;
import com.obtanex.dal.model.contactinfo;
import com.obtanex.dal.model.topicusercomminfo;
import com.obtanex.quameeting.R;

import java.util.List;

final class AlterContactClickListener implements View.OnClickListener {
	final ChatroomAlterContact activity;

	AlterContactClickListener(ChatroomAlterContact activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel_btn:
			activity.finish();

			break;
		case R.id.submit_btn:
			List selectContacts = activity.getSelectedUsers();

			// A null list or fewer than two users is rejected with a toast and the screen stays
			// open. For example, one selected user shows INFO_SEND_CONTACT_LESS.
			if ((selectContacts == null) || (selectContacts.size() < 2)) {
				Toast.makeText(activity, R.string.INFO_SEND_CONTACT_LESS, Toast.LENGTH_SHORT)
						.show();
			} else {
				// Each selected entry must be a topicusercomminfo, or the cast throws. The topicId
				// is written before the save so every saved row points at this topic.
				for(int i=0;i<selectContacts.size();i++){
					topicusercomminfo item=(topicusercomminfo)selectContacts.get(i);
					item.topicId = activity.topicId;
				}
				// Only a true return counts as saved. On false the stamped topicIds remain in the
				// selected objects.
				if (activity.userManager.replaceTopicActors(activity.topicId, selectContacts)) {
					Toast.makeText(activity, R.string.SUCCESS_UPDATE_CONTACTINFO,
							Toast.LENGTH_SHORT).show();

					Intent itent = new Intent();
					activity.setResult(Activity.RESULT_OK, itent);
					activity.finish();
				} else {
					Toast.makeText(activity,
							R.string.FAILURE_OPERATION_INFO, Toast.LENGTH_SHORT).show();
				}

			}

			break;
		case R.id.talker_btn:
			// 点“讨论”发送方式时：把那个联系人用的信息改成发送方式为Talker
			if (v.getTag() instanceof contactinfo) {
				((contactinfo) v.getTag()).sendMethod = 0;
			} else if (v.getTag() instanceof aduserinfo) {
				((aduserinfo) v.getTag()).sendType = 0;
			}
			activity.adapter.notifyDataSetChanged();

			break;
		case R.id.sms_btn:
			// 点“短信”发送方式时：把那个联系人用的信息改成发送方式为短信群发
			if (v.getTag() instanceof contactinfo) {
				((contactinfo) v.getTag()).sendMethod = 1;
			} else if (v.getTag() instanceof aduserinfo) {
				((aduserinfo) v.getTag()).sendType = 1;
			}

			activity.adapter.notifyDataSetChanged();
		}
	}
}

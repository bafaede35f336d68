/*
 * Opens the screen that belongs to a tapped notification. The row's NotificationInfo is read back
 * from the adapter, and its type picks the target activity and the extras built from fxId and
 * describe. Several types parse describe as an integer or a comma-separated list, so a malformed
 * value throws. Types 92 and 101 also zero the unread count, save it and broadcast
 * broadcast_receiver_new_notification.
 */
package com.obtanex.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.obtanex.common.count.StatAgent;
import com.obtanex.dal.dao.DaoManager;
import com.obtanex.dal.model.NotificationInfo;
import com.obtanex.dal.model.contactinfo;
import com.obtanex.ui.contact.ContactInfoActivity;
import com.obtanex.ui.dialog.DialogUserVo;
import com.obtanex.ui.dialog.NewDialogActivity;
import com.obtanex.ui.group.GroupChatroomActivity;
import com.obtanex.ui.group.OrgTopicDetailActivity;
import com.obtanex.ui.group.cooperation.CooperationDetailActivity;
import com.obtanex.ui.setting.BillQueryActivity;
import com.obtanex.util.CommonUtils;
import com.obtanex.util.Logger;

final class NotificationItemClickListener implements AdapterView.OnItemClickListener {
	
	final MenuFragment host;
	NotificationItemClickListener(MenuFragment host)
	{
		this.host = host;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		NotificationInfo info = (NotificationInfo)parent.getItemAtPosition(position);
		switch (info.type)
		{
			case 92:
			{
				// An empty describe skips navigation but still clears the unread count below.
				if (CommonUtils.isNotEmpty(info.describe))
				{
					Intent intentDetail = new Intent(
							this.host.mainActivity,
							ContactInfoActivity.class);
					intentDetail.putExtra(
							"type",
							0);
					intentDetail.putExtra("contact_id",
							Integer.parseInt(info.describe));
					this.host.mainActivity.startActivity(intentDetail);
				}
				info.newMessageNumber = 0;
				DaoManager.getNotificationDao().save(info, false);
				this.host.mainActivity.sendBroadcast(new Intent(
						"broadcast_receiver_new_notification"));
				break;
			}
			case 95:
			{
				Intent intent = new Intent(this.host.mainActivity,
						NewDialogActivity.class);
				intent.putExtra("style", 1);
				// fxId is a long and is narrowed to int for the extra.
				intent.putExtra("main_topic_id", (int) info.fxId);
				this.host.mainActivity.startActivity(intent);
				break;
			}
			case 96:
			{
				Intent intent = new Intent(this.host.mainActivity,
						GroupChatroomActivity.class);
				intent.putExtra("group_id", (int) info.fxId);
				// describe must be an integer topic id here.
				intent.putExtra("topic_id", Integer.parseInt(info.describe));
				this.host.startActivity(intent);
				break;
			}
			case 91: 
			{
				// Only state 2 opens the contact; state 1 rows are answered through their agree
				// and refuse buttons instead.
				if (info.state == 2)
				{
					Intent intentDetail = new Intent(
							this.host.mainActivity,
							ContactInfoActivity.class);
					intentDetail.putExtra("type", 0);
					intentDetail.putExtra("contact_id",
							Integer.parseInt(info.describe));
					this.host.mainActivity.startActivity(intentDetail);
				}
				break;
			}
			case 100:
			{
					// The contact is looked up locally by fxId; when none is found, a toast shows
					// instead.
					contactinfo contact = DaoManager.getContactDao().getContactById(
							(int) info.fxId);
					if (contact != null) {
						Intent intentDetail = new Intent(
								this.host.mainActivity,
								ContactInfoActivity.class);
						intentDetail.putExtra(
								"type",
								0);
						intentDetail.putExtra("contact_id", contact.id);
						this.host.mainActivity.startActivity(intentDetail);
					} else {
						Toast.makeText(this.host.mainActivity, "好友不存在",
								Toast.LENGTH_SHORT).show();
					}
				break;
			}
			case 101:
			{
				info.newMessageNumber = 0;
				DaoManager.getNotificationDao().save(info, false);
				this.host.mainActivity.sendBroadcast(new Intent(
						"broadcast_receiver_new_notification"));
				StatAgent.trackEvent("address_book", "通讯录");
				this.host.mainActivity.showContact();
				break;
			}
			case 102:
			{
				Intent intent = new Intent(this.host.mainActivity,
						OrgTopicDetailActivity.class);
				// describe needs at least four comma-separated fields: "1,55,x,7" gives fromType
				// 1, topic id "55" kept as a string and feed id 7, with the third field unused. A
				// fromType other than 1 or 2 sends only topic_id.
				String[] param = info.describe.split(",");
				int fromType = Integer.parseInt(param[0]);
				String topicId = param[1];
				int feedid = Integer.parseInt(param[3]);
				intent.putExtra("topic_id", topicId);
				if (fromType == 1) {
					intent.putExtra("type_from",
							1);
					intent.putExtra("ext_id", feedid);
				} else if (fromType == 2) {
					intent.putExtra("type_from",
							2);
					intent.putExtra("ext_id", feedid);
				}
				this.host.startActivity(intent);
				break;
			}
			case 98:
			{
				String describe = info.describe;
				String[] params = describe.split(",");
				DialogUserVo userVo = null;
				// describe "2,17" gives friendId 17 and topic_type 2; a null result from
				// buildUserVo shows a toast instead.
				int friendId = Integer.parseInt(params[1]);
				userVo = host.buildUserVo(info, (int) info.fxId, friendId);
				if (userVo != null) {
					Intent intent = new Intent(host.mainActivity,
							NewDialogActivity.class);
					intent.putExtra("style",
							0);
					intent.putExtra("dialog_user_vo", userVo);
					// The dialog activity gets NotificationDialogOperation by class name, so its
					// callbacks clear unread state for this conversation.
					intent.putExtra("operation_class_name",
							NotificationDialogOperation.class.getName());
					int type = Integer.parseInt(params[0]);
					intent.putExtra("topic_type", type);
					this.host.startActivity(intent);
				} else {
					Toast.makeText(this.host.mainActivity, "好友不存在",
							Toast.LENGTH_SHORT).show();
				}
				break;
			}
			case 97:
			{
				host.startActivity(new Intent(host.mainActivity, BillQueryActivity.class));
				break;
			}
			case 99:
			{
				String describe = info.describe;
				String[] params = describe.split(",");
				int notifyType = 0;
				// Only the first field is guarded: an unparseable one leaves notifyType 0 and
				// nothing opens, while params[1] is parsed unguarded for types 1 and 2, so "1,88"
				// opens feed 88 with invite id fxId.
				try {
					notifyType = Integer.parseInt(params[0]);
				} catch (NumberFormatException e) {
					Logger.error(host.tagName, "解析协同工作内容失败");
					e.printStackTrace();
				}
				boolean isTip = notifyType == 1 || notifyType == 2;
				if (isTip) {
					Intent intent = new Intent(host.mainActivity, CooperationDetailActivity.class);
					intent.putExtra("feed_id", Integer.parseInt(params[1]));
					intent.putExtra("invite_id", (int)info.fxId);
					host.startActivity(intent);
				}
				break;
			}
		}
	}
}

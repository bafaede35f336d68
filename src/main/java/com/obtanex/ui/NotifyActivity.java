/*
 * Routes a tapped notification to its screen, then finishes in every branch. It first saves the
 * setting "isnotify" as "1". It then parses the extras messagetype, rid and topictype as ints.
 * Topic type 20 opens a group chat and 30 opens a meeting detail screen. Any other topic type is
 * looked up by rid. By message type, it then opens NewDialogActivity with a DialogUserVo for the
 * other side of the conversation, a main-topic view, or the invite screen.
 */
package com.obtanex.ui;

import android.content.Intent;
import android.os.Bundle;

import com.obtanex.bll.meeting.MeetingService;
import com.obtanex.bll.meeting.UserManager;
import com.obtanex.common.AppContext;
import com.obtanex.dal.dao.DaoManager;
import com.obtanex.dal.model.PublicAccount;
import com.obtanex.dal.model.RoleAccountUser;
import com.obtanex.dal.model.Meeting;
import com.obtanex.dal.model.UserInfo;
import com.obtanex.dal.model.contactinfo;
import com.obtanex.dal.model.topicinfo;
import com.obtanex.ui.callmeeting.AirMeetingDetailActivity;
import com.obtanex.ui.callmeeting.MeetingDetailActivity;
import com.obtanex.ui.contact.ContactDialogOperation;
import com.obtanex.ui.dialog.DialogUserVo;
import com.obtanex.ui.dialog.NewDialogActivity;
import com.obtanex.ui.group.ContactResetCallback;
import com.obtanex.ui.group.ContactUpdateCallback;
import com.obtanex.ui.group.GroupChatroomActivity;
import com.obtanex.ui.group.UserDeleteCallback;
import com.obtanex.ui.invite.InviteActivity;

import java.util.List;

/**
 * Entry point from a notification: reads the tapped notification's extras, opens the matching
 * screen, then finishes itself.
 */
public class NotifyActivity extends BaseActivity
{

	/**
	 * 转换成DialogUserVo
	 */
	private DialogUserVo toDialogUserVo(contactinfo ads)
	{
		// Null in gives null out. nickname takes the contact's mobile, flag its contactType, level
		// and voType are 0, and role is the current push id.
		if (ads == null)
		{
			return null;
		}

		DialogUserVo vo = new DialogUserVo();
		vo.id = ads.sid;
		vo.level = 0;
		vo.avatar = ads.headpic;
		vo.nickname = ads.mobile;
		vo.name = ads.name;
		vo.flag = ads.contactType;
		vo.remark = ads.remarks;
		vo.voType = 0;
		vo.role = AppContext.getInstance().getPushId();
		return vo;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		UserManager userManager = LingxiApplication.getInstance()
				.getUserManager();
		userManager.saveSetting("isnotify", "1");
		// Routing below uses the tapped notification's own extras.
		String messagetype = getIntent().getStringExtra("messagetype");

		String rid = getIntent().getStringExtra("rid");
		String topic_type = getIntent().getStringExtra("topictype");
		// All three default to 0, and 0 matches none of the routing values below.
		int mt = 0, r = 0, tt = 0;

		Intent _intent = new Intent(NotifyActivity.this, NewDialogActivity.class);
		try
		{

			// One try covers all three parses, so a failure leaves that value and every later one
			// at 0. For example, messagetype "1" and rid "abc" give mt=1, r=0 and tt=0, because
			// topictype is never parsed.
			mt = Integer.parseInt(messagetype);
			r = Integer.parseInt(rid);
			tt = Integer.parseInt(topic_type);
		} catch (Exception ex)
		{
			ex.printStackTrace();
		}

		// Group topics pass rid as the int extra "group_id".
		if (tt == 20)
		{// 群
			Intent groupChatIntent = new Intent(NotifyActivity.this,
					GroupChatroomActivity.class);
			groupChatIntent.putExtra("group_id", r);
			startActivity(groupChatIntent);
			NotifyActivity.this.finish();
		} else if (tt == 30)
		{// 会议
			Intent intentDetail;
			MeetingService meetingService = new MeetingService(userManager);
			// The meeting with id rid is looked up. Only a found meeting with state 0 opens
			// AirMeetingDetailActivity; a missing meeting or any other state opens
			// MeetingDetailActivity. Both get meetingid_key=r and fragment_key=1.
			Meeting meeting = meetingService.findMeetingPlace(r);
			if (meeting != null && meeting.state == 0)
			{
				intentDetail = new Intent(NotifyActivity.this, AirMeetingDetailActivity.class);
			} else
			{
				intentDetail = new Intent(NotifyActivity.this, MeetingDetailActivity.class);
			}
			intentDetail.putExtra("meetingid_key", r);
			intentDetail.putExtra("fragment_key", 1);
			intentDetail.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intentDetail);
			NotifyActivity.this.finish();
			
		} else
		{

			// The topic is read for every non-group, non-meeting type. Only the mt == 1 branch
			// needs it to be non-null.
			topicinfo vo = DaoManager.getTopicDao().getTopicById(r);
			if (mt == 1 && vo != null)
			{
				// createUid is checked first, so if both sides are joined the sender becomes key.
				if (tt == 3)
				{
					int key = 0;
					int user = 0;
					boolean isFound = false;
					// 在已加入的用户中查找会话的另一方
					List<Integer> joinedIds = userManager.dataManager
							.listManagerIds();
					// If the joined list is null, or contains neither side, key becomes the side
					// that is not the push id and isFound stays false. Example: createUid 5, toUid
					// 9, push id 9 gives key 5 and user 9.
					if (joinedIds != null)
					{
						if (joinedIds.contains(vo.createUid))
						{
							key = vo.createUid;
							user = vo.toUid;
							isFound = true;
						} else if (joinedIds.contains(vo.toUid))
						{
							key = vo.toUid;
							user = vo.createUid;
							isFound = true;
						} else
						{
							if (vo.toUid == AppContext.getInstance().getPushId())
							{
								key = vo.createUid;
								user = vo.toUid;
							} else
							{
								key = vo.toUid;
								user = vo.createUid;
							}
						}
					} else
					{
						if (vo.toUid == AppContext.getInstance().getPushId())
						{
							key = vo.createUid;
							user = vo.toUid;
						} else
						{
							key = vo.toUid;
							user = vo.createUid;
						}
					}
					// keyUser is dereferenced only on the isFound path, for level and role.
					UserInfo keyUser = userManager.dataManager.getUserInfo(key);
					// A joined key uses its role account user with ContactUpdateCallback. Otherwise the
					// first contact record of key's user is used with ContactResetCallback.
					if (isFound)
					{
						RoleAccountUser cvo3 = userManager.dataManager
								.getContactRecord(key, user);
						if (cvo3 != null)
						{
							DialogUserVo d = new DialogUserVo();
							d.id = cvo3.uid;
							d.level = keyUser.orgId;
							d.name = cvo3.name;
							d.flag = 3;
							d.nickname = cvo3.mobile;
							d.avatar = cvo3.headPic;
							d.role = keyUser.id;
							d.voType = 1;
							_intent.putExtra(
									"dialog_user_vo", d);
                            _intent.putExtra("operation_class_name",
                                    ContactUpdateCallback.class.getName());
						}
					} else
					{
						UserInfo realUser = userManager.dataManager
								.getUserInfo(key);

                        // Only the first entry of realUser.users supplies the phone and picture.
                        // id, orgId and name come from the user itself, and role is the logged-in
                        // user id.
                        if (realUser != null && realUser.users != null) {
                            RoleAccountUser cvo3 = (RoleAccountUser) realUser.users.get(0);
                            DialogUserVo d = new DialogUserVo();
                            d.id = realUser.id;
                            d.level = realUser.orgId;
                            d.name = realUser.name;
                            d.flag = 3;
                            d.nickname = cvo3.mobile;
                            d.avatar = cvo3.headPic;
                            d.role = userManager.getUserId();
                            _intent.putExtra("dialog_user_vo",
                                    d);
                            _intent.putExtra("operation_class_name",
                                    ContactResetCallback.class.getName());
                        }
                    }
					// style and topic_type are set and the dialog started even when neither branch
					// added a dialog_user_vo.
					_intent.putExtra("style", 0);
					_intent.putExtra("topic_type", 3);
					startActivity(_intent);
				} else if (tt == 2)
				{
					// Any exception in this branch is only printed, and nothing is started.
					try
					{
						int key = 0, user = 0;
						// The roles are reversed from the other branches: when the push id is
						// toUid, key is toUid and user is createUid. The lookup below is by
						// user.
						if (vo.toUid == AppContext.getInstance().getPushId())
						{
							key = vo.toUid;
							user = vo.createUid;
						} else
						{
							key = vo.createUid;
							user = vo.toUid;
						}

						PublicAccount contactRecord = userManager.dataManager
								.getContactRecord(user);
						// If no public account is found, nothing is started.
						if (contactRecord != null)
						{
							DialogUserVo d = new DialogUserVo();
							d.id = contactRecord.userId;
							d.level = contactRecord.orgId;
							d.name = contactRecord.name;
							d.flag = 3;
							d.nickname = contactRecord.mobile;
							d.avatar = contactRecord.headPic;
							d.role = userManager.getUserId();
							_intent.putExtra("dialog_user_vo", d);
							_intent.putExtra("style", 0);
							_intent.putExtra(
									"operation_class_name",
									UserDeleteCallback.class.getName());
							_intent.putExtra("topic_type", 2);
							startActivity(_intent);
						}
					} catch (Exception e)
					{
						e.printStackTrace();
					}
				} else
				{
					int key = 0;
					// key is whichever side of the topic is not the current push id.
					if (vo.toUid == AppContext.getInstance().getPushId())
					{
						key = vo.createUid;
					} else
					{
						key = vo.toUid;
					}

					// The contact is found by sid. Its flag is set to 0 just before the dialog
					// opens. With no contact, nothing is started.
					contactinfo ads = DaoManager.getContactDao().getContactBySid(key);
					if (ads != null)
					{
						_intent.putExtra("style", 0);
						_intent.putExtra("dialog_user_vo",
								toDialogUserVo(ads));
						_intent.putExtra("operation_class_name",
								ContactDialogOperation.class.getName());
						_intent.putExtra("topic_type", 0);
						userManager.setContactFlag(ads.id, 0);
						startActivity(_intent);
					}
				}
			} else if (mt == 2)
			{
				// Message type 2 opens the main-topic view of rid with style 1. Topic types 4 and
				// 6 pass through; any other value becomes 1.
				_intent.putExtra("style", 1);
				_intent.putExtra("main_topic_id", r);
				if (tt == 4)
				{
					_intent.putExtra("topic_type", 4);
				} else if (tt == 6)
				{
					_intent.putExtra("topic_type", 6);
				} else
				{
					_intent.putExtra("topic_type", 1);
				}
				startActivity(_intent);
			} else if (mt == 3)
			{
				// Message type 3 opens the invite screen. Any other message type starts nothing,
				// but the activity still finishes below.
				Intent intent = new Intent(NotifyActivity.this, InviteActivity.class);
				startActivity(intent);
			}
			NotifyActivity.this.finish();

		}

	}

}

/*
 * Sends chat messages as topics and replies, and wraps TopicDao for reading, updating and deleting
 * them. Most send paths build a topicinfo from their arguments and userManager's settings, store
 * it with insertTopic, and then queue an AddTopic request whose lid is the new local id. Depending
 * on the path, they also link a group or user, refresh a notification and text members who take
 * SMS. Text goes through pushAddTopic, while sendAddTopic can upload the content instead. File
 * messages keep their content in the "DialogListAdapter" plus sender-id preferences, keyed by post
 * time, and refreshTopicUsers and notifyTopicMembers later revise or requeue a pending request for
 * a topic.
 */
package com.obtanex.bll.meeting;

import android.content.Intent;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.obtanex.bll.request.RequestSender;
import com.obtanex.common.AppContext;
import com.obtanex.dal.dao.DaoManager;
import com.obtanex.dal.model.AdGroupUser;
import com.obtanex.dal.model.RoleAccountUser;
import com.obtanex.dal.model.GroupInfo;
import com.obtanex.dal.model.AdGroup;
import com.obtanex.dal.model.NotificationInfo;
import com.obtanex.dal.model.UserInfo;
import com.obtanex.dal.model.contactinfo;
import com.obtanex.dal.model.httpreqinfo;
import com.obtanex.dal.model.topicinfo;
import com.obtanex.dal.model.topicusercomminfo;
import com.obtanex.quameeting.R;
import com.obtanex.ui.LingxiApplication;
import com.obtanex.util.CommonUtils;
import com.obtanex.util.ConfigReader;
import com.obtanex.util.DensityUtil;
import com.obtanex.util.GroupImageLoader;
import com.obtanex.util.Logger;
import com.obtanex.util.SMS;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatMessageSender
{
	/**
	 * Supplies the current user id, the saved settings (username, avatarurl, phone), contacts,
	 * topic members and the data, group, topic and contact managers that the send paths read.
	 */
	private UserManager userManager = null;
	/**
	 * Handed to groupImageLoader below; Java initialises fields in order, so it exists before that
	 * field is built.
	 */
	private Handler handler=new BroadcastHandler(this);
	/**
	 * Built once per sender from a 60dp and a 1dp size converted to pixels, the empty_pic drawable
	 * and the handler. sendMultiTopic and sendToUsers ask it for a topic's combined avatar from
	 * member avatar URLs.
	 */
	private GroupImageLoader groupImageLoader = new GroupImageLoader(AppContext.getInstance().getContext(),DensityUtil.dip2px(AppContext.getInstance().getContext(), 60.0F),DensityUtil.dip2px(AppContext.getInstance().getContext(), 1.0F),R.drawable.empty_pic,handler);
	/**
	 * Settings are not copied here; each send reads them from userManager at call time.
	 */
	public ChatMessageSender(UserManager userManager)
	{
		this.userManager=userManager;
	}

	/**
	 * Queues an AddTopic request with all text inside the JSON and no upload; being static, it
	 * uses only its arguments. touser lists uid, uname and SendType of each member, and is empty
	 * when topicUser is null. tid and pid are added only for a positive group_id. Always returns
	 * true, so the outcome of the post is not reported.
	 */
	public static boolean pushAddTopic(int user_id,long s_id, List topicUser,String SenderName,String s_content,int send_type,int app_id,int group_id,int from ,int retry,int sms_from,int timeout,int tType,int isSMS)
	{
		JSONObject json=new JSONObject();
		try
		{
			json.put("lid", s_id);
			json.put("uid",from);
			JSONArray jarray=new JSONArray();
			if(topicUser!=null){
				for(Object o:topicUser){
					// Each element must be a topicusercomminfo; any other type throws
					// ClassCastException, which the JSONException catch does not handle.
					topicusercomminfo userInGroup=(topicusercomminfo) o;
					JSONObject mem = new JSONObject();
					mem.put("uid", userInGroup.uid);
					mem.put("uname", userInGroup.uname);
					mem.put("SendType", userInGroup.sendType);
					jarray.put(mem);
				}
			}
			json.put("touser", jarray);//成员列表
			json.put("title", SenderName!=null?SenderName.replace("&","＆"):SenderName);
			// The JSON travels unencoded inside a form body, so a raw '&' in the title or content would end
			// the p= value early; refreshTopicUsers also cuts at the next '&'. Null content leaves
			// "Content" out, since put with null removes the key.
			json.put("Content", s_content!=null?s_content.replace("&","＆"):s_content);	//消息内容
			json.put("SendType", send_type);
			json.put("addfeed", 1);//是否添加Feed
			json.put("appid",app_id);
			// A nonzero sms_from selects platid 9 and is also sent as extinfo. In sendQuotedTopic,
			// sms_from receives receiver_id: a reply linked to 12 sends platid 9 and extinfo 12,
			// while an unlinked one sends platid 2 and extinfo 0.
			if(sms_from==0){
			json.put("platid", 2);//平台id
			}else{
				json.put("platid", 9);
			}
			json.put("recordtype", 0);
			
			if(group_id >0){
				json.put("tid", group_id);
				json.put("pid", group_id);
			}
			
			json.put("second", 0);
			json.put("submituid",user_id);//提交消息的uid
			json.put("ttype",tType);
			json.put("extinfo", sms_from);
			
			json.put("istinymail", isSMS);
		} catch (JSONException e)
		{
			// A JSON failure is only printed; the request is still posted with whatever keys were
			// put before it.
			e.printStackTrace();
		}
		//请求的字符串
		String s_PostData = "f=AddTopic&p="+json.toString()+"&t=json&k=YOUR_API_KEY";
		// The local topic id goes as the last argument, and refreshTopicUsers and
		// notifyTopicMembers look queued requests up by that same topic id. timeout and retry pass
		// through as given, for example 0 and 0xF003 from sendQuotedTopic.
		RequestSender.postRequestWithTimeout(ConfigReader.getProperty("lingxiapi"), s_PostData,0,timeout,retry,(int)s_id);
		return true;
	}

	/** Unread topics, shown on the menu's meeting summary item. */
	public int getUnreadCount() {
		// Counts through countUnreadTinyMails; getTopicCount below makes the same call, so both
		// return the same number.
		return DaoManager.getTopicDao().countUnreadTinyMails();
	}

	public int getTopicCount(){
		return DaoManager.getTopicDao().countUnreadTinyMails();
	}
	
	/**
	 * 发送回复
	 */
	public long sendReplyTopic(int m_SendId,int s_tid, int m_RecordType, int m_RecordLength,
			String s_SrcContentKey,int sender_type)
	{
		// Adds a reply to the local topic s_tid and returns the new row id. m_SendId is sent as
		// tid and pid, and sendToTopic passes the parent's server sid there. The parent must
		// exist, since its fields are read without a null check. The reply copies the parent's
		// members, refKey and refId. The parent's reply count, update time and type-95
		// notification are then refreshed before the server request is queued.
		long s_id=0;
		topicinfo parent=this.userManager.getTopic((long) s_tid);
		topicinfo mm=new topicinfo();
		mm.sendMode=0;
		mm.senderId=this.userManager.getUserId();
		mm.userName=this.userManager.getSetting("username");
		mm.avatarUrl=this.userManager.getSetting("avatarurl");
		int receiver_id=0;
		
		// With sender_type 4, a reply to a topic whose sender is a listed manager is posted as
		// that manager. Sender id, name and avatar come from the manager's UserInfo, and
		// receiver_id becomes its groupId, which then links the reply and goes out as extinfo. If
		// that UserInfo is missing, only the sender id changes.
		if(sender_type==4){
			List<Integer> managers=userManager.dataManager.listManagerIds();
			if(managers!=null&&managers.contains(parent.senderId)){
				mm.senderId=parent.senderId;
				UserInfo userInfo=userManager.dataManager.getUserInfo(parent.senderId);
				if(userInfo!=null){
					receiver_id=userInfo.groupId;
					mm.userName=userInfo.userName;
					mm.avatarUrl=userInfo.headPic;
				}
			}
		}
		
		mm.state=1;
		mm.isRead=1;
		mm.joinUser=parent.joinUser;
		mm.joinUserCount=parent.joinUserCount;
		mm.joinUserIds=parent.joinUserIds;
		mm.message=s_SrcContentKey;
		mm.quality=0;
		mm.sendId=m_SendId;
		mm.recordType=m_RecordType;
		mm.reCount=0;
		mm.second=m_RecordLength;
		mm.serverId=0;
		mm.lastSendId=m_SendId;
		mm.ltid=s_tid;
		mm.flag=1;
		mm.title="";
		mm.contactId=0;
		mm.senderType=sender_type;
		mm.refKey=parent.refKey;
		mm.refId=parent.refId;
		mm.multiUser=1;
		// TopicDao stores the sender under this name.
		mm.createUid=mm.senderId;
		// insertTopic returns the local id that later serves as link key and request id.
		// mm.postTime is not set in this method and is read only after this insert.
		s_id=DaoManager.getTopicDao().insertTopic(mm);
		// For file messages (type 9), the content key is saved in the preferences file
		// "DialogListAdapter" plus sender id, under the post time in milliseconds.
		// sendContactTopic and sendMultiTopic can copy it forward when isold is set. Any failure
		// here is printed and the send continues.
		if(mm.recordType==9){
			try{
			SharedPreferences preferences=AppContext.getInstance().getContext().getSharedPreferences("DialogListAdapter"+mm.senderId, Context.MODE_PRIVATE);
			preferences.edit().putString(mm.postTime.getTime()+"", s_SrcContentKey).commit();
			Logger.info("posttime", preferences.getString(mm.postTime.getTime()+"",""));
			}catch(Exception ex){ex.printStackTrace();}
		}
		if(receiver_id>0){
			linkTopic((int)s_id,receiver_id);
		}
		// The parent is updated after the reply row exists, so its reply count and last update
		// match the new row.
		parent.reCount++;
		parent.lastUpdate=new Date();
		DaoManager.getTopicDao().updateTopic(parent);
		// Type-95 notifications are keyed by the parent's local id. Record types 1, 2 and 9 get a
		// "me: voice/image/file" label, and any other type keeps its old message but takes the new
		// time.
		NotificationInfo notification=DaoManager.getNotificationDao().findByTypeAndFxId(95,parent.id);
		if(notification!=null){
			notification.time=parent.lastUpdate.getTime();
			switch(m_RecordType){
			case 1:
				notification.message="我:语音";
				break;
			case 2:
				notification.message="我:图片";
				break;
			case 9:
				notification.message="我:文件";
				break;
			}
			DaoManager.getNotificationDao().save(notification, false);
			AppContext.getInstance().getContext().sendBroadcast(new Intent("broadcast_receiver_new_notification"));
		}
	// Only when the reply's sender equals the topic's sender are members handled one by one.
	// SMS-mode members (sendType 1) are texted at once, and one request is queued if at least one
	// member is push-mode (sendType 0). Any other sender queues the request unconditionally.
	if(parent.senderId==mm.senderId){
		int pushmsg=0;
		List<topicusercomminfo> topicUsers=userManager.getTopics(s_tid);
		for(int j=0;j<topicUsers.size();j++){
			topicusercomminfo user=topicUsers.get(j);
			if(user.uid!=mm.senderId){
				if (user.sendType==1)
					{
						String phone=null;
						// The phone source depends on sender_type: 4 reads the role-account record
						// for the user id in refKey, 6 reads the ad-group member for the group id
						// in refKey, and anything else reads the personal contact. A non-numeric
						// refKey leaves phone null and skips the SMS.
						if(sender_type==4){
							if(CommonUtils.isInteger(mm.refKey)){
							RoleAccountUser userInManager=userManager.dataManager.getContactRecord(Integer.parseInt(mm.refKey),user.uid);
							if(userInManager!=null){
								phone=userInManager.mobile;
							}
							}
						}else if (sender_type==6){
							if(CommonUtils.isInteger(mm.refKey)){
							AdGroupUser userInGroup=userManager.groupManager.getGroupUser(Integer
									.parseInt(mm.refKey), user.uid);
							if(userInGroup!=null){
								phone = userInGroup.mobile;
							}
							}
						}else{
							contactinfo contactVos = userManager.getContact(user.uid);
							if (contactVos != null){
								phone = contactVos.mobile;
							}
						}
					
						
						if (CommonUtils.isNotEmpty(phone))
						{
							// The SMS names the sender and adds a localised notice for voice,
							// image or file; for any other record type, such as 0, the body stays
							// empty.
							String content="";
							switch (m_RecordType)
							{
							case 1:// 说话
								content =mm.userName+","
									+ this.userManager.context
										.getString(R.string.sms_record_msg);
								break;
							case 2:// 图片
								content = mm.userName+","
									+ this.userManager.context
										.getString(R.string.sms_image_msg);
								break;
							case 9:// 文件
								content = mm.userName+","
									+ this.userManager.context
										.getString(R.string.sms_file_msg);
								break;
							}
							
							SMS.sendReplySms(this.userManager.context, phone,
								content,parent.topicCode,(int)s_id,true);
							
						}
					}
					if (user.sendType == 0)
					{
						pushmsg = 1;
					}
			}
		}
		if (pushmsg == 1)
		{
			// Members go as touser with app_id 4, retry 0xF003 and timeout 0, and receiver_id is
			// sent as extinfo, so a positive one selects platid 9.
			sendAddTopic(mm.senderId,s_id, topicUsers, 4, m_SendId,
					m_RecordType, "", s_SrcContentKey, m_RecordLength, 0xF003,receiver_id,0,sender_type,1);
		}
		}else{
		// touser lists the topic's members, as the topic's first post does
		sendAddTopic(mm.senderId,s_id, userManager.getTopics(s_tid), 4, m_SendId,
				m_RecordType, "", s_SrcContentKey, m_RecordLength, 0xF003,receiver_id,0,sender_type,1);
		}
		return s_id;
	}
	/**
	 * 发送群组消息
	 */
	@SuppressWarnings("unchecked")
	public long sendGroupTopic(int m_SendId,int m_RecordType, int m_RecordLength,
			String s_SrcContentKey,int sendtype,int groupId)
	{
		// Posts a message into group groupId as a new multi-user topic and returns its local id.
		// The group must exist, because group.members is read without a null check. The request
		// carries no touser list, and m_SendId goes out as tid and pid.
		long s_id=0;
		AdGroup group=userManager.groupManager.findGroupInfo(groupId);
		topicinfo mm=new topicinfo();
		mm.sendMode=0;
		mm.senderId=this.userManager.getUserId();
		mm.userName=this.userManager.getSetting("username");
		mm.avatarUrl=this.userManager.getSetting("avatarurl");
		mm.state=1;
		if(group.members!=null){
		mm.joinUser="";
		// The participant count is members plus the sender, never below 3: 1 member gives 2, which
		// is raised to 3, while 5 members give 6. With a null member list, the join fields keep
		// their defaults.
		mm.joinUserCount=group.members.size()+1;
		if(mm.joinUserCount<3){
			mm.joinUserCount=3;
		}
		mm.joinUserIds="";
		}
		mm.message=s_SrcContentKey;
		mm.quality=0;
		mm.sendId=m_SendId;
		mm.recordType=m_RecordType;
		mm.reCount=0;
		mm.second=m_RecordLength;
		mm.serverId=0;
		mm.lastSendId=m_SendId;
		mm.pid=-20;
		mm.title="";
		mm.contactId=0;
		mm.multiUser=1;
		s_id=DaoManager.getTopicDao().insertTopic(mm);
		if(mm.recordType==9){
			try{
			SharedPreferences preferences=AppContext.getInstance().getContext().getSharedPreferences("DialogListAdapter"+mm.senderId, Context.MODE_PRIVATE);
			preferences.edit().putString(mm.postTime.getTime()+"", s_SrcContentKey).commit();
			Logger.info("posttime", preferences.getString(mm.postTime.getTime()+"",""));
			}catch(Exception ex){ex.printStackTrace();}
		}
        // Link and notification happen only for a positive groupId. The type-96 notification is
        // keyed by the group id, not a topic id, and takes its time from mm.lastUpdate, which this
        // method does not set itself.
        if(groupId>0){
			linkTopic((int)s_id,groupId);
			NotificationInfo notification=DaoManager.getNotificationDao().findByTypeAndFxId(96,groupId);
			if(notification!=null){
				notification.time=mm.lastUpdate.getTime();
				switch(m_RecordType){
				case 1:
					notification.message="我:语音";
					break;
				case 2:
  					notification.message="我:图片";
					break;
				case 9:
  					notification.message="我:文件";
					break;
				}
				DaoManager.getNotificationDao().save(notification, false);
				AppContext.getInstance().getContext().sendBroadcast(new Intent("broadcast_receiver_new_notification"));
			}
		}
        // groupId goes out as extinfo, so a positive groupId also selects platid 9.
        sendAddTopic(mm.senderId, s_id, null, 4, m_SendId,
			m_RecordType, "", s_SrcContentKey, m_RecordLength, 0xF003,groupId,0,sendtype,1);
		return s_id;
	}

	/**
	 * Overload with groupId 0 and no reuse of earlier file content.
	 */
	public long sendContactTopic(int m_SendId,int u_id,String name,int m_RecordType, int m_RecordLength,
			String s_SrcContentKey,int sender_id){
		return sendContactTopic(m_SendId, u_id,name, m_RecordType, m_RecordLength,
				s_SrcContentKey, 0, sender_id,false,null);
	}
	
	/**
	 * Overload without reuse of earlier file content.
	 */
	public long sendContactTopic(int m_SendId,int u_id,String name,int m_RecordType, int m_RecordLength,
			String s_SrcContentKey,int groupId,int sender_id){
		return sendContactTopic(m_SendId, u_id,name, m_RecordType, m_RecordLength,
				s_SrcContentKey, groupId, sender_id,false,null);
	}
	
	/**
	 * 发送给单个联系人的消息
	 * @param m_SendId 发送者id
	 * @param u_id 联系人id
	 * @param isold 为true时沿用date对应的已保存文件内容
	 */
	public long sendContactTopic(int m_SendId,int u_id, String u_SrcName,int m_RecordType, int m_RecordLength,
			String s_SrcContentKey,int groupId,int sender_id,boolean isold,Date date){
		// Looks up the existing one-to-one chat between m_SendId and u_id. If it is found, its
		// server sid becomes sendId, lastSendId and the request's tid and pid, and its local id
		// becomes ltid. Without one, both stay 0 and the request carries no tid or pid.
		topicinfo parent=userManager.topicService.findTopic(m_SendId, u_id);
		int receiver_id=0;
		int p_id=0;
		if(parent!=null){
			receiver_id=parent.sid;
			p_id=parent.id;
		}
		topicinfo mm=new topicinfo();
		mm.sendMode=0;
		mm.senderId=m_SendId;
		mm.userName=this.userManager.getSetting("username");
		mm.avatarUrl=this.userManager.getSetting("avatarurl");
		mm.state=1;
		mm.isRead=1;
		mm.joinUser="";
		mm.joinUserCount=2;
		mm.joinUserIds="";
		mm.message=s_SrcContentKey;
        mm.quality=0;
		mm.sendId=receiver_id;
		mm.recordType=m_RecordType;
		mm.reCount=0;
		mm.second=m_RecordLength;
		mm.serverId=0;
		mm.lastSendId=receiver_id;
		mm.ltid=p_id;
		mm.title="";
		mm.contactId=u_id;
		// TopicDao stores the sender and receiver under these names.
		mm.createUid=m_SendId;
		mm.toUid=u_id;
		mm.senderType=sender_id;
		mm.multiUser=0;
		// sender_id picks how groupId is recorded: 2 stores it as refId, while 3 and 4 look up a
		// UserInfo and 5, 6 and 20 look up an AdGroup. Those cases store the looked-up id as refId
		// and groupId as text in refKey, and the lookups must succeed, as their results are used
		// without null checks. Other values leave refId and refKey unset.
		switch(sender_id){
		case 2:
			mm.refId=groupId;
			break;
		case 3:
		case 4:
			UserInfo userinfo=userManager.dataManager.getUserInfo(groupId);
			mm.refId=userinfo.id;
			mm.refKey=groupId+"";
			break;
		case 5:
		case 6:
		case 20:
			AdGroup group=userManager.groupManager.findGroupInfo(groupId);
			mm.refId=group.id;
			mm.refKey=groupId+"";
			break;
		}

		
		long s_id=DaoManager.getTopicDao().insertTopic(mm);
		if(mm.recordType==9){
			try{
			SharedPreferences preferences=AppContext.getInstance().getContext().getSharedPreferences("DialogListAdapter"+mm.senderId, Context.MODE_PRIVATE);
			// With isold, the content saved under the earlier date's key is copied to the new post
			// time, and s_SrcContentKey is not stored. If nothing was saved under the old key, the
			// new key stays unwritten. date must then be non-null, or the copy fails inside the
			// try and is only printed.
			if(isold){
				String content=preferences.getString(date.getTime()+"", "");
				if(CommonUtils.isNotEmpty(content)){
					preferences.edit().putString(mm.postTime.getTime()+"", content).commit();
				}
			}else{
				preferences.edit().putString(mm.postTime.getTime()+"", s_SrcContentKey).commit();
			}
			Logger.info("posttime", preferences.getString(mm.postTime.getTime()+"",""));
			}catch(Exception ex){ex.printStackTrace();}
		}
		if(groupId >0){
			linkTopic((int)s_id,groupId);
		}
		// The only recipient is u_id as a push-mode member, and its topicId holds the server sid
		// found above, which is 0 for a new chat.
		List<topicusercomminfo> members=new ArrayList<topicusercomminfo>();
		topicusercomminfo soso= new topicusercomminfo();
		soso.sendType=0;
		soso.uname=u_SrcName;
		soso.topicId=receiver_id;
		soso.uid=u_id;
		members.add(soso);
		// isSMS is 0 here, whereas the group paths send 1. groupId goes out as extinfo and selects
		// platid 9 when positive.
		sendAddTopic(m_SendId,s_id, members, 4, receiver_id,
				m_RecordType, "", s_SrcContentKey, m_RecordLength, 0xF003,groupId,0,sender_id,0);
        return s_id;

	}
	/**
	 * 发送文字到已有话题(本地id s_tid)：回复到它在服务器上的话题(sid)里，同聊天界面的文字回复
	 * @param s_title 话题名 (a reply goes out untitled, as the chat screen's does, so title and subject are not sent)
	 */
	public long sendToTopic(int s_tid, String s_title, String s_subject, String s_SrcContentKey, int sender_type){
		// The topic's server sid is passed as m_SendId, so the reply goes out with that sid as tid
		// and pid. s_title and s_subject are not used, and the reply is sent as text (record type
		// 0) with length 0. The topic must exist locally.
		return sendReplyTopic(getTopicById(s_tid).sid, s_tid, 0, 0, s_SrcContentKey, sender_type);
	}

	/**
	 * 发送文字回复
	 * @param m_SendId 发送者id
	 * @param s_subject 主题
	 */
	public long sendQuotedTopic(int m_SendId,int s_tid, String s_subject,String s_SrcContentKey,int sender_type){
		// Stores a titled text reply with pid set to the local topic s_tid, then posts it through
		// pushAddTopic, so no upload is attempted. receiver_id starts as the parent's refId and
		// can be replaced by a manager's groupId, as in sendReplyTopic. When positive, it links
		// the reply and selects platid 9. The parent must exist.
		long s_id=0;
		topicinfo parent=this.userManager.getTopic((long) s_tid);
		topicinfo mm=new topicinfo();
		mm.sendMode=0;
		mm.senderId=this.userManager.getUserId();
		mm.userName=this.userManager.getSetting("username");
		mm.avatarUrl=this.userManager.getSetting("avatarurl");
		int receiver_id=parent.refId;
		if(sender_type==4){
			List<Integer> managers=userManager.dataManager.listManagerIds();
			if(managers!=null&&managers.contains(parent.senderId)){
				mm.senderId=parent.senderId;
				UserInfo userInfo=userManager.dataManager.getUserInfo(parent.senderId);
				if(userInfo!=null){
					receiver_id=userInfo.groupId;
					mm.userName=userInfo.userName;
					mm.avatarUrl=userInfo.headPic;
				}
			}
		}
		mm.state=1;
		mm.isRead=1;
		mm.joinUser=parent.joinUser;
		mm.joinUserCount=parent.joinUserCount;
		mm.joinUserIds=parent.joinUserIds;
		mm.message=s_SrcContentKey;
        mm.quality=0;
		mm.sendId=m_SendId;
		mm.recordType=0;
		mm.reCount=0;
		mm.second=0;
		mm.serverId=0;
		mm.lastSendId=m_SendId;
		mm.pid=s_tid;
		mm.title=s_subject;
		mm.contactId=0;
		mm.senderType=sender_type;
		mm.refKey=parent.refKey;
		mm.refId=parent.refId;
		mm.multiUser=1;
		s_id=DaoManager.getTopicDao().insertTopic(mm);
		if(receiver_id>0){
			linkTopic((int)s_id,receiver_id);
		}
		// SMS-mode members get the text itself, sent to their personal contact's number without
		// the sender-type lookup of sendReplyTopic; a missing contact skips that member.
		if(parent.senderId==mm.senderId){
			int pushmsg=0;
			List<topicusercomminfo> topicUsers=userManager.getTopics(s_tid);
			for(int j=0;j<topicUsers.size();j++){
				topicusercomminfo user=topicUsers.get(j);
				if(user.uid!=mm.senderId){
					if (user.sendType==1)
					{
						contactinfo contactVos = userManager.getContact(user.uid);
						if (contactVos != null){
						SMS.sendReplySms(this.userManager.context,contactVos.mobile,
								s_SrcContentKey,parent.topicCode,(int)s_id,true);
						}
					}
					if (user.sendType == 0)
					{
						pushmsg = 1;
					}
				}
			}
			if (pushmsg == 1){
				// The arguments shift here: the subject becomes title, send_type is 0, app_id 4,
				// group_id m_SendId, from the sender, retry 0xF003, sms_from receiver_id and
				// timeout 0. touser is null, so the request lists no members.
				pushAddTopic(mm.senderId,s_id, null, s_subject, s_SrcContentKey, 0, 4, m_SendId, mm.senderId, 0xF003,receiver_id,0,sender_type,1);
			}
		}else{
			pushAddTopic(mm.senderId,s_id, null, s_subject, s_SrcContentKey, 0, 4, m_SendId, mm.senderId, 0xF003,receiver_id,0,sender_type,1);
		}
		// Unlike sendReplyTopic, the parent is updated after the request is queued, and the
		// notification shows the full text after the "me:" prefix.
		parent.reCount++;
		parent.lastUpdate=new Date();
		DaoManager.getTopicDao().updateTopic(parent);
		NotificationInfo notification=DaoManager.getNotificationDao().findByTypeAndFxId(95,parent.id);
		if(notification!=null){
			notification.time=parent.lastUpdate.getTime();
			notification.message="我:"+s_SrcContentKey;
			DaoManager.getNotificationDao().save(notification, false);
			AppContext.getInstance().getContext().sendBroadcast(new Intent("broadcast_receiver_new_notification"));
		}
		return s_id;
	}

	public long sendContactMessage(int m_SendId,int u_id,String name,String phone,
			String s_subject,String s_SrcContentKey,int mailSendtype, int s_ContentTypekey,
			int sender_id){
        // Overload with reply_id 0, so no reference or link is stored.
        return sendContactMessage(m_SendId,u_id,name, phone, s_subject, s_SrcContentKey, mailSendtype, s_ContentTypekey,0,sender_id);
	}
	
	/**
	 * 发送消息或短信
	 * @param m_SendId 发送者id
	 * @param phone	收听者手机号
	 * @param s_subject 主题
	 * @param s_SrcContentKey 内容
	 * @param mailSendtype 0:推送 1:短信
	 * @param s_ContentTypekey 内容类型
	 */
	public long sendContactMessage(int m_SendId,int u_id,String name,String phone,
			String s_subject,String s_SrcContentKey,int mailSendtype, int s_ContentTypekey,
			int reply_id,int sender_type)
	{
		
		// Stores a one-to-one message to u_id, delivered by push when mailSendtype is 0 or by
		// device SMS to phone when it is 1; any other value only stores the row. The existing chat
		// fills sendId, lastSendId and ltid as in sendContactTopic. The contact is read first so
		// it can be marked updated at the end.
		contactinfo contact=this.userManager.getContact(u_id);
		topicinfo parent=userManager.topicService.findTopic(m_SendId, u_id);
		int receiver_id=0;
		int t_id=0;
		if (parent !=null){
			receiver_id=parent.sid;
			t_id=parent.id;
		}
		topicinfo mm=new topicinfo();
		mm.sendMode=mailSendtype;
		mm.senderId=m_SendId;
		mm.userName=this.userManager.getSetting("username");
		mm.avatarUrl=this.userManager.getSetting("avatarurl");
		mm.state=1;
		mm.isRead=1;
		mm.joinUser="";
		mm.joinUserCount=2;
		mm.joinUserIds="";
		mm.message=s_SrcContentKey;
		// TopicDao stores the sender and receiver under these names.
		mm.createUid=m_SendId;
		mm.toUid=u_id;
        mm.quality=0;
		mm.sendId=receiver_id;
		mm.recordType=s_ContentTypekey;
		mm.reCount=0;
		mm.second=0;
		mm.serverId=0;
		mm.lastSendId=receiver_id;
		mm.ltid=t_id;
		mm.title=s_subject;
		mm.contactId=u_id;
		mm.multiUser=0;
		mm.senderType=sender_type;
		// Same reference rules as sendContactTopic, except that a missing UserInfo or AdGroup
		// leaves refId and refKey unset instead of failing.
		switch(sender_type){
		case 2:
			mm.refId=reply_id;
			break;
		case 3:
		case 4:
			UserInfo userinfo=userManager.dataManager.getUserInfo(reply_id);
			if(userinfo!=null){
				mm.refId=userinfo.id;
				mm.refKey=reply_id+"";
			}
			break;
		case 5:
		case 6:
		case 20:
			AdGroup group=userManager.groupManager.findGroupInfo(reply_id);
			if(group!=null){
				mm.refId=group.id;
				mm.refKey=reply_id+"";
			}
			break;
		}
		long topic_id=DaoManager.getTopicDao().insertTopic(mm);
		if(reply_id>0){
			linkTopic((int)topic_id,reply_id);
		}
		// Push goes through pushAddTopic with isSMS 0, receiver_id as tid and reply_id as extinfo,
		// so reply_id 0 gives platid 2. The SMS branch uses phone as given and passes a null topic
		// code.
		if (mailSendtype == 0)
		{
			List<topicusercomminfo> usercontacts=new ArrayList<topicusercomminfo>(); 
			topicusercomminfo soso= new topicusercomminfo();
			soso.sendType=0;
			soso.uname=name;
			soso.topicId=receiver_id;
			soso.uid=u_id;
			usercontacts.add(soso);
			pushAddTopic(m_SendId,topic_id, usercontacts, s_subject, s_SrcContentKey,
					0, 4,receiver_id, m_SendId, 0xF003,reply_id,0,sender_type,0);
		}
		else 
		{
			if (1 == mailSendtype)
			{
				SMS.sendReplySms(this.userManager.context,phone,s_SrcContentKey,null,(int)topic_id,false);
			}
		}
		if(contact!=null){
			this.userManager.contactManager.markContactUpdated(contact.id);
		}
		return topic_id;
	}
	
	
	/**
	 * 以当前用户身份发送消息或短信
	 */
	public long sendContactMessageAsSelf(int u_id,String name,String phone,
			String s_subject,String s_SrcContentKey,int mailSendtype, int s_ContentTypekey,
			int sender_id){
		// Sends as the current user with reply_id 0, so there is no reference, no link and no
		// platid 9.
		return sendContactMessage(this.userManager.getUserId(), u_id, name, phone, s_subject, s_SrcContentKey, mailSendtype,
				s_ContentTypekey, 0, sender_id);
	}

	/**
	 * The sixth argument reaches sendContactTopic as sender_id, not groupId, and groupId is fixed
	 * at 0. No link is made and the request's extinfo is 0.
	 */
	public long sendSelfTopic(int contact_id,String name,int m_RecordType, int m_RecordLength,
			String s_SrcContentKey,int groupId){
		return sendContactTopic(this.userManager.getUserId(), contact_id,name, m_RecordType, m_RecordLength,
				s_SrcContentKey, 0,groupId,false,null);
	}
	
	public long sendSelfTopic(int contact_id,String name,int m_RecordType, int m_RecordLength,
			String s_SrcContentKey,int groupId,boolean isold,Date date){
		// Same mapping as above, with isold and date forwarded for file-content reuse.
		return sendContactTopic(this.userManager.getUserId(), contact_id,name, m_RecordType, m_RecordLength,
				s_SrcContentKey, 0,groupId,isold,date);
	}

	public long sendSystemTopic(int m_SendId,
			String s_SrcContentKey,int sendtype,int groupId){
		// Text-only counterpart of sendGroupTopic: it stores a text row in group groupId and
		// queues it through pushAddTopic with an empty title and no touser. The group must exist.
		// The type-96 notification shows "me:" plus the text.
		long s_id=0;
		AdGroup group=userManager.groupManager.findGroupInfo(groupId);
		topicinfo mm=new topicinfo();
		mm.sendMode=0;
		mm.senderId=this.userManager.getUserId();
		mm.userName=this.userManager.getSetting("username");
		mm.avatarUrl=this.userManager.getSetting("avatarurl");
		mm.state=1;
		if(group.members!=null){
		mm.joinUser="";
		mm.joinUserCount=group.members.size()+1;
		if(mm.joinUserCount<3){
			mm.joinUserCount=3;
		}
		mm.joinUserIds="";
		}
		mm.message=s_SrcContentKey;
		mm.quality=0;
		mm.sendId=m_SendId;
		mm.recordType=0;
		mm.reCount=0;
		mm.second=0;
		mm.serverId=0;
		mm.lastSendId=m_SendId;
		mm.pid=-20;
		mm.title="";
		mm.contactId=0;
		mm.multiUser=1;
		s_id=DaoManager.getTopicDao().insertTopic(mm);
        if(groupId>0){
			linkTopic((int)s_id,groupId);
			NotificationInfo notification=DaoManager.getNotificationDao().findByTypeAndFxId(96,groupId);
			if(notification!=null){
				notification.time=mm.lastUpdate.getTime();
				notification.message="我:"+s_SrcContentKey;
				DaoManager.getNotificationDao().save(notification, false);
				AppContext.getInstance().getContext().sendBroadcast(new Intent("broadcast_receiver_new_notification"));
			}
		}
		pushAddTopic(mm.senderId, s_id, null, "", s_SrcContentKey, 0, 4, m_SendId, mm.senderId, 0xF003,groupId,0,sendtype,1);
		return s_id;
	}
	

	
	public long sendMultiTopic(int m_SendId, List groups,int m_RecordType, int m_RecordLength,
			String s_SrcContentKey,int mailSendtype,int sendtype,String groupName){
		// Overload that never reuses earlier file content.
		return sendMultiTopic(m_SendId, groups, m_RecordType, m_RecordLength, 
				s_SrcContentKey, mailSendtype, sendtype, groupName,false,null);
	}
	
	/**
	 * 发送多人消息
	 * @param m_SendId 发送者id
	 * @param groups 成员列表
	 * @param m_RecordType 内容类型
	 * @param m_RecordLength 时长
	 * @param s_SrcContentKey 内容
	 */
	public long sendMultiTopic(int m_SendId, List groups,int m_RecordType, int m_RecordLength,
			String s_SrcContentKey,int mailSendtype,int sendtype,String groupName,boolean isold,Date date){
		// groups must be non-null, because the loops below call groups.size(). Here mailSendtype
		// carries the referenced user or group id used for refId, ext and sms_from.
		topicinfo topic=new topicinfo();
		// Creates a new topic for the given members and returns its local id. The row is stored,
		// each member is saved with the new topic id, SMS-mode members are texted, and a combined
		// avatar is requested. One AddTopic request is then queued with app_id 3 and retry 0xF002,
		// uploading the content unless it is text or an http URL.
		topic.sendMode=0;
		topic.state=1;
		topic.createUid=m_SendId;
		// With sendtype 4, the sender's own UserInfo supplies avatar and userName; otherwise the
		// saved username goes to createUser, not userName.
		if(sendtype==4){
			UserInfo userinfo=userManager.dataManager.getUserInfo(m_SendId);
			if(userinfo!=null){
				topic.avatarUrl=userinfo.headPic ;
				topic.userName=userinfo.userName;
			}
		}else{
			topic.createUser=this.userManager.getSetting("username");
			topic.avatarUrl=this.userManager.getSetting("avatarurl");
		}

		// joinUser and joinUserIds list members in order with the trailing separator removed.
		// Members uid 7 "Ann" and uid 9 "Bo" give "@Ann @Bo" and "7,9" with joinUserCount 2. The
		// sender is counted only if present in groups.
		StringBuilder nameBuilder = new StringBuilder();
        StringBuilder idBuilder = new StringBuilder();
        int count=0;
		if (groups != null) {
			for (Object o : groups) {
				topicusercomminfo info = (topicusercomminfo) o;
				nameBuilder.append("@" + info.uname + " ");
				idBuilder.append(info.uid + ",");
			}
			if (nameBuilder.length() > 0) {
				nameBuilder.deleteCharAt(nameBuilder.length() - 1);
			}
			if (idBuilder.length() > 0) {
				idBuilder.deleteCharAt(idBuilder.length() - 1);
			}
			count=groups.size();
		}
		topic.joinUserIds = idBuilder.toString();
		topic.joinUser = nameBuilder.toString();
		topic.joinUserCount = count;
		topic.message = s_SrcContentKey;
		topic.quality = 0;
		topic.sendId = 0;
		topic.recordType = m_RecordType;
		topic.reCount = 0;
		topic.second = m_RecordLength;
		topic.serverId = 0;
		topic.lastSendId = 0;
		topic.pid = 0;
		topic.title = groupName;
		topic.contactId = 0;
		topic.flag = 1;
		// A new topic code is taken for each topic and passed with every SMS sent below.
		topic.topicCode=this.userManager.nextTopicCode();
		topic.type=sendtype;
		// mailSendtype is the reference id here: 2 stores it as refId, while 3 and 4 resolve a
		// UserInfo and 5, 6 and 20 resolve an AdGroup. Those cases store the found id as refId and
		// mailSendtype as text in ext, and the lookups must succeed.
		switch(sendtype){
		case 2:
			topic.refId=mailSendtype;
			break;
		case 3:
		case 4:
			UserInfo userinfo=userManager.dataManager.getUserInfo(mailSendtype);
			topic.refId=userinfo.id;
			topic.ext=mailSendtype+""; 
			break;
		case 5:
		case 6:
		case 20:
			AdGroup group=userManager.groupManager.findGroupInfo(mailSendtype);
			topic.refId=group.id;
			topic.ext=mailSendtype+"";
			break;
		}
		long topicId=DaoManager.getTopicDao().insertTopic(topic);
		if(m_RecordType==9){
			try{
			SharedPreferences preferences=AppContext.getInstance().getContext().getSharedPreferences("DialogListAdapter"+m_SendId, Context.MODE_PRIVATE);
			if(isold){
				String content=preferences.getString(date.getTime()+"", "");
				if(CommonUtils.isNotEmpty(content)){
					preferences.edit().putString(topic.postTime.getTime()+"",content).commit();
				}
			}else{
				preferences.edit().putString(topic.postTime.getTime()+"", s_SrcContentKey).commit();
			}
			Logger.info("posttime", preferences.getString(topic.postTime.getTime()+"",""));
			}catch(Exception ex){ex.printStackTrace();}
		}
		// Collects avatar URLs of members other than the current user for the combined image.
		List<String> IDs=new ArrayList<String>();
		
		for (int i=0;i<groups.size();i++){
			topicusercomminfo userInGroup=(topicusercomminfo) groups.get(i);
			// The caller's member objects are changed: each gets the new topic id before its row
			// is inserted.
			userInGroup.topicId=topicId;
			DaoManager.getTopicDao().insertTopicUserComm(userInGroup);
			if(userInGroup.uid!=this.userManager.getUserId()){
				IDs.add(userInGroup.avatarUrl);
			}
			String  phone=null;
				if (userInGroup.sendType == 1)
				{
					// sendtype 4 reads the role-account record keyed by the sender id, 6 reads the
					// ad-group member for the group id in ext, and others read the personal
					// contact. No SMS goes to a number equal to the saved "phone" setting.
					if(sendtype==4){
						RoleAccountUser contact=userManager.dataManager.getContactRecord(m_SendId,userInGroup.uid);
						phone=contact!=null?contact.mobile:null;
					}else if(sendtype==6){
						if(CommonUtils.isInteger(topic.ext)){
						AdGroupUser adGroupUser=this.userManager.groupManager.getGroupUser(Integer.parseInt(topic.ext),userInGroup.uid);
						if(adGroupUser!=null){
							phone=adGroupUser.mobile;
						}
						}
					}else{
						contactinfo contactVos = userManager.getContact(userInGroup.uid);
						phone=contactVos!=null?contactVos.mobile:null;
					}
					
					if (CommonUtils.isNotEmpty(phone)&&!phone.equals(this.userManager.getSetting("phone")))
					{
						String content="";
						switch (m_RecordType)
						{
						case 1:// 说话
							content =topic.userName+","
								+ this.userManager.context
									.getString(R.string.sms_record_msg);
							break;
						case 2:// 图片
							content = topic.userName+","
								+ this.userManager.context
									.getString(R.string.sms_image_msg);
							break;
						case 9:// 文件
							content = topic.userName+","
								+ this.userManager.context
									.getString(R.string.sms_file_msg);
							break;
						}
						
						SMS.sendReplySms(this.userManager.context, phone,
							content,topic.topicCode,(int)topicId,true);
						
					}
				}
		}
		// Called only after every member row is stored, with the new topic id and the collected
		// URLs.
		groupImageLoader.generateGroupImage((int)topicId, IDs);
		// group_id is 0, so no tid or pid is sent. mailSendtype goes out as extinfo and timeout is
		// -1.
		sendAddTopic(m_SendId, topicId, groups, 3, 0,
				 m_RecordType, groupName, s_SrcContentKey, m_RecordLength,0xF002, mailSendtype,-1,sendtype,1);
		
		// Contacts are marked updated only after the request is queued, and not at all for
		// sendtype 4.
		for (int i=0;i<groups.size();i++)
		{
			topicusercomminfo userInGroup=(topicusercomminfo) groups.get(i);
			if(sendtype!=4){
			contactinfo contact=this.userManager.getContact(userInGroup.uid);
			if(contact!=null){
				this.userManager.contactManager.markContactUpdated(contact.id);
			}
			}
		}
		return topicId;
	}
	
	/**
	 * 发送文字消息给多个成员
	 * @param m_SendId 发送者id
	 * @param groups 成员列表
	 * @param s_Subject 群名字
	 * @param s_SrcContentKey 内容
	 * @param m_RecordType 内容类型
	 */
	@SuppressWarnings("unchecked")
	public long sendToUsers(int m_SendId, List groups, String s_Subject,
						String s_SrcContentKey,int m_RecordType,int mailSendtype,int type){
		
		// Text counterpart of sendMultiTopic, with the same row fields and member rows. Unlike it,
		// it links the topic when mailSendtype is positive, texts the message itself to SMS-mode
		// members and has no separate sendtype-6 phone lookup. It queues through pushAddTopic with
		// app_id 3 and retry 0xF002. groups must be non-null.
		topicinfo topic=new topicinfo();
		topic.sendMode = 0;
		topic.state=1;
		topic.createUid=m_SendId;
		if(type==4){
			UserInfo userinfo=userManager.dataManager.getUserInfo(m_SendId);
			if(userinfo!=null){
				topic.avatarUrl=userinfo.headPic ;
				topic.userName=userinfo.userName;
			}
		}else{
			topic.createUser=this.userManager.getSetting("username");
			topic.avatarUrl=this.userManager.getSetting("avatarurl");
		}

		StringBuilder nameBuilder = new StringBuilder();
        StringBuilder idBuilder = new StringBuilder();
        int count=0;
		if (groups != null) {
			for (Object o : groups) {
				topicusercomminfo info = (topicusercomminfo) o;
				nameBuilder.append("@" + info.uname + " ");
				idBuilder.append(info.uid + ",");
			}
			if (nameBuilder.length() > 0) {
				nameBuilder.deleteCharAt(nameBuilder.length() - 1);
			}
			if (idBuilder.length() > 0) {
				idBuilder.deleteCharAt(idBuilder.length() - 1);
			}
			count=groups.size();
		}
		topic.joinUserIds = idBuilder.toString();
		topic.joinUser = nameBuilder.toString();
		topic.joinUserCount = count;
		topic.message = s_SrcContentKey;
		topic.quality = 0;
		topic.sendId = 0;
		topic.recordType = m_RecordType;
		topic.reCount = 0;
		topic.second = 0;
		topic.serverId = 0;
		topic.lastSendId = 0;
		topic.pid = 0;
		topic.title = s_Subject;
		topic.contactId = 0;
		topic.topicCode=this.userManager.nextTopicCode();
		topic.flag = 1;
		topic.type=type;
		switch(type){
		case 2:
			topic.refId=mailSendtype;
			break;
		case 3:
		case 4:
			UserInfo userinfo=userManager.dataManager.getUserInfo(mailSendtype);
			topic.refId=userinfo.id;
			topic.ext=mailSendtype+""; 
			break;
		case 5:
		case 6:
		case 20:
			AdGroup group=userManager.groupManager.findGroupInfo(mailSendtype);
			topic.refId=group.id;
			topic.ext=mailSendtype+"";
			break;
		}
		List<String> userIds=new ArrayList<String>();
		// insertTopic comes first so the link, the member rows and the request all use its local
		// id.
		long topicId=DaoManager.getTopicDao().insertTopic(topic);
		if(mailSendtype>0){
			linkTopic((int)topicId,mailSendtype);
		}
	
		for (Object o : groups) {
            topicusercomminfo userInGroup=(topicusercomminfo)o;
            userInGroup.topicId=topicId;
			DaoManager.getTopicDao().insertTopicUserComm(userInGroup);
			if(userInGroup.uid!=this.userManager.getUserId()){
				userIds.add(userInGroup.avatarUrl);
			}
			String  phone=null;
				if (userInGroup.sendType == 1)
				{
					if(type==4){
						RoleAccountUser contact=userManager.dataManager.getContactRecord(m_SendId,userInGroup.uid);
						phone=contact!=null?contact.mobile:null;
					}else{
						contactinfo contactVos = userManager.getContact(userInGroup.uid);
						if(contactVos!=null){
							phone=contactVos.mobile;
						}
					}
					
					if (CommonUtils.isNotEmpty(phone)&&!phone.equals(this.userManager.getSetting("phone")))
					{
						SMS.sendReplySms(this.userManager.context, phone,
							s_SrcContentKey,topic.topicCode,(int)topicId,true);
					}
				}
		}
		groupImageLoader.generateGroupImage((int)topicId, userIds);
            
       
		// The subject becomes the title; group_id 0 means no tid or pid, and mailSendtype is sent
		// as extinfo.
		pushAddTopic(m_SendId, topicId, groups, s_Subject,
				s_SrcContentKey, 0, 3, 0,m_SendId,0xF002, mailSendtype,-1,type,1);
		
		for (int k=0;k<groups.size();k++){
			topicusercomminfo userInGroup= (topicusercomminfo) groups.get(k);
			
			if(type!=4){
				contactinfo contact=this.userManager.getContact(userInGroup.uid);
				if(contact!=null){
					this.userManager.contactManager.markContactUpdated(contact.id);
				}
			}
		}
		return topicId;

	}
	
	public List listTopics(int p_id,int messagetype,int pageIndex,int maxRow){
		return DaoManager.getTopicDao().listTinyMailsByLtid( p_id, messagetype, pageIndex, maxRow);
	}
	
	/**
	 * page_index is not passed on, so the query is bounded only by p_Stamp and max_row.
	 * queryTopics makes the same call and is also synchronized on this sender.
	 */
	public synchronized List listTopicsPaged(int p_id, int p_Flag,int page_index,int p_Stamp,int max_row)
	{
		return DaoManager.getTopicDao().listTinyMailsByTid(p_id,p_Flag,p_Stamp,max_row);
	}
	
	public List listTopicsByType(int flag,int type,int uid){
		return DaoManager.getTopicDao().listChatTopicsForCurrentUser(0,type,uid,0,Integer.MAX_VALUE,flag);
	}
	
	public synchronized List queryTopics(int p_id, int p_Flag,
			int p_Stamp, int max_row)
	{
		return DaoManager.getTopicDao().listTinyMailsByTid( p_id, p_Flag, p_Stamp, max_row);
	}
	
	
	public boolean deleteTopic(int topic_Id){
        // The record is read before deletion because its avatar path, server id and sender are
        // needed afterwards. topic_Id must exist with a non-null picUrl. An avatar not starting
        // with "http" is treated as a local file and deleted.
        topicinfo topic=DaoManager.getTopicDao().getTopicById((long) topic_Id);
        DaoManager.getTopicDao().deleteTopic((long) topic_Id);
        if(!topic.picUrl.startsWith("http")){
 		   try{
 			   File file=new File(topic.picUrl);
 			   file.delete();
 		   }catch(Exception ex){
 			   ex.printStackTrace();
 		   }
 	   }
        // The deletion is recorded with both the local id and the server sid.
        DaoManager.getTopicDao().insertDeletedTopic(topic_Id,topic.sid);
		// A broadcast is sent only when a type-95 notification row was actually removed.
		if(DaoManager.getNotificationDao().deleteByTypeAndFxId(95, topic.id)>0){
			AppContext.getInstance().getContext().sendBroadcast(new Intent("broadcast_receiver_new_notification"));
		}
        // Only topics created by the current user are deleted on the server, by their server sid
        // with appid 21. The method returns true regardless of the post.
        if(topic.createUid==this.userManager.getUserId()){
        	JSONObject json= new JSONObject();
    		try {
    			json.put("tid", topic.sid);//消息编号
    			json.put("uid", this.userManager.getUserId());
    			json.put("appid", 21);
    		} catch (JSONException e) {
    			e.printStackTrace();
    		}
    		//请求的字符串
    		String s_PostData = "f=delTopic&p="+json.toString()+"&t=json&k=YOUR_API_KEY";

    		RequestSender.postRequest(ConfigReader.getProperty("lingxiapi"), s_PostData,0,0);
        }
        return true;
	}
	
	public boolean setTopicQuality(int topic_Id,int topic_Quality){
		// Returns false when no topic has this id; otherwise it returns the result of updateTopic.
		topicinfo mm=DaoManager.getTopicDao().getTopicById((long) topic_Id);
		if (mm != null)
		{
			mm.quality = topic_Quality;
			return DaoManager.getTopicDao().updateTopic(mm);
		}
		return false;
	}
	
	
	public boolean pushTopicStatus(int m_uid,int tid,int touserid){
		// Sends a "topicstatus" action for server topic tid to user touserid through the user push
		// API, with the "status" key carrying m_uid. The JSON goes unencoded as the content form
		// field with appid 14. Returns the post result, or false if building or posting throws.
		JSONObject json=new JSONObject();
		try {
			json.put("tid", tid);
			json.put("status", m_uid);
			json.put("action", "topicstatus");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		String s_PostData =json.toString(); 
		try{
		    s_PostData = "uid="+ userManager.getUserId() +
		    		  	 "&touid="+touserid+
			             "&content="+s_PostData+
			             "&appid=14";

		    return RequestSender.postRequestWithTimeout(ConfigReader.getProperty("userpushapi"), s_PostData,100,5,0xF013, 0);
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return false;
	}

	/**
	 * 提交AddTopic请求，文字(类型0)或http地址时直接提交，否则上传内容文件
	 * @param m_RecordType 录制类型
	 */
	public boolean sendAddTopic(int user_id,long s_id, List topicUser,int app_id,int group_id,int m_RecordType,
			String s_Subject,String s_SrcContentKey,int second,int retry,int sms_from,int timeout,int tType,int isSMS){
		 JSONObject json=new JSONObject();
		 String encode=null;
		    try {
				json.put("lid", s_id);
				json.put("uid",user_id);
				JSONArray jarray=new JSONArray();
				if(topicUser!=null){
				for(Object o:topicUser){
					topicusercomminfo userInGroup=(topicusercomminfo) o;
				JSONObject mem = new JSONObject();
					mem.put("uid", userInGroup.uid);
					mem.put("uname", userInGroup.uname);
					mem.put("SendType", userInGroup.sendType);
					jarray.put(mem);
				}
				}
				json.put("touser", jarray);//成员列表
				json.put("title", s_Subject!=null?s_Subject.replace("&","＆"):s_Subject);
			
				if(CommonUtils.isNotEmpty(s_SrcContentKey)&&(m_RecordType==0||s_SrcContentKey.startsWith("http://"))){
				    json.put("Content", m_RecordType==0?s_SrcContentKey.replace("&","＆"):s_SrcContentKey);	//消息内容
				    encode=s_SrcContentKey;
				}else{
					json.put("Content", "");	//消息内容
				}
				
				json.put("SendType", 0);
				
				json.put("addfeed", 1);//是否添加Feed
				json.put("appid",app_id);
				if(sms_from==0){
				json.put("platid", 2);//平台id
				}else{
					json.put("platid", 9);
				}
				json.put("recordtype", m_RecordType);
				if(m_RecordType==9){
					json.put("isimg", m_RecordType);
				}
				
				if(group_id >0){
					json.put("tid", group_id);
					json.put("pid", group_id);
				}
				
				json.put("second", second);
				json.put("submituid",user_id);//提交消息的uid
				json.put("ttype",tType);
				json.put("extinfo", sms_from);
				
				json.put("istinymail", isSMS);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		    //请求的字符串
		    String s_PostData = "f=AddTopic&p="+json.toString()+"&t=json&k=YOUR_API_KEY";

		    if(encode!=null){
		    	RequestSender.postRequestWithTimeout(ConfigReader.getProperty("lingxiapi"), s_PostData,0,timeout,retry,(int)s_id);
		    }else{
		    	RequestSender.postFileUpload(ConfigReader.getProperty("lingxiapi"), s_PostData, s_SrcContentKey, 0,timeout , retry,(int)s_id);
		    }
		return true;
		
	}

	public boolean setTopicField(int topic_id, String csp){
		// Writes csp through updateTopicPic, the same call updateTopicCover makes.
		return DaoManager.getTopicDao().updateTopicPic(topic_id,csp);
	}
	
	public boolean removeTopicById(long topic_id)
	{
		return DaoManager.getTopicDao().deleteTopic(topic_id);
	}
	
	public boolean saveTopic(topicinfo topic)
	{
		return DaoManager.getTopicDao().updateTopic(topic);
	}

	public long sendGroupMessage(int m_uid, List users, int s_id,int delay,String type,int mutiple,int sendtype,String groupName,boolean isold,Date date){
		// Forwards in order: s_id becomes the record type, delay the length, type the content and
		// mutiple the reference id.
		return sendMultiTopic(m_uid, users, s_id, delay, type, mutiple, sendtype, groupName, isold,date);
	}
	
	public topicinfo getTopic(long s_topicid)
	{
		// getTopic, getTopicById and loadTopic make the same lookup by local id.
		return DaoManager.getTopicDao().getTopicById( s_topicid);
	}
	
	public boolean notifyTopicMembers(int topicId)
	{
		// Re-sends a topic to recipients who have not received it, and returns true. For a
		// two-person topic, push mode requeues the request and SMS mode texts the contact again.
		// Otherwise each undelivered member of the root topic, other than the current user, is
		// requeued if push-mode or texted if not. The root topic is pid when positive, else the
		// topic itself. The topic and any contact used must exist.
		topicinfo topic = userManager.getTopic((long) topicId);
		boolean pushmsg = false;
		if (topic.joinUserCount == 2)
		{
			if (topic.sendMode == 0)
			{
				pushmsg = true;
			}
			else
			{
				contactinfo contact = userManager.getContact(topic.contactId);
					
						SMS.sendReplySms(this.userManager.context,contact.mobile,
								topic.message,null,topicId,false);
			}
			
		}
		else
		{
			// deliveredIds is a comma-separated uid list. "7,9" with members 5 (the current user),
			// 7, 9 and 12 leaves only 12 undelivered, and empty entries, such as from a trailing
			// comma, are skipped.
			String[] memberlist = topic.deliveredIds.split(",");
			List<topicusercomminfo> topicUsers=null;
			if(topic.pid>0){
				topicUsers=LingxiApplication.getInstance().getUserManager().getTopics(topic.pid);
			}else{
				topicUsers=LingxiApplication.getInstance().getUserManager().getTopics(topic.id);
			}
			for (int j = 0; j < topicUsers.size(); j++)
			{
				topicusercomminfo user = topicUsers
						.get(j);
				if(LingxiApplication.getInstance().getUserManager().getUserId() != user.uid){
				boolean ismember = false;
				for (int k = 0; k < memberlist.length; k++)
				{
					if (!memberlist[k].equals("") && user.uid == Integer.parseInt(memberlist[k]))
					{
						ismember = true;
						break;
					}
				}
				// 不在列表中的成员：推送用户标记重发，其余发短信
				if (!ismember)
				{
					if (user.sendType == 0)
					{
						pushmsg = true;
					}
					else
					{
						contactinfo contacts = userManager.getContact(user.uid);
						SMS.sendReplySms(this.userManager.context,contacts.mobile,
								topic.message,topic.topicCode,topicId,topic.pid>0);
						
					}
				}
				}
			}
		}
		if (pushmsg)
		{
		   // Resetting the queued request for this topic id marks it for resending; this runs
		   // once, however many push-mode members need it.
		   DaoManager.getRequestQueueDao().resetStatusByRid(topicId);
		}
		return true;
	}
	public boolean updateTopicLevel(int s_id, int level)
	{
		// Only raises the level: a lower or equal level returns false without writing. The topic
		// must exist, whereas raiseTopicLevel does the same with a null check.
		boolean isResult = false;
		topicinfo topic=DaoManager.getTopicDao().getTopicById((long) s_id);
		if (level > topic.level)
		{
			topic.level = level;
			isResult=DaoManager.getTopicDao().updateTopic(topic);
		}
		return isResult;
	}
	
	/**
	 * 保存话题的群组头像
	 */
	public boolean updateTopicCover(int s_id, String path){
		return DaoManager.getTopicDao().updateTopicPic(s_id, path);
	}

	/**
	 * 服务器推送的话题状态(按服务器话题id)
	 */
	public void updateTopicStatus(int tid, int status){
		// Looks the topic up by server id; an unknown tid is ignored.
		topicinfo topic = DaoManager.getTopicDao().getTopicBySid(tid);
		if(topic != null){
			DaoManager.getTopicDao().updateSendStatus(topic.id, status);
		}
	}

	public void setTopicCompany(int s_id, int compId){
		// The topic must exist, as it must in setTopicFlag.
		topicinfo topic = DaoManager.getTopicDao().getTopicById(s_id);
		topic.compId = compId;
		DaoManager.getTopicDao().updateTopic(topic);
	}

	public topicinfo getTopicById(int s_id){
		return DaoManager.getTopicDao().getTopicById((long) s_id);
	}
	
	public boolean raiseTopicLevel(int topicId, int currentlevel){
		topicinfo topicVo = DaoManager.getTopicDao().getTopicById((long) topicId);
		if (topicVo != null && currentlevel > topicVo.level)
		{
			topicVo.level = currentlevel;
			return DaoManager.getTopicDao().updateTopic(topicVo);
		}
		return false;
	}
	public int countTopicItems(int topic_id)
	{
		return DaoManager.getTopicDao().countTinyMailsByTid(topic_id);
	}
	
	public boolean setTopicFlag(int s_topicid,int s_topicflag)
	{
		topicinfo topic=DaoManager.getTopicDao().getTopicById((long) s_topicid);
		topic.flag = s_topicflag;
		return DaoManager.getTopicDao().updateTopic(topic);
	}
	
	public int getReplyCount(int topic_id)
	{
		return DaoManager.getTopicDao().countTinyMailsByLtid(topic_id);
	}

	public boolean linkTopic(int s_id, int topic_Id){
		// Records the pairing of a local topic id with a group or user id through insertAdTopic.
		// Most send paths call it right after insertTopic when that id is positive.
		return DaoManager.getTopicDao().insertAdTopic(s_id,topic_Id);
	}
	

	public topicinfo findTopic(int uid, int contactid){
		return DaoManager.getTopicDao().getChatTopic(uid, contactid);
	}
	
	public void deleteTopics(int p_id){
		// deleteTopics and clearTopics make the same call.
		DaoManager.getTopicDao().deleteTopicRows(p_id);
	}
	
	public int countTopicsBy(int type,int p_id){
		return DaoManager.getTopicDao().countChatTopics(type,p_id);
	}
	
	public void clearTopics(int p_id){
		DaoManager.getTopicDao().deleteTopicRows(p_id);
	}
	
	public topicinfo loadTopic(int s_id){
		return DaoManager.getTopicDao().getTopicById((long) s_id);
	}
	
	public List loadTopicList(int p_id,int p_target){
		return DaoManager.getTopicDao().listOtherTopicUserComms((long) p_id, p_target);
	}
	
	/**
	 * 用最新的成员列表替换待发送AddTopic请求中的touser
	 */
	public synchronized void refreshTopicUsers(int p_id)
	{
		// Only a queued AddTopic request for topic p_id in status 1 is changed. The JSON is taken
		// between "&p=" and the next '&', and its touser array is rebuilt from the topic's stored
		// member rows. The JSON is then put back with String.replace, which changes every
		// occurrence of the old JSON. Errors inside the try are printed and leave the queue row as
		// it was.
		httpreqinfo httpreqinfo = DaoManager.getRequestQueueDao().findByRidAndStatus(p_id, 1);
		if (httpreqinfo != null && httpreqinfo.data != null && httpreqinfo.data.startsWith("f=AddTopic"))
		{
			int area=httpreqinfo.data.indexOf("&p=");
			String data = httpreqinfo.data.substring(area+3,  httpreqinfo.data.indexOf("&",area+3));
			JSONObject json;
			try
			{
				json = new JSONObject(data);
				// The old list is dropped first, so members removed since queuing are not sent; a
				// null member list leaves touser empty.
				json.remove("touser");
			List<topicusercomminfo> topicUsers=DaoManager.getTopicDao().listTopicUserComms(p_id);
			JSONArray jarray=new JSONArray();
			if (topicUsers != null)
			{
				for(topicusercomminfo user:topicUsers){
					JSONObject mem = new JSONObject();
					mem.put("uid", user.uid);
					mem.put("uname", user.uname);
					mem.put("SendType", user.sendType);
					jarray.put(mem);
				}
			}
			json.put("touser", jarray);//成员列表
			httpreqinfo.data=httpreqinfo.data.replace(data, json.toString());
			DaoManager.getRequestQueueDao().updateRequest(httpreqinfo);
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}
}

/*
 * Applies meeting push commands to the local meeting database and the UI. dispatchCommand holds
 * the static LOCK and reads action, content and meetplaceID. It then compares the action's
 * hashCode with the precomputed constants to choose a branch. Each branch updates MeetingDao or
 * meetingService, then broadcasts on a meeting action string, starts an activity or posts a
 * notification. Invites that carry a voice file hand the notification to MeetingInviteCallback
 * after FileDownloadTask runs. The static helpers map call states and clear the shared
 * notification ID 1.
 */
package com.obtanex.bll.service;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.dal.dao.DaoManager;
import com.obtanex.dal.model.HistoryInfo;
import com.obtanex.dal.model.Meeting;
import com.obtanex.quameeting.R;
import com.obtanex.ui.callmeeting.FileDownloadTask;
import com.obtanex.ui.callmeeting.IncallTopViewManager;
import com.obtanex.util.CommonUtils;
import com.obtanex.util.Logger;
import com.obtanex.util.NotificationHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MeetingPushHandler {
	/**
	 * This zero-length static array serves only as a monitor, so dispatchCommand calls from any
	 * instance run one at a time.
	 */
	public static final byte[] LOCK = new byte[0];
	/**
	 * The same hash values go into broadcast "action" extras, so receivers compare them with these
	 * constants.
	 */
	public static final int HASH_USERSTATUS = "userstatus".hashCode();
	public static final int HASH_USERMUTE = "usermute".hashCode();
	public static final int HASH_MEETSTATUS = "meetstatus".hashCode();
	public static final int HASH_MEETPLACE_INVITE = "meetplace_invite".hashCode();
	public static final int HASH_MEETPLACE_JOININ = "meetplace_joinin".hashCode();
	public static final int HASH_MEETPLACE_CHANGE = "meetplace_change".hashCode();
	public static final int HASH_MEETPLACE_RECHARGE = "meetplace_recharge".hashCode();
	public static final int HASH_STRONG_DISTURB = "strong_disturb".hashCode();
	public static final int HASH_ONE_TOUCH_MUTE = "oneTouchMute".hashCode();
	/**
	 * This value is only sent as a broadcast extra; no incoming action is matched against it.
	 */
	public static final int HASH_MEETING_JOIN = "meetingjoin".hashCode();
	
	/**
	 * Every use of this format is inside dispatchCommand's LOCK block. That matters because
	 * SimpleDateFormat keeps mutable state between calls.
	 */
	SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	UserManager serviceManager=null;
	
	public MeetingPushHandler( Application app,DaoManager dataAccess,UserManager serviceManager,NetMessageDispatcher lingxiSession){
		this.serviceManager=serviceManager;
	}
	
	/**
	 * 将推送的通话状态转换为本地的号码状态
	 * */
	public static int callStateToStatus(int callState,String state){
		// Maps callstate 1→1, 2→2, 6→5, 5→6, and 3→31, 33 or 32 by state; any other value gives 0.
		int status=0;
		switch (callState) {
		case 1:
			status=1; 
			break;
		case 2:
			status=2; 
			break;
		case 3:
			// The state string is consulted only for callstate 3, and a null state gives 32. For
			// example, callstate 3 with "noanswer" gives 33.
			if("busy".equals(state)){
				status=31;
			}else if("noanswer".equals(state)){
				status=33;
			}else{
				status=32;
			}
			break;
		case 6:
			status=5; 
			break;
		case 5:
			status=6; 
			break;
		}
		return status;
	}

	/**
	 * 消除横幅
	 */
	public static boolean cancelNotification(Context context,int cmd){
		// Whatever cmd is, this cancels notification ID 1, the ID showInviteNotification posts
		// under, and returns true.
		NotificationManager manager=(NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.cancel(1);
		return true;
	}
	
	/**
	 * 处理会议推送命令
	 * @param context   
	 * @param json：推送消息
	 * @param msgType：消息类型
	 * @param cmdObj：命令内容
	 * @throws ParseException，
	 * @throws JSONException，
	 */
	public void dispatchCommand(Context context, JSONObject json,int msgType,JSONObject cmdObj ) throws ParseException, JSONException {
		synchronized (LOCK) {
			Logger.verbose("doCommand",cmdObj.toString() );
			// action, content and meetplaceID are required in every command. If one is missing, a
			// JSONException reaches the caller before any branch runs.
			String action=cmdObj.getString("action");
			JSONObject content=cmdObj.getJSONObject("content");
			int meetingId=content.getInt("meetplaceID");
			//userstatus
			if(action.hashCode()==HASH_USERSTATUS){
				String phoneNumber=content.getString("phone");
				int callState=content.getInt("callstate");	
				//callstate=3时会返回state
				String state=null;
				if(content.has("state")){
					state=content.getString("state");
				}
				// Phone numbers are normalized before lookup. A leading "n" turns every n into a
				// plus sign, so "n8613" becomes "+8613". Otherwise the first character is dropped
				// if the rest is a mobile number; otherwise "w" becomes "#".
				if(phoneNumber.startsWith("n")){
					phoneNumber=phoneNumber.replace('n', '+');
				}else if(CommonUtils.isMobileNumber(phoneNumber.substring(1))){
					phoneNumber=phoneNumber.substring(1);
				}else if(phoneNumber.contains("w")){
					phoneNumber=phoneNumber.replace("w", "#");
				}
				int status=callStateToStatus(callState,state);
				// Passes 1 as the last argument only for status 2. The returned flag decides
				// whether the member broadcast below is sent.
				boolean result=DaoManager.getMeetingDao().updateMemberStatusByPhone(meetingId, phoneNumber, status,status==2?1:0);
				//本人的状态
				if(phoneNumber.equals(serviceManager.getSetting("phone") ) ){
					if(status==2){
						//设置入会
						DaoManager.getMeetingDao().updateMultiCallJoin(meetingId,true);
					}else{
						DaoManager.getMeetingDao().updateMultiCallJoin(meetingId,false);
					}
					Intent intent = new Intent();
					intent.setAction("com.obtanex.quameeting.ui.meeting.action");
					intent.putExtra("action", HASH_MEETING_JOIN);
					intent.putExtra("meetingid", meetingId);
					context.sendBroadcast(intent);
					IncallTopViewManager.getInstance(context).hideView();
				}
				if(result){
					Intent intent = new Intent();
					intent.setAction("com.obtanex.quameeting.ui.meeting.call.action");
					intent.putExtra("action", HASH_USERSTATUS);
					intent.putExtra("phone", phoneNumber);
					intent.putExtra("meetingid", meetingId);
					context.sendBroadcast(intent);
				}
			}else if(action.hashCode()==HASH_MEETSTATUS){
				int meetstate=content.getInt("meetstate");
				String meetid=content.getString("meetid");
				boolean isok=false;
				//开启会议
				if(meetstate==1){
					isok=DaoManager.getMeetingDao().startMeeting(meetingId);
					DaoManager.getMeetingDao().updateMemberStatus(meetingId,0, 0);
					Meeting meeting = DaoManager.getMeetingDao().findMeetingByServerId(meetingId);
					// When a placeType 1 meeting starts, its end time is set to the current time.
					if(meeting!=null && meeting.placeType==1){
						meeting.endTime = new Date();
						DaoManager.getMeetingDao().updateMeetingEndTime(meeting.id, meeting.endTime);
					}
					if(meeting!=null && meeting.placeType==0){
						HistoryInfo history = DaoManager.getMeetingDao().findMeetingTempEnd(meetingId);
						// For placeType 0, the temp-end history record's historyTime is written as
						// both its end and its temp time.
						DaoManager.getMeetingDao().updateMeetingEndAndTempTime(history.id, history.historyTime,history.historyTime);
					}
				}else if(meetstate==0){
					//关闭会议
					isok=DaoManager.getMeetingDao().clearMultiCallRoom(meetingId);
					DaoManager.getMeetingDao().updateMemberStatus(meetingId,0, 0);
					Meeting meeting = DaoManager.getMeetingDao().findMeetingByServerId(meetingId);
					if(meeting!=null && meeting.placeType==1 
							&& meeting.startTime!=null && meeting.endTime!=null){
						// The end time is rewritten only when the stored end is still in the
						// future: start plus 12 hours if the start is still ahead, otherwise now
						// plus 12 hours. For example, start 10:00, end 18:00, closed at 11:00
						// gives a new end of 23:00. A close after the stored end leaves it
						// unchanged.
						long endLong = new Date().getTime();
						if (endLong < meeting.endTime.getTime()) {
							endLong = meeting.startTime.getTime();
							if (new Date().getTime() < endLong) {
								endLong += 43200000;
							} else {
								endLong = new Date().getTime();
								endLong += 43200000;
							}
						
							meeting.endTime = new Date(endLong);
							DaoManager.getMeetingDao().updateMeetingEndTime(meeting.id, meeting.endTime);
						}
					}
					if(meeting!=null && meeting.placeType==0){
						HistoryInfo history = DaoManager.getMeetingDao().findMeetingTempEnd(meetingId);
						long endLong = new Date().getTime();
						if(endLong<history.endTime.getTime()){
							// The old end time is saved as historyTime before the end is
							// recomputed with the same 12-hour rule.
							history.historyTime=history.endTime;
							endLong = history.startTime.getTime();
							if (new Date().getTime() < endLong) {
								endLong += 43200000;
							} else {
								endLong = new Date().getTime();
								endLong += 43200000;
							}
							history.endTime = new Date(endLong);
							DaoManager.getMeetingDao().updateMeetingEndAndTempTime(history.id, history.endTime,history.historyTime);							
						}
					}
				}
				if(isok){
					Intent intent = new Intent();
					intent.setAction("com.obtanex.quameeting.ui.meeting.call.action");
					intent.putExtra("action", HASH_MEETSTATUS);
					intent.putExtra("meetingid", meetingId);
					context.sendBroadcast(intent);	
				}	
				//会议静音
			}else if(action.hashCode()==HASH_USERMUTE){
				String phoneNumber=content.getString("phone");
				int status=content.getInt("status");
				int callState=content.getInt("callstate");
				
				// Numbers are normalized as for userstatus, except that the leading-"n" rule is
				// not applied.
				if(CommonUtils.isMobileNumber(phoneNumber.substring(1))){
					phoneNumber=phoneNumber.substring(1);
				}else if(phoneNumber.contains("w")){
					phoneNumber=phoneNumber.replace("w", "#");
				}				
				// Status 0 is ignored. Callstate 10 maps to talk type 2, 11 to 1, and anything
				// else to 0. The broadcast reuses HASH_USERSTATUS so the member row refreshes.
				if(status!=0){
					int type=0;
					if(callState==10){
						type=2;
					}else if(callState==11){
						type=1;
					}
					boolean result=DaoManager.getMeetingDao().updateMemberTalkState(meetingId, phoneNumber, type);
					if(result){
						Intent intent = new Intent();
						intent.setAction("com.obtanex.quameeting.ui.meeting.call.action");
						intent.putExtra("action",  HASH_USERSTATUS);
						intent.putExtra("phone", phoneNumber);
						intent.putExtra("meetingid", meetingId);
						context.sendBroadcast(intent);
					}
				}				

			//用户收到会议邀请
			}else if(action.hashCode()==HASH_MEETPLACE_INVITE){
				Log.i("doMeetingCallPush","MEETING_INVITE:"+cmdObj.toString());
				String uname=content.getString("uname");
				Meeting meeting=new Meeting();
				// The local id and meetingId are both set to the server's meetplaceID, which the
				// callback and the dialog intents later pass as "meetingid".
				meeting.id=meeting.meetingId=meetingId;
				meeting.title=content.getString("title");
				meeting.createTime=dateFormat.parse(content.getString("ctime"));
				meeting.createUid=content.getInt("userid");
				
				meeting.topicId=content.getInt("topicid");
				int status=content.getInt("status");
				// Status 0 maps to notifyState 1, 1 to 0 and 2 to -1; any other value leaves
				// notifyState at its default.
				switch(status){
				case 0:
					meeting.notifyState=1;
					break;
				case 1:
					meeting.notifyState=0;
					break;
				case 2:
					meeting.notifyState=-1;
					break;
				}
				// A missing or unparsable meettime is swallowed and leaves both times unset. If
				// endmeettime is absent or bad, the end defaults to one hour after the start, so
				// 14:00 gives 15:00.
				try {
					meeting.startTime=dateFormat.parse(content.getString("meettime"));
					if(content.has("endmeettime")){
						try {
							meeting.endTime=dateFormat.parse(content.getString("endmeettime"));
						} catch (Exception e) {
						}
					}
					if(meeting.startTime!=null && meeting.endTime==null){
						Calendar caleder=Calendar.getInstance();
						caleder.setTimeInMillis(meeting.startTime.getTime());
						caleder.add(Calendar.HOUR_OF_DAY, 1);
						meeting.endTime=caleder.getTime();
					}
				} catch (Exception e) {
				}
				meeting.inviterName=meeting.createUname=uname;
				if(content.has("callin_phone")){
					meeting.dialNumber=content.getString("callin_phone");
				}
				if(content.has("actorname")){
					meeting.actorName=content.getString("actorname");
				}
				if(content.has("callout_file")){
					meeting.calloutFile=content.getString("callout_file");
				}
				meeting.inviteFlag=1;
				if(content.has("phone")){
					meeting.phone=content.getString("phone");
				}
				if(content.has("place_type")){
					// place_type 2 becomes placeType 1, any other value becomes 0, and an absent
					// key leaves the default.
					meeting.placeType=content.getInt("place_type") ==2?1:0;
				}
				DaoManager.getMeetingDao().saveMeeting(meeting);
				// placeType 1 invites are saved without any notification or dialog.
				if(meeting.placeType!=1){
					//有语音文件时先下载，下载完成后再提示
					if(CommonUtils.isNotEmpty(meeting.calloutFile) && FileDownloadTask.isDownloading==false){
						try {
							// The saved name is the text after the last slash, so "a/b/c.amr" is
							// saved as "c.amr" under the record folder on external storage.
							String fileName=meeting.calloutFile.substring(meeting.calloutFile.lastIndexOf("/")+1, meeting.calloutFile.length());
							String saveFolder=Environment.getExternalStorageDirectory().getAbsolutePath()+"/一刻会议/record";
							new FileDownloadTask(context, serviceManager, meeting.calloutFile, 
								saveFolder, fileName,new MeetingInviteCallback(MeetingPushHandler.this, meeting, context) )
									.setSilent().execute();
						} catch (Exception e) {
							// If starting the download throws, the error is printed and no invite
							// is shown.
							e.printStackTrace();
						}						
					}else{
						showInviteNotification(context,meeting.inviterName+"邀请您参加会议",meeting.id); 
						Intent intent=new Intent("com.obtanex.quameeting.ui.callmeeting.MeetingInviteDialog");
						intent.addCategory(Intent.CATEGORY_DEFAULT);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.putExtra("meetingid", meeting.id);
						context.startActivity(intent);	
					}
				}
			//新加入用户
			}else if(action.hashCode()==HASH_MEETPLACE_JOININ){
				String phoneNumber=content.getString("phone");
				int place_status=content.getInt("place_status");
				// The broadcast reuses HASH_USERSTATUS and is sent only when the DAO reports a
				// change.
				boolean result=DaoManager.getMeetingDao().updateMeetingUserByPlaceState(meetingId, phoneNumber, place_status);
				if(result){
					Intent intent = new Intent();
					intent.setAction("com.obtanex.quameeting.ui.meeting.call.action");
					intent.putExtra("action",  HASH_USERSTATUS);
					intent.putExtra("phone", phoneNumber);
					intent.putExtra("meetingid", meetingId);
					context.sendBroadcast(intent);
				}				

			}else if(action.hashCode()==HASH_MEETPLACE_CHANGE){
				String operType=content.getString("opertor");
				
				// Changes apply only to a meeting already known locally; the "opertor" key is read
				// as spelled.
				Meeting meeting=serviceManager.meetingService.findMeetingPlace(meetingId);
				if(meeting!=null){
					if("addactor".equals(operType)){
						//修改标题
						if(meeting.placeType==1 && content.has("title")){
							String title=content.getString("title");
							if(CommonUtils.isNotEmpty(title)){
								DaoManager.getMeetingDao().updateMeetingInfo(meeting.id, title, meeting.startTime, meeting.endTime);
							}
						}
						if(content.has("actorname")){
							String actorName=content.getString("actorname");
							if(CommonUtils.isNotEmpty(actorName)){
								serviceManager.meetingService.setPlaceName(meeting.id, actorName);
							}
						}						
						//加入参会人员
						ArrayList<Integer> userIds=null;
						JSONArray info=content.getJSONArray("info");
						// parseActors returns the IDs it processed. They are broadcast as the
						// "users_id" list only when the list is non-empty.
						userIds = serviceManager.meetingService.parseActors(context, meetingId, meeting.multiCallRoomId, info);
						if( userIds!=null && userIds.size()>0){
							Intent intent = new Intent();
							intent.setAction("com.obtanex.quameeting.ui.meeting.call.action");
							intent.putExtra("action",  HASH_MEETPLACE_CHANGE);
							intent.putExtra("meetingid", meetingId);
							intent.putExtra("users_id", userIds);
							context.sendBroadcast(intent);
						}
					}else if("changeinfo".equals(operType)){
						// Both dates share one try. If only endmeettime fails, the start is kept
						// and the end becomes start plus one hour. If meettime fails, both times
						// stay as stored. "title" is still required.
						JSONObject info=content.getJSONObject("info");
						Date s=null;
						Date e=null;
						try {
							s=dateFormat.parse(info.getString("meettime"));
							e=dateFormat.parse(info.getString("endmeettime"));
						} catch (Exception e1) {}
						if(s!=null){
							meeting.startTime=s;
							if(e==null){
								Calendar caleder=Calendar.getInstance();
								caleder.setTimeInMillis(meeting.startTime.getTime());
								caleder.add(Calendar.HOUR_OF_DAY, 1);
								meeting.endTime=caleder.getTime();
							}else{
								meeting.endTime=e;
							}
						}
						meeting.title = info.getString( "title" );
						DaoManager.getMeetingDao().updateMeetingInfo(meeting.id, meeting.title, meeting.startTime, meeting.endTime);
						//删除密码
						if(meeting.passwordId>0){
							DaoManager.getMeetingDao().updateRemindAlarmId(meeting.id, 0);
							DaoManager.getAlarmDao().cancelAlarm(meeting.passwordId);
							meeting.passwordId=0;
						}
						serviceManager.meetingService.scheduleAlarm(meeting);
						// The invite dialog is reopened with EditMeeting true to show the changed
						// meeting.
						Intent intent=new Intent("com.obtanex.quameeting.ui.callmeeting.MeetingInviteDialog");
						intent.addCategory(Intent.CATEGORY_DEFAULT);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.putExtra("meetingid", meetingId);
						intent.putExtra("EditMeeting", true);
						context.startActivity(intent);
					}
				}
			}else if(action.hashCode()==HASH_STRONG_DISTURB){
//				如果是强制扰民,启动强制扰乱activity
				String uname=content.getString("uname");
				// Unlike an invite, meettime is parsed without a guard, so a bad value throws out
				// of dispatchCommand. No end time is derived, and no placeType check is made
				// before the strong-invite activity starts.
				Meeting meeting=new Meeting();
				meeting.id=meeting.meetingId=meetingId;
				meeting.title=content.getString("title");
				meeting.topicId=content.getInt("topicid");
				meeting.title=content.getString("title");
				meeting.createTime=dateFormat.parse(content.getString("ctime"));
				meeting.createUid=content.getInt("userid");
				meeting.startTime=dateFormat.parse(content.getString("meettime"));
				int status=content.getInt("status");
				switch(status){
				case 0:
					meeting.notifyState=1;
					break;
				case 1:
					meeting.notifyState=0;
					break;
				case 2:
					meeting.notifyState=-1;
					break;
				}
				meeting.inviterName=uname;
				if(content.has("callin_phone")){
					meeting.dialNumber=content.getString("callin_phone");
				}
				DaoManager.getMeetingDao().saveMeeting(meeting);
				
				showInviteNotification(context,uname+"邀请您参加会议",meetingId); 
				
				Intent intent=new Intent("com.obtanex.quameeting.ui.callmeeting.MeetingStrongActivity");
				intent.addCategory(Intent.CATEGORY_DEFAULT);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("meetingid", meetingId);
				context.startActivity(intent);
				
			}else if(action.hashCode()==HASH_MEETPLACE_RECHARGE){
				Meeting meeting=serviceManager.meetingService.findMeetingPlace( meetingId );
				if( meeting != null ){
					// Sender details come from the outer push message, not from content. The
					// message is saved before the "name:text" notification is shown.
					int fromId=json.getInt("FromId");
					String uname=json.getString("FromUserName");
					
					String avatar=json.getString("FromUserAvatar");
					String contents=content.getString("contents");
					serviceManager.meetingService.saveMessageRecord(meeting,contents,fromId, uname,avatar );
					
		        	String appName = uname+":"+contents;
		        	NotificationHelper.showMessageNotification(context, R.drawable.logo_linphone_57x57, appName, "一刻会议通知", appName, "com.obtanex.ui.NotifyActivity", 
		        		2, meeting.id, 30);
				}				

			}else if(action.hashCode()==HASH_ONE_TOUCH_MUTE){
				// The status is forwarded to the UI without any database change.
				int s = content.getInt("status");
				
				Intent intent = new Intent();
				intent.setAction("com.obtanex.quameeting.ui.meeting.call.action");
				intent.putExtra("action", HASH_ONE_TOUCH_MUTE );
				intent.putExtra("status", s);
				intent.putExtra("meetingid", meetingId);
				context.sendBroadcast(intent);
			}			
		}

	}

	/**
	 * 显示邀请提示
	 * @param context
	 * @param title
	 * @param meetingId
	 */
	public boolean showInviteNotification(Context context,String title,int meetingId){
		// Invite notifications share ID 1 and the old one is cancelled first, so only the newest
		// invite stays visible.
		cancelNotification(context, 1);
		NotificationManager manager=(NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);		
		
		long when = System.currentTimeMillis();//设置Notification的各个参数   
		Notification n = new Notification(R.drawable.logo_linphone_57x57, "一刻会议通知", when);   
		// AUTO_CANCEL removes the notification once it is tapped.
		n.flags|=Notification.FLAG_AUTO_CANCEL;
		n.sound=Uri.parse("android.resource://"+context.getPackageName()+"/2131099659");
		
		Intent intent=new Intent("com.obtanex.quameeting.ui.callmeeting.MeetingInviteIncallActivity");
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("meetingid", meetingId);
		// With request code 0 and FLAG_UPDATE_CURRENT, an existing matching PendingIntent gets the
		// newest meetingid extra.
		PendingIntent pt=PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		
		n.setLatestEventInfo(context, "一刻会议通知", title,pt);//设置事件消息	
		manager.notify(1, n);//发送Notification
		return true;
	}

}

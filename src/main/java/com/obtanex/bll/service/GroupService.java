/*
 * Turns server responses to group requests into local database state. handleResponse picks a
 * branch by command ID. For 61481 it replaces one company's stored groups with those built by
 * parseGroup, saves them through groupManager and broadcasts the company ID. For 61491 and 61492
 * it stores a member list for the request's target group. After a 61491 success it also marks a
 * queued 61492 request for that target as synced. The UserManager passed in supplies the current
 * user's ID and the groupManager used for saving and flagging.
 */
package com.obtanex.bll.service;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.dal.dao.DaoManager;
import com.obtanex.dal.model.AdGroupUser;
import com.obtanex.dal.model.ChatSettingInfo;
import com.obtanex.dal.model.ContactRecord;
import com.obtanex.dal.model.AdGroup;
import com.obtanex.dal.model.TopicGroupInfo;
import com.obtanex.dal.model.httpreqinfo;
import com.obtanex.ui.LingxiApplication;
import com.obtanex.util.HttpResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群管理服务
 * */
public class GroupService {
	private Application app = null; 
	private DaoManager dataAccess=null;
	private UserManager serviceManager=null;
	private NetMessageDispatcher dispatcher=null;
			
	public GroupService( Application app,DaoManager daoManager,UserManager serviceManager,NetMessageDispatcher dispatcher ) {
		this.app = app;
		this.dataAccess=daoManager;
		this.serviceManager=serviceManager;
		this.dispatcher=dispatcher;
	}	
	

	/**
	 * Returns null for null input, or when any required key is missing or has the wrong type,
	 * because getInt and getString throw and the catch drops the whole group. Only Id, sign,
	 * mobile and isreg are optional. With org.json, a missing "bbses" or "users" array also
	 * throws, so the group is discarded.
	 */
	private AdGroup parseGroup(JSONObject jsonObj){
		AdGroup group=null;
		if(jsonObj!=null){
			group=new AdGroup();
			try {
				group.groupId=jsonObj.getInt("gid");
				group.groupName=jsonObj.getString("gname");
				group.logo=jsonObj.getString("logo");
				group.des=jsonObj.getString("des");
				group.func=jsonObj.getInt("func");
				group.chatroomId=jsonObj.getInt("chatroomid");
				group.albumId=jsonObj.getInt("albumid");
				
				JSONArray bbses=jsonObj.getJSONArray("bbses");
				if(bbses!=null){
					group.forums=new ArrayList<ContactRecord>();
					for(int i=0;i<bbses.length();i++){
						JSONObject bbs=bbses.getJSONObject(i);
						if(bbs!=null){
							ContactRecord b=new ContactRecord();
							// Forum records do not carry their own group ID, so each one is tagged
							// with the parent group's ID.
							b.groupId=group.groupId;
							b.bbsId=bbs.getString("id");
							b.name=bbs.getString("name");
							b.des=bbs.getString("des");
							b.logo=bbs.getString("logo");
							b.uids=bbs.getString("uids");
							group.forums.add(b);
						}
					}
				}
				
				JSONArray users=jsonObj.getJSONArray("users");
				if(users!=null){
					group.members=new ArrayList();
					for(int i=0;i<users.length();i++){
						JSONObject u=users.getJSONObject(i);
						if(u!=null){
							AdGroupUser gu=new AdGroupUser();
							gu.uid=u.getInt("uid");
							//不是自己才加入表中
							if(gu.uid!=serviceManager.getUserId()){
								
								if(u.has("Id")){
									gu.id=u.getInt("Id");
								}
								gu.groupId=group.groupId;
								gu.name=u.getString("name");
								if(u.has("sign")){
									gu.sign=u.getString("sign");
								}
								gu.headpic=u.getString("avartar");
								if(u.has("mobile")){
									gu.mobile=u.getString("mobile");
								}
								gu.type=u.getInt("type");
								if(u.has("isreg")){
									gu.isReg=u.getInt("isreg");
								}
								group.members.add(gu);
							}
							
						}						
					}
				}
					
			} catch (Exception e) {
				e.printStackTrace();
				// A partly filled group is never returned; the caller simply skips a null.
				group=null;
			}
		}
		return group;
	}
	/**
	 * 处理群组请求的结果
	 * @throws JSONException 
	 * */
	synchronized public void handleResponse(Context context,Intent intent,
			int commandID,HttpResult result,httpreqinfo reqInfo ) throws JSONException{
		//群组列表
		if( commandID==61481 ){
			// The response body is read from result.errorMessage, and st equal to 1 means success.
			JSONObject jsonObj=new JSONObject(result.errorMessage);
			int st=jsonObj.getInt("st");
			if(st==1){
				// The delete and the re-save of a company's groups run inside SyncService.LOCK, so
				// other code that locks the same object sees either the old set or the new one.
				synchronized(SyncService.LOCK){
					JSONObject rtObj=jsonObj.getJSONObject("rt");
					int compId=rtObj.getInt("compid");
					// Every stored group of the company is deleted before the new list is saved,
					// so groups missing from the response disappear locally.
					DaoManager.getGroupDao().deleteAdGroupsByComp(compId);
					
					JSONArray groups=rtObj.getJSONArray("list");
					if(groups!=null){
						List list=new ArrayList(); 
						for(int i=0;i<groups.length();i++){
							AdGroup group=parseGroup(groups.getJSONObject(i));
							if(group!=null){
								// The company ID comes from the response envelope, not from each
								// group object.
								group.compId=compId;
								list.add(group);
							}
						}
						serviceManager.groupManager.saveEntries(list);	
					}
					// the open address book and group lists reload this company's groups
					app.sendBroadcast(new Intent("com.obtanex.quameeting.ui.group.action").putExtra("comp_id", compId));
				}
			}
		}else if(commandID==61491
				|| commandID==61492
				){
			try{
				JSONObject jsonObj=new JSONObject(result.errorMessage);
				int st=jsonObj.getInt("st");
				// A 61492 response is applied whatever its st value is; a 61491 response is
				// applied only when st is 1.
				if(st==1 || commandID==61492){
					// The "groupid" field is stored as the group's member count.
					int count=jsonObj.getInt("groupid");
					JSONArray list=jsonObj.getJSONArray("userlist");
					ArrayList<ChatSettingInfo> groupMembers=new ArrayList<ChatSettingInfo>();
					for(int i=0;i<list.length();i++){
						JSONObject userObj=list.getJSONObject(i);
						ChatSettingInfo member=new ChatSettingInfo();
						// Member data is carried in ChatSettingInfo fields: settingType holds the
						// UID, settingValue the mobile, settingDesc the Url, settingName the name
						// and settingOrder the isreg value.
						member.settingType=userObj.getInt("UID");
						member.settingValue=userObj.getString("uMobile");
						member.settingDesc=userObj.getString("Url");
						member.settingName=userObj.getString("UName");
						//0: 不是注册用户
						if(userObj.has("isreg")){
							member.settingOrder=userObj.getInt("isreg");
						}						
						groupMembers.add(member);
					}
					TopicGroupInfo group=new TopicGroupInfo();
					// The group ID is taken from the original request's targetId, because the
					// response carries none.
					group.groupId=reqInfo.targetId;
					group.groupCount=count;
					group.groupMembers=groupMembers;
					group.groupState=1;
					DaoManager.getGroupDao().refreshPeGroupMembers(group);
					if(commandID==61491){
						// This looks up a queued 61492 request for the same target with status -1,
						// then resets its syncState to 0 and saves it.
						httpreqinfo req=DaoManager.getRequestQueueDao().findByRidStatusAndBid(61492, reqInfo.targetId, -1);
						if(req!=null){
							//更新请求的同步状态
							req.syncState=0;
							DaoManager.getRequestQueueDao().updateRequest(req);
						}
					}
				}else{
					// The group is flagged 2 only once no retries remain, and the list-refresh
					// broadcast is sent only when setFlag reports a change.
					if( reqInfo.retry<=0){
						if( serviceManager.groupManager.setFlag(reqInfo.targetId,2) ){
							Intent storeIntent=new Intent("flush.pegroup.list");
							LingxiApplication.getInstance().sendBroadcast(storeIntent);
						}
					}
				}
			}catch (Exception e) {
				e.printStackTrace();
				// A parse error is handled like a failed response, with the same retry and flag
				// rule.
				if( reqInfo.retry<=0){
					if( serviceManager.groupManager.setFlag(reqInfo.targetId,2) ){
						Intent storeIntent=new Intent("flush.pegroup.list");
						LingxiApplication.getInstance().sendBroadcast(storeIntent);
					}
				}
			}			
		}
	}
}

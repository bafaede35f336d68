/*
 * Turns forum push messages into one in-app notification per main topic. handleForumEvent parses
 * the nested content and data objects and keys the notification by the hash of the topic id. It
 * then either inserts a new notification of type 102 or updates the existing one with the latest
 * reply. Logos come from the company behind the public account or group named by extid. Each
 * successful call ends with a new-notification broadcast; parse or lookup failures are caught and
 * printed, and then no broadcast is sent.
 */
package com.obtanex.bll.service;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.dal.dao.DaoManager;
import com.obtanex.dal.model.CompanyInfo;
import com.obtanex.dal.model.PublicAccount;
import com.obtanex.dal.model.AdGroup;
import com.obtanex.dal.model.NotificationInfo;

import java.text.SimpleDateFormat;

import org.json.JSONObject;

public class ForumEventHandler {
	/**
	 * Static, so it serializes handling across every instance; the empty array serves only as a
	 * monitor object.
	 */
	public static byte[] LOCK = new byte[0];
	private UserManager appServices = null;
	
	/**
	 * Only the UserManager is kept; its dataManager and groupManager resolve logos below.
	 */
	public ForumEventHandler(Application application,DaoManager dataManager, 
            UserManager appServices,NetMessageDispatcher serviceFacade){
		this.appServices = appServices;
	}
	
	/**
	 * The synchronized modifier locks this instance while LOCK locks across instances, so two
	 * pushes handled here run one after the other rather than both doing the find-then-insert at
	 * once.
	 */
	public synchronized void handleForumEvent(Context context, String content) {
		synchronized (LOCK) {
            try {
            	SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                JSONObject content2 = new JSONObject(content).getJSONObject("content");
                String action = content2.getString("action");
                JSONObject data = content2.getJSONObject("data");
                String orgid = data.getString("orgid");
                int type = data.getInt("type");
                int extid = data.getInt("extid");
                JSONObject maintopic = data.getJSONObject("maintopic");
                String topicid = maintopic.getString("topicid");
                // String hashCode gives the notification key, so every push about one topic maps
                // to the same fxId; for example topic id "1" hashes to 49.
                int id = topicid.hashCode();
            	int notityType = 102;
                NotificationInfo notification = DaoManager.getNotificationDao().findByTypeAndFxId(notityType, id);
                if(notification == null){
                    String upic = maintopic.getString("upic");
                    String topcontent = maintopic.getString("content");
                    long time = format.parse(maintopic.getString("time")).getTime();
                    String uname = maintopic.getString("uname");
                    String logo = "";
                    // Type 1 treats extid as a public account id and type 2 as a group id; any
                    // other type, or a failed lookup, leaves the logo empty.
                    if(type == 1){
                    	PublicAccount contactRecord = appServices.dataManager.getContactRecord(extid);
                    	if(contactRecord != null){
                    		CompanyInfo compInfo = DaoManager.getCompanyGroupDao().getCompany(contactRecord.compId);
                    		if(compInfo != null){
                    			logo = compInfo.compIcon;
                    		}
                    	}
                    }else if(type == 2){
                    	AdGroup groupInfo = appServices.groupManager.findGroupInfo(extid);
                    	if(groupInfo != null ){
                    		CompanyInfo compInfo = DaoManager.getCompanyGroupDao().getCompany(groupInfo.compId);
                    		if(compInfo != null){
                    			logo = compInfo.compIcon;
                    		}
                    	}
                    }
                	 notification = new NotificationInfo();
                	 notification.type = 102;
                	 notification.fxId = id;
                     notification.avatar = upic;
                     notification.logo = logo;
                     notification.title = topcontent;
                     notification.newMessageNumber = 1;
                     notification.time = time;
                     notification.message = uname+"在讨论区发表了一个主贴";
                     // Packs the fields into one comma separated string, e.g. type 2, topic T9,
                     // action submitreply, extid 15, orgid 3 gives "2,T9,submitreply,15,3".
                     notification.describe = type+","+topicid+","+action+","+extid+","+orgid;
                     // a reply takes over the preview of the main topic
                     if("submitreply".equals(action)){
                    	 JSONObject reply = data.getJSONObject("reply");
                         topcontent = reply.getString("content");
                         time = format.parse(reply.getString("time")).getTime();
                         uname = reply.getString("uname");
                         notification.avatar = reply.getString("upic");
                         notification.time = time;
                         notification.message =uname+":"+topcontent;
                     }
                     DaoManager.getNotificationDao().insert(notification);
                }else{
                	  JSONObject reply = data.getJSONObject("reply");
                      String topcontent = reply.getString("content");
                      long time = format.parse(reply.getString("time")).getTime();
                      String uname = reply.getString("uname");
                      notification.avatar = reply.getString("upic");
                      notification.time = time;
                      notification.message =uname+":"+topcontent;
                      // Counts pushes since the notification was created: the first push sets 1,
                      // the next reply makes it 2.
                      notification.newMessageNumber ++;
                      DaoManager.getNotificationDao().save(notification, false);
                }
                
                context.sendBroadcast(new Intent("broadcast_receiver_new_notification"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
	}
}

/*
 * Manages message, SMS and invite records through DaoManager.getMessageDao() and makes three kinds
 * of server call: a synchronous command post, a synchronous registration check, and queued accept
 * or reject feedback. The UserManager from the constructor supplies the user id and the stored
 * "phone" setting. The methods that touch the SMS records and the pending counts are synchronized
 * on this instance, so on one manager sendPendingSms cannot overlap addContactIfAbsent,
 * updateStatus or markPending.
 */
package com.obtanex.bll.meeting;

import android.content.Context;

import com.obtanex.bll.request.RequestSender;
import com.obtanex.dal.dao.DaoManager;
import com.obtanex.dal.model.InviteRecord;
import com.obtanex.dal.model.SimpleContact;
import com.obtanex.dal.model.UserInfo;
import com.obtanex.util.CommonUtils;
import com.obtanex.util.ConfigReader;
import com.obtanex.util.HttpClient;
import com.obtanex.util.HttpResult;
import com.obtanex.util.SMS;
import com.obtanex.util.StringDigest;

import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class InviteManager {
	
	private UserManager session = null;
	
	public InviteManager(UserManager session) {
		this.session = session;
	}
	
	public int countMessages(int friendId, String uid) {
        return DaoManager.getMessageDao().countByTypeAndMobiles(friendId, uid);
    }

	public long insertRecord(InviteRecord record) {
		return DaoManager.getMessageDao().insertMessage(record);
	}
	
	public InviteRecord getEmptyRecord(int recordId, int fromId) {
		InviteRecord mInviteRecord = null;
		
		return mInviteRecord;
	}

	public InviteRecord getRecordById(long id) {
		return DaoManager.getMessageDao().findById(id);
	}
	
    public SimpleContact findSmsRecord(String phone, int content) {
        return DaoManager.getMessageDao().findSmsByMobile(phone, content);
    }
	
	/**
	 * Puts the coopMsg command (type, coop id, sender name, picture and company id) as a string
	 * into an outer JSON with uid, touid and appid 8, then posts it synchronously. The HttpResult
	 * is returned without being read.
	 */
	public HttpResult sendCoopMessage (UserInfo sender, String toId, int coopType, int msgType) {
		HttpResult hr = null;
		
		JSONObject mmsgobject = new JSONObject();
		
		try{
			mmsgobject.put("action", "coopMsg");
			mmsgobject.put("type", msgType);
			mmsgobject.put("coopid", coopType);
			mmsgobject.put("fromName", sender.nickname);
			mmsgobject.put("fromPic", sender.headPic);
			mmsgobject.put("compid", sender.compId);
		}
        catch (JSONException e) {
            e.printStackTrace();
        }
		
		JSONObject msgJson = new JSONObject();
		
		try{
			msgJson.put("uid", sender.userId);
			msgJson.put("touid", toId);
			msgJson.put("content", mmsgobject.toString());
			msgJson.put("appid", 8);
		}
        catch (JSONException e) {
            e.printStackTrace();
        }
		
		// If digest throws, postParams stays null, and that null is what HttpClient.post receives.
		String postParams = null;
		try {
			postParams = "f=postCommand&p=" + StringDigest.digest(msgJson.toString()) + "&t=json";
		} catch (Exception e) {
			e.printStackTrace();
		}
		hr = HttpClient.post(ConfigReader.getProperty("lingxiapi"), postParams);
		return hr;
	}

	/**
	 * Posts phones in plain JSON, without a digest. It returns regphones only when errorType is 1
	 * and st is 1; any other status, a parse error or a null result gives null.
	 */
	public String checkRegisteredPhones(String phones) {
		HttpResult res = null;
		
		JSONObject msgJson = new JSONObject();
		try{
			msgJson.put("phones", phones);
		}
		catch (JSONException e) {
            e.printStackTrace();
        }
		
		String postParams = "f=checkUserReg&p=" + msgJson.toString() + "&t=json";
		res = HttpClient.post(ConfigReader.getProperty("lingxiapi"), postParams);
		
		String ret = null;
		try {
			if (res.errorType == 1) {
				JSONObject json = new JSONObject(res.errorMessage);
				if (json.getInt("st") == 1) {
					ret = json.getString("regphones");
				}
			}
		} catch (Exception e) {
		    e.printStackTrace();
		}
		return ret;
	}

    public void deleteRecord(int id) {
        DaoManager.getMessageDao().deleteById(id);
    }

    /**
     * Sends every SMS record of type src in state 0. Only records that SMS.sendContactSms reports
     * as sent move to state 1, so failures stay at 0 and are picked up again on the next call.
     */
    public synchronized void sendPendingSms(Context context, int src) {
        List list = DaoManager.getMessageDao().listSmsRecordsByTypeAndState(src, 0);
        if (list != null && list.size() > 0) {
            for (Iterator iterator = list.iterator(); iterator.hasNext();) {
                SimpleContact message = (SimpleContact) iterator.next();
                if (SMS.sendContactSms(context, message)) {
                    DaoManager.getMessageDao().updateSmsStateById(message.contactId, 1);
                }
            }
        }
    }

    /**
     * Adds a record only for a number that passes isMobile11, is not the user's own phone and has
     * no record for the same registered value. Synchronization keeps two callers on this manager
     * from both passing the lookup and inserting the same number.
     */
    public synchronized void addContactIfAbsent(String uid, String name, int registered) {
        if (CommonUtils.isMobile11(uid) && !uid.equals(session.getSetting("phone"))
                && DaoManager.getMessageDao().findSmsByMobile(uid, registered) == null)
            DaoManager.getMessageDao().addSmsRecord(uid, name, registered);
    }

    /**
     * Queues inviteClient_feedback with id=companyId, licenseid=shardId, lid=coopType, agree 1 and
     * command 61474. The local message is set to status 1 only when postRequest returns true.
     */
    public boolean acceptInvite(int id, int companyId, int shardId, int coopType) {
        JSONObject result = new JSONObject();
        try {
            result.put("id", companyId);
            result.put("licenseid", shardId);
            result.put("clientid", this.session.getUserId());
            result.put("agree", 1);
            result.put("lid", coopType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String params = "f=inviteClient_feedback&p=" + result.toString()
                + "&t=json&k=" + "YOUR_ADBOOK_API_KEY";
        boolean ret = RequestSender.postRequest(ConfigReader
                .getProperty("adbookapi"), params, 0,
                61474);
        if(ret) {
            DaoManager.getMessageDao().updateMessageStatus(id, 1);
        }
        return ret;
    }

    public synchronized void deleteInvite(int id) {
        DaoManager.getMessageDao().deleteById(id);
    }

    public synchronized void updateStatus(int id, int reqId) {
        DaoManager.getMessageDao().updateSmsStateById(id, reqId);
    }

    /**
     * Mirror of acceptInvite, but with agree 0, command 61475 and local status 2 on success.
     */
    public boolean rejectInvite(int id, int companyId, int shardId, int coopType) {
        JSONObject result = new JSONObject();
        try {
            result.put("id", companyId);
            result.put("licenseid", shardId);
            result.put("clientid", this.session.getUserId());
            result.put("agree", 0);
            result.put("lid", coopType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String params = "f=inviteClient_feedback&p=" + result.toString()
                + "&t=json&k=" + "YOUR_ADBOOK_API_KEY";
        boolean ret = RequestSender.postRequest(ConfigReader
                .getProperty("adbookapi"), params, 0,
                61475);
        if(ret) {
            DaoManager.getMessageDao().updateMessageStatus(id, 2);
        }
        return ret;
    }

    public synchronized int countPending(int type) {
        return DaoManager.getMessageDao().countByType(type);
    }

    public synchronized boolean markPending(int id, int status) {
        return DaoManager.getMessageDao().updateSmsStateById(id, status);
    }

    public void resetStatus(int status) {
        DaoManager.getMessageDao().updateSmsStateByTypeAndState(status, -1);
    }
    
    
}

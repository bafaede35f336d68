/*
 * Turns pushed command JSON into meeting database updates and UI broadcasts. handleCommand hashes
 * the action string and compares it with the three ACTION_ constants. For a user status, meeting
 * status or mute change, it normalizes the phone where needed and writes through
 * DaoManager.getMeetingDao(). It then sends a broadcast on the call action, carrying an action
 * constant and the room id. mapCallState translates pushed call states into the local codes that
 * the status branch stores.
 */
package com.obtanex.bll.service;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.dal.dao.DaoManager;
import com.obtanex.dal.model.ConferenceCallUserInfo;
import com.obtanex.dal.model.MessageInfo;
import com.obtanex.util.CommonUtils;
import com.obtanex.util.Logger;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PushMessageHandler 
{
    /**
     * Actions are identified by the hashCode of their names. The same int values are also put into
     * the broadcast extras for receivers to compare.
     */
    static public final int ACTION_USER_STATUS = "userstatus".hashCode();
    static public final int ACTION_USER_MUTE = "usermute".hashCode();
    static public final int ACTION_MEET_STATUS = "meetstatus".hashCode();

    private Application application = null;
    /**
     * Its "phone" setting is the current user's number, which the mute branch uses to find the
     * conference.
     */
    private UserManager userSession = null;
    private NetMessageDispatcher callback = null;
    
    /**
     * daoManager is not stored; data access goes through the static DaoManager.getMeetingDao().
     */
    public PushMessageHandler(Application application,
    							DaoManager daoManager,
    							UserManager userSession,
    							NetMessageDispatcher callback) 
    {
        this.application = application;
        this.userSession = userSession;
        this.callback = callback;
    }
    /**
     * 将推送的呼叫状态转换为本地呼叫状态
     * @param state 推送的呼叫状态
     * @param operate 操作
     */
    public static int mapCallState(int state, String operate){
        // States 1 and 2 are kept and states 5 and 6 are swapped. State 3 splits by operate into
        // 31 for busy, 33 for noanswer, or 32 for anything else, including null. Any other state
        // maps to 0. Example: (3, "busy") gives 31, (3, null) gives 32, and (6, null) gives 5.
        switch (state)
        {
            case 2:
                return 2;
            case 1:
                return 1;
            case 3:
                if("busy".equals(operate)){
                    return 31;
                }else if("noanswer".equals(operate)){
                    return 33;
                }
                return 32;
            case 5:
                return 6;
            case 6:
                return 5;
            default:
                return 0;
        }
    }
    
    /**
     * Every branch reads its required keys from "content" before writing anything, so a missing
     * key throws JSONException and leaves the database untouched.
     */
    public void handleCommand(Context context, Intent intent, int startId, JSONObject jCmd)  throws JSONException 
    {
    	Logger.verbose("doCommand", jCmd.toString());
        // An action whose hash matches none of the three constants falls through every branch and
        // does nothing.
        String action = jCmd.getString("action");
        if(action.hashCode() == ACTION_USER_STATUS)
        {
            JSONObject jContent = jCmd.getJSONObject("content");
            String meetId = jContent.getString("meetid");
            String phone = jContent.getString("phone");
            int callstate = jContent.getInt("callstate");
            String state = null;
            // "state" is optional; when it is absent it stays null, and a callstate of 3 then maps
            // to 32.
            if(jContent.has("state")){
                state = jContent.getString("state");
            }
            // A leading 'n' makes every 'n' become '+', so "n86..." becomes "+86...". Otherwise
            // the first character is dropped only when the rest is a mobile number; if not, it is
            // kept and each 'w' becomes '#'. An empty phone makes substring(1) throw.
            if(phone.startsWith("n")){
                phone = phone.replace('n','+');     //n换为'+'
            }
            else{
                if (CommonUtils.isMobileNumber(phone.substring(1))){
                    //是手机号码
                    phone = phone.substring(1);     //去掉首位
                }else{
                    //电话号码
                    if(phone.contains("w"))
                        phone = phone.replace("w","#"); //w换为'#'
                }
            }
            DaoManager.getMeetingDao().updateConferenceStatus(meetId,phone, mapCallState(callstate,state));

            // Only a mapped state of 2 sets talk state 1; every other mapped value, including 0,
            // resets it to 0.
            if(mapCallState(callstate,state) == 2)
                DaoManager.getMeetingDao().updateTalkStateByMeetId(meetId,phone,1);
            else
                DaoManager.getMeetingDao().updateTalkStateByMeetId(meetId,phone,0);
            // Receivers get the normalized phone, not the form that was pushed.
            Intent intentBroadcast = new Intent();
            intentBroadcast.setAction("com.obtanex.quameeting.ui.call.action");
            intentBroadcast.putExtra("action", ACTION_USER_STATUS);
            intentBroadcast.putExtra("phone",phone);
            intentBroadcast.putExtra("roomid",meetId);
            context.sendBroadcast(intentBroadcast);
        }
        else if(action.hashCode() == ACTION_MEET_STATUS)
        {
            JSONObject jContent = jCmd.getJSONObject("content");
            String meetid = jContent.getString("meetid");

            int meetState = jContent.getInt("meetstate");
            // Only meetstate 1 with a non-empty meetid closes the meeting, but the broadcast below
            // is sent for every meetstate.
            if(meetState == 1 && CommonUtils.isNotEmpty(meetid)){
                DaoManager.getMeetingDao().closeMeeting(meetid);

            }
            Intent intentBroadcast = new Intent();
            intentBroadcast.setAction("com.obtanex.quameeting.ui.call.action");
            intentBroadcast.putExtra("action", ACTION_MEET_STATUS);
            intentBroadcast.putExtra("roomid",meetid);
            context.sendBroadcast(intentBroadcast);
        }
        else if(action.hashCode() == ACTION_USER_MUTE)
        {
            JSONObject jContent = jCmd.getJSONObject("content");
            String meetId = jContent.getString("meetid");
            String phone = jContent.getString("phone");
            int status = jContent.getInt("status");
            int callstate = jContent.getInt("callstate");
            // This branch has no 'n' check. Every phone goes through the mobile test on all but
            // its first character, and that character is stripped only if the test passes.
            if (CommonUtils.isMobileNumber(phone.substring(1))){
                //是手机号码
                phone = phone.substring(1);     //去掉首位
            }else{
                //电话号码
                if(phone.contains("w"))
                    phone = phone.replace("w","#");     //w换为'#'
            }
            MessageInfo msgInfo = null;
            ConferenceCallUserInfo callUser = null;
            // The member is found through the current user's own phone: the first conference call
            // returned for it supplies the messageId that is searched for the pushed phone. The
            // pushed meetId is used only for the update.
            List<MessageInfo> list = DaoManager.getMeetingDao().getConferenceCallsByPhone(
                    userSession.getSetting("phone"), 1);

            if(list != null && list.size() > 0)
                msgInfo = list.get(0);

            if(msgInfo != null){
                callUser = DaoManager.getMeetingDao().findConferenceMember(msgInfo.messageId,phone);
            }
            // A null or empty call list, or no matching member, ends the command with no update
            // and no broadcast.
            if(callUser == null)
                return;
            // -1 means no accepted transition, and it blocks both the update and the broadcast.
            int callstateFinal = -1;
            // Status 1: callstate 10 with talk state 3 gives 2, and 11 with talk state 4 gives 1.
            // Status 0: 10 with talk state 3 gives 1, and 11 with state 3 gives 2.
            if(status == 1){ 																//状态设置成功通知
                if(callstate == 10 && callUser.talkState == 3){
                    callstateFinal = 2;
                }
                else if(callstate == 11 && callUser.talkState == 4){
                    callstateFinal = 1;
                }else{
                    Logger.error("doMultiCallPush", "状态push错误1");
                }
            }else if(status == 0){
                if(callstate == 10 && callUser.talkState == 3){
                    callstateFinal = 1;
                }
                else if(callstate == 11 && callUser.talkState == 3){
                    callstateFinal = 2;
                }else{
                    Logger.error("doMultiCallPush", "状态push错误2");
                }
            }else{
                // A status other than 0 or 1 also leaves callstateFinal at -1.
                Logger.error("doMultiCallPush", "状态push错误3");
            }
            if(callstateFinal != -1){
                // The broadcast is sent only when the DAO reports success. It reuses
                // ACTION_USER_STATUS, so receivers treat a mute change as a status change.
                if(DaoManager.getMeetingDao().updateTalkStateByMeetId(meetId,phone, callstateFinal))
                {
                    Intent intentBroadcast = new Intent();
                    intentBroadcast.setAction("com.obtanex.quameeting.ui.call.action");
                    intentBroadcast.putExtra("action", ACTION_USER_STATUS);
                    intentBroadcast.putExtra("phone",phone);
                    intentBroadcast.putExtra("roomid",meetId);
                    context.sendBroadcast(intentBroadcast);
                }
            }
        }
    }
}

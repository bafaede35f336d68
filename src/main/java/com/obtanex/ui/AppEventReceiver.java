package com.obtanex.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.obtanex.bll.JobUserStore;
import com.obtanex.dal.model.NoticeInfo;
import com.obtanex.util.HttpResult;
import com.obtanex.util.Logger;

import java.net.URLDecoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles connectivity changes and result broadcasts, which are told apart by the integer "id"
 * extra.
 */
final class AppEventReceiver extends BroadcastReceiver {
    final LingxiApplication app;

    AppEventReceiver(LingxiApplication app) {
        this.app = app;
    }

    public void onReceive(Context context, Intent intent) {
        // A connectivity change only uploads user logs, and only when connected with a user id
        // above 0. The return keeps it out of the id switch.
        if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            Logger.error("LingxiApplication", "网络状态改变");
            if(app.isNetworkConnected()){
                if(app.userManager.getUserId()>0){
                    app.userManager.meetingService.requestMessageBox();
                }
            }

            return;
        }

        // A missing id reads as 0, which goes to the default case and does nothing.
        int id = intent.getIntExtra("id", 0);
        HttpResult result = (HttpResult) intent.getParcelableExtra("HttpResult");
        switch (id) {
            case 2:
                app.userManager.fetchUserInfo(app.userManager.getUserId(), 4);
                break;
            case 4:
                try {
                    JSONObject json = null;
                    // Ids 4 and 25 read the reply body from result.errorMessage.
                    json = new JSONObject(result.errorMessage);

                    if (json.getInt("st") == 1) {
                        JSONObject uinfo = json.getJSONObject("uinfo");
                        // Overwrites the local profile with server values. Username and intro are
                        // URL-decoded before saving.
                        app.userManager.saveSetting("phone",uinfo.getString("phone"));
                        app.userManager.saveSetting("username",URLDecoder.decode(uinfo.getString("username")));
                        app.userManager.saveSetting("avatar",uinfo.getString("avatar"));
                        app.userManager.saveSetting("password",uinfo.getString("password"));

                        String savedAvatar = app.userManager.getSetting("avatarurl");
                        // The server avatarUrl only fills a null or empty local value, so an
                        // existing local value is kept.
                        if(savedAvatar==null||savedAvatar.equals("")){
                            app.userManager.saveSetting("avatarurl", uinfo.getString("avatarUrl"));
                        }
                        app.userManager.saveSetting("sign",URLDecoder.decode(uinfo.getString("intro")));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 25:
                try {
                    JSONObject resultData = new JSONObject(result.errorMessage);
                    if (resultData.getInt("st") == 1) {
                        JSONArray array = resultData.getJSONArray("rt");
                        // A missing or empty "rt" array ends handling; only its last entry is
                        // used.
                        if (null == array || array.length() <= 0) return;
                        JSONObject jsonObject = array.getJSONObject(array.length() - 1);
                        NoticeInfo info = new NoticeInfo();
                        // Server keys map onto NoticeInfo fields exactly as written here.
                        info.noticeId = jsonObject.getInt("licenseid");
                        info.noticeTitle = jsonObject.getString("rolename");
                        info.noticeContent = jsonObject.getString("photo");
                        info.noticeType = jsonObject.getInt("compid");
                        info.noticeTime = jsonObject.getString("name");
                        JobUserStore.saveJobUser(info);
                        // Notices and subscriptions reload only when a job user is stored after
                        // the save.
                        if(JobUserStore.hasJobUser()){
                            app.userManager.adbookApi.loadNotices();
                            app.userManager.adbookApi.loadSubscriptions();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
            default:
                break;
        }
    }
}

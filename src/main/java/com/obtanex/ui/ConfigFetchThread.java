package com.obtanex.ui;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.bll.sip.SipClientHolder;
import com.obtanex.dal.dao.DaoManager;
import com.obtanex.util.CommonUtils;
import com.obtanex.util.ConfigReader;
import com.obtanex.util.HttpClient;
import com.obtanex.util.HttpResult;
import com.obtanex.util.SignUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches server config and stores the MQTT and SIP connection settings, restarting a client when
 * its version changes.
 */
final class ConfigFetchThread extends Thread {
    final LingxiApplication app;

    ConfigFetchThread(LingxiApplication app) {
        this.app = app;
    }

    public void run() {
        UserManager userManager = LingxiApplication.getInstance().getUserManager();
        int userId = userManager.getUserId();
        try {
            JSONObject json = new JSONObject();
            // uid is sent only for a logged-in user; otherwise p is "{}".
            if (userId > 0) {
                json.put("uid", userId);
            }
            String url = ConfigReader.getProperty("lingxiapi");
            String param = "f=getConf&p=" + json.toString() + "&t=json";
            HttpResult result = HttpClient.post(url, param);
            // The reply body is read from errorMessage. Non-JSON text throws JSONException and
            // ends the run with nothing saved.
            JSONObject object = new JSONObject(result.errorMessage);

            if(object.getInt("st") == 1){
                // Both objects must be present. A missing key throws before any setting is stored.
                JSONObject mqttInfo = object.getJSONObject("mqttinfo");
                JSONObject sipInfo  = object.getJSONObject("sipinfo");

                String mqttVersion = mqttInfo.getString("version");
                // The old version is read before it is overwritten, so a change can be detected.
                String mqttOldVersion = DaoManager.getInstance().getString("mqttVersion");
                DaoManager.getInstance().putString("mqttVersion",mqttVersion);
                DaoManager.getInstance().putString("mqttServer",mqttInfo.getString("server"));
                DaoManager.getInstance().putString("mqttPort",mqttInfo.getString("port"));
                DaoManager.getInstance().putString("mqttClientid",mqttInfo.getString("clientid"));



                // With no stored version, push is started. A changed version restarts it, and an
                // unchanged one leaves it as is.
                if(!CommonUtils.isEmpty(mqttOldVersion)){
                    if(!mqttOldVersion.equals(mqttVersion)){
                        app.stopUdpPush();
                        app.startUdpPush();
                    }
                }else{
                    app.startUdpPush();
                }

                String sipVersion = sipInfo.getString("version");
                String sipOldVersion = DaoManager.getInstance().getString("sipVersion");
                DaoManager.getInstance().putString("sipVersion",sipVersion);
                DaoManager.getInstance().putString("sipServer",sipInfo.getString("server"));
                DaoManager.getInstance().putString("sipPort",sipInfo.getString("port"));
                DaoManager.getInstance().putString("sipProtype",sipInfo.getString("protype"));

                if(!CommonUtils.isEmpty(sipOldVersion)){

                    if(!sipOldVersion.equals(sipVersion)){
                        // SIP restarts only with a logged-in user and a non-empty sign; otherwise
                        // the new settings are only stored.
                        if(userManager.getUserId() > 0 && CommonUtils.isNotEmpty(SignUtil.getSessionKey())){
                            SipClientHolder.getSipClient().restart();
                        }
                    }
                }else{
                    if(userManager.getUserId() > 0 && CommonUtils.isNotEmpty(SignUtil.getSessionKey())){
                        SipClientHolder.getSipClient().restart();
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

/*
 * Handles the server reply that LoginTask gets for the share button. When errorType is 1, the body
 * in errorMessage is parsed as JSON. An "st" of 1 stores the five share templates on the fragment
 * and then continues like the popup's "input" option, and any other "st" shows a failure toast.
 * Both of these paths close the popup, and an errorType other than 1 leaves the popup open.
 */
package com.obtanex.ui.callmeeting;

import android.widget.Toast;

import com.obtanex.util.HttpResult;
import com.obtanex.util.ResultCallback;

import org.json.JSONObject;

final class WxConfigCallback implements ResultCallback {
    final AirMeetingTimeUsersFragment fragment;
    WxConfigCallback(AirMeetingTimeUsersFragment f){
        fragment = f;
    }
    @Override
    public void onResult(Object result) {
        // Any parse or cast error is printed, a toast is shown and the popup is closed.
        try{
            HttpResult r = (HttpResult)result;
            if(r.errorType == 1){
                // For this reply the JSON body is carried in errorMessage when errorType is 1.
                JSONObject jo = new JSONObject(r.errorMessage);
                if (jo.getInt("st") == 1) {
                    JSONObject object = jo.getJSONObject("wxconfig");
                    if (object != null) {
                        String title = object.getString("title");
                        String time = object.getString("time");
                        String theme = object.getString("theme");
                        String logoUrl = object.getString("logoUrl");
                        String shareUrl = object.getString("shareUrl");
                        // These fields feed startAddContact, which adds share extras only once
                        // wxShareUrl is non-null.
                        fragment.wxTitle = title;
                        fragment.wxTime = time;
                        fragment.wxTheme = theme;
                        fragment.wxLogoUrl = logoUrl;
                        fragment.wxShareUrl = shareUrl;
                    }
                    
                    // Uses the same branching as the popup's contact buttons: a registered
                    // callback gets "input", otherwise the picker opens directly.
                    if(fragment.contactCallback != null){
                        fragment.contactCallback.onResult("input");
                    }
                    else{
                        fragment.startAddContact("input");
                    }
                    fragment.popupWindow.dismiss();
                } else {
                    Toast.makeText(fragment.getActivity(), "微信配置加载失败", Toast.LENGTH_SHORT).show();
                    fragment.popupWindow.dismiss();
                }
            }
        }catch(Exception e){
            e.printStackTrace();
            Toast.makeText(fragment.getActivity(), "微信配置加载失败", Toast.LENGTH_SHORT).show();
            fragment.popupWindow.dismiss();
        }
    }
}

/*
 * Handles a tap on an unsent user in the send popup, and acts only while popupWindow exists. The
 * view's tag holds the position, which must index both unsendUsers and the child rows of
 * unsendLayout. It closes the popup, shows the sent icon on that row and sends an SMS made from
 * the default time text, the user's call-in phone, key and the "downapk" property. It then marks
 * the user with status 1.
 */
package com.obtanex.ui.callmeeting;

import android.view.View;

import com.obtanex.dal.model.MeetingUser;
import com.obtanex.quameeting.R;
import com.obtanex.util.ConfigReader;

final class SendItemClickListener implements View.OnClickListener {
    final MeetingCreatedSendActivity activity;

    SendItemClickListener(MeetingCreatedSendActivity a){
        activity = a;
    }

    @Override
    public void onClick(View v) {
        if(activity.popupWindow != null){
            int pos = (Integer) v.getTag();
            MeetingUser user = (MeetingUser) activity.unsendUsers.get(pos);
            activity.popupWindow.dismiss();
            activity.unsendLayout.getChildAt(pos).findViewById(R.id.sended_icon).setVisibility(View.VISIBLE);
            activity.sendSms(user.phone, activity.getString(R.string.qm_created_send_pw_text3,
                activity.defaultTimeText, user.callinPhone, user.kiKey, ConfigReader.getProperty("downapk")));
            user.status = 1;
        }
    }
}

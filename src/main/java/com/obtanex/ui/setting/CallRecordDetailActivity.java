/*
 * Shows one past conference call, looked up by the room_id extra, with a member-count line and a
 * member list, and lets the user call the same members again. onCreate loads the record and the
 * user's name and phone settings before building the views. onClick turns the record's members
 * into a new call and closes this screen.
 */
package com.obtanex.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.common.widget.TitleBarRelativeLayout;
import com.obtanex.dal.model.CallMember;
import com.obtanex.dal.model.ConferenceCallUserInfo;
import com.obtanex.dal.model.GroupInfo;
import com.obtanex.quameeting.R;
import com.obtanex.ui.BaseActivity;
import com.obtanex.ui.LingxiApplication;
import com.obtanex.ui.call.CallActivity;
import com.obtanex.util.ImageOptions;

import java.util.ArrayList;

/**
 * 通话记录详情
 */
public class CallRecordDetailActivity extends BaseActivity implements View.OnClickListener {
    private UserManager userManager;
    LayoutInflater inflater;
    GroupInfo callRecord;
    String userName = "";
    String phoneNumber = "";
    com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer displayOptions;

    /**
     * An empty or null member list only shows a toast. Otherwise each member's name, head picture
     * and phone become a ConferenceCallUserInfo with a last argument of 1. The list goes to
     * CallActivity under checked_user_key, and this screen finishes so back does not return to it.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.submit_btn:
            if (callRecord.members != null && callRecord.members.size() > 0) {
                Intent intent = new Intent(this, CallActivity.class);
                ArrayList<ConferenceCallUserInfo> checkedUserList = new ArrayList<ConferenceCallUserInfo>();
                for (CallMember member : (java.util.List<CallMember>) callRecord.members) {
                    checkedUserList.add(new ConferenceCallUserInfo(member.name, member.headpic, member.phone, 1));
                }
                intent.putExtra("checked_user_key", checkedUserList);
                startActivity(intent);
                finish();
            } else {
                Toast.makeText(this, R.string.INFO_DATA_EMPTY, Toast.LENGTH_SHORT).show();
            }
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.call_record_detail);
        userManager = ((LingxiApplication) getApplication()).getUserManager();
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        String roomId = getIntent().getStringExtra("room_id");
        // The record must be loaded here, before the info text below reads its memberCount and
        // maxMembers.
        callRecord = userManager.conferenceCallService.findTalkRecord(roomId);
        userName = userManager.getSetting("username");
        userManager.getSetting("avatarurl");
        phoneNumber = userManager.getSetting("phone");

        ((TitleBarRelativeLayout) findViewById(R.id.title_layout)).setOnClickBackListener(new FinishCallback(this));
        findViewById(R.id.submit_btn).setOnClickListener(this);

        ((TextView) findViewById(R.id.info)).setText(getString(R.string._call_record_detail_info, callRecord.memberCount, callRecord.maxMembers));

        ((ListView) findViewById(android.R.id.list)).setAdapter(new CallRecordAdapter(this));
        displayOptions = ImageOptions.createMemoryCache(this, 5);

    }
}

/*
 * Shows pending friend requests and group invites and lets the user accept or reject each one.
 * onCreate starts a LoadInvitesThread, which fetches records off the main thread and posts them to
 * InviteHandler; the handler puts them into invites and refreshes the adapter. While the screen is
 * started, InviteReceiver reloads the list on each change broadcast. A successful reply updates
 * the record's status in place, so the row redraws without a reload.
 */
package com.obtanex.ui.invite;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.obtanex.dal.dao.DaoManager;
import com.obtanex.bll.BllManager;
import com.obtanex.bll.FriendManager;
import com.obtanex.bll.meeting.UserManager;
import com.obtanex.dal.model.InviteRecord;
import com.obtanex.quameeting.R;
import com.obtanex.ui.BaseListViewActivity;
import com.obtanex.ui.LingxiApplication;
import com.obtanex.ui.group.cooperation.CooperationDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class InviteActivity extends BaseListViewActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	/**
	 * Read by LoadInvitesThread on its background thread, which calls getFriendRequests on it.
	 */
	FriendManager inviteData;
	UserManager services;

	LayoutInflater inflater;
	InviteAdapter adapter;
	/**
	 * Raw list of InviteRecord rows, indexed by position in onItemClick; InviteHandler replaces it
	 * whole on each load rather than appending.
	 */
	List invites;
	/**
	 * Built while the activity is constructed on the main thread, so the no-argument Handler binds
	 * to the main looper and may touch views.
	 */
	Handler handler = new InviteHandler(this);
	BroadcastReceiver inviteReceiver = new InviteReceiver(this);

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.accept:
			// The button's tag is cast to InviteRecord, so it must hold this row's record.
			InviteRecord inrecord = (InviteRecord) v.getTag();
			boolean send = false;
			// A record with no company tag (userTag, company id in tagCount) is a plain friend request
			// and goes through the friend service. Any other record is a group invite and is
			// answered through the session service.
			if (inrecord.userTag == null || inrecord.userTag.tagCount <= 0) {
				send = BllManager.getInstance().getFriendManager().addFriend(inrecord.uid);
			} else {
				send = services.inviteManager.acceptInvite(inrecord.inviteId,
						inrecord.userTag.tagCount, inrecord.uid, inrecord.userTag.tagType);
			}

			// On failure the record's status is not changed, so the user can try again.
			if (!send) {
				Toast.makeText(this, "连接失败", Toast.LENGTH_LONG).show();
			} else {// 接受了
				// Status 1 means accepted and status 2 means rejected. The adapter reads these
				// values to hide the buttons and show the result text.
				inrecord.status = 1;
				adapter.notifyDataSetChanged();
			}
			break;
		case R.id.reject:
			InviteRecord inrecord1 = (InviteRecord) v.getTag();
			boolean send1 = false;
			if (inrecord1.userTag == null || inrecord1.userTag.tagCount <= 0) {
				send1 = BllManager.getInstance().getFriendManager().rejectFriendRequest(
						inrecord1.uid);
			} else {
				send1 = services.inviteManager.rejectInvite(inrecord1.inviteId,
						inrecord1.userTag.tagCount, inrecord1.uid, inrecord1.userTag.tagType);
			}
			if (!send1) {
				Toast.makeText(this, "连接失败", Toast.LENGTH_LONG).show();
			} else {
				inrecord1.status = 2;
				adapter.notifyDataSetChanged();
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.invite);

		inviteData = new FriendManager(null);
		services = ((LingxiApplication) getApplication()).getUserManager();
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Must exist before LoadInvitesThread starts, because the thread passes its size to
		// getFriendRequests.
		invites = new ArrayList();
		listView = (ListView) findViewById(R.id.listview);
		listView.setOnItemClickListener(this);

		adapter = new InviteAdapter(this);
		listView.setAdapter(adapter);

		findViewById(R.id.back).setOnClickListener(this);
		(new LoadInvitesThread(this)).start();
	}

	@Override
	public void onItemClick(AdapterView arg0, View arg1, int position, long arg3) {
		InviteRecord inrecord = (InviteRecord) invites.get(position);
		// Only kinds 1 and 2 open a detail screen; taps on other rows do nothing.
		if (inrecord.kind == 1 || inrecord.kind == 2) {
			Intent in = new Intent(this, CooperationDetailActivity.class);
			// content must hold a decimal integer here, or Integer.parseInt throws
			// NumberFormatException.
			in.putExtra("feed_id", Integer.parseInt(inrecord.content));
			in.putExtra("invite_id", inrecord.inviteId);
			startActivity(in);

			// Marked read both on the in-memory record and through the message DAO by inviteId.
			inrecord.isRead = 1;
			DaoManager.getMessageDao().markReadById(inrecord.inviteId);
		}

	}

	@Override
	public void onResume() {
		adapter.notifyDataSetInvalidated();
		super.onResume();

	}

	@Override
	protected void onStart() {
		// 注册Receiver来接收请求的改变
		IntentFilter intentfilter = new IntentFilter();
		// Must match the action string that senders of the invite-change broadcast use.
		intentfilter.addAction("com.obtanex.quameeting.ui.invite.InviteReceiver");
		this.registerReceiver(inviteReceiver, intentfilter);

		super.onStart();
	}

	/**
	 * Pairs with the register call in onStart; unregistering a receiver that is not registered
	 * throws IllegalArgumentException.
	 */
	@Override
	protected void onStop() {
		// 注销Receiver来接收请求的改变

		unregisterReceiver(inviteReceiver);

		super.onStop();
	}
}

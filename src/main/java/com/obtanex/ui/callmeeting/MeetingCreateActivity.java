/*
 * Lets the user gather the members of a new meeting in a grid and then hand them on to the meeting
 * options screen. The grid starts with the signed-in user, followed by any contacts passed in
 * under checked_contact_key. Its last cell opens a popup that offers three contact pickers. Picked
 * contacts come back on request code 10 and are appended to the adapter's member list. The options
 * screen returns on request code 0; a finish flag closes this screen and may open the sent screen.
 */
package com.obtanex.ui.callmeeting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.dal.model.MeetingUser;
import com.obtanex.dal.model.contactinfo;
import com.obtanex.quameeting.R;
import com.obtanex.ui.BaseFragmentActivity;
import com.obtanex.ui.LingxiApplication;
import com.obtanex.ui.contact.InviteTask;
import com.obtanex.util.CommonUtils;

import java.util.ArrayList;
import java.util.Iterator;

public class MeetingCreateActivity extends BaseFragmentActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Session of the signed-in user, taken from the application in onCreate; used for contact
	 * lookups, traces and invites.
	 */
	UserManager userSession;

	/**
	 * Owns the member list that every method here reads and changes; index 0 is the creator added
	 * in onCreate.
	 */
	MeetingGridAdapter contactAdapter;

	View mainLayout;

	/**
	 * Dim overlay shown behind the invite popup; clicking it (pw_bg) dismisses the popup.
	 */
	View pwBg;

	GridView gridView;

	/**
	 * Keeps registerReceiver and unregisterReceiver paired, so onDestroy unregisters only what
	 * onCreate registered.
	 */
	private boolean receiverRegistered = false;

	BroadcastReceiver relationReceiver = new CreateRelationChangeReceiver(this);

	/**
	 * Null until showInvitePopup first runs; later calls replace it with a new window.
	 */
	PopupWindow popupWindow;

	/**
	 * Collects the phone of each current member, the creator included, in grid order; the result
	 * is sent to the picker under filter_num_key.
	 */
	public ArrayList getContactPhones() {
		ArrayList list = new ArrayList();
		ArrayList<MeetingUser> contactlist = contactAdapter.getMembers();
		for (MeetingUser user : contactlist) {
			list.add(user.phone);
		}
		return list;
	}

	public void openContactPicker(final String type) {
		Intent intent = new Intent(this, AddContactActivity.class);
		intent.putExtra("type_key", type);
		intent.putExtra("filter_num_key", getContactPhones());
		// Request code 10 routes the picked contacts to the second case of onActivityResult.
		startActivityForResult(intent, 10);
	}

	public void showInvitePopup() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.meeting_add_user_pw, null, false);
		// The last argument is false, so the popup is not focusable and key events still reach
		// onKeyDown, which closes it.
		popupWindow = new PopupWindow(view, LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT, false);
		popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
		popupWindow.setBackgroundDrawable(new ColorDrawable(
				getResources().getColor(R.color.v66000000)));
		view.findViewById(R.id.phone_contact_btn).setOnClickListener(this);
		view.findViewById(R.id.firend_contact_btn).setOnClickListener(this);
		view.findViewById(R.id.input_contact_btn).setOnClickListener(this);
		int[] location = new int[2];
		// The popup's top edge is placed at mainLayout's screen y, spanning the full width from x
		// 0.
		mainLayout.getLocationOnScreen(location);
		popupWindow.showAtLocation(mainLayout, Gravity.NO_GRAVITY, 0,
				location[1]);
		popupWindow.setOnDismissListener(new CreateDismissHideListener(this));
		// The overlay is made visible only after the popup is shown; the dismiss listener is given
		// this activity.
		pwBg.setVisibility(View.VISIBLE);
		pwBg.setAnimation(AnimationUtils.loadAnimation(this, R.anim.alpha_show));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		// Result from MeetingCreateOptionsActivity, which passes back its own result when its data
		// carries the finish flag.
		case 0:
			if (data != null
					&& data.getBooleanExtra("finish", false)) {
				finish();
				int meetingId = data.getIntExtra("meetingId", 0);
				// A meetingId of 0 or less (or a missing one) closes this screen without opening
				// the sent screen; all extras are forwarded to the sent screen.
				if (meetingId > 0) {
					Intent intent = new Intent(this,
							MeetingCreatedSendActivity.class);
					intent.putExtras(data);
					intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(intent);
				}

			}
			break;
		case 10:
			if (resultCode == RESULT_OK && data != null) {
				ArrayList checkedContacts = (ArrayList) data
						.getSerializableExtra("checked_contact_key");
				if (checkedContacts != null) {
					Iterator it = checkedContacts.iterator();
					while (it.hasNext()) {
						MeetingUser member = (MeetingUser) it.next();
						// Members with an empty phone keep their relation as it arrived; the
						// others take the relation of the matching session contact, if one is
						// found.
						if (CommonUtils.isNotEmpty(member.phone)) {
							contactinfo info = userSession.findContact(member.phone);
							if (info != null) {
								member.relation = info.relation;
							}
						}
					}
					// Picked contacts are appended after the existing members, in the order the
					// picker returned them.
					contactAdapter.getMembers().addAll(checkedContacts);
				}
				// Runs even when the extra is missing, so the grid is redrawn on every OK result.
				contactAdapter.notifyDataSetChanged();
			}
			break;
		}

	}

	public synchronized void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_btn:
			finish();
			userSession.reportUserTrace("CREAT_1");
			break;
		case R.id.center_btn:
			Intent intent = new Intent(this, MeetingCreateOptionsActivity.class);
			// The whole member list, creator included, goes to the options screen; request code 0
			// brings back its result.
			intent.putExtra("users_key", contactAdapter.getMembers());
			startActivityForResult(intent, 0);
			userSession.reportUserTrace("CREAT_2");
			break;
		case R.id.pw_bg:
			if (popupWindow != null) {
				popupWindow.dismiss();
			}
			break;
		case R.id.phone_contact_btn:
			// These three buttons exist only inside the popup, so popupWindow is set when they
			// fire.
			openContactPicker("sys");
			popupWindow.dismiss();
			break;
		case R.id.firend_contact_btn:
			openContactPicker("firend");
			popupWindow.dismiss();
			break;
		case R.id.input_contact_btn:
			openContactPicker("input");
			popupWindow.dismiss();
			break;
		case R.id.option_add_friend:
			// The button's tag is expected to be an Object[] whose element 1 is the row's
			// MeetingUser.
			Object[] objs = (Object[]) v.getTag();
			MeetingUser user = (MeetingUser) objs[1];
			((Button) v).setEnabled(false);
			new InviteTask(this, userSession)
					.setCallback(new CreateEnableButtonCallback(this, v))
					.execute(user.phone);
			break;

		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.meeting_create);
		userSession = ((LingxiApplication) getApplication()).getUserManager();
		mainLayout = findViewById(R.id.main_layout);
		pwBg = findViewById(R.id.pw_bg);
		pwBg.setOnClickListener(this);
		View round_contact_btn = findViewById(R.id.round_btn_layout);
		round_contact_btn.setOnClickListener(this);
		gridView = (GridView) findViewById(R.id.gridview);
		contactAdapter = new MeetingGridAdapter(this);
		gridView.setAdapter(contactAdapter);
		gridView.setOnItemClickListener(this);
		contactAdapter.setClickListener(this);
		// The creator is always the first member, built from the session's id and its username,
		// avatarurl and phone settings.
		contactAdapter.getMembers().add(
				new MeetingUser(userSession.getUserId(), userSession.getSetting("username"), userSession.getSetting("avatarurl"), userSession.getSetting("phone")));
		ArrayList checkedContacts = (ArrayList) getIntent()
				.getSerializableExtra("checked_contact_key");
		if (checkedContacts != null && checkedContacts.size() > 0) {
			contactAdapter.getMembers().addAll(checkedContacts);
		}
		if (!receiverRegistered) {
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.obtanex.quameeting.ui.contact.relation.action");
			registerReceiver(relationReceiver, filter);
			receiverRegistered = true;
		}

	}

	@Override
	protected void onDestroy() {
		if (receiverRegistered) {
			unregisterReceiver(relationReceiver);
			receiverRegistered = false;
		}
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// the last grid item is the "add member" entry
		if (position == contactAdapter.getCount() - 1) {
			showInvitePopup();
			userSession.reportUserTrace("CREAT_3");
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			// Returns without calling super, so a key pressed while the popup is showing (Back,
			// for example) only closes the popup.
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

}

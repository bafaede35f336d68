/*
 * Screen for one contact group: it loads the group and its members, shows them in a grid, and lets
 * the user add or remove members, delete the group, or start a meeting or a quick call with every
 * member. onCreate reads group_id from the intent, fetches the group and member list through the
 * application's UserManager, and moves the logged-in user to the front. Adding goes through a
 * popup of contact sources that launches AddContactActivity for a result. onActivityResult then
 * turns the picked contacts into an UpdateGroupTask in mode 1, and removing a member runs the same
 * task in mode 2.
 */
package com.obtanex.ui.callmeeting.callout;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.dal.model.ConferenceUserInfo;
import com.obtanex.dal.model.MeetingUser;
import com.obtanex.dal.model.MemberRecord;
import com.obtanex.dal.model.contactinfo;
import com.obtanex.quameeting.R;
import com.obtanex.ui.BaseActivity;
import com.obtanex.ui.LingxiApplication;
import com.obtanex.ui.callmeeting.AddContactActivity;
import com.obtanex.ui.callmeeting.MeetingCreatePlaceActivity;
import com.obtanex.ui.callmeeting.MeetingDetailActivity;
import com.obtanex.util.CommonUtils;
import com.obtanex.util.ContactDialog;

import java.util.ArrayList;
import java.util.List;

public class GroupEditActivity extends BaseActivity implements View.OnClickListener {

	TextView titleView;
	GridView gridView;
	UserManager userManager;
	MemberRecord group;
	/**
	 * A raw list of ConferenceUserInfo that is cast at each use. It stays null when the group is
	 * not found or listContacts returns null, and each loop here checks for that.
	 */
	List members;
	View mainLayout;
	PopupWindow popupWindow;
	GroupEditAdapter adapter;
	View dimBackground;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.group_edit);
		findViewById(R.id.title_layout).setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.title);
		gridView = (GridView) findViewById(R.id.grid_view);
		userManager = ((LingxiApplication) getApplication()).getUserManager();
		// A missing extra gives id 0. If findGroup returns null, the title and members stay unset,
		// but the grid and buttons are still wired up.
		int groupid = getIntent().getIntExtra("group_id", 0);
		group = userManager.meetingService.findGroup(groupid);
		if (group != null) {
			members = userManager.meetingService.listContacts(groupid);
			// 如果组里面存在登录人，那么把登录人放在首位
			if (members != null) {
				ConferenceUserInfo selfUser = null;
				int loginIdx = -1;
				for (int i = 0; i < members.size(); i++) {
					// A member is taken as the logged-in user when its confState equals
					// userManager.getUserId(). Only the first match is moved.
					if (((ConferenceUserInfo) members.get(i)).confState == userManager
							.getUserId()) {
						selfUser = (ConferenceUserInfo) members.get(i);
						loginIdx = i;
						break;
					}
				}
				// Removing and then inserting at 0 keeps the other members' order; for example,
				// [A, B, Me, C] becomes [Me, A, B, C].
				if (loginIdx != -1) {
					members.remove(loginIdx);
					members.add(0, selfUser);
				}
			}

			titleView.setText(group.memberName);
		}
		adapter = new GroupEditAdapter(this);
		gridView.setAdapter(adapter);
		findViewById(R.id.add_user_btn).setOnClickListener(this);
		findViewById(R.id.remove_user_btn).setOnClickListener(this);
		findViewById(R.id.remove_group_btn).setOnClickListener(this);
		mainLayout = findViewById(R.id.main_layout);
		dimBackground = findViewById(R.id.pw_bg);
		dimBackground.setOnClickListener(this);
		findViewById(R.id.create_meeting).setOnClickListener(this);
		findViewById(R.id.create_callout).setOnClickListener(this);
	}

	/**
	 * Flipped by the remove-user button, which then asks the adapter to rebind the grid.
	 */
	boolean editMode = false;

	public void showDeleteConfirm() {
		final ContactDialog dialog = new ContactDialog(this, R.style.Dialog);
		View vi = getLayoutInflater().inflate(R.layout.cp_dialog, null);
		((TextView) vi.findViewById(R.id.text)).setText("确认要删除组吗?");
		vi.findViewById(R.id.submit_btn).setOnClickListener(new DeleteGroupClickListener(this, dialog));
		vi.findViewById(R.id.cancel_btn).setOnClickListener(new CancelClickListener(this, dialog));
		dialog.setContentView(vi);
		dialog.show();
	}

	/**
	 * Passes the current members' numbers as a filter list. The request code 10 must match the
	 * case in onActivityResult.
	 */
	public void startContactPicker(String type) {
		Intent intent = new Intent(this, AddContactActivity.class);
		intent.putExtra("type_key", type);
		intent.putExtra("filter_num_key", getMemberNumbers());
		startActivityForResult(intent, 10);
	}

	/**
	 * Collects each member's confMobile in list order, keeping duplicates and nulls; returns an
	 * empty list when members is null.
	 */
	public ArrayList getMemberNumbers() {
		ArrayList al = new ArrayList();
		if (members != null) {
			for (ConferenceUserInfo m : (List<ConferenceUserInfo>) members) {
				al.add(m.confMobile);
			}

		}
		return al;
	}

	/**
	 * The popup is built once and reused; later calls only position and show it, with its top edge
	 * at mainLayout's on-screen y and x at 0. The dim layer is a separate view shown behind the
	 * popup. Tapping it dismisses the popup, and the dismiss listener fades it out, so any
	 * dismissal also hides the dim layer.
	 */
	public void showAddUserPopup() {
		if (popupWindow == null) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View container = inflater.inflate(R.layout.meeting_add_user_pw,
					null, false);
			popupWindow = new PopupWindow(container, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, false);
			popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
			popupWindow.setBackgroundDrawable(new ColorDrawable(
					getResources().getColor(R.color.v66000000)));
			container.findViewById(R.id.phone_contact_btn).setOnClickListener(
					this);
			container.findViewById(R.id.firend_contact_btn).setOnClickListener(
					this);
			container.findViewById(R.id.input_contact_btn).setOnClickListener(
					this);
			View compContactBtn = container.findViewById(R.id.comp_contact_btn);
			compContactBtn.setOnClickListener(this);
			// The comp contact entry is offered only when the user has a current company (type 1).
			if (userManager.companyManager.getCompanyById(1) != null) {
				compContactBtn.setVisibility(View.VISIBLE);
			} else {
				compContactBtn.setVisibility(View.GONE);
			}
			popupWindow.setOnDismissListener(new OnDismissListener() {

				@Override
				public void onDismiss() {
					dimBackground.setAnimation(AnimationUtils.loadAnimation(
							GroupEditActivity.this, R.anim.alpha_hidden));
					dimBackground.setVisibility(View.GONE);
				}
			});
		}
		int[] outLocation = new int[2];
		mainLayout.getLocationOnScreen(outLocation);
		popupWindow.showAtLocation(mainLayout, Gravity.NO_GRAVITY, 0,
				outLocation[1]);

		dimBackground.setBackgroundResource(R.color.v66000000);
		dimBackground.setVisibility(View.VISIBLE);
		dimBackground.setAnimation(AnimationUtils.loadAnimation(this,
				R.anim.alpha_show));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case 10:
			// A cancelled picker, missing data or a null list does nothing. Each picked
			// MeetingUser with a non-empty phone gets its pk from a matching local contact. Each
			// one then becomes a ConferenceUserInfo built from name, phone, head picture and
			// contact id. The add task uses group.memberState as the meeting id, and the callback
			// receives the same users list.
			if (resultCode == RESULT_OK && data != null) {
				ArrayList<MeetingUser> datas = (ArrayList<MeetingUser>) data
						.getSerializableExtra("checked_contact_key");
				if (datas != null && group != null) {
					ArrayList<ConferenceUserInfo> users = new ArrayList<ConferenceUserInfo>();
					for (MeetingUser meeting : datas) {
						if (CommonUtils.isNotEmpty(meeting.phone)) {
							contactinfo c = userManager.findContact(meeting.phone);
							if (c != null) {
								meeting.pk = c.pk;
							}
						}
						users.add(new ConferenceUserInfo(meeting.name,
								meeting.phone, meeting.headPic,
								meeting.contactId));
					}
					/** 增加组成员 */
					new UpdateGroupTask(this).setMode(1)
							.setMeetingId(group.memberState)
							.setUserIds(users)
							.setCallback(
									new AddMembersCallback(this,
											users)).execute();
				}
			}
			break;

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
		case R.id.back_text:
			finish();
			break;
		case R.id.pw_bg:
			if (popupWindow != null) {
				popupWindow.dismiss();
			}
			break;
		case R.id.add_user_btn:
			showAddUserPopup();
			break;
		case R.id.remove_user_btn:
			// Each press flips the flag, and notifyDataSetChanged makes the grid rebind every
			// item.
			editMode = !editMode;
			adapter.notifyDataSetChanged();
			break;
		case R.id.remove_group_btn:
			showDeleteConfirm();
			break;
		case R.id.remove_btn:
			// The tapped remove button carries its member as its tag, and only that one member is
			// sent in the mode 2 task.
			final ConferenceUserInfo info = (ConferenceUserInfo) v.getTag();
			ArrayList<ConferenceUserInfo> removeUsers = new ArrayList<ConferenceUserInfo>();
			removeUsers.add(info);
			new UpdateGroupTask(this).setMode(2)
					.setMeetingId(group.memberState).setUserIds(removeUsers)
					.setCallback(
							new RemoveMembersCallback(this, removeUsers)).execute();
			break;
		case R.id.create_meeting:
			// Each member becomes a MeetingUser from confState, name, head picture and mobile.
			// When the mobile matches a local contact, that contact's id and pk are copied onto
			// it. The create_callout branch below builds the same list but opens
			// MeetingDetailActivity with is_create set to true.
			ArrayList<MeetingUser> users = new ArrayList<MeetingUser>();
			if (members != null) {
				for (int i = 0; i < members.size(); i++) {
					MeetingUser meetingUser = new MeetingUser(
							((ConferenceUserInfo) members.get(i)).confState, 
							((ConferenceUserInfo) members.get(i)).confName, 
							((ConferenceUserInfo) members.get(i)).confHeadpic,
							((ConferenceUserInfo) members.get(i)).confMobile);
					contactinfo c = userManager.findContact(meetingUser.phone);
					if (c != null) {
						meetingUser.contactId = c.contactId;
						meetingUser.pk = c.pk;
					}
					users.add(meetingUser);
				}
			}
			Intent meetingCreateIntent = new Intent(this,
					MeetingCreatePlaceActivity.class);
			meetingCreateIntent.putExtra("meetactors", users);
			startActivity(meetingCreateIntent);
			break;
		case R.id.create_callout:
			ArrayList<MeetingUser> calloutUsers = new ArrayList<MeetingUser>();
			if (members != null) {
				for (int i = 0; i < members.size(); i++) {
					MeetingUser meetingUser = new MeetingUser(
							((ConferenceUserInfo) members.get(i)).confState, 
							((ConferenceUserInfo) members.get(i)).confName, 
							((ConferenceUserInfo) members.get(i)).confHeadpic,
							((ConferenceUserInfo) members.get(i)).confMobile);
					contactinfo c = userManager.findContact(meetingUser.phone);
					if (c != null) {
						meetingUser.contactId = c.contactId;
						meetingUser.pk = c.pk;
					}
					calloutUsers.add(meetingUser);
				}
			}
			Intent quickCallIntent = new Intent(this,
					MeetingDetailActivity.class);
			quickCallIntent.putExtra("is_create", true);
			quickCallIntent.putExtra("meetactors", calloutUsers);
			startActivity(quickCallIntent);
			break;
		// These ids exist only inside the popup, so popupWindow is already built when they arrive;
		// the popup is dismissed after the picker starts.
		case R.id.comp_contact_btn:
			startContactPicker( "comp");
			popupWindow.dismiss();
			break;
		case R.id.phone_contact_btn:
			startContactPicker( "sys");
			popupWindow.dismiss();
			break;
		case R.id.firend_contact_btn:
			startContactPicker( "firend");
			popupWindow.dismiss();
			break;
		case R.id.input_contact_btn:
			startContactPicker( "input");
			popupWindow.dismiss();
			break;
		}
	}

}

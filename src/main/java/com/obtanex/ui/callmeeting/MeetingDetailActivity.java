/*
 * Shows one meeting and swaps three fragments in R.id.fragment: a member list, messages and a home
 * page. init takes the create flag, meeting id and fragment key from saved state or the intent. It
 * loads the meeting and members through userManager.meetingService, fills the member lists in
 * setMembers, shows a fragment, and registers a broadcast receiver and a content observer that
 * onDestroy removes. In create mode no meeting is loaded and the callout member list is shown. The
 * options menu and the add-member menu share popupWindow, and popupMode records which layout it
 * holds. Contacts picked in AddContactActivity return to onActivityResult under request code 10
 * and are added by AddMembersTask.
 */
package com.obtanex.ui.callmeeting;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckedTextView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.dal.model.Meeting;
import com.obtanex.dal.model.MeetingUser;
import com.obtanex.dal.model.contactinfo;
import com.obtanex.dal.provider.lingxiprovider;
import com.obtanex.quameeting.R;
import com.obtanex.ui.BaseFragmentActivity;
import com.obtanex.ui.LingxiApplication;
import com.obtanex.ui.callmeeting.callout.MeetingUsersCalloutFragment;
import com.obtanex.util.CommonUtils;
import com.obtanex.util.DensityUtil;
import com.obtanex.util.ResultCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class MeetingDetailActivity extends BaseFragmentActivity implements
		View.OnClickListener {

	/**
	 * Taken from the application in onCreate, which runs before init. All meeting, member, contact
	 * and setting lookups here go through it.
	 */
	public UserManager userManager;

	/**
	 * Id taken from the intent or saved state. It is passed to findMeetingPlace and LoadUsersTask
	 * before any meeting object exists.
	 */
	int meetingId;

	/**
	 * Null in create mode, and also after init when findMeetingPlace returns nothing.
	 * registerListeners, showOptionsPopup and the call button read it without a null check.
	 */
	public Meeting meeting;
	/**
	 * The member whose userId matches the signed-in user. setMembers builds one from the stored
	 * username, avatar and phone settings when no member matches.
	 */
	public MeetingUser selfContact;
	public boolean isCreate;

	/**
	 * Replaced in full on each setMembers call. MeetingDetailMsgFragment receives this list and
	 * joinedMembers as objects, so they are refilled in place rather than reassigned.
	 */
	public ArrayList<MeetingUser> allMembers = new ArrayList();
	/**
	 * Members whose placeState is not 2. A member can also be in joinedMembers.
	 */
	public ArrayList<MeetingUser> activeMembers = new ArrayList();
	/**
	 * Members whose status is not 2. Members with status 2 go to otherMembers instead.
	 */
	public ArrayList<MeetingUser> joinedMembers = new ArrayList();
	public ArrayList<MeetingUser> otherMembers = new ArrayList();

	/**
	 * Watches this meeting's row under lingxiprovider.meetingUri and its child URIs. Registered in
	 * registerListeners and removed in onDestroy.
	 */
	private ContentObserver meetingObserver = new MeetingDataObserver(this,
			new Handler());

	Handler uiHandler = new MeetingDetailHandler(this);

	View mainLayout;
	View titleLayout;
	View optionsBtn;
	TextView titleView;
	View newMsgIcon;
	View bgView;
	CheckedTextView msgIcon;
	CheckedTextView userIcon;
	CheckedTextView homeIcon;
	TextView newMsgNum;
	TextView msgText;

	Fragment currentFragment;
	MeetingUsersCalloutFragment calloutFragment;
	MeetingTimeUsersFragment userFragment;
	MeetingDetailMsgFragment meetingMsgFragment;
	MeetingHomeFragment homeFragment;

	/**
	 * 0 while popupWindow holds the add-member layout and 1 while it holds the options layout.
	 * Each show method rebuilds the popup when the other layout was built last.
	 */
	int popupMode = 0;

	PopupWindow popupWindow;

	BroadcastReceiver callReceiver = new DetailCallReceiver(this);

	/**
	 * Prevents a second registration when reopenMeeting runs init again. Also lets onDestroy
	 * unregister the receiver only if it was registered.
	 */
	boolean receiverRegistered;

	/**
	 * Set by showAddUserPopup. While it is non-null, the add-contact buttons pass their source
	 * name to it instead of opening AddContactActivity.
	 */
	private ResultCallback contactCallback;

	/**
	 * 0 is the member list, 1 is messages and 2 is home. It is written by showFragment and saved
	 * in onSaveInstanceState.
	 */
	int fragmentKey;

	/**
	 * With asyncLoad true, members are reloaded in the background even when cached members are
	 * already shown. reopenMeeting passes false to skip that reload.
	 */
	private void init(Bundle savedState, boolean asyncLoad) {

		if (savedState != null) {
			// A saved flag takes priority over the intent, so a create screen that is recreated
			// stays in create mode.
			isCreate = savedState.getBoolean("is_create", false);
		} else {
			isCreate = getIntent().getBooleanExtra("is_create", false);
		}

		// Create mode hides the options and unread icons and shows key 0. Because isCreate is
		// true, showFragment then picks the callout fragment without touching meeting.
		if (isCreate) {

			optionsBtn.setVisibility(View.GONE);
			newMsgIcon.setVisibility(View.GONE);
			showFragment(0);

		} else {

			optionsBtn.setVisibility(View.VISIBLE);
			newMsgIcon.setVisibility(View.VISIBLE);
			meetingId = getIntent().getIntExtra("meetingid_key", 0);

			if (savedState != null) {

				// With a saved state that lacks this key, the intent's id is kept.
				meetingId = savedState.getInt("meetingid_key", meetingId);
				fragmentKey = savedState.getInt("fragment_key");

			} else {
				// When the intent has no fragment key, a first launch opens the home fragment (2).
				fragmentKey = getIntent().getIntExtra("fragment_key", 2);
			}

			meeting = userManager.meetingService.findMeetingPlace(meetingId);
			// With no local meeting, nothing is shown yet. LoadUsersTask is started with true, as
			// it is below when no cached members exist, and with false only when cached members
			// are already on screen.
			if (meeting == null && !isCreate) {
				(new LoadUsersTask(this, true)).execute(meetingId);
			} else {

				List<MeetingUser> members = userManager.meetingService.listMembers(meeting.meetingId);

				if (members != null && members.size() > 0) {

					setMembers(members);

					showFragment(fragmentKey);

					if (asyncLoad)
						(new LoadUsersTask(this, false)).execute(meetingId);

				} else
					(new LoadUsersTask(this, true)).execute(meetingId);

				// This runs only in the branch where meeting is non-null, which registerListeners
				// needs.
				registerListeners();
				
				// Opens the company contact picker at once. reopenMeeting removes this extra so
				// the picker does not open again on a reopen.
				if(getIntent().getStringExtra("open_add_contact")!=null){
					openAddContact("comp");
				}
			}
		}
	}

	/**
	 * First copies the relation of each member whose phone matches a local contact. Then it sorts
	 * allMembers into the status lists. A null or empty list returns early and leaves every list
	 * unchanged.
	 */
	void setMembers(List<MeetingUser> members) {
		if (members == null || members.size() <= 0)
			return;
		if (members != null) {

			for (MeetingUser contact : members) {
				if (CommonUtils.isNotEmpty(contact.phone)) {
					contactinfo c = userManager.findContact(contact.phone);
					if (c != null) {
						contact.relation = c.relation;
					}
				}
			}
		}

		// Cleared so that a reload replaces allMembers rather than appending to it.
		allMembers.clear();

		int myuserid = userManager.getUserId();

		if (members != null) {

			allMembers.addAll(members);

		}

		// Example: placeState 1 and status 2 puts a member in activeMembers and otherMembers, but
		// not in joinedMembers.
		for (MeetingUser u : allMembers) {

			if (u.placeState != 2)
				activeMembers.add(u);

			if (u.status != 2)
				joinedMembers.add(u);
			else
				otherMembers.add(u);

			if (u.userId == myuserid) {
				selfContact = u;
			}
		}

		if (selfContact == null) {
			selfContact = new MeetingUser(userManager.getUserId(),
					userManager.getSetting("username"),
					userManager.getSetting("avatarurl"),
					userManager.getSetting("phone"));

		}

	}

	/**
	 * Registers the call-action receiver once. It also syncs the unread icon with
	 * meeting.unreadCount and observes the meeting's provider URI, so meeting must be non-null.
	 */
	final void registerListeners() {

		if (!receiverRegistered) {
			IntentFilter Filter = new IntentFilter();
			Filter.addAction("com.obtanex.quameeting.ui.meeting.call.action");
			registerReceiver(callReceiver, Filter);
			receiverRegistered = true;
		}

		if (meeting.unreadCount > 0) {
			newMsgIcon.setVisibility(View.VISIBLE);
		} else
			newMsgIcon.setVisibility(View.GONE);

		ContentResolver cr = getContentResolver();
		// The true flag also reports changes to URIs below the meeting's id.
		cr.registerContentObserver(Uri.withAppendedPath(
				lingxiprovider.meetingUri, "" + meeting.id), true,
				meetingObserver);
	}

	/**
	 * Feeds filter_num_key in openAddContact. It lists one phone per member, including null or
	 * empty phones, in allMembers order.
	 */
	public ArrayList getMemberNumbers() {

		ArrayList nums = new ArrayList();
		for (MeetingUser u : allMembers) {
			nums.add(u.phone);
		}

		return nums;

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.options_btn:

			showOptionsPopup();

			// The trace is reported only when the options menu is opened from the home fragment.
			if (currentFragment != null
					&& currentFragment instanceof MeetingHomeFragment) {
				userManager.reportUserTrace("CREAT_10");
			}

			break;

		case R.id.back:

			

			finish();
			break;

		case R.id.call_in_btn:
			// A confirmation is asked first when the user's own status is 2 or multiCallJoin is 1.
			// InviteCallback receives the confirmation.
			if (selfContact.status == 2 || meeting.multiCallJoin == 1) {

				showConfirmDialog(R.string.qm_confirm_quit_call,
						new InviteCallback(this));

			} else {
				callMeeting();
			}

			break;

		case R.id.pw_bg:

			// The dimmed background behind either popup closes the popup when tapped.
			if (popupWindow != null)
				popupWindow.dismiss();

			break;

		case R.id.pw_msg_layout:

			showFragment(1);

			break;

		case R.id.pw_user_layout:

			showFragment(0);

			break;

		case R.id.pw_home_layout:

			showFragment(2);

			break;

		// Each add-contact button hands its source name to contactCallback when one was set, and
		// otherwise opens the picker directly. The popup is closed in both cases.
		case R.id.comp_contact_btn:
			if (this.contactCallback != null) {
				contactCallback.onResult("comp");
			} else
				openAddContact("comp");
			popupWindow.dismiss();
			break;

		case R.id.phone_contact_btn:
			if (this.contactCallback != null) {
				contactCallback.onResult("sys");
			} else
				openAddContact("sys");
			popupWindow.dismiss();
			break;

		case R.id.firend_contact_btn:
			if (this.contactCallback != null) {
				contactCallback.onResult("firend");
			} else
				openAddContact("firend");
			popupWindow.dismiss();
			break;

		case R.id.input_contact_btn:
			if (this.contactCallback != null) {
				contactCallback.onResult("input");
			} else
				openAddContact("input");
			popupWindow.dismiss();
			break;

		case R.id.wx_share_btn:
			if (this.contactCallback != null) {
				contactCallback.onResult("input");
			} else
				openAddContact("input");
			popupWindow.dismiss();
			break;

		default:
			break;

		}
	}

	/**
	 * Picks or creates the fragment for key and titles the screen. It then replaces R.id.fragment
	 * and closes any popup. Choosing the fragment already shown only closes the popup and runs no
	 * transaction. Any exception is printed and swallowed.
	 */
	public synchronized void showFragment(int key) {

		try {

		fragmentKey = key;

		// Only the message fragment keeps the soft keyboard open.
		if (key != 1) { // close keyboard

			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null) {
				imm.hideSoftInputFromWindow(getWindow().getDecorView()
						.getWindowToken(), 0);
			}
		}

		if (key == 1) {
			// Created once with the current list objects. Later setMembers calls refill those same
			// lists.
			if (meetingMsgFragment == null) {
				meetingMsgFragment = new MeetingDetailMsgFragment(this,
						meeting, allMembers, joinedMembers, selfContact);
			}
			if (currentFragment == meetingMsgFragment) {
				if (popupWindow != null)
					popupWindow.dismiss();
				return;
			}

			currentFragment = meetingMsgFragment;

			if (meeting.placeType == 1)
				titleView.setText(R.string.qm_meeting_msg_title1);
			else
				titleView.setText(R.string.qm_meeting_msg_title1);

		} else if (key == 2) {

			if (homeFragment == null)
				homeFragment = new MeetingHomeFragment();
			if (currentFragment == homeFragment) {
				if (popupWindow != null)
					popupWindow.dismiss();
				return;
			}
			currentFragment = homeFragment;

			titleView.setText(R.string.qm_meeting_home);

		} else if (key == 0) {
			// Create mode and placeType 1 meetings use the callout list. Other meetings use
			// MeetingTimeUsersFragment. Both share the member-list title.
			if (isCreate || meeting.placeType == 1) {
				if (calloutFragment == null)
					calloutFragment = new MeetingUsersCalloutFragment();
				if (currentFragment == calloutFragment) {
					if (popupWindow != null)
						popupWindow.dismiss();
					return;
				}
				currentFragment = calloutFragment;
			} else {
				if (userFragment == null)
					userFragment = new MeetingTimeUsersFragment();
				if (currentFragment == userFragment) {
					if (popupWindow != null)
						popupWindow.dismiss();
					return;
				}
				currentFragment = userFragment;
			}

			titleView.setText(R.string.qm_meeting_user);
		}
		getSupportFragmentManager().beginTransaction().replace(R.id.fragment,
				currentFragment).commit();

		if (popupWindow != null)
			popupWindow.dismiss();


	} catch(Exception e) {
		e.printStackTrace();
	}

	}

	/**
	 * The confirm button passes callback to DetailConfirmClickListener. Cancel uses
	 * DismissClickListener.
	 */
	public void showConfirmDialog(int msgId, ResultCallback callback) {

		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		alert.setMessage(msgId);

		alert.setTitle(R.string.note);

		alert.setPositiveButton(R.string.confirm, new DetailConfirmClickListener(
				this, callback));

		alert.setNegativeButton(R.string.cancel, new DismissClickListener(this));

		AlertDialog dlg = alert.create();
		dlg.show();
	}

	/**
	 * Stores callback, then shows the add-member menu full width at the top of mainLayout over a
	 * faded-in dim background. The layout is rebuilt only when no popup exists or the options
	 * layout was built last.
	 */
	public void showAddUserPopup(ResultCallback callback) {

		this.contactCallback = callback;

		if (popupWindow == null || popupMode != 0) {

			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			View layout = inflater.inflate(R.layout.meeting_add_user_pw, null,
					false);

			popupWindow = new PopupWindow(layout, LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT, false);

			popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);

			ColorDrawable cd = new ColorDrawable(getResources().getColor(R.color.v66000000));

			popupWindow.setBackgroundDrawable(cd);

			layout.findViewById(R.id.phone_contact_btn).setOnClickListener(this);
			layout.findViewById(R.id.firend_contact_btn).setOnClickListener(
					this);
			layout.findViewById(R.id.input_contact_btn).setOnClickListener(
					this);

			View wxshareBtn = layout.findViewById(R.id.wx_share_btn);
			wxshareBtn.setOnClickListener(this);

			// The share row is shown only for meetings with placeType 0.
			if(meeting!=null && meeting.placeType==0){
				layout.findViewById(R.id.wx_line).setVisibility(View.VISIBLE);
				layout.findViewById(R.id.wx_share_btn).setVisibility(View.VISIBLE);
			}

			View compBtn = layout.findViewById(R.id.comp_contact_btn);
			compBtn.setOnClickListener(this);
			compBtn.setVisibility(View.VISIBLE);

			popupWindow.setOnDismissListener(new PopupHideOnDismissAlt(this));

			popupMode = 0;

		}

		int[] pos = new int[2];
		// The popup's y offset is taken from mainLayout's top on screen, so the menu starts where
		// the content starts.
		mainLayout.getLocationOnScreen(pos);

		popupWindow.showAtLocation(mainLayout, Gravity.NO_GRAVITY, 0, pos[1]);

		bgView.setBackgroundResource(R.color.v66000000);
		bgView.setVisibility(View.VISIBLE);

		bgView.setAnimation(AnimationUtils.loadAnimation(this, R.anim.alpha_show));
	}

	/**
	 * Opens the contact picker and passes current member phones to filter out. For placeType 0
	 * meetings it adds share extras built from the creator, formatted start time, title, user id
	 * and meeting id. Request code 10 is what onActivityResult checks.
	 */
	public void openAddContact(String type) {

		Intent intent = new Intent(this, AddContactActivity.class);
		intent.putExtra("type_key", type);
		intent.putExtra("filter_num_key", getMemberNumbers());

		if (meeting!=null && meeting.placeType == 0) {

			intent.putExtra("share_wx", true);
			SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日E HH:mm");
			String title = meeting.createUname + "邀请您参加一刻空中会议";
			String desc = "时间："+sdf.format(meeting.startTime)+"\n主题："+meeting.title;
			String link = "http://share.example/meeting/skip.php?uid="+userManager.getUserId()+"&meetplaceID="+meeting.meetingId;
			String logo = "http://share.example/meeting/images/logo.png";
			intent.putExtra("wx_share_name", title);
			intent.putExtra("wx_share_desc", desc);
			intent.putExtra("wx_share_pic", logo );
			intent.putExtra("wx_share_content", link);
		}
		startActivityForResult(intent, 10);

	}

	/**
	 * Shows a menu 160 dp wide at the top right, just below the title bar, over a transparent
	 * background view. It checks the icon of the current fragment and shows the unread count, with
	 * values above 99 shown as 99 (for example, 150 shows 99).
	 */
	public void showOptionsPopup() {

		if (popupWindow == null || popupMode != 1) {

			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			View layout = inflater.inflate(R.layout.meeting_detail_options_pw,
					null, false);

			popupWindow = new PopupWindow(layout, DensityUtil.dip2px(this, 160),
					LayoutParams.WRAP_CONTENT, false);

			// These view fields are reassigned only when the options layout is rebuilt, so they
			// always point into the current options popup.
			this.msgIcon = (CheckedTextView) popupWindow.getContentView()
					.findViewById(R.id.msg_icon);
			this.userIcon = (CheckedTextView) popupWindow.getContentView()
					.findViewById(R.id.user_icon);
			this.homeIcon = (CheckedTextView) popupWindow.getContentView()
					.findViewById(R.id.home_icon);
			this.newMsgNum = (TextView) popupWindow.getContentView()
					.findViewById(R.id.new_msg_num);
			this.msgText = (TextView) popupWindow.getContentView()
					.findViewById(R.id.msg_text);

			View btn = popupWindow.getContentView().findViewById(
					R.id.pw_msg_layout);
			btn.setOnClickListener(this);

			btn = popupWindow.getContentView().findViewById(R.id.pw_user_layout);
			btn.setOnClickListener(this);

			btn = popupWindow.getContentView().findViewById(R.id.pw_home_layout);
			btn.setOnClickListener(this);

			popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);

			popupWindow.setOutsideTouchable(true);

			popupWindow.setOnDismissListener(new PopupHideOnDismiss(this));

			popupMode = 1;

		}

		if (currentFragment == meetingMsgFragment) {
			msgIcon.setChecked(true);
			userIcon.setChecked(false);
			homeIcon.setChecked(false);
		} else if (currentFragment == calloutFragment
				|| currentFragment == userFragment) {
			msgIcon.setChecked(false);
			userIcon.setChecked(true);
			homeIcon.setChecked(false);
		} else if (currentFragment == homeFragment) {
			msgIcon.setChecked(false);
			userIcon.setChecked(false);
			homeIcon.setChecked(true);
		}

		if (meeting.unreadCount > 0) {
			newMsgNum.setVisibility(View.VISIBLE);
			newMsgNum.setText((meeting.unreadCount > 99 ? 99 : meeting.unreadCount) + "");
		} else {
			newMsgNum.setVisibility(View.GONE);
		}

		if (meeting.placeType == 1) {
			msgText.setText(R.string.qm_meeting_msg_title1);
		} else {
			msgText.setText(R.string.qm_meeting_msg_title1);
		}

		Rect rect = new Rect();
		titleLayout.getGlobalVisibleRect(rect);
		popupWindow.showAtLocation(mainLayout, Gravity.TOP | Gravity.RIGHT, 0,
				rect.bottom);

		bgView.setBackgroundResource(R.color.transparent);
		bgView.setVisibility(View.VISIBLE);
	}

	/**
	 * Rewrites the intent extras and reruns init with no saved state, so the new id is read from
	 * the intent. It opens the member list (0) without a background reload.
	 */
	public void reopenMeeting(int newid) {

		getIntent().putExtra("is_create", false);
		getIntent().putExtra("meetingid_key", newid);
		getIntent().putExtra("fragment_key", 0);
		getIntent().removeExtra("open_add_contact");

		init(null, false);
	}

	public void callMeeting() {
		// With both values present, it dials directly. The comma makes the dialer pause before
		// sending the code, so dialNumber 4001 and dialCode 88 give tel:4001,88. Otherwise
		// CallPhoneTask handles the call.
		if (!CommonUtils.isEmpty(selfContact.dialCode) && !CommonUtils.isEmpty(meeting.dialNumber))
			startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
					+ meeting.dialNumber + "," + selfContact.dialCode)));
		else {
			(new CallPhoneTask(this)).execute();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Contacts picked in openAddContact come back here. Their relations are filled the same
		// way as in setMembers before AddMembersTask adds them.
		if (requestCode == 10) {
			if (resultCode == Activity.RESULT_OK) {

				if (data == null)
					return;

				ArrayList<MeetingUser> contacts = (ArrayList<MeetingUser>) data
						.getSerializableExtra("checked_contact_key");

				if (contacts != null) {

					for (MeetingUser c : contacts) {
						if (CommonUtils.isNotEmpty(c.phone)) {
							contactinfo tmp = userManager.findContact(c.phone);
							if (tmp != null) {
								c.relation = tmp.relation;
							}
						}
					}
					new AddMembersTask(this, userManager, meeting, contacts,
							new DetailNoRegUserCallback(this, contacts)).execute();
				}
			}
		}

	}

	/**
	 * Views are found before init because init sets their visibility, and showFragment writes
	 * titleView.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.meeting_detail);

		userManager = ((LingxiApplication) getApplication()).getUserManager();

		mainLayout = findViewById(R.id.main_layout);
		titleLayout = findViewById(R.id.title_layout);

		titleView = (TextView) findViewById(R.id.title);

		View btn = findViewById(R.id.back);
		btn.setOnClickListener(this);

		optionsBtn = findViewById(R.id.options_btn);
		optionsBtn.setOnClickListener(this);

		newMsgIcon = findViewById(R.id.new_msg_icon);
		bgView = findViewById(R.id.pw_bg);
		bgView.setOnClickListener(this);

		init(savedInstanceState, true);

	}

	/**
	 * Unregisters the receiver only if it was registered, then removes the content observer.
	 */
	@Override
	protected void onDestroy() {

		super.onDestroy();

		if (receiverRegistered) {
			unregisterReceiver(callReceiver);
			receiverRegistered = false;
		}

		ContentResolver cr = getContentResolver();
		cr.unregisterContentObserver(meetingObserver);
	}

	/**
	 * While a popup is showing, any key only closes it and reports the key as not handled.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean result = false;

		if (popupWindow != null && popupWindow.isShowing())
			popupWindow.dismiss();
		else
			result = super.onKeyDown(keyCode, event);

		return result;
	}

	/**
	 * The new intent is not stored with setIntent, so getIntent and init keep using the earlier
	 * extras.
	 */
	@Override
	protected void onNewIntent(Intent intent) {

		super.onNewIntent(intent);



	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {

		// Only one branch is saved. With no meeting and not in create mode nothing is stored, and
		// init then keeps the meetingid_key from the intent.
		if (meeting != null) {
			outState.putInt("meetingid_key", meeting.meetingId);
			outState.putInt("fragment_key", fragmentKey);
		} else if (isCreate) {
			outState.putBoolean("is_create", isCreate);
		}

		super.onSaveInstanceState(outState);
	}

}

/*
 * Shows one meeting across tab pages (members, messages, overview, settings, abstract) that
 * switchFragment swaps into R.id.fragment. loadMeeting reads the meeting from the local store;
 * when it is missing or has no members, a LoadAttendeesTask fetches it, otherwise members are
 * bound, the chosen tab is shown and a second task refreshes in the background. Once a meeting is
 * loaded, a call-action broadcast receiver and a content observer on the meeting's URI are
 * registered, and onDestroy removes them. A top-right options popup switches among the overview,
 * settings and abstract pages and sets the members filter. The meeting id and tab type are saved
 * for restoring.
 */
package com.obtanex.ui.callmeeting;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.common.widget.AirMeetTitleBarRelativeLayout;
import com.obtanex.dal.model.Meeting;
import com.obtanex.dal.model.MeetingUser;
import com.obtanex.dal.model.contactinfo;
import com.obtanex.dal.provider.lingxiprovider;
import com.obtanex.quameeting.R;
import com.obtanex.ui.BaseFragmentActivity;
import com.obtanex.ui.LingxiApplication;
import com.obtanex.ui.callmeeting.callout.AirMeetCompBottomButtonLayout;
import com.obtanex.ui.callmeeting.callout.MeetingUsersCalloutFragment;
import com.obtanex.util.CommonUtils;
import com.obtanex.util.DensityUtil;
import com.obtanex.util.ResultCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AirMeetingDetailActivity extends BaseFragmentActivity implements View.OnClickListener, OnMeetingJoinedListener{
	LinearLayout settingLayout;
	LinearLayout abstractLayout;
	LinearLayout homeLayout;
	LinearLayout allUserLayout;
	LinearLayout uncallUserLayout;
	LinearLayout uninviteUserLayout;
	int meetingId;
	public UserManager userManager;
	View pwBackground;
	View mainLayout;
	View emptyView;
	MeetingUsersCalloutFragment calloutFragment;
	MeetingDetailMsgFragment messageFragment;
	MeetingOverviewFragment2 detailFragment;
	MeetingAbstractFragment abstractFragment;
	MeetingDetailSettingFragment homeFragment;
	AirMeetingTimeUsersFragment allUsersFragment;
	AirMeetCompBottomButtonLayout bottomButtons;
	AirMeetTitleBarRelativeLayout titleBar;
	Fragment currentFragment;
	public Meeting meeting;
	public MeetingUser selfMember;
	int fragmentType;
	/**
	 * Guards against registering the receiver twice and lets onDestroy unregister only what was
	 * registered.
	 */
	boolean receiverRegistered;
	/**
	 * When true, the members tab hands off to MeetingDetailActivity, and onSaveInstanceState
	 * stores it while no meeting is loaded.
	 */
	public boolean isCreate;
	/**
	 * Set from the "open_add_contact" intent extra and consumed by the first members-tab switch.
	 */
	boolean openAddContact = false;
	/**
	 * allMembers holds every bound member; joinedMembers those with messageState not 2;
	 * activeMembers those with state not 2; inactiveMembers those with state 2.
	 */
	public ArrayList allMembers = new ArrayList();
	public ArrayList joinedMembers = new ArrayList();
	public ArrayList activeMembers = new ArrayList();
	public ArrayList inactiveMembers = new ArrayList();
	private ContentObserver meetingObserver = new MeetingObserver(this,new Handler());
	View.OnClickListener bottomClickListener = new TabClickListener(this);
	Handler handler = new AirMeetingDetailHandler(this);
	/**
	 * Becomes 1 when showOptionsPopup builds the popup; any other value makes the next call build
	 * a fresh one.
	 */
	int popupState = 0;
	/**
	 * Members filter: the all, uncalled and uninvited options set 0, 1 and 2, and 3 hides all
	 * three options; switching to any tab but members resets it to 0.
	 */
	int allUserFilter = 0;
	BroadcastReceiver callReceiver = new CallActionReceiver(this);
	PopupWindow optionsPopup;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.airmeeting_detail);
		userManager = ((LingxiApplication)getApplication()).getUserManager();
		mainLayout = this.findViewById(R.id.main_layout);
		bottomButtons = (AirMeetCompBottomButtonLayout)this.findViewById(R.id.airmeet_bottom_layout);
		bottomButtons.setOnClickListener(bottomClickListener);
		pwBackground = this.findViewById(R.id.pw_bg);
		pwBackground.setOnClickListener(this);
		titleBar = (AirMeetTitleBarRelativeLayout)this.findViewById(R.id.airmeet_title_layout);
		emptyView = this.findViewById(R.id.fragment);// the tab area, still empty when the meeting can't be fetched (AirMeetingDetailHandler hides it)
		loadMeeting(savedInstanceState, true);
	}
	
	private void loadMeeting(Bundle bundle, boolean refresh) {
		meetingId = getIntent().getIntExtra("meetingid_key", 0);
		if (bundle != null) {
			meetingId = bundle.getInt("meetingid_key", meetingId);
			// The saved tab wins, then the intent's, then 2 (overview).
			fragmentType = bundle.getInt("fragment_key", getIntent().getIntExtra("fragment_key", 2));
		} else {

			fragmentType = getIntent().getIntExtra("fragment_key", 2);
		}
		meeting = userManager.meetingService.findMeetingPlace(meetingId);
		// With no local meeting, only the loading task starts; the title, new-message dot and
		// observers are not set up on this path.
		if (meeting == null && !this.isCreate) {
			LoadAttendeesTask loadAttendeesTask = new LoadAttendeesTask(this,
			        true);
			loadAttendeesTask.execute(meetingId);
		} else {

			if (getIntent().getStringExtra("open_add_contact") != null) {
				openAddContact = true;
			}
			List list = userManager.meetingService.listMembers(meeting.meetingId);
			// No stored members means a load with flag true and no tab yet; otherwise the stored
			// members are shown first and, when refresh is set, reloaded in the background with
			// flag false.
			if ((list == null) || (list.size() <= 0)) {
				LoadAttendeesTask loadAttendeesTask = new LoadAttendeesTask(
				        this, true);
				loadAttendeesTask.execute(Integer.valueOf(meetingId));
			} else {
				bindMembers(list);
				switchFragment(fragmentType);
				if (refresh) {
					LoadAttendeesTask loadAttendeesTask = new LoadAttendeesTask(
					        this, false);
					loadAttendeesTask.execute(Integer.valueOf(meetingId));
				}
			}

			titleBar.setTitle(this.meeting.title);
			titleBar.setNewMessageShow(0);
			this.registerObservers();
		}
	}
	
	/**
	 * Fills localName from contacts and sorts members the same way the message activity does; a
	 * null or empty list changes nothing.
	 */
	void bindMembers(List list) {
		if ((list != null) && (list.size() > 0)) {
			if (list != null) {
				Iterator iter = list.iterator();
				while (iter.hasNext()) {
					MeetingUser u = (MeetingUser) iter.next();
					if (CommonUtils.isNotEmpty(u.phone)) {
						contactinfo con = userManager.findContact(u.phone);
						if (con != null) {
							u.localName = con.showName;
						}
					}
				}
			}
			this.allMembers.clear();
			int userId = userManager.getUserId();

			if (list != null) {
				this.allMembers.addAll(list);
			}

			for (Iterator iter = allMembers.iterator(); iter.hasNext();) {
				MeetingUser u = (MeetingUser) iter.next();
				if (u.messageState != 2) {
					this.joinedMembers.add(u);
				}
				if (u.state != 2) {
					this.activeMembers.add(u);
				} else {
					this.inactiveMembers.add(u);
				}

				if (u.userId == userId) {
					selfMember = u;
				}
			}

			if (selfMember == null) {
				selfMember = new MeetingUser(userManager.getUserId(), userManager.getSetting("username"), 
						userManager.getSetting("avatarurl"),  userManager.getSetting("phone"));
			}
		}
	}
	
	final void registerObservers(){

		// The receiver is registered once, while the content observer is registered on every call.
		if (!this.receiverRegistered) {
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.obtanex.quameeting.ui.meeting.call.action");
			this.registerReceiver(callReceiver, filter);
			this.receiverRegistered = true;
		}
		// The bottom bar's new-message dot follows meeting.unreadCount.
		if(meeting.unreadCount > 0){
			bottomButtons.setNewMessageVisible(true);
		}else{
			bottomButtons.setNewMessageVisible(false);
		}

		// The URI uses meeting.id rather than meetingId, and true also reports changes to URIs
		// below it.
		this.getContentResolver().registerContentObserver(
		        	Uri.withAppendedPath(lingxiprovider.meetingUri, "" + meeting.id)
		        , true, meetingObserver);
	}

	@Override
	public void onJoinSuccess() {
		// Joining a meeting opens the members tab.
		this.switchFragment(0);
	}
	
	
	// 0: members, 1: messages, 2: overview, 31: settings, 41: abstract
	public synchronized void switchFragment(int type) {
		try {
			// Every switch shows the settings button again; only the messages tab hides it.
			titleBar.setSetButtonVisible(true);
			fragmentType = type;
			// Leaving the members tab resets its filter, so returning shows all members.
			if (type != 0) {
				this.allUserFilter = 0;
			}
			// The keyboard is hidden for every tab except messages.
			if (type != 1) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(this.getWindow().getDecorView()
					        .getWindowToken(), 0);
				}
			}
			if (type == 1) {

				// Each fragment is created on first use and reused afterwards.
				if (messageFragment == null) {
					messageFragment = new MeetingDetailMsgFragment(this, meeting,
					        allMembers, activeMembers, this.selfMember);
				}
				// Picking the tab already shown only dismisses the popup; no transaction runs.
				if(currentFragment == messageFragment){
					if(this.optionsPopup != null){
						this.optionsPopup.dismiss();
					}
					return;
				}
				messageFragment.disableHandle();
				currentFragment = messageFragment;
				this.bottomButtons.setTab(2);
				// Messages highlights bottom tab 2; overview, settings and abstract share tab 1;
				// members uses tab 3.
				titleBar.setSetButtonVisible(false);
			} else if (type == 2) {

				if (detailFragment == null) {
					// The overview gets selfMember's dialCode, or "" when there is no selfMember.
					String userName = "";
					if (this.selfMember != null) {
						userName = this.selfMember.dialCode;
					}
					detailFragment = MeetingOverviewFragment2
					        .newInstance(meeting, userName);
					detailFragment.hideTheme();
				}
				if (currentFragment == detailFragment) {
					if (this.optionsPopup != null) {
						this.optionsPopup.dismiss();
					}
					return;
				}
				currentFragment = detailFragment;
				this.bottomButtons.setTab(1);
				titleBar.setOnClickListener(this);
			} else if (type == 31) {

				if (homeFragment == null) {
					homeFragment = MeetingDetailSettingFragment
					        .newInstance(meeting);
				} 
				if(currentFragment == homeFragment){
					if(this.optionsPopup != null){
						this.optionsPopup.dismiss();
					}
					return;
				}
				currentFragment = homeFragment;
				this.bottomButtons.setTab(1);
				titleBar.setOnClickListener(this);
			} else if (type == 41) {

				if (abstractFragment == null) {
					abstractFragment = MeetingAbstractFragment.newInstance(meeting);
				} 
				if(currentFragment == abstractFragment){
					if(this.optionsPopup != null){
						this.optionsPopup.dismiss();
					}
					return;
				}
				currentFragment = abstractFragment;
				this.bottomButtons.setTab(1);
				titleBar.setOnClickListener(this);
			} else if (type == 0) {
				// New meetings and call-outs (type 1) use the callout fragment, which runs in
				// MeetingDetailActivity: the members tab of a call-out opens there.
				if (this.isCreate || meeting.placeType == 1) {
					startActivity(new Intent(getIntent()).setClass(this, MeetingDetailActivity.class));
					finish();
					return;
				} else {
					// The members fragment takes the filter in force when it is first built; later
					// changes reach it through switchTab.
					if (allUsersFragment == null) {
						allUsersFragment = new AirMeetingTimeUsersFragment(allUserFilter);
					}
					// The add-contact flag is passed on once and then cleared.
					if (openAddContact) {
						allUsersFragment.markCompPending();
						openAddContact = false;
					}
					// Unlike the other tabs, members has no already-shown check, so picking it
					// again re-runs the replace.
					currentFragment = allUsersFragment;
					this.bottomButtons.setTab(3);
					titleBar.setOnClickListener(this);
				}

			}

			// For a type outside 0, 1, 2, 31 and 41, currentFragment is left as it was and
			// committed again.
			this.getSupportFragmentManager().beginTransaction()
			        .replace(R.id.fragment, currentFragment).commit();

			if (this.optionsPopup != null) {
				this.optionsPopup.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * The positive button passes the callback to AirDetailConfirmClickListener; the negative
	 * button uses DismissDialogListener.
	 */
	public void showConfirmDialog(int messageId, ResultCallback callback) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(messageId);
		builder.setTitle(R.string.note);
		builder.setPositiveButton(R.string.confirm, new AirDetailConfirmClickListener(this,
		        callback));
		builder.setNegativeButton(R.string.cancel, new DismissDialogListener(this));
			builder.create().show();
	}
	

	public void showOptionsPopup(){
		// The popup is built once and reused while popupState stays 1: 160 dp wide via
		// DensityUtil, wrap-content high, not focusable, and closed by outside touches.
		if(this.optionsPopup == null || this.popupState != 1){
			LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        View view = inflater.inflate(R.layout.airmeeting_detail_options_pw, null,false);
	        optionsPopup = new PopupWindow(view,DensityUtil.dip2px(this, 160),LayoutParams.WRAP_CONTENT ,false);
	        settingLayout = (LinearLayout)optionsPopup.getContentView().findViewById(R.id.pw_setting_layout);
	        abstractLayout = (LinearLayout)optionsPopup.getContentView().findViewById(R.id.pw_abstract_layout);
	        homeLayout = (LinearLayout)optionsPopup.getContentView().findViewById(R.id.pw_home_layout);
	        allUserLayout = (LinearLayout)optionsPopup.getContentView().findViewById(R.id.pw_all_user_layout);
	        uncallUserLayout = (LinearLayout)optionsPopup.getContentView().findViewById(R.id.pw_uncall_user_layout);
	        uninviteUserLayout = (LinearLayout)optionsPopup.getContentView().findViewById(R.id.pw_uninvite_user_layout);
	        optionsPopup.setAnimationStyle(android.R.style.Animation_Dialog);
	        optionsPopup.setOutsideTouchable(true);
	        
	        optionsPopup.setOnDismissListener(new OptionsPopupDismissListener(this));
	        popupState = 1;
		}
		// Each page lists the options for the pages it is not on: the overview shows settings and
		// abstract, settings shows abstract and home, abstract shows settings and home. The
		// messages page matches no branch and keeps the last visibilities.
		if(currentFragment == detailFragment){
			settingLayout.setVisibility(View.VISIBLE);
			abstractLayout.setVisibility(View.VISIBLE);
			homeLayout.setVisibility(View.GONE);
			allUserLayout.setVisibility(View.GONE);
			uncallUserLayout.setVisibility(View.GONE);
			uninviteUserLayout.setVisibility(View.GONE);
			settingLayout.setOnClickListener(this);
			abstractLayout.setOnClickListener(this);
		}else if(currentFragment == homeFragment){
			settingLayout.setVisibility(View.GONE);
			abstractLayout.setVisibility(View.VISIBLE);
			homeLayout.setVisibility(View.VISIBLE);
			allUserLayout.setVisibility(View.GONE);
			uncallUserLayout.setVisibility(View.GONE);
			uninviteUserLayout.setVisibility(View.GONE);
			homeLayout.setOnClickListener(this);
			abstractLayout.setOnClickListener(this);
		}else if(currentFragment == abstractFragment){
			settingLayout.setVisibility(View.VISIBLE);
			abstractLayout.setVisibility(View.GONE);
			homeLayout.setVisibility(View.VISIBLE);
			allUserLayout.setVisibility(View.GONE);
			uncallUserLayout.setVisibility(View.GONE);
			uninviteUserLayout.setVisibility(View.GONE);
			settingLayout.setOnClickListener(this);
			homeLayout.setOnClickListener(this);
		}else if(currentFragment == allUsersFragment){
			settingLayout.setVisibility(View.GONE);
			abstractLayout.setVisibility(View.GONE);
			homeLayout.setVisibility(View.GONE);
			// The members page offers the two filters not in force; with filter 1, all and
			// uninvited are shown.
			switch (allUserFilter) {
			case 0:
				allUserLayout.setVisibility(View.GONE);
				uncallUserLayout.setVisibility(View.VISIBLE);
				uninviteUserLayout.setVisibility(View.VISIBLE);
				uncallUserLayout.setOnClickListener(this);
				uninviteUserLayout.setOnClickListener(this);
				break;

			case 1:
				allUserLayout.setVisibility(View.VISIBLE);
				uncallUserLayout.setVisibility(View.GONE);
				uninviteUserLayout.setVisibility(View.VISIBLE);
				allUserLayout.setOnClickListener(this);
				uninviteUserLayout.setOnClickListener(this);
				break;

			case 2:
				allUserLayout.setVisibility(View.VISIBLE);
				uncallUserLayout.setVisibility(View.VISIBLE);
				uninviteUserLayout.setVisibility(View.GONE);
				uncallUserLayout.setOnClickListener(this);
				allUserLayout.setOnClickListener(this);
				break;

			case 3:
				allUserLayout.setVisibility(View.GONE);
				uncallUserLayout.setVisibility(View.GONE);
				uninviteUserLayout.setVisibility(View.GONE);
				break;
			}
		}
		if(meeting.unreadCount > 0){
			bottomButtons.setNewMessageVisible(true);
		}else{
			bottomButtons.setNewMessageVisible(false);
		}
		Rect area = new Rect();
		this.titleBar.getGlobalVisibleRect(area);
		// The popup hangs from the top-right of the main layout at the title bar's visible bottom
		// edge, just below the title bar.
		optionsPopup.showAtLocation(mainLayout, Gravity.TOP|Gravity.RIGHT, 0, area.bottom);
		pwBackground.setBackgroundResource(R.color.transparent);
		// The transparent backdrop catches taps outside the popup; its click (pw_bg) dismisses the
		// popup.
		pwBackground.setVisibility(View.VISIBLE);
	}


	@Override
    public void onClick(View v) {
		
		switch(v.getId()){
		case R.id.set:
			showOptionsPopup();
			break;
		case R.id.pw_bg:
			if(optionsPopup != null){
				optionsPopup.dismiss();
			}
			break;
		case R.id.pw_setting_layout:
			this.switchFragment(31);
			break;
		case R.id.pw_abstract_layout:
			this.switchFragment(41);
			break;
		case R.id.pw_home_layout:
			this.switchFragment(2);
			break;
		case R.id.pw_all_user_layout:
			// Each filter option stores the filter, applies it only while the members page is
			// shown, then dismisses the popup and shows a toast.
			allUserFilter = 0;
			if(allUsersFragment != null && currentFragment == allUsersFragment){
				allUsersFragment.switchTab(allUserFilter);
			}
			if(this.optionsPopup != null){
				this.optionsPopup.dismiss();
			}
			Toast.makeText(this, R.string.qm_all_actor_user, Toast.LENGTH_SHORT).show();
			break;
		case R.id.pw_uncall_user_layout:
			allUserFilter = 1;
			if(allUsersFragment != null && currentFragment == allUsersFragment){
				allUsersFragment.switchTab(allUserFilter);
			}
			if(this.optionsPopup != null){
				this.optionsPopup.dismiss();
			}
			Toast.makeText(this, R.string.qm_uncall_actor_user, Toast.LENGTH_SHORT).show();
			break;
		case R.id.pw_uninvite_user_layout:
			allUserFilter = 2;
			if(allUsersFragment != null && currentFragment == allUsersFragment){
				allUsersFragment.switchTab(allUserFilter);
			}
			if(this.optionsPopup != null){
				this.optionsPopup.dismiss();
			}
			Toast.makeText(this, R.string.qm_uninvite_actor_user, Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The receiver is unregistered only if registered; the content observer is unregistered
		// unconditionally.
		if (receiverRegistered) {
			this.unregisterReceiver(callReceiver);
			receiverRegistered = false;
		}

		getContentResolver().unregisterContentObserver(
		        meetingObserver);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// For any key code, an open popup is only dismissed and false is returned; otherwise the
		// key goes to the superclass.
		if(optionsPopup != null && optionsPopup.isShowing()){
			optionsPopup.dismiss();
		}else{
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}


	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// loadMeeting reads back meetingid_key and fragment_key; with no meeting, only the
		// is_create flag is written, and only when it is true.
		if (this.meeting != null) {
			outState.putInt("meetingid_key", meeting.meetingId);
			outState.putInt("fragment_key", fragmentType);
		} else if (this.isCreate) {
			outState.putBoolean("is_create", this.isCreate);
		}
		super.onSaveInstanceState(outState);
	}
}

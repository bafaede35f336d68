/*
 * Shows a meeting's members on up to three ViewPager pages (all, invite, call) tied to a radio tab
 * group, and drives a round call button whose mode depends on the current page and on the meeting
 * state from computeCallState. onAttach captures the host activity and registers a relation-change
 * receiver, onActivityCreated wires views, adapters and listeners, and onStart refreshes. Tab and
 * page listeners keep radio selection and pager position in step, each re-running updateTabStyles.
 * Call tasks started from clicks report back through small callbacks that call refreshAll, which
 * rereads the member lists and meeting from the activity.
 */
package com.obtanex.ui.callmeeting;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.dal.model.MeetingUser;
import com.obtanex.quameeting.R;
import com.obtanex.ui.StatsFragment;
import com.obtanex.ui.callmeeting.callout.CalloutGridAdapter;
import com.obtanex.ui.callmeeting.callout.CallRoundButtonLayout;
import com.obtanex.ui.callmeeting.callout.CreateConferenceCallTask;
import com.obtanex.ui.contact.InviteTask;
import com.obtanex.util.ResultCallback;

import java.util.ArrayList;
import java.util.Date;

public class MeetingTimeUsersFragment extends StatsFragment implements View.OnClickListener  {
	
	View mainLayout;
	CallRoundButtonLayout callButtonLayout;
	RadioGroup tabGroup;
	
	MeetingDetailActivity meetingActivity;
	UserManager service;
	RadioButton allRadio;
	RadioButton callRadio;
	RadioButton inviteRadio;
	
	/**
	 * Prevents a second registration if onAttach runs again; onDetach clears it so a later attach
	 * can register anew.
	 */
	private boolean receiverRegistered = false;
	ViewPager pager;
	/**
	 * Inflated page views in pager order; UsersPagerAdapter reads it for both its page count and
	 * page lookup.
	 */
	ArrayList pageViews;
	
	CalloutGridAdapter allAdapter;
	CalloutGridAdapter inviteAdapter;
	CalloutGridAdapter callAdapter;
	
	/**
	 * Written by UsersPagerAdapter on each page bind: true unless the meeting is running, and
	 * reflecting the page bound last.
	 */
	boolean isUserListShown = false;
	/**
	 * Held in a field so onDetach can unregister the same instance onAttach registered.
	 */
	BroadcastReceiver relationReceiver = new MembersRelationChangeReceiver(this);
	/**
	 * Shared by the call paths that only need a refresh afterwards.
	 */
	ResultCallback refreshCallback = new RefreshAllCallback(this);
	
	/**
	 * Each label formats a list size into a string resource, so all three activity lists must be
	 * non-null; refreshAll calls this again after they change.
	 */
	private void updateTabTitles(){
		allRadio.setText(getString(R.string.qm_all_user, meetingActivity.allMembers.size()));
		inviteRadio.setText(getString(R.string.qm_uninvite_user, meetingActivity.activeMembers.size()));
		callRadio.setText(getString(R.string.qm_uncall_user, meetingActivity.joinedMembers.size()));
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// getView is only available after onCreateView has inflated the layout.
		mainLayout = getView().findViewById(R.id.main_layout);
		callButtonLayout = (CallRoundButtonLayout)getView().findViewById(R.id.round_btn_layout);
		getView().findViewById(R.id.round_btn_layout).setOnClickListener(this);
		
		tabGroup = (RadioGroup)getView().findViewById(R.id.radio_group);
		allRadio = (RadioButton)getView().findViewById(R.id.radio_all);
		inviteRadio = (RadioButton)getView().findViewById(R.id.radio_invite);
		callRadio = (RadioButton)getView().findViewById(R.id.radio_call);
		this.updateTabTitles();
		tabGroup.setOnCheckedChangeListener(new TabCheckedListener(this));
		
		pager = (ViewPager) getView().findViewById(R.id.viewPager1);
		// Swipes check the matching tab while tab taps move the pager; together with
		// TabCheckedListener this keeps both in step.
		pager.setOnPageChangeListener(new TabPageChangeListener(this));
		
		
		// One adapter per page; UsersPagerAdapter fills each with its member list and a mode
		// whenever the page is instantiated.
		allAdapter = new CalloutGridAdapter(meetingActivity);
		callAdapter = new CalloutGridAdapter(meetingActivity);
		inviteAdapter = new CalloutGridAdapter(meetingActivity);
		
		// Grid item clicks come back to onClick, which routes them by view id.
		allAdapter.setClickListener(this);
		inviteAdapter.setClickListener(this);
		callAdapter.setClickListener(this);
		
		LayoutInflater inflater = LayoutInflater.from(this.getActivity());
        pageViews = new ArrayList();
        // The all-members page always exists, so pageViews holds 1 or 3 views.
        pageViews.add(inflater.inflate(R.layout.meeting_time_detail_grid_fragment, null));
        // a timed meeting whose end time has passed only shows the full user list
        if ( !(meetingActivity.meeting.placeType == 0 && meetingActivity.meeting.startTime != null && meetingActivity.meeting.endTime != null
        		&& new Date().getTime() / 1000L * 1000L > meetingActivity.meeting.endTime.getTime())
        		|| (meetingActivity.meeting.multiCallState == 1) ) {
        	// multiCallState 1 keeps all three pages even after the end time; now is first cut to
        	// whole seconds, e.g. 12345 ms becomes 12000 before comparing.
        	pageViews.add(inflater.inflate(R.layout.meeting_time_detail_grid_fragment, null));
        	pageViews.add(inflater.inflate(R.layout.meeting_time_detail_grid_fragment, null));
        } else {
        	// With only one page, the tabs are hidden so no tab can point past it.
        	tabGroup.setVisibility(View.GONE);
        }
        
        // pagerAdapter reads pageViews, so it is attached only after the list is complete.
        pager.setAdapter(pagerAdapter);
        
        this.allRadio.setChecked(true);
        // The direct call covers the case where allRadio was already checked and no change event
        // fires.
        updateTabStyles();
	}

	/**
	 * Created with the fragment, so it exists before onActivityCreated assigns it to the pager.
	 */
	UsersPagerAdapter pagerAdapter = new UsersPagerAdapter(this);
	View tempView = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.meeting_detail_time_users_fragment, null);
	}

	@Override
	public void onAttach(Activity activity) {
		// The cast requires the host to be MeetingDetailActivity; meetingActivity and service are
		// set before super.onAttach so they are ready for later lifecycle calls.
		meetingActivity = (MeetingDetailActivity)activity;
		service = meetingActivity.userManager;
		super.onAttach(activity);
		
		if ( !receiverRegistered ) {
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("com.obtanex.quameeting.ui.contact.relation.action");
			// Registered on the activity, so onDetach must unregister from that same activity.
			this.getActivity().registerReceiver(this.relationReceiver, intentFilter);
			receiverRegistered = true;
		}
	}

	/**
	 * Uses the items page 0 last bound to allAdapter, which are the activity's allMembers.
	 */
	final void startCallTask(){
		new CreateConferenceCallTask(this.meetingActivity, service)
			.setUserList(allAdapter.getItems())
			.setCallback(new MeetPlaceResultCallback(this)).execute();
	}
	
	/**
	 * Only a positive button is set; dismissing the dialog any other way starts nothing.
	 */
	public void showConfirmDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(meetingActivity);
		builder.setMessage(R.string.remind_call_reback);
		builder.setTitle(R.string.remind);
        
        builder.setPositiveButton("确认发起", new CallConfirmDialogListener(this));
        builder.create().show();
	}
	
	@Override
	public synchronized void onClick(View v) {
		ArrayList<String> ids = null;
		switch( v.getId() ){
		case R.id.img1: 
		case R.id.img2:
		case R.id.img3:
			onItemButtonClick(v);
			break;
		case R.id.item_layout:
			meetingActivity.showAddUserPopup((ResultCallback)null);
			break;
		case R.id.call_round_bottom_btn:
			// While the meeting is being created, the confirm dialog is shown whatever mode the
			// button is in.
			if ( meetingActivity.isCreate ){
				//如果是在创建会议的时候点击  需要弹出确认对话框
				this.showConfirmDialog();
				break;
			}
			
			// Mode 2 ("call now", page 0 of a meeting not started): the task runs only if placeType
			// is 0 and the end is still ahead of now; otherwise the click does nothing.
			if(callButtonLayout.getMode() == 2){
				if ( meetingActivity.meeting.placeType == 0 && meetingActivity.meeting.endTime != null && 
						meetingActivity.meeting.endTime.getTime() > new Date().getTime())
					new MeetingCallTask(meetingActivity, service, 13, meetingActivity.meeting)
						.setParticipants(meetingActivity.allMembers)
						.setCallback(new RefreshAfterInviteCallback(this)).execute();
				break;
			}
			
			// Mode 3 is set on page 0 while the meeting is running.
			if (callButtonLayout.getMode() == 3) {  // 挂断会议按钮
				meetingActivity.showConfirmDialog(R.string.qm_confirm_close_call, new EndCallConfirmCallback(this));
		       	break;
			} else if( callButtonLayout.getMode() == 6 ||  //一键邀请
					callButtonLayout.getMode() == 8) {
					// If activeMembers is null, ids stays null and the extra carries null.
					if ( meetingActivity.activeMembers != null ){
						ids = new ArrayList<String>();
						for(MeetingUser u : meetingActivity.activeMembers) ids.add(u.phone);
					}
					
					startActivity(new Intent(getActivity(), MeetingCreatedSendActivity.class)
						.putExtra("start_type", 1)
						.putExtra("show_user_ids", ids)
						.putExtra("meetingid_key", meetingActivity.meeting.meetingId));
				break;
			} else if( callButtonLayout.getMode() == 9 ||
					callButtonLayout.getMode() == 7) {
				// Modes 9 and 7 come from page 2 and call the joined members, refreshing via the
				// shared callback.
				new MeetingCallTask(meetingActivity, service, 13, meetingActivity.meeting)
						.setParticipants(meetingActivity.joinedMembers)
						.setCallback(this.refreshCallback).execute();
				break;
			} else if (callButtonLayout.getMode() == 10) { //重新发起会议按钮
				// Mode 10 (page 0 after the end) opens a fresh detail screen in create mode seeded
				// with every member; modes not matched here, such as 5, do nothing.
				Intent intent = new Intent(meetingActivity, MeetingDetailActivity.class);
				intent.putExtra("is_create", true);
				intent.putExtra("meetactors", meetingActivity.allMembers);
				startActivity(intent);
				break;
		    }
		}
	}

	public void onItemButtonClick(View v){
		// Expects the clicked icon's tag to hold its MeetingUser; statuses or talk states not
		// listed below start no task.
		MeetingUser user = (MeetingUser)v.getTag();
		if ( v.getId() == R.id.img1) { 
			switch(user.status){
			case 0:
			case 5:
			case 6:
			case 31:
			case 32:
			case 33:
				new MeetingCallTask(meetingActivity, service, 2, meetingActivity.meeting)
					.setParticipant(user).setCallback(new RefreshAfterCallCallback(this)).execute();
				break;
			case 2:
				new MeetingCallTask(meetingActivity, service, 1, meetingActivity.meeting)
					.setParticipant(user).setCallback(new NoOpCallback(this)).execute();
				break;	
			}
		} else if(v.getId() == R.id.img2) {
			switch(user.talkState){
			case 0:
			case 1:
				new MeetingCallTask(meetingActivity, service, 4, meetingActivity.meeting)
					.setParticipant(user).setCallback(new RefreshOnRecallCallback(this)).execute();
				break;
			case 2:
				new MeetingCallTask(meetingActivity, service, 5, meetingActivity.meeting)
					.setParticipant(user).setCallback(new RefreshOnHangupCallback(this)).execute();
				break;
			}
			
		} else if(v.getId() == R.id.img3) {
			((Button)v).setEnabled(false);
			// The button stays disabled until ButtonEnableCallback runs, so repeated taps cannot
			// start overlapping invites.
			new InviteTask(this.getActivity(), service).setCallback(new ButtonEnableCallback(this, v)).execute(user.phone);
		}
	}
	
	/**
	 * Because the pager adapter reports POSITION_NONE, notifyDataSetChanged rebuilds every page
	 * with fresh lists and modes before the styles and titles are recomputed.
	 */
	public void refreshAll(){
		this.pagerAdapter.notifyDataSetChanged();
		this.updateTabStyles();
		this.updateTabTitles();
	}
	
	/**
	 * Styles the tabs by meeting state, then picks the button mode from the current page. Example:
	 * page 1, running, three active members gives mode 8.
	 */
	public void updateTabStyles() {
		int current = pager.getCurrentItem();
		
		int meetingStatus = computeCallState();
		
		// Not started and ended share the light tab style.
		if ( meetingStatus == 1 || meetingStatus == 0 ) {
			allRadio.setTextColor(getResources().getColor(R.color.black));
			inviteRadio.setTextColor(getResources().getColor(R.color.black));
        	callRadio.setTextColor(getResources().getColor(R.color.black));
        	
        	allRadio.setBackgroundResource(R.drawable.qm_radio_tab);
        	inviteRadio.setBackgroundResource(R.drawable.qm_radio_tab);
        	callRadio.setBackgroundResource(R.drawable.qm_radio_tab);
		} else if(meetingStatus == 2){
			allRadio.setTextColor(getResources().getColor(R.color.white));
			callRadio.setTextColor(getResources().getColor(R.color.white));
        	inviteRadio.setTextColor(getResources().getColor(R.color.white));
        	
        	allRadio.setBackgroundResource(R.drawable.qm_radio_tab_meeting);
        	inviteRadio.setBackgroundResource(R.drawable.qm_radio_tab_meeting);
        	callRadio.setBackgroundResource(R.drawable.qm_radio_tab_meeting);
		}
		
		// Page 0: ended 10, not started 2, running 3. Page 1: 6 (8 when running) if activeMembers
		// is non-empty, else 5. Page 2: ended 7, running 9 if joinedMembers is non-empty,
		// otherwise 5.
		switch(current) {
		case 0:
			if ( meetingStatus == 1 ){//会议结束hou点选全部用户
				mainLayout.setBackgroundColor(Color.WHITE);
				callButtonLayout.setMode(10);
			} else if ( meetingStatus == 0 ) {
				  mainLayout.setBackgroundColor(Color.WHITE);
				  callButtonLayout.setMode(2);
			} else if( meetingStatus == 2) {
        		// The highlight color overrides the white just set, marking the current tab while
        		// running.
        		allRadio.setTextColor(this.getResources().getColor(R.color.vf2b00f));
				mainLayout.setBackgroundResource(R.drawable.qm_meeting_detail_users_callout_bg);
				callButtonLayout.setMode(3);
			}
			break;
		case 1:
			if ( meetingStatus == 1 || meetingStatus == 0 ) {
				mainLayout.setBackgroundColor(Color.WHITE);
				if ( meetingActivity.activeMembers.size() > 0 )	callButtonLayout.setMode(6);
				else callButtonLayout.setMode(5);
			} else if ( meetingStatus == 2 )   {
				inviteRadio.setTextColor(this.getResources().getColor(R.color.vf2b00f));
			    mainLayout.setBackgroundResource(R.drawable.qm_meeting_detail_users_callout_bg);
			    if ( meetingActivity.activeMembers.size() > 0 )   callButtonLayout.setMode(8);
			    else callButtonLayout.setMode(5);
		    }
			break;
		case 2:
			if ( meetingStatus == 1 ) {
				mainLayout.setBackgroundColor(Color.WHITE);
				callButtonLayout.setMode(7);
			} else if ( meetingStatus == 0 ) {
				mainLayout.setBackgroundColor(Color.WHITE);
				callButtonLayout.setMode(5);
			} else if ( meetingStatus == 2 ){
				callRadio.setTextColor(this.getResources().getColor(R.color.vf2b00f));
				mainLayout.setBackgroundResource(R.drawable.qm_meeting_detail_users_callout_bg);
				if ( meetingActivity.joinedMembers.size() > 0 )	callButtonLayout.setMode(9);
				else callButtonLayout.setMode(5);
			}
			break;
		}
	}
	
	/**
	 * Example: placeType 0, multiCallState 0, start 10:00, end 11:00, now 12:00 gives 1.
	 */
	public int computeCallState(){  // 返回状态 0 未开始  1 已结束  2 进行中(n == 1)
		int i = 0;
		// With no meeting the state is 0, not started.
		if ( meetingActivity.meeting == null )  return i;
		
		// A non-zero placeType never gives 0: it is 2 when multiCallState is 1, otherwise 1.
		if ( meetingActivity.meeting.placeType != 0)
			i = meetingActivity.meeting.multiCallState == 1 ? 2 : 1;
		else {
			// now is read once, so every comparison in this call uses the same instant.
			long now = new Date().getTime();
			// With v 0 and n not 1: a missing e or f, or e after now, gives 0; strictly between
			// e and f also stays 0; anything else, including e equal to now, gives 1.
			if ( meetingActivity.meeting.multiCallState != 1 ) {
				if ( meetingActivity.meeting.startTime == null || meetingActivity.meeting.endTime == null
						|| meetingActivity.meeting.startTime.getTime() > now )
					i = 0;
				else if ( meetingActivity.meeting.startTime.getTime() < now && meetingActivity.meeting.endTime.getTime() > now ){
					if ( meetingActivity.meeting.multiCallState == 1 ) i = 2;
				} else
					i = 1;
			} else
				i = 2;
		}
		return i;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Refreshing on every start picks up list changes made while the fragment was stopped.
		this.refreshAll();
	}
	
	@Override
	public void onDetach() {
		if ( this.receiverRegistered ){
			this.getActivity().unregisterReceiver(this.relationReceiver);
			this.receiverRegistered = false;
		}
		super.onDetach();
	}

}

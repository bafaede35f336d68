/*
 * Walks the user through meeting-option fragments shown in the content area, starting with
 * MeetingTitleFragment. Fragments pass in the title, start time and notice choice through the
 * setters. submitMeeting sends these, with the members received under users_key, through
 * NoSmsInviteTask. Results whose data carries the finish flag are passed back unchanged to the
 * caller, which then closes too.
 */
package com.obtanex.ui.callmeeting;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.quameeting.R;
import com.obtanex.ui.BaseFragmentActivity;
import com.obtanex.ui.LingxiApplication;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class MeetingCreateOptionsActivity extends BaseFragmentActivity  {
	FragmentManager fragmentManager;

	/**
	 * Maps a fragment class's simple name to a single reused instance, so moving back and forth
	 * keeps each fragment's state.
	 */
	Map fragmentCache;

	String meetingTitle;

	Calendar startTime;

	/**
	 * Defaults to true, so notice is sent unless a fragment turns it off.
	 */
	boolean sendNotice = true;

	UserManager userSession;
	
	/**
	 * A class not in the cache is created by reflection, which needs a public no-argument
	 * constructor; if that fails the trace is printed and nothing changes on screen. direction
	 * true uses the left-to-right animations, as used by Back.
	 */
	public void showFragment(Class fragmentClass, boolean direction) {
		Fragment fragment = null;
		if (fragmentCache.containsKey(fragmentClass.getSimpleName())) {
			fragment = (Fragment) fragmentCache.get(fragmentClass
					.getSimpleName());
		} else {
			try {
				fragment = (Fragment) fragmentClass.newInstance();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (fragment == null) {
				return;
			}
			fragmentCache.put(fragmentClass.getSimpleName(), fragment);
		}
		fragmentManager
				.beginTransaction()
				.setCustomAnimations(
						direction ? R.anim.in_left_right
								: R.anim.in_right_left,
						direction ? R.anim.out_left_right
								: R.anim.out_right_left)
				.replace(android.R.id.content, fragment).commit();
	}

	public void setMeetingTitle(String meetingTitle) {
		this.meetingTitle = meetingTitle;
	}
	
	public void setStartTime(Calendar startTime) {
		this.startTime = startTime;
	}
	
	public void setSendNotice(boolean sendNotice){
		this.sendNotice = sendNotice;
	}

	/**
	 * With anytime the send time is now; otherwise startTime must already have been set through
	 * setStartTime, since its time is read here.
	 */
	public void submitMeeting(boolean anytime) {
		ArrayList users = (ArrayList) getIntent()
				.getSerializableExtra("users_key");
		new NoSmsInviteTask(this, userSession).setInvitees(users)
				.setUrgent(anytime).setMeetingId(meetingTitle).setNotify(sendNotice)
				.setSendTime(anytime ? new Date() : startTime.getTime())
				.setCallback(new OptionsResultCallback(this)).execute();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null
				&& data.getBooleanExtra("finish", false)) {
			setResult(resultCode, data);
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (fragmentManager == null) {
			fragmentManager = getSupportFragmentManager();
		}
		// The cache starts empty on each creation; after a restore the fragment manager shows its
		// own fragment, and later showFragment calls create new instances.
		fragmentCache = new HashMap();
		if (savedInstanceState == null) {
			fragmentCache.put(MeetingTitleFragment.class.getSimpleName(),
					new MeetingTitleFragment());
			fragmentManager.beginTransaction()
					.add(
							android.R.id.content,
							(Fragment) fragmentCache.get(MeetingTitleFragment.class
									.getSimpleName())).commit();
		}
		userSession = ((LingxiApplication) getApplication()).getUserManager();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {

			Fragment showingFragment = fragmentManager
					.findFragmentById(android.R.id.content);
			// Back from CalendarTimeFragment returns to the title fragment; from the title
			// fragment it closes the screen; on any other fragment it is used up with no effect.
			if (showingFragment instanceof CalendarTimeFragment) {
				showFragment(MeetingTitleFragment.class, true);
			} else if (showingFragment instanceof MeetingTitleFragment) {
				finish();
			}
			return false;

		}

		return super.onKeyDown(keyCode, event);
	}

}

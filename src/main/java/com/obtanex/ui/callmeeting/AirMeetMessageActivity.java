/*
 * Shows the message page of one meeting. The meeting id comes from the saved bundle or the intent;
 * the meeting and its members are then read from meetingService. Member names are filled from
 * local contacts, members are sorted into lists, and those lists are handed to a
 * MeetingDetailMsgFragment placed in R.id.fragment. The back button finishes the activity.
 */
package com.obtanex.ui.callmeeting;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.dal.model.Meeting;
import com.obtanex.dal.model.MeetingUser;
import com.obtanex.dal.model.contactinfo;
import com.obtanex.quameeting.R;
import com.obtanex.ui.BaseFragmentActivity;
import com.obtanex.ui.LingxiApplication;
import com.obtanex.util.CommonUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AirMeetMessageActivity extends BaseFragmentActivity implements  View.OnClickListener{
	private int meetingId;
	public UserManager userManager;
	MeetingDetailMsgFragment messageFragment;
	public ArrayList messages = new ArrayList();
	public ArrayList visibleMessages = new ArrayList();
	public ArrayList pendingMessages = new ArrayList();
	public ArrayList readMessages = new ArrayList();
	public Meeting meeting;
	public MeetingUser selfMember;
	Fragment currentFragment;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.airmeeting_message);
		userManager = ((LingxiApplication)getApplication()).getUserManager();
		this.findViewById(R.id.back).setOnClickListener(this);
		loadMeeting(savedInstanceState);
		
	}

	private void loadMeeting(Bundle bundle){
        // The intent value, or 0 if absent, is the fallback; a saved bundle's value wins when
        // present.
        meetingId = getIntent().getIntExtra("meetingid_key", 0);
        if(bundle != null){
        	meetingId = bundle.getInt("meetingid_key", meetingId);	
        }
        // The next line reads meeting.meetingId, so the id must name a stored meeting.
        meeting = userManager.meetingService.findMeetingPlace(meetingId);
        List list = userManager.meetingService.listMembers(meeting.meetingId);
		bindMessages(list);
		// The fragment is built once per activity and given the messages and pendingMessages lists
		// themselves along with selfMember.
		if(messageFragment == null){
			messageFragment = new MeetingDetailMsgFragment(this, meeting, messages, pendingMessages, selfMember);
		}
		// The transaction runs only when the fragment is not already the current one.
		if(currentFragment != messageFragment){
			currentFragment = messageFragment;
			getSupportFragmentManager().beginTransaction().replace(R.id.fragment, currentFragment).commit();
		}
	}
	
	private void bindMessages(List list) {
		// A null or empty list leaves every list and selfMember as they were.
		if ((list != null) && (list.size() > 0)) {
			if (list != null) {
				Iterator iter = list.iterator();
				while (iter.hasNext()) {
					MeetingUser u = (MeetingUser) iter.next();
					if (CommonUtils.isNotEmpty(u.phone)) {
						contactinfo con = userManager.findContact(u.phone);
						if (con != null) {
							// A member whose phone matches a contact shows that contact's
							// showName.
							u.localName = con.showName;
						}
					}
				}
			}
			this.messages.clear();
			int userId = userManager.getUserId();

			if (list != null) {
				this.messages.addAll(list);
			}

			// Each member goes to visibleMessages when messageState is not 2, and to exactly one
			// of pendingMessages (state not 2) or readMessages (state 2); a member with
			// messageState 2 and state 0 lands only in pendingMessages.
			for (Iterator iter = messages.iterator(); iter
					.hasNext();) {
				MeetingUser u = (MeetingUser) iter.next();
				if (u.messageState != 2) {
					this.visibleMessages.add(u);
				}
				if (u.state != 2) {
					this.pendingMessages.add(u);
				} else {
					this.readMessages.add(u);
				}

				// The member whose userId equals the signed-in user's id becomes selfMember.
				if (u.userId == userId) {
					selfMember = u;
				}
			}

			// If the user is not in the list, selfMember is built from the user's id and the
			// "username", "avatarurl" and "phone" settings.
			if (selfMember == null) {
				selfMember = new MeetingUser(userManager.getUserId(), userManager.getSetting("username"), 
						userManager.getSetting("avatarurl"),  userManager.getSetting("phone"));
			}
		}
	}

	@Override
	public void onClick(View v) {
        switch(v.getId()){
        case R.id.back:
        	finish();
        	break;
        default:
        	break;
        }
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}

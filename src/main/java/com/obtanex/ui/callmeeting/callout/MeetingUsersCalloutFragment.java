/*
 * Shows a meeting's participants in a grid and turns taps on it into call-control requests.
 * setupMode picks the round-button mode, adapter mode, background and all-talk button visibility
 * from activity.isCreate and the meeting's type, status and times; refresh re-runs it. Taps on
 * members and buttons start MeetingCallTask, AddMembersTask or InviteTask with callbacks that
 * reload the view. Member lists belong to the MeetingDetailActivity stored in onAttach, so
 * onAttach must run before onActivityCreated. The relation broadcast receiver is registered on
 * attach and removed on detach; the push callback is registered only through the create-mode
 * branch of setupMode.
 */
package com.obtanex.ui.callmeeting.callout;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.bll.service.push.IPushCallbackStub;
import com.obtanex.bll.service.push.IPushService;
import com.obtanex.dal.model.MeetingUser;
import com.obtanex.dal.model.contactinfo;
import com.obtanex.quameeting.R;
import com.obtanex.ui.LingxiApplication;
import com.obtanex.ui.StatsFragment;
import com.obtanex.ui.callmeeting.AddContactActivity;
import com.obtanex.ui.callmeeting.AddMembersTask;
import com.obtanex.ui.callmeeting.MeetingCallTask;
import com.obtanex.ui.callmeeting.MeetingDetailActivity;
import com.obtanex.ui.contact.InviteTask;
import com.obtanex.util.AlertDialogBuilder;
import com.obtanex.util.CommonUtils;
import com.obtanex.util.DensityUtil;
import com.obtanex.util.ResultCallback;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

public class MeetingUsersCalloutFragment extends StatsFragment implements View.OnClickListener{
	/**
	 * Set in onAttach; allMembers, joinedMembers, meeting and isCreate are all read from it.
	 */
	MeetingDetailActivity activity;
	CalloutGridAdapter adapter;
	UserManager session;
	CallRoundButtonLayout roundButtonLayout;
	GridView gridView;
	View mainLayout;
	Button allTalkButton;
	/**
	 * 1 makes the in-progress layout show the mute-all action (tag "all_talk_stop"); any other
	 * value shows the unmute-all action.
	 */
	int allTalkState = 1;
	boolean allTalkHidden = false;//全员发言按钮是否隐藏

	/**
	 * Taken from the application in onAttach; register and unregister skip all work when it is
	 * null.
	 */
	IPushService pushService = null;
	
	BroadcastReceiver relationReceiver = new RelationChangeReceiver(this);
	
	/**
	 * Keeps onAttach from registering twice and onDetach from unregistering a receiver that was
	 * never registered, which Android rejects with an exception.
	 */
	private boolean receiverRegistered = false;
	ResultCallback callOutListener = new ReloadOnFinish(this);

	boolean finishOnCancel = false;//是否按取消时取消整个Activity
	
	/**
	 * While true, flushUserIcon will not start the shrink animation again.
	 */
	boolean iconShrunk = false;
	/**
	 * Set only after registerCallback returns without a RemoteException, so a failed attempt
	 * leaves it false.
	 */
	boolean pushRegistered = false;
	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Views are looked up here because getView is only non-null after onCreateView has
		// returned.
		mainLayout = getView().findViewById(R.id.main_layout);
		roundButtonLayout = (CallRoundButtonLayout) getView().findViewById(R.id.round_btn_layout);
		getView().findViewById(R.id.round_btn_layout).setOnClickListener(this);
		gridView = (GridView) getView().findViewById(R.id.gridview);
		allTalkButton = (Button) getView().findViewById(R.id.all_talk_btn);
		allTalkButton.setOnClickListener(this);
		
		adapter = new CalloutGridAdapter(getActivity());
		adapter.setClickListener(this);
		adapter.setMeetingInfo(activity.meeting);
		gridView.setAdapter(adapter);
		
		setupMode();
		
		// With an "open_add_contact" extra in create mode the picker opens at once with
		// finishOnCancel true, so cancelling it closes the whole activity.
		if (activity.isCreate) {
			if (activity.getIntent().getStringExtra("open_add_contact")!=null) {
				openAddContact("comp",true);
			}
		}
		
	}
	
	private void setupMode() {
		if (activity.isCreate) {
			registerPushCallback();
			mainLayout.setBackgroundColor(Color.WHITE);
			roundButtonLayout.setMode(2);
			// The current user is added first, built from the session's stored name, avatar and
			// phone.
			activity.allMembers.add(new MeetingUser(session.getUserId(), session.getSetting("username"), session.getSetting("avatarurl"),session.getSetting("phone")));

			ArrayList<MeetingUser> tmpMembers = (ArrayList<MeetingUser>)activity.getIntent().getSerializableExtra("meetactors");
			if(tmpMembers!=null&&tmpMembers.size()>0)
			{
				// Own number is compared against each passed-in member; members with a null phone
				// are dropped as well.
				String userName = session.getSetting("phone");//排除自己的号码
				for(MeetingUser meetingUser:tmpMembers)
				{
					if(meetingUser.phone!=null&&!meetingUser.phone.equals(userName))
						activity.allMembers.add(meetingUser);
				}
			}
			
			adapter.setItems(activity.allMembers);
			adapter.setMode(0);
			adapter.setShowRemove(true);
			allTalkHidden = true;
			allTalkButton.setVisibility(View.GONE);
		} else {
			// state: 0 not started, 1 ended, 2 in progress.
			if (activity.meeting!=null) {
				adapter.setItems(activity.allMembers);
				adapter.setShowRemove(false);
				int state = 0;
				// Example: start 10:00, end 11:00, status 0. At 9:00 state is 0, at 10:30 still 0
				// (status 1 was already handled above), at 11:30 it is 1. When now equals the
				// start time exactly, both strict comparisons fail and state becomes 1.
				if (activity.meeting.placeType==0) {//单次会议
					long now = new Date().getTime(); //当前时间
					
					if (activity.meeting.status==1) {//会议进行中
						state = 2;
					} else {
						if (activity.meeting.startTime.getTime() > now) {//未开始
							state = 0;
						} else if (activity.meeting.startTime.getTime() < now && activity.meeting.endTime.getTime() > now) {
							if (activity.meeting.status==1) {
								state = 2;
							} else {
								state = 0;
							}
						} else {//已结束
							state = 1;
						}
					}
					
				} else {//重复会议
					// For repeating meetings times are ignored; only status 1 counts as in
					// progress, anything else as ended.
					if (activity.meeting.status==1) {//会议进行中
						state = 2;
					} else {
						state = 1;
					}
				}
				switch(state) {
				case 0://未开始
					mainLayout.setBackgroundColor(Color.WHITE);
					roundButtonLayout.setMode(5);
					adapter.setMode(0);
					allTalkHidden = true;
					allTalkButton.setVisibility(View.GONE);
					break;
				case 1://已结束
					mainLayout.setBackgroundColor(Color.WHITE);
					roundButtonLayout.setMode(10);
					adapter.setMode(0);
					allTalkHidden = true;
					allTalkButton.setVisibility(View.GONE);
					break;
				case 2://进行中
					mainLayout.setBackgroundResource(R.drawable.qm_meeting_detail_users_callout_bg);
					roundButtonLayout.setMode(3);
					adapter.setMode(1);
					allTalkHidden = false;
					allTalkButton.setVisibility(View.VISIBLE);
					
					// The tag chosen here is what onClick reads to decide between operation 10 and
					// 11.
					if (allTalkState==1) {
						allTalkButton.setTag("all_talk_stop");
						allTalkButton.setText(R.string.qm_all_no_talking);
					} else {
						allTalkButton.setTag("all_talk_start");
						allTalkButton.setText(R.string.qm_all_talking);
					}
					break;
				}
			}
		}
	}
	
	final void createConferenceCall() {
		// Sends the adapter's current items as the call list and hands the place choice to
		// MeetPlaceSelectCallback.
		new CreateConferenceCallTask(activity, session)
			.setUserList(adapter.getItems())
			.setCallback(new MeetPlaceSelectCallback(this))
			.execute();
	}
	
	private void registerPushCallback() {
		if (pushService!=null) {
			try {
				if (!pushRegistered) {
					pushService.registerCallback(pushCallback);
					pushRegistered = true;
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}
	
	private void unregisterPushCallback() {
		if (pushService!=null) {
			try {
				if (pushRegistered) {
					pushService.unregisterCallback(pushCallback);
					pushRegistered = false;
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, so layout_ attributes on the root element are not applied.
		return inflater.inflate(R.layout.meeting_detail_users_callout_fragment, null);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		switch(requestCode) {
		// 100 is the request code used by openAddContact.
		case 100:
			if (resultCode==Activity.RESULT_OK && data!=null) {
				ArrayList<MeetingUser> checkedCntacts = (ArrayList<MeetingUser>) data.getSerializableExtra("checked_contact_key");
				
				if (checkedCntacts!=null) {
					for(MeetingUser user : checkedCntacts) {
						// Contacts found in the session by phone get their sid and contactState
						// copied in, and a "cmd_"-prefixed JSON getCallState message is pushed to
						// that sid; any exception from building or sending it is only printed.
						if (CommonUtils.isNotEmpty(user.phone)) {
							contactinfo contactinfo = session.findContact(user.phone);
							if (contactinfo!=null) {
								user.userId = contactinfo.sid;
								user.contactState = contactinfo.contactState;
								try {
									JSONObject object = new JSONObject();
									object.put("action", "getCallState");
									object.put("fromUid", session.getUserId());
									pushService.sendMessage(""+contactinfo.sid,"cmd_"+object.toString());
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					}
					// In create mode members are only added locally; for an existing meeting
					// AddMembersTask sends them to the server and CallStateLoadCallback receives
					// the same list.
					if (activity.isCreate) {
						activity.allMembers.addAll(checkedCntacts);
						adapter.notifyDataSetChanged();
					} else {
						new AddMembersTask(activity, session, activity.meeting, checkedCntacts
								, new CallStateLoadCallback(this, checkedCntacts))
						.execute();
					}
				}
			} else {
				// Cancelling closes the activity only when the picker was opened with
				// finishOnCancel true.
				if (resultCode==Activity.RESULT_CANCELED && finishOnCancel) {
					getActivity().finish();
				}
			}
			break;
		}
	}
	
	/**
	 * Collects the phone of every grid item, nulls included, for the picker's filter_num_key
	 * extra; returns an empty list when the adapter has no items.
	 */
	public ArrayList getFilterNumbers() {
		ArrayList<String> filterArray = new ArrayList<String>();
		if (adapter.getItems()!=null) {
			for(MeetingUser user : (ArrayList<MeetingUser>) adapter.getItems()) {
				filterArray.add(user.phone);
			}
		}
		return filterArray;
	}
	
	@Override
	public void onAttach(Activity activity) {
		// Activity, push binder and session are captured before super.onAttach.
		this.activity = (MeetingDetailActivity) activity;
		this.pushService = ((LingxiApplication)getActivity().getApplication()).getPushBinder();
		this.session = this.activity.userManager;

		super.onAttach(activity);
		if (!receiverRegistered) {
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.obtanex.quameeting.ui.contact.relation.action");
			getActivity().registerReceiver(relationReceiver, filter);
			receiverRegistered = true;
		}
	}
	
	@Override
	public void onDetach() {
		// Unregistered before super.onDetach while getActivity still returns the host.
		if (receiverRegistered) {
			getActivity().unregisterReceiver(relationReceiver);
			receiverRegistered = false;
		}
		unregisterPushCallback();
		super.onDetach();
	}
	
	@Override
	public synchronized void onClick(View v) {
		switch(v.getId()) {
		case R.id.item_layout:
			activity.showAddUserPopup(new ShowContactCallback(this));
			break;
		case R.id.call_round_bottom_btn:
			if (activity.isCreate) {
				showCallRebackDialog();
			} else {
				// Mode 2 calls out (operation 13) with all members only for single meetings whose
				// end time is still in the future; otherwise the tap does nothing.
				if (roundButtonLayout.getMode()==2) {//呼出
					if(activity.meeting.placeType==0)
					{
						if(activity.meeting.endTime!=null)
						{
							long now = new Date().getTime(); //当前时间
							if(activity.meeting.endTime.getTime()>now)
								new MeetingCallTask(activity, session, 13, activity.meeting)
									.setParticipants(activity.allMembers)
									.setCallback(new ReloadOnUpdate(this))
									.execute();
						}
					}
						
				} else if (roundButtonLayout.getMode()==3) {//结束通话
					activity.showConfirmDialog(R.string.qm_confirm_close_call, new StartMeetingTaskCallback(this));
				} else if (roundButtonLayout.getMode()==10) {//已经结束
					Intent intent = new Intent(activity, MeetingDetailActivity.class);
					intent.putExtra("is_create", true);
					intent.putExtra("meetactors", activity.allMembers);
					startActivity(intent);
					activity.finish();
				}
			}
			break;
		case R.id.img1:
		case R.id.img2:
		case R.id.img3:
			handleUserAction(v);
			break;
		case R.id.remove_user:
			// The tag holds the MeetingUser to drop; only the local list changes here.
			if (v.getTag()!=null) {
				MeetingUser user = (MeetingUser) v.getTag();
				activity.allMembers.remove(user);
				adapter.notifyDataSetChanged();
			}
			break;
		case R.id.all_talk_btn:
			String tag = (String) v.getTag();
			// Tags are compared as strings; "all_talk_stop" sends operation 10 and
			// "all_talk_start" operation 11, each with a callback that switches the mode.
			if (tag.equals("all_call_out")) {//全员呼出
				new MeetingCallTask(activity, session, 13, activity.meeting)
					.setParticipants(activity.joinedMembers)
					.setCallback(callOutListener)
					.execute();
			} else if (tag.equals("all_talk_stop")) {//全员禁言
				new MeetingCallTask(activity, session, 10, activity.meeting)
					.setCallback(new SetModeTwoCallback(this))
					.execute();
			} else if (tag.equals("all_talk_start")) {//全员发言
				new MeetingCallTask(activity, session, 11, activity.meeting)
				.setCallback(new SetModeOneCallback(this))
				.execute();
			}
			break;
		}
	}

	public void showCallRebackDialog() {
		AlertDialogBuilder builder = new AlertDialogBuilder(activity);
		builder.setMessage(R.string.remind_call_reback);
		builder.setTitle(R.string.remind);
		// Only a positive button is added; ConfirmDismissListener handles the confirmation.
		builder.setPositiveButton("确认发起", new ConfirmDismissListener(this));
		builder.create().show();
	}
	
	public void openAddContact(final String type, boolean finishOnCancel) {
		// Stored for onActivityResult, which reads it when the picker returns RESULT_CANCELED.
		this.finishOnCancel = finishOnCancel;
		Intent intent = new Intent(activity, AddContactActivity.class);
		intent.putExtra("type_key", type);
		intent.putExtra("filter_num_key", getFilterNumbers());
		intent.putExtra("show_ext", true);
		startActivityForResult(intent, 100);
	}
	
	IPushCallbackStub pushCallback = new PushMessageBridge(this);
	Handler handler = new CallStateHandler(this);
	
	public void refresh() {
		// setupMode runs again before the redraw so button and adapter modes match the meeting's
		// current state.
		setupMode();
		adapter.notifyDataSetChanged();
	}

	public synchronized void flushUserIcon(int position, boolean animate) {
		// When the meeting is not in progress the grid is simply redrawn with no animation.
		if (activity.meeting.status!=1) {
			adapter.notifyDataSetChanged();
		} else {
			Log.i("flushUserIcon", ""+animate);
			// getChildAt counts visible child views; a null result means no view at that index and
			// nothing happens.
			View itemView = gridView.getChildAt(position);
			if (itemView!=null) {
				ImageView icon = (ImageView) itemView.findViewById(R.id.icon);
				View animView = itemView.findViewById(R.id.usericon_anim_view);
				if (animate) {
					RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) icon.getLayoutParams();
					// Example: at density 2, 145dp is 290px and 90dp is 180px, so fromScale is
					// 180/290, about 0.62; the icon is set to full size and then scaled from 0.62
					// to 1 around its centre over 500 ms.
					int size = DensityUtil.dip2px(activity, 145.0F);
					// An icon already at full size needs no grow animation, only a redraw.
					if (layoutParams.width==size) {
						adapter.notifyDataSetChanged();
					} else {
						layoutParams.width = size;
						layoutParams.height = size;
						icon.setLayoutParams(layoutParams);
						animView.setVisibility(View.GONE);
						
						float toScale = DensityUtil.dip2px(activity, 145.0F);
						float fromScale = DensityUtil.dip2px(activity, 90.0F);
						fromScale = fromScale / toScale;
						ScaleAnimation animation = new ScaleAnimation(fromScale, 1f, fromScale, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
						animation.setDuration(500);
						animation.setAnimationListener(new RefreshOnAnimEnd(this));
						icon.startAnimation(animation);
					}
				} else {
					// Shrinks from 1 to the same 90/145 ratio once; iconShrunk stays true so
					// repeated calls do nothing.
					if (!iconShrunk) {
						iconShrunk = true;
						float toScale = DensityUtil.dip2px(activity, 145.0F);
						float fromScale = DensityUtil.dip2px(activity, 90.0F);
						fromScale = fromScale / toScale;
						ScaleAnimation animation = new ScaleAnimation(1f, fromScale, 1f, fromScale, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
						animation.setDuration(500);
						animation.setAnimationListener(new ResetOnAnimEnd(this));
						icon.startAnimation(animation);
					}
				}
			}
		}
	}

	public void handleUserAction(View v) {
		// The tag on each button is the MeetingUser that row represents.
		MeetingUser user = (MeetingUser) v.getTag();
		
		if (v.getId()==R.id.img1) {
			// Only these callStatus values trigger an action: 0, 5, 6, 31, 32 and 33 send operation
			// 2, and 2 sends operation 1. Any other value makes the tap do nothing.
			switch(user.status) {
			case 0:
			case 5:
			case 6:
			case 31:
			case 32:
			case 33:
				new MeetingCallTask(activity, session, 2, activity.meeting)
					.setParticipant(user)
					.setCallback(new ReloadOnError(this))
					.execute();
				break;
			case 2:
				new MeetingCallTask(activity, session, 1, activity.meeting)
					.setParticipant(user)
					.setCallback(new NoOpCallback(this))
					.execute();
				break;
			}
		} else if (v.getId()==R.id.img2) {
			// talkState 0 or 1 sends operation 4, and 2 sends operation 5. Other values are
			// ignored.
			switch(user.talkState) {
			case 0:
			case 1:
				new MeetingCallTask(activity, session, 4, activity.meeting)
					.setParticipant(user)
					.setCallback(new ReloadOnComplete(this))
					.execute();
				break;
			case 2:
				new MeetingCallTask(activity, session, 5, activity.meeting)
					.setParticipant(user)
					.setCallback(new ReloadOnResult(this))
					.execute();
				break;
			}
		} else if (v.getId()==R.id.img3) {
			final Button button = (Button) v;
			// Disabled before the invite starts so it cannot be sent twice; EnableButtonCallback
			// is given the same button.
			button.setEnabled(false);
			new InviteTask(getActivity(), session).setCallback(new EnableButtonCallback(this, button)).execute(user.phone);
		}
	}
}

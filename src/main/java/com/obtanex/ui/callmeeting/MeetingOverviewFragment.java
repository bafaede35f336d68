/*
 * Shows one meeting's summary (title, time, member count, dial-in numbers, member names) and lets
 * the user join by phone, choose another phone through a popup, or play the meeting recording. The
 * meeting and the extra dial code arrive as arguments from newInstance. The service is taken from
 * the application in onAttach, before onActivityCreated needs it. Both call buttons and both popup
 * entries are handled in onClick, and several paths cast the host to MeetingDetailActivity.
 * RecordClickListener and RecordDownloadCallback drive playback through the shared player and
 * playWhenReady fields, and the player reports back through the PlayerListener callbacks.
 */
package com.obtanex.ui.callmeeting;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.dal.model.Meeting;
import com.obtanex.dal.model.MeetingUser;
import com.obtanex.quameeting.R;
import com.obtanex.ui.LingxiApplication;
import com.obtanex.util.AlertDialogBuilder;
import com.obtanex.util.CommonUtils;
import com.obtanex.util.DensityUtil;

import java.text.SimpleDateFormat;
import java.util.List;

public class MeetingOverviewFragment extends Fragment implements View.OnClickListener, PlayerListener {

	UserManager service;
	Meeting meeting;
	Button callButton, callTextButton;
	TextView callingTypeLog;
	
	AudioPlayer player = new AudioPlayer(this);
	
	/**
	 * Set only when a freshly downloaded recording should start by itself; a recording already on
	 * disk is prepared in onActivityCreated but waits for a tap.
	 */
	boolean playWhenReady = false;
	View stateLayout;
	TextView stateText;
	Handler handler = new StatusHandler(this);
	Runnable progressRunnable = new TickRunnable(this);
	
	/**
	 * Recording length in milliseconds, filled in by onPrepared.
	 */
	int duration = 0;
	PopupWindow popup = null;
	
	/**
	 * Packs the meeting and the dial code into the arguments bundle, which onActivityCreated and
	 * showOtherPhoneDialog read back under the same keys.
	 */
	public static MeetingOverviewFragment newInstance(Meeting meeting, String otherDialCode) {
		MeetingOverviewFragment f = new MeetingOverviewFragment();
		Bundle args = new Bundle();
        args.putSerializable("meeting", meeting);
        args.putString("dialCode", otherDialCode);
        f.setArguments(args);
        return f;
    }
	
	
	
	/**
	 * Shown when a scheduled meeting still starts more than two minutes from now; its button is
	 * handled by RemindDismissClickListener.
	 */
	private void showRemindCallBack2() {
		AlertDialogBuilder builder = new AlertDialogBuilder(getActivity());
		builder.setMessage(R.string.remind_call_reback2);
		builder.setTitle(R.string.note);
		builder.setPositiveButton(R.string.submit,
				new RemindDismissClickListener(this));

		builder.create().show();
	}
	/**
	 * Confirmation shown when calling is allowed; its button is handled by
	 * RequestActionClickListener.
	 */
	private void showRemindCallBack1() {
		AlertDialogBuilder builder = new AlertDialogBuilder(getActivity());
		builder.setMessage(R.string.remind_call_reback1);
		builder.setTitle(R.string.note);
		builder.setPositiveButton(R.string.submit,
				new RequestActionClickListener(this));
		builder.create().show();
	}
	//拨打其它电话
	private void showOtherPhoneDialog(){
		String otherDialCode = getArguments().getString("dialCode");
		// The dial code is passed as the dialog's password argument, so it appears after the
		// meeting number in the instructions.
		Dialog dialog = new DialInfoDialog(getActivity(), R.style.Translucent_NoTitle, meeting.dialNumber, otherDialCode);
		dialog.show();
	}
	
	public void requestMeetingAction(){
		// Starts the call task for this meeting with the host activity's own contact as
		// participant; JoinResultCallback receives the result.
		new MeetingCallTask(getActivity(), service, 14, meeting)
		.setParticipant(((MeetingDetailActivity)getActivity()).selfContact)
		.setCallback(new JoinResultCallback(this))
		.execute();
	}
	
	@Override
	public void onPrepared(MediaPlayer mediaplayer) {
		duration = mediaplayer.getDuration();
		int seconds = duration / 1000;
		// Playback waits until preparation has finished.
		if(playWhenReady){
			player.play();
		}
	}

	@Override
	public void onError(MediaPlayer mediaplayer, int i, int j) {
	}

	@Override
	public void onProgress(int p) {
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		TextView theme = (TextView)getView().findViewById(R.id.tv_meeting_theme);
		TextView time = (TextView)getView().findViewById(R.id.tv_meeting_time);
		TextView people = (TextView)getView().findViewById(R.id.tv_meeting_people);
		TextView phoneNum = (TextView)getView().findViewById(R.id.tv_meeting_phone_num);
		TextView users = (TextView)getView().findViewById(R.id.tv_meeting_users);
		stateText = (TextView)getView().findViewById(R.id.meeting_state);
		stateLayout = getView().findViewById(R.id.meeting_state_layout);
		
		Bundle args = getArguments();
		meeting = (Meeting)args.getSerializable("meeting");
		
		// placeType 1 hides the title, moves the time line down 35 dp to fill the gap, and formats
		// the time through MeetingHomeFragment. Other types show the title and, when a start time
		// exists, a month, day, weekday and hour:minute time.
		if(meeting.placeType == 1){
			theme.setVisibility(View.GONE);
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)(time.getLayoutParams());
			params.topMargin = DensityUtil.dip2px(getActivity(), 35);
			time.setLayoutParams(params);
			time.setText(getString(R.string.qm_meeting_time_, MeetingHomeFragment.formatMeetingTime(meeting.startTime)));
		}else{
			theme.setText(meeting.title);
			
			people.setText(getString(R.string.qm_meeting_user_, meeting.memberCount));
			
			if(meeting.startTime != null){
				SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日E HH:mm");
				time.setText(getString(R.string.qm_meeting_time_, sdf.format(meeting.startTime)));
			}
		}
		people.setText(getString(R.string.qm_meeting_user_, meeting.memberCount));
		String otherDialCode = args.getString("dialCode");
		phoneNum.setText(getString(R.string.qm_enter_other_phone_num, meeting.dialNumber, otherDialCode+"" ));
		// Member names are joined with commas and the trailing comma is dropped, so A and B give
		// A,B; a null list leaves the text untouched.
		List<MeetingUser> userList = service.meetingService.listMembers(meeting.meetingId);
		if(userList != null){
			StringBuilder sb = new StringBuilder();
			for (MeetingUser person : userList) {
				sb.append(person.name).append(",");
			}
			if(sb.length() > 0){
				sb.deleteCharAt(sb.length() - 1);
			}
			users.setText(getString(R.string.qm_meeting_users_, sb.toString()));
		}
		
		// A recording already saved locally is prepared at once, but with playWhenReady false it
		// waits for the record button.
		if(CommonUtils.isNotEmpty(meeting.localRecordPath)){
			player.playFile(meeting.localRecordPath);
		}
		
		// Without a recording URL there is nothing to download, so the record row is hidden.
		if(CommonUtils.isEmpty(meeting.recordUrl)){
			getView().findViewById(R.id.ll_record).setVisibility(View.GONE);
		}
		
		callButton = (Button)getView().findViewById(R.id.qm_button_in_call);
		callButton.setOnClickListener(this);
		callTextButton = (Button)getView().findViewById(R.id.qm_in_call_text);
		callTextButton.setOnClickListener(this);
		callingTypeLog = (TextView)getView().findViewById(R.id.tv_meeting_calling_type_log);
		
		getView().findViewById(R.id.record_btn_layout).setOnClickListener(new RecordClickListener(this));
		
		// Messages 1 and 2 are queued to StatusHandler, the same pair that refreshMeetingState
		// sends.
		Message msg = Message.obtain();
		msg.what = 1;
		handler.sendMessage(msg);
		handler.sendEmptyMessage(2);
	}
	
	public void refreshMeetingState(Meeting m){
		Message msg = Message.obtain();
		msg.what = 1;
		
		handler.sendMessage(msg);
		handler.sendEmptyMessage(2);
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Fetched here because onAttach runs before onActivityCreated, which uses the service for
		// the member list.
		service = ((LingxiApplication) activity.getApplication())
				.getUserManager();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.qm_button_in_call:
			// For a scheduled meeting (placeType 0) whose start is more than 120000 ms away, the
			// user is told to wait. For example, a 10:05 start blocks calling at 10:02 but allows
			// it at 10:03:30.
			if(meeting.placeType == 0 && meeting.startTime.getTime() - 120000 > System.currentTimeMillis()){
				showRemindCallBack2();
			}else{
				showRemindCallBack1();
			}
			break;
		case R.id.qm_in_call_text:
			if(meeting.placeType == 0 && meeting.startTime.getTime() - 120000 > System.currentTimeMillis()){
				showRemindCallBack2();
			}else{
				// Same wait check as above; otherwise the popup offers calling from this phone or
				// from another one.
				showOverviewPopup(null);
			}
			break;
		// Popup entry: closes the popup first, then lets the host activity place the call and
		// records the trace event.
		case R.id.tv_call_cellphone:
			if (popup != null){
				popup.dismiss();
			}
			
			((MeetingDetailActivity) getActivity()).callMeeting();
			service.reportUserTrace("CREAT_9");
			break;
		// Popup entry: closes the popup, then shows the dial-in instructions for another phone.
		case R.id.tv_call_other:
			if (popup != null)
				popup.dismiss();
			
			showOtherPhoneDialog();
			break;
		}
	}
	
	/**
	 * Builds a new popup on each call, shows it at the bottom of the host activity's main layout,
	 * and dims the screen behind it with the activity's background view. A non-empty err shows the
	 * error icon and message above the call options.
	 */
	public void showOverviewPopup(String err){
		LayoutInflater inflater = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View m_menuView = inflater.inflate(
				R.layout.meeting_detail_overview_pw, null, false);
		popup = new PopupWindow(m_menuView,ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,true);
		
		View err_layout = m_menuView.findViewById(R.id.err_layout);
		if(CommonUtils.isNotEmpty(err)){
			err_layout.setVisibility(View.VISIBLE);
			ImageView n = (ImageView) m_menuView.findViewById(R.id.tv_err_msg);
			TextView mtvari = (TextView) m_menuView.findViewById(R.id.tv_meeting_err_msg);
			n.setVisibility(View.VISIBLE);
			mtvari.setVisibility(View.VISIBLE);
			mtvari.setText(err);

		}else{
			err_layout.setVisibility(View.GONE);
		}

		popup.setAnimationStyle(android.R.style.Animation_Dialog);
		popup.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.black)));
		popup.setOutsideTouchable(true);
		
		View tv = m_menuView.findViewById(R.id.tv_call_cellphone);
		View rtv = m_menuView.findViewById(R.id.tv_call_other);
		// Both entries route back to onClick, which tells them apart by view id.
		tv.setOnClickListener(this);
		rtv.setOnClickListener(this);
		 
		popup.setOnDismissListener(new CallPopupDismissListener(this)); 
	
		int[] location = new int[2];
		((MeetingDetailActivity) getActivity()).mainLayout.getLocationOnScreen(location);
		popup.showAtLocation(((MeetingDetailActivity) getActivity()).mainLayout, Gravity.BOTTOM, 0, 0);
		
		((MeetingDetailActivity) getActivity()).bgView.setBackgroundResource(R.color.v66000000);
		((MeetingDetailActivity) getActivity()).bgView.setVisibility(View.VISIBLE);				
		((MeetingDetailActivity) getActivity()).bgView.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.alpha_show));
	}
	
	@Override
	public void onCompletion(MediaPlayer arg0) {
		Toast.makeText(getActivity(), "播放结束", Toast.LENGTH_SHORT).show();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.meeting_detail_overview_fragment, null);
	}

	@Override
	public void onDestroy() {
		// Stops playback and drops any pending progress tick so that neither outlives the
		// fragment.
		if(player != null)
			player.stop();
		if(handler != null)
			handler.removeCallbacks(progressRunnable);
		super.onDestroy();
	}
}

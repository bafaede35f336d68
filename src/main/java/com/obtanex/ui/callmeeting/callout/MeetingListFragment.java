/*
 * Shows the user's meetings and personal groups in one pull-to-refresh list, with an inbox popup
 * behind a title-bar set button. onAttach registers two content observers, which requery meetings
 * and show the set button, and onDetach unregisters them. onActivityCreated wires the views, loads
 * cached groups and meetings, starts LoadGroupsTask when groups are missing, and shows
 * CompPrivilegeFragment instead when there are no meetings. The helper classes in this package
 * read and replace its package-private fields directly, so page, meetings, groups, adapter and the
 * views are shared state.
 */
package com.obtanex.ui.callmeeting.callout;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.common.widget.TitleBarRelativeLayout;
import com.obtanex.common.widget.pulltorefresh.PullMode;
import com.obtanex.common.widget.pulltorefresh.PullToRefreshListView;
import com.obtanex.dal.model.Meeting;
import com.obtanex.dal.model.MemberRecord;
import com.obtanex.dal.provider.lingxiprovider;
import com.obtanex.quameeting.R;
import com.obtanex.ui.Checkable2;
import com.obtanex.ui.LingxiApplication;
import com.obtanex.ui.MainActivity;
import com.obtanex.ui.StatsFragment;
import com.obtanex.ui.callmeeting.AirMeetingDetailActivity;
import com.obtanex.ui.callmeeting.MeetingBoxPopup;
import com.obtanex.ui.callmeeting.MeetingCreateActivity;
import com.obtanex.ui.callmeeting.MeetingDetailActivity;
import com.obtanex.ui.company.CompPrivilegeFragment;

import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class MeetingListFragment extends StatsFragment implements OnClickListener,
	OnItemClickListener, Checkable2 {

	/**
	 * Set in onAttach before the observers are registered. The listeners, observers and handler
	 * use it as the host.
	 */
	Activity activity;
	UserManager userManager;

	PullToRefreshListView meetingList;
	MeetingListAdapter adapter;
	/**
	 * Created near the end of onActivityCreated; until then it is null.
	 */
	MeetingBoxPopup popup;
	View sensitiveLayout;
	FrameLayout fragmentContainer;
	View setButton;
	ImageView noteImage;
	private CompBottomButtonLayout bottomButtonLayout;
	
	/**
	 * Number of 20-row pages the meeting query returns. RefreshListener resets it to 1 or derives
	 * it from the current row count before each reload.
	 */
	int page = 1;
	SimpleDateFormat dateFormat = new SimpleDateFormat("yy年MM月dd日 HH:mm");
	boolean isLoading = false;
	/**
	 * Replaced by loadGroups and LoadGroupsTask, and edited in place by onActivityResult when a
	 * group is deleted.
	 */
	ArrayList groups = new ArrayList();
	/**
	 * Reassigned by every loadMeetings call, so code must reread this field rather than keep an
	 * old list.
	 */
	ArrayList meetings = new ArrayList();
	
	int selectedIndex = 0;
	int scrollOffset = 0;
	boolean isRefreshing = false;
	boolean isPaused = false;

	/**
	 * Registered with notifyForDescendants true, so changes to any URI below the meeting or
	 * setting URI also trigger the observers.
	 */
	private void registerObservers() {
		activity.getContentResolver().registerContentObserver(lingxiprovider.meetingUri,
				true, meetingObserver);
		activity.getContentResolver().registerContentObserver(lingxiprovider.settingUri,
				true, setObserver);
	}

	private void unregisterObservers() {
		activity.getContentResolver().unregisterContentObserver(meetingObserver);
		activity.getContentResolver().unregisterContentObserver(setObserver);
	}

	/**
	 * Each observer gets a Handler bound to the looper of the thread that constructs the fragment,
	 * so onChange runs on that thread.
	 */
	private ContentObserver meetingObserver = new MeetingChangeObserver(this,
			new Handler());

	private ContentObserver setObserver = new SetButtonObserver(this,
			new Handler());

	OnClickListener topButtonListener = new TopButtonClickListener(this);

	Handler messageHandler = new MeetingHandler(this);
	
	/**
	 * Reads only the groups already cached by the meeting service; it makes no server request.
	 */
	private void loadGroups(){
		groups = userManager.meetingService.listCachedGroups();
	}
	
	/**
	 * Runs the SQL from buildMeetingQuery synchronously on the calling thread and replaces
	 * meetings with the result.
	 */
	final void loadMeetings() {
		meetings = com.obtanex.dal.dao.DaoManager.getMeetingDao().queryMeetings(buildMeetingQuery(), null);
	}
	
	/**
	 * Builds a union query that ranks meetings by tmp_state. State 1 is in progress: type 1 with
	 * multi_call_state 1, or type 0 running now. State 2 is an upcoming type 0 meeting, and state
	 * 3 is anything finished. States 1 and 2 then sort by start time ascending through
	 * asc_meeting_time. State 3 rows carry 0 there, so they fall back to meeting_time descending.
	 * Type 0 rows with in_box 1 are left out.
	 */
	private String buildMeetingQuery() {
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd 00:00:01");
		String str = sdf.format(date);
		Date date2 = null;
		try {
			date2 = sdf.parse(str);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		long stime = date2.getTime() + 3600*1000*24L;
		
		StringBuilder sb = new StringBuilder();
				
		sb.append("select * from  ");
		sb.append("(select m.*, 1 as tmp_state, m.meeting_time as asc_meeting_time from meeting as m ");
		sb.append("where m.[meeting_type]=1 and m.[multi_call_state]=1  ");
		
		sb.append("union  ");
		sb.append("select m3.*, 3 as tmp_state, 0 as asc_meeting_time from meeting as m3 ");
		sb.append("where m3.[meeting_type]=1 and m3.[multi_call_state]<>1  ");
		
		sb.append("union  ");
		sb.append("select  m1.*, 1 as tmp_state, m1.meeting_time as asc_meeting_time from meeting as m1 ");
		// strftime('%s000','now') appends three zeros to the Unix seconds, turning the current
		// time into milliseconds for comparison with the stored times.
		sb.append("where m1.[meeting_type]=0 and m1.[in_box]<>1 and abs(strftime('%s000','now'))>meeting_time and abs(strftime('%s000','now'))<meeting_end_time  ");
		
		sb.append("union  ");
		sb.append("select  m2.*, 3 as tmp_state, 0 as asc_meeting_time from meeting as m2 ");
		sb.append("where m2.[meeting_type]=0 and m2.[in_box]<>1 and abs(strftime('%s000','now')) > meeting_end_time  ");

		sb.append("union  ");
		sb.append("select  m2.*, 2 as tmp_state, m2.meeting_time as asc_meeting_time from meeting as m2 ");
		sb.append("where m2.[meeting_type]=0 and m2.[in_box]<>1 and abs(strftime('%s000','now'))<meeting_time and abs(strftime('%s000','now'))<m2.meeting_end_time) ");

		// Every query starts at row 0 and takes page*20 rows, so page 3 yields "limit 0,60" and
		// reloads the earlier pages too.
		sb.append("order by tmp_state asc, asc_meeting_time asc, meeting_time desc  limit 0,");
		sb.append(page*20);
		
		return sb.toString();
	}

	@Override
	public boolean isChecked() {
		return false;
	}

	/**
	 * Uses the resource id saved under "skinId" in the "SkinSwitch" preferences as the list
	 * background. 0, the default when nothing is saved, keeps the layout's own background.
	 */
	void applySkin() {
		SharedPreferences share = activity.getSharedPreferences("SkinSwitch",
				activity.MODE_PRIVATE);
		int value = share.getInt("skinId", 0);
		if (value != 0)
			sensitiveLayout.setBackgroundResource(value);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// userManager must be set before anything below loads data.
		userManager = ((LingxiApplication) getActivity().getApplication())
				.getUserManager();
		sensitiveLayout = getView().findViewById(R.id.input_sensitive_layout);
		applySkin();
		fragmentContainer = (FrameLayout) getView().findViewById(R.id.fragment);
		TitleBarRelativeLayout titleBarLayout = (TitleBarRelativeLayout) getView()
				.findViewById(R.id.title_layout);
		titleBarLayout.setOnClickBackListener(new BackClickListener(this));
		setButton = titleBarLayout.findViewById(R.id.set);
		setButton.setOnClickListener(this);
		noteImage = (ImageView) getView().findViewById(R.id.note_img);

		meetingList = (PullToRefreshListView) getView().findViewById(
				R.id.meeting_list);
		meetingList.setMode(PullMode.PULL_FROM_START);
		meetingList.setOnRefreshListener(new RefreshListener(this));
		getView().findViewById(R.id.back).setOnClickListener(this);
		bottomButtonLayout = (CompBottomButtonLayout) getView().findViewById(R.id.round_btn_layout);
		bottomButtonLayout.setOnClickListener(topButtonListener);

		meetingList.setOnItemClickListener(this);

		// An empty footer 180 pixels tall adds blank space after the last row.
		View view = new View(getActivity());
		view.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, 180));
		ListView refreshList = meetingList.getRefreshableView();
		refreshList.addFooterView(view);

		// Cached groups and meetings are loaded before the adapter exists. The adapter receives
		// them in onResume through setData.
		loadGroups();
		loadMeetings();

		adapter = new MeetingListAdapter(activity);
		adapter.setSelectionListener(new ListModeCallback(this));
		meetingList.setAdapter(adapter);

		if (meetings.size() <= 0) {
			meetingList.setRefreshing(false);
		}

		// Groups are fetched from the server when the service reports them as not loaded, or when
		// the cache is null or empty.
		if (!userManager.meetingService.isMeetingGroupLoaded() || groups == null || groups.size() <= 0) {
			LoadGroupsTask groupsTask = new LoadGroupsTask(this);
			groupsTask.execute();
		}

		popup = new MeetingBoxPopup(activity);

		// A null or non-empty meeting list keeps the list layout. Only an empty list hides it and
		// shows CompPrivilegeFragment instead; RefreshMeetingsTask switches back once meetings
		// arrive.
		if(meetings==null||meetings.size()>0){
			sensitiveLayout.setVisibility(View.VISIBLE);
			fragmentContainer.setVisibility(View.GONE);
			return;
		}

		sensitiveLayout.setVisibility(View.GONE);
		fragmentContainer.setVisibility(View.VISIBLE);
		getFragmentManager().beginTransaction()
				.replace(R.id.fragment, new CompPrivilegeFragment()).commit();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 1001 is the GroupEditActivity started from onItemClick. It returns the deleted
		// group's id under "remove_group_id", and the default of 0 means nothing was removed.
		if (requestCode == 1001) {
			if (data != null) {
				int groupId = data.getIntExtra("remove_group_id",
						0);
				if (groupId > 0) {
					MemberRecord group = null;
					int groupIndex = -1;
					// Finds the first group whose memberState equals the returned id; for example,
					// id 42 held at index 2 removes groups[2]. If no group matches, the list is
					// unchanged and removeGroup receives null.
					for (int i = 0; i < groups.size(); i++) {
						if (((MemberRecord) groups.get(i)).memberState == groupId) {
							group = (MemberRecord) groups.get(i);
							groupIndex = i;
							break;
						}
					}
					if (groupIndex != -1)
						groups.remove(groupIndex);
					adapter.removeGroup(group);
				}
			}
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The activity must be stored before registerObservers runs, because that method uses its
		// content resolver.
		this.activity = activity;
		registerObservers();
	}

	@Override
	public void onClick(View v) {
		// The set button opens the inbox popup and center_btn starts meeting creation. back
		// toggles the sliding menu only inside MainActivity; in any other host it does nothing.
		switch (v.getId()) {
		case R.id.set:
			popup.show2(v, 0, 0);
			break;
		case R.id.center_btn:
			Intent i = new Intent(activity, MeetingCreateActivity.class);
			startActivity(i);
			break;
		case R.id.back:
			if (this.getActivity() instanceof MainActivity) {
				((MainActivity) this.getActivity()).getSlidingMenu()
						.toggle();
			}
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.onmeeting_list_fragment, null);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	/**
	 * Nulls the support library's private mChildFragmentManager field after detach, in a library
	 * that has one; the served support library (r7) has none, so the lookup fails quietly.
	 */
	@Override
	public void onDetach() {
		super.onDetach();

		// Unregisters the observers that onAttach registered, so no further changes reach this
		// detached fragment.
		unregisterObservers();

		// A missing field is ignored, while an access failure after setAccessible is rethrown as a
		// RuntimeException.
		try {
			Field childFragmentManager = Fragment.class
					.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// Each row is a ListEntry whose data is either a Meeting or a MemberRecord group. Null or
		// other data does nothing.
		ListEntry entry = (ListEntry) parent.getItemAtPosition(position);
		if (entry != null) {
			if (entry.data != null && entry.data instanceof Meeting) {
				Meeting meeting = (Meeting) entry.data;
				Intent intent = new Intent(getActivity(),
						MeetingDetailActivity.class);
				intent.putExtra("meetingid_key", meeting.meetingId);
				Intent airIntent = new Intent(getActivity(),
						AirMeetingDetailActivity.class);
				airIntent.putExtra("meetingid_key", meeting.meetingId);
				// fragment_key picks the detail screen's starting page. For the creator, a place
				// type 0 meeting that is running now with state 0 opens page 2 on both screens.
				// Otherwise the detail screen opens page 0, and the air screen opens page 1 once
				// the end time has passed and page 2 before that.
				if (meeting.createUid == userManager.getUserId()) {
					long now = System.currentTimeMillis();
					if (meeting.placeType == 0
							&& meeting.startTime.getTime() < now
							&& meeting.endTime.getTime() > now
							&& meeting.state == 0) {
						intent.putExtra("fragment_key", 2);
						airIntent.putExtra("fragment_key", 2);
					} else {
						intent.putExtra("fragment_key", 0);
						if(now>meeting.endTime.getTime()){
							airIntent.putExtra("fragment_key", 1);
						}else{
							airIntent.putExtra("fragment_key", 2);
						}
					}
				} else {
					// For other users, a meeting that has not started opens page 2. A type 0
					// meeting running now, or another type with multi_call_state 1, opens detail
					// page 1 when state is 1 and page 2 otherwise, with air page 2. Anything else,
					// such as a type 0 meeting that ended yesterday, opens detail page 0 and air
					// page 1.
					long now = System.currentTimeMillis();
					if (now < meeting.startTime.getTime()) {
						intent.putExtra("fragment_key", 2);
						airIntent.putExtra("fragment_key", 2);
					} else if (meeting.placeType == 0
							&& meeting.startTime.getTime() < now
							&& meeting.endTime.getTime() > now ||
							meeting.placeType != 0 && meeting.multiCallState == 1) {
						if (meeting.state == 1) {
							intent.putExtra("fragment_key", 1);
						} else
							intent.putExtra("fragment_key", 2);
						airIntent.putExtra("fragment_key", 2);
					} else {
						intent.putExtra("fragment_key", 0);
						airIntent.putExtra("fragment_key", 1);
					}
				}
				// FLAG_ACTIVITY_SINGLE_TOP reuses the target screen when it is already on top
				// instead of stacking a second copy.
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				airIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				// Both intents are built, but only one is started: place type 0 opens the air
				// meeting detail screen, and any other type opens the meeting detail screen.
				if(meeting.placeType==0) {
					getActivity().startActivity(airIntent);
				} else {
					getActivity().startActivity(intent);
				}
			} else if (entry.data != null
					&& entry.data instanceof MemberRecord) {
				MemberRecord group = (MemberRecord) entry.data;
				Intent intent = new Intent(getActivity(),
						GroupEditActivity.class);
				intent.putExtra("group_id",
						group.memberState);
				// The result comes back to onActivityResult, which drops the group from the list
				// if it was deleted.
				startActivityForResult(intent, 1001);
			} 
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The adapter is refilled with the current meetings and groups on every resume. When there
		// are no inbox meetings, message 1 hides the set button and the popup.
		adapter.setData(meetings,groups);
		if (!com.obtanex.dal.dao.DaoManager.getMeetingDao().hasInBoxMeetings()) {
			if (!com.obtanex.dal.dao.DaoManager.getMeetingDao().hasInBoxMeetings())
				messageHandler.sendEmptyMessage(1);
		}

		((MainActivity) getActivity()).refreshLeftMenu();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

}

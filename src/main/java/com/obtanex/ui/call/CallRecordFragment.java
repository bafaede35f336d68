/*
 * Shows call records in a pull-to-refresh list. onAttach stores the host activity and the title
 * bar flag. onActivityCreated loads the first page through conferenceCallService, converts the
 * latest meeting with toRecordItem, builds the adapter and registers a broadcast receiver, which
 * onDestroyView unregisters. recordList, pageNumber and recentRecordItem are shared with the
 * helper objects built with this fragment, such as the adapter, the refresh listener, the receiver
 * and the handler. A per-user preference flag decides whether a refresh from the start is
 * triggered at creation (value 0) or on resume (value 2).
 */
package com.obtanex.ui.call;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.common.widget.GuideLayoutView;
import com.obtanex.common.widget.TitleBarRelativeLayout;
import com.obtanex.common.widget.pulltorefresh.PullMode;
import com.obtanex.common.widget.pulltorefresh.PullToRefreshListView;
import com.obtanex.dal.dao.DaoManager;
import com.obtanex.dal.model.ChatSettingInfo;
import com.obtanex.dal.model.CallMember;
import com.obtanex.dal.model.ConferenceCallUserInfo;
import com.obtanex.dal.model.GroupInfo;
import com.obtanex.dal.model.MessageInfo;
import com.obtanex.dal.model.TopicGroupInfo;
import com.obtanex.quameeting.R;
import com.obtanex.ui.LingxiApplication;
import com.obtanex.ui.StatsSupportFragment;
import com.obtanex.ui.chatroom.ThemeDiscussFragment;
import com.obtanex.ui.pegroup.PegroupCreate;
import com.obtanex.ui.pegroup.PegroupCreateAndJoinActivity;
import com.obtanex.ui.setting.CallRecordDetailActivity;
import com.obtanex.util.CommonUtils;
import com.obtanex.util.ImageOptions;
import com.obtanex.util.JoinUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Lists call records in pages of 20. When a latest record exists, it is prepended as index 0 of
 * recordList, so every other index is shifted by one.
 */
public class CallRecordFragment extends StatsSupportFragment implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Non-null exactly when the latest meeting has been converted; in that case it normally also
	 * sits at recordList index 0.
	 */
	GroupInfo recentRecordItem;
	private String lastActivity;
	private boolean fromOtherActivity;
	private boolean hideTitleBar;
	private boolean hasNewRecord;
	
	Activity activity;
	public static boolean isActive = false;
	/**
	 * Set by toRecordItem to the latest record's sender name and cleared in onStop.
	 */
	public static String currentRoomName;
	MessageInfo latestCallRecord;
	UserManager userManager;
	LayoutInflater layoutInflater;
	ImageLoader imageLoader;
	DisplayImageOptions imageOptions;
	SimpleDateFormat dateFormat;
	private View guideLayout;
	PullToRefreshListView pullRefreshListView;
	GuideLayoutView createGuideFooter;
	CallRecordAdapter recordAdapter;
	List recordList = new ArrayList();
	/**
	 * Starts at 1 for the first page. It is reset to 0 each time a refresh from the start is
	 * triggered.
	 */
	int pageNumber = 1;
	private View emptyTextLayout;
	private TitleBarRelativeLayout titleBar;
	/**
	 * Optional filter taken from the "intent_md_str" extra and passed to every loadTalkRecords
	 * call.
	 */
	String mdString = null;
	/**
	 * Nulled after unregistering, so onDestroyView unregisters it at most once.
	 */
	BroadcastReceiver refreshReceiver = new CallRecordReceiver(this);
	int totalCount = 0;
	int totalPages = 0;
	int localCount = 0;
	Handler uiHandler = new CallRecordHandler(this);
	
	/**
	 * Returns null for a null record. Otherwise it fills a GroupInfo from the record and sets
	 * currentRoomName as a side effect. callRecord.members must be non-null, since it is read
	 * without a check.
	 */
	private GroupInfo toRecordItem(MessageInfo callRecord) {
		GroupInfo roomInfo = null;
		if (callRecord != null) {
			roomInfo = new GroupInfo();
			roomInfo.groupId = callRecord.messageId;
			roomInfo.groupName = callRecord.senderName;
			currentRoomName = callRecord.senderName;
			roomInfo.memberCount = callRecord.members.size();
			roomInfo.createTime = callRecord.sendTime;
			roomInfo.isJoined = true;
			// Set aggregated room owner
			StringBuffer aBuffer = new StringBuffer();
			for (Iterator iter = callRecord.members.iterator(); iter
					.hasNext();) {
				ConferenceCallUserInfo element = (ConferenceCallUserInfo) iter
						.next();
				aBuffer.append(element.name + "、");
			}
			// Names are joined with "、" and the trailing separator is cut off, so names A, B give
			// "A、B". With no members the owner name is left empty.
			String ownerStr = aBuffer.toString();
			roomInfo.ownerName = ownerStr.length() > 0 ? ownerStr.substring(0, ownerStr.length() - 1) : ownerStr;
			// Each member becomes a CallMember tagged with the record's id and sender name, and
			// its mobile number is collected for the group lookup.
			roomInfo.members = new ArrayList();
			List aList = new ArrayList();
			for (Iterator iter = callRecord.members.iterator(); iter
					.hasNext();) {
				ConferenceCallUserInfo memberInfo = (ConferenceCallUserInfo) iter
						.next();
				CallMember member = new CallMember();
				member.groupId = callRecord.messageId;
				member.meetId = callRecord.senderName;
				member.name = memberInfo.name;
				member.phone = memberInfo.mobile;
				member.headpic = memberInfo.headpic;
				roomInfo.members.add(member);
				aList.add(memberInfo.mobile);
			}
			// The joined mobile numbers serve as the name to look up, so a group only matches if
			// its name equals that joined string.
			String aString = JoinUtil.join(aList);
			TopicGroupInfo aTopicGroupInfo = userManager.groupManager
					.getGroupByName(aString);
			// Use the matching group's information if there is one
			if (aTopicGroupInfo != null) {
				// The fields are copied as they stand: the group's name goes into ownerId and its
				// owner into groupAvatar.
				roomInfo.ownerId = aTopicGroupInfo.groupName;
				roomInfo.groupAvatar = aTopicGroupInfo.groupOwner;
			}
		}
		return roomInfo;
	}

	/**
	 * position indexes recordList directly, so index 0 is the prepended latest record when there is
	 * one. That row opens a call with no preselected users. Other rows pass their members as
	 * preselected users, or show a toast when a row has none.
	 */
	private void openRecord(int position) {
		if (recentRecordItem != null && position == 0) {
			Intent intent = new Intent(activity, CallActivity.class);
			startActivity(intent);
		} else {
			GroupInfo groupInfo = (GroupInfo) recordList.get(position);
			if (groupInfo.members != null && groupInfo.members.size() > 0) {
				Intent intent = new Intent(activity, CallActivity.class);
				// Members are rebuilt as ConferenceCallUserInfo objects and sent as an ArrayList
				// extra so CallActivity receives them preselected.
				ArrayList userList = new ArrayList();
				for (CallMember callMember : (List<CallMember>) groupInfo.members) {
					ConferenceCallUserInfo userInfo = new ConferenceCallUserInfo(
							callMember.name, callMember.headpic, callMember.phone, 1);
					userList.add(userInfo);
				}
				intent.putExtra("checked_user_key", userList);
				startActivity(intent);
			} else {
				Toast
						.makeText(activity, R.string.INFO_DATA_EMPTY,
								Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * Re-reads the latest meeting but does not touch recordList. It resets pageNumber to 0 and
	 * starts a refresh from the start, which is handled by the listener installed in
	 * onActivityCreated.
	 */
	final void reloadRecords() {
		latestCallRecord = userManager.conferenceCallService.getLatestMeeting();
		if (latestCallRecord != null) {
			recentRecordItem = toRecordItem(latestCallRecord);
		} else {
			recentRecordItem = null;
		}
		pageNumber = 0;
		pullRefreshListView.setMode(PullMode.PULL_FROM_START);
		pullRefreshListView.setRefreshing(false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		userManager = ((LingxiApplication) activity.getApplication())
				.getUserManager();

		imageLoader = ImageLoader.getInstance();
		imageOptions = ImageOptions.createOptions(R.drawable.empty_pic);
		// Month-day hour:minute pattern, for formatting record times elsewhere in the fragment.
		dateFormat = new SimpleDateFormat("MM-dd HH:mm");
		hasNewRecord = false;
		pageNumber = 1;
		emptyTextLayout = getView().findViewById(R.id.text_layout);

		// Guide layout
		guideLayout = getView().findViewById(R.id.guide_layout);
		// The setting is written once. On the very first run the guide is shown; after that it is
		// hidden.
		if (CommonUtils.isEmpty(userManager.getSetting("record_guide"))) {
			// The guide shows only when this setting is empty, so saving any value before showing
			// it means the guide appears once per stored setting.
			userManager.saveSetting("record_guide", "1");
			guideLayout.setVisibility(View.VISIBLE);
		} else {
			guideLayout.setVisibility(View.GONE);
		}
		getView().findViewById(R.id.guide_start).setOnClickListener(this);

		// Binding listener for new buttons

		getView().findViewById(R.id.call_round_bottom_btn).setOnClickListener(
				this);
		getView().findViewById(R.id.group_layout).setOnClickListener(this);
		getView().findViewById(R.id.chatroom_layout).setOnClickListener(this);

		titleBar = (TitleBarRelativeLayout) getView().findViewById(
				R.id.title_layout);
		if (hideTitleBar)
			titleBar.setVisibility(View.GONE);
		titleBar.setOnClickBackListener(new FinishActivityListener(this));

		// Check whether we are activated from other activity
		lastActivity = activity.getIntent().getStringExtra(
				"intent_last_activity");
		if (CommonUtils.isNotEmpty(lastActivity)) {
			fromOtherActivity = true;
		}

		titleBar.setOnClickSetListener(new OpenCallActivityListener(this));
		mdString = activity.getIntent().getStringExtra("intent_md_str");
		// Initialize list
		layoutInflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		pullRefreshListView = (PullToRefreshListView) getView().findViewById(
				R.id.pull_refresh_list);
		// The first page holds 20 records, filtered by mdString when one is given.
		recordList = userManager.conferenceCallService.loadTalkRecords(pageNumber, 20, mdString);

		// Retrieve latest call
		latestCallRecord = userManager.conferenceCallService.getLatestMeeting();
		if (latestCallRecord != null) {
			recentRecordItem = toRecordItem(latestCallRecord);
			// Prepending shifts every loaded record down by one index, which is the offset
			// openRecord and onItemClick rely on.
			recordList.add(0, recentRecordItem);
		} else {
			recentRecordItem = null;
		}

		// The empty text only appears for a filtered view with no rows. Because the latest record
		// is prepended first, it counts as a row here.
		if (CommonUtils.isNotEmpty(mdString)
				&& (recordList == null || recordList.size() <= 0)) {
			emptyTextLayout.setVisibility(View.VISIBLE);
		} else {
			emptyTextLayout.setVisibility(View.GONE);
		}
		recordAdapter = new CallRecordAdapter(this);

		// Guide layout

		createGuideFooter = new GuideLayoutView(activity,
				R.drawable.call_create_guide, R.string.create_call_guide_text1,
				R.string.call_guide_text1);

		// The footer is added as not selectable, so tapping it does not select a list row.
		pullRefreshListView.getRefreshableView().addFooterView(
				createGuideFooter, null, false);
		pullRefreshListView.setAdapter(recordAdapter);
		pullRefreshListView.setOnItemClickListener(this);

		pullRefreshListView.getLoadingLayoutProxy(false, true).setLoadingDrawable(null);
		pullRefreshListView.setOnRefreshListener(new LoadMoreListener(this));
		// By default, pulling from the end loads further pages.
		pullRefreshListView.setMode(PullMode.PULL_FROM_END);

		
		// When opened from another screen, paging is disabled, history loads through
		// LoadHistoryTask, and the guide footer is removed.
		if (fromOtherActivity) {
			pullRefreshListView.setMode(PullMode.DISABLED);
			new LoadHistoryTask(this).execute();
			titleBar.getBackImageButton().setImageResource(R.drawable.title_back);
			pullRefreshListView.getRefreshableView()
					.removeFooterView(createGuideFooter);
			getView().findViewById(R.id.round_btn_layout).setVisibility(
					View.GONE);
		} else {
			// Determine if any new call record
			titleBar.getBackImageButton().setImageResource(R.drawable.title_back);
			getView().findViewById(R.id.round_btn_layout).setVisibility(
					View.GONE);
			// Flag stored per user id. A value of 0 starts a refresh from the start right away and
			// sets hasNewRecord, so the first onResume skips its own check.
			Integer newFlag = ((Integer) DaoManager
					.getPreferenceStore()
					.getPreference(int.class,
							(new StringBuilder())
									.append("ExistNewCallRecorder_")
									.append(userManager.getUserId()).toString()));
			if (newFlag == 0) {
				hasNewRecord = true;
				pageNumber = 0;
				pullRefreshListView.setMode(PullMode.PULL_FROM_START);
				pullRefreshListView.setRefreshing(false);
			}
		}
		

		// The receiver listens for both a call action and "create_new_pegroup", and stays
		// registered until onDestroyView.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.obtanex.quameeting.ui.call.action");
		filter.addAction("create_new_pegroup");
		activity.registerReceiver(refreshReceiver, filter);

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// Both startActivityForResult calls in onClick use request code 11. On success the list is
		// reset to page 1 and the latest record is prepended again.
		case 11:
			if (resultCode == Activity.RESULT_OK) {
				pageNumber = 1;
				recordList = userManager.conferenceCallService.loadTalkRecords(pageNumber, 20,
						mdString);
				if (recentRecordItem != null) {
					recordList.add(0, recentRecordItem);
				}
				recordAdapter.notifyDataSetChanged();
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
		// Arguments are optional; without them hideTitleBar stays false.
		Bundle attachBundle = getArguments();
		if (attachBundle != null) {
			// A true value under "showTitleBar" ends up in hideTitleBar and hides the title bar in
			// onActivityCreated.
			hideTitleBar = attachBundle.getBoolean("showTitleBar");
		}
	}

	@Override
	@SuppressLint("NewApi")
	public void onClick(android.view.View view) {
		switch (view.getId()) {
		case R.id.guide_start:
			guideLayout.setVisibility(View.GONE);
			break;
		case R.id.call_round_bottom_btn:
			Intent intent = new Intent();
			intent.setClass(activity, CallActivity.class);
			startActivity(intent);
			break;

			case R.id.group_layout:
				Intent joinCreateIntent = new Intent(activity,
						PegroupCreateAndJoinActivity.class);
				startActivityForResult(joinCreateIntent, 11);
				break;

			case R.id.chatroom_layout:
				ThemeDiscussFragment chatroomFragment = new ThemeDiscussFragment();
				break;
			case R.id.icon:
				// The tag holds a recordList index, counting the prepended latest record.
				int position = (Integer) view.getTag();
				// The tag index is read straight from recordList, so the latest record's members
				// are used when the tag is 0 and a latest record exists.
				GroupInfo groupInfo = (GroupInfo) recordList.get(position);
				ArrayList<ChatSettingInfo> passInfo = new ArrayList();
				for (CallMember callMember : (List<CallMember>) groupInfo.members) {
					// Each member's phone, name and picture go into settingValue, settingName and
					// settingDesc for PegroupCreate under "data_key".
					ChatSettingInfo settingInfo = new ChatSettingInfo();
					settingInfo.settingValue = callMember.phone;
					settingInfo.settingName = callMember.name;
					settingInfo.settingDesc = callMember.headpic;
					passInfo.add(settingInfo);
				}
				Intent intentCreate = new Intent(activity, PegroupCreate.class);
				intentCreate.putExtra("data_key", passInfo);
				startActivityForResult(intentCreate, 11);
				break;
			case R.id.recall_btn:
				// The recall button's tag uses the same recordList index scheme as the icon tag.
				position = (Integer) view.getTag();
				openRecord(position);
				break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent; the fragment manager attaches the returned view.
		return inflater.inflate(R.layout.call_record_fragment,
				null);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (refreshReceiver != null) {
			activity.unregisterReceiver(refreshReceiver);
			refreshReceiver = null;
		}
	}

	@Override
	public void onItemClick(android.widget.AdapterView parent, View view,
			int position, long id) {
		// Here list positions run one ahead of recordList indices. The latest record is position 1
		// and other rows read recordList.get(position - 1). The footer row is ignored.
		if (createGuideFooter != view) {
			// Start the CallActivity to call user
			if (recentRecordItem != null && position == 1) {
				Intent intent = new Intent(activity, CallActivity.class);
				startActivity(intent);
			}
			// Go to call record detail
			else {
				Intent intent = new Intent(activity,
						CallRecordDetailActivity.class);
				// For converted records, groupName holds the sender name, and it is passed on as
				// the room id.
				intent.putExtra("room_id",
						((GroupInfo) recordList.get(position - 1)).groupName);
				startActivity(intent);
			}
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// If the latest meeting has gone since the list was built, its prepended row is dropped so
		// indexes line up with the loaded records again.
		if (recentRecordItem != null
				&& userManager.conferenceCallService.getLatestMeeting() == null) {
			recordList.remove(recentRecordItem);
			recentRecordItem = null;
			recordAdapter.notifyDataSetChanged();
		}
		// A flag of 2 triggers a reload, except when opened from another screen or when
		// onActivityCreated has just started a refresh.
		if (!fromOtherActivity && !hasNewRecord) {
			Integer newFlag = (Integer) DaoManager
					.getPreferenceStore()
					.getPreference(int.class,
							(new StringBuilder())
									.append("ExistNewCallRecorder_")
									.append(userManager.getUserId()).toString());
			if (newFlag == 2) {
				reloadRecords();
			}
		}
		// Cleared on every resume so the next resume checks the flag again.
		hasNewRecord = false;
	}

	@Override
	public void onStop() {
		super.onStop();
		// The room name is only kept while the fragment is visible.
		currentRoomName = null;
	}
}

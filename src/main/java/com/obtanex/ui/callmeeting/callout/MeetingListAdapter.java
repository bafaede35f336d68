/*
 * Feeds one ListView with a group section and a meeting section, both kept as flat lists of
 * ListEntry rows. setData splits meetings into upcoming and finished by endTime, then builds items
 * as a header row, the upcoming meetings and a footer. refreshGroups and refreshMeetings splice
 * the group rows and the finished meetings in or out according to groupsExpanded and expanded.
 * getView reuses one row layout for every entry, hiding its three sections and showing the one
 * chosen by the entry's type and selectable flag. The click listeners held in fields read view
 * tags set during binding and call back into the refresh methods or notifyDataSetChanged.
 */
package com.obtanex.ui.callmeeting.callout;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.dal.model.Meeting;
import com.obtanex.dal.model.MemberRecord;
import com.obtanex.quameeting.R;
import com.obtanex.ui.LingxiApplication;
import com.obtanex.util.CommonUtils;
import com.obtanex.util.DensityUtil;
import com.obtanex.util.ResultCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 会议列表的适配器，同时显示群组列表和会议列表
 *
 */
public class MeetingListAdapter extends BaseAdapter {

	Context context;
	LayoutInflater inflater;
	/**
	 * This is the same list object passed to setData, not a copy; GroupAddCallback inserts new
	 * groups at its front, so the caller's list changes too.
	 */
	ArrayList groupList;
	/**
	 * These are the rows actually shown, and getCount and getEntry index into this list; the three
	 * lists below are pools whose entries are spliced in and out of it by identity.
	 */
	ArrayList items = new ArrayList();
	ArrayList groupItems = new ArrayList();
	/**
	 * upcomingItems holds meetings without an endTime or not yet ended when setData ran;
	 * finishedItems holds the rest.
	 */
	ArrayList upcomingItems = new ArrayList();
	ArrayList finishedItems = new ArrayList();
	UserManager userManager = null;
	ListEntry headerItem;
	ListEntry moreItem;
	/**
	 * Receives the current expanded value after every header or footer click.
	 */
	ResultCallback selectionListener;
	/**
	 * When true, finishedItems are appended after the footer.
	 */
	boolean expanded = false;
	/**
	 * When true, groupItems sit right after the header, starting at position 1.
	 */
	boolean groupsExpanded = false;
	/**
	 * Only their sign is used here: a positive limit keeps the header or footer row in items.
	 */
	int groupLimit = 10;
	int meetingLimit = 10;

	public MeetingListAdapter(Context _context) {
		context = _context;
		userManager = LingxiApplication.getInstance().getUserManager();
		inflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	private Resources getResources() {
		return context.getResources();
	}

	/**
	 * The edit icon's tag carries the MemberRecord so GroupEditClickListener can open the rename
	 * dialog for it; an entry whose data is not a MemberRecord hides the group section instead.
	 */
	private void bindGroupItem(ViewHolder holder, ListEntry entry) {
		if (entry.data != null && entry.data instanceof MemberRecord) {
			MemberRecord g = (MemberRecord) entry.data;
			holder.groupName.setText(g.memberName);
			holder.editIcon.setTag(g);
		} else {
			holder.groupLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Appends or removes the whole finished pool; appending puts finished meetings after the
	 * footer. Each call with expanded true adds them again, so callers flip the flag or clear
	 * items before calling.
	 */
	final void refreshMeetings() {
		if (expanded) {
			items.addAll(finishedItems);
		} else {
			items.removeAll(finishedItems);
		}
		notifyDataSetChanged();
	}

	/**
	 * Binds one meeting row. Several steps set the same background, so the last one wins: the
	 * countdown sets blue, then a past end sets gray, and ongoing, joined or waiting states set
	 * green.
	 */
	private void bindMeetingItem(ViewHolder holder, ListEntry entry) {
		if (entry.data != null && entry.data instanceof Meeting) {
			holder.itemLayout.setVisibility(View.VISIBLE);
			Meeting meeting = (Meeting) entry.data;
			String subTitle;
			// The current time is truncated to whole seconds, e.g. 12,345,678 ms becomes
			// 12,345,000, so countdowns compare at second precision.
			long currentTime = 1000 * (new Date().getTime() / 1000);
			if (null != meeting.startTime) {
				subTitle = dateFormat.format(meeting.startTime) + " " + meeting.location;
				long timeLeft = meeting.startTime.getTime() - currentTime;
				// Only meetings that start in the future show a countdown; started ones show the
				// type panel instead, with the title placed to its right.
				if (timeLeft > 0) {
					holder.typeLayout.setVisibility(View.GONE);
					holder.timeTitle.setText(R.string.qm_meeting_time_later);
					holder.timeNone.setVisibility(View.GONE);
					// Example: timeLeft 90,061,000 ms (1 d 1 h 1 min 1 s) gives day 1, hour
					// 3,661,000 / 3,600,000 = 1, and minute 61,000 / 60,000 = 1 plus 1 = 2. The +1
					// rounds minutes up, so 30 seconds left shows 01.
					int timeLeftDay = (int) (timeLeft / 1000 / 60 / 60 / 24);
					int timeLeftHour = (int) ((timeLeft) % (24 * 60 * 60 * 1000)) / (60 * 60 * 1000);
					int timeLeftMinute = (int) ((timeLeft) % (24 * 60 * 60 * 1000)) % (60 * 60 * 1000) / (60 * 1000) + 1;
					holder.timeLayout.setVisibility(View.VISIBLE);
					holder.timeTitle.setText(R.string.qm_meeting_time_later);
					// Shows days and hours when a day or more remains, otherwise hours and
					// minutes; values below 10 get a leading zero.
					if (timeLeftDay > 0) {
						holder.timeLeft.setText((timeLeftDay < 10 ? "0" : "") + timeLeftDay);
						holder.textLeft.setText(R.string.qm_day);
						holder.timeRight.setText((timeLeftHour < 10 ? "0" : "") + timeLeftHour);
						holder.textRight.setText(R.string.qm_hour);
						holder.timeLeft.setTextColor(getResources().getColor(R.color.white));
						holder.textLeft.setTextColor(getResources().getColor(R.color.white));
						holder.timeRight.setTextColor(getResources().getColor(R.color.qm_color_d73838));
						holder.textRight.setTextColor(getResources().getColor(R.color.qm_color_d73838));
					} else {
						holder.timeLeft.setText((timeLeftHour < 10 ? "0" : "") + timeLeftHour);
						holder.textLeft.setText(R.string.qm_hour);
						holder.timeRight.setText((timeLeftMinute < 10 ? "0" : "") + timeLeftMinute);
						holder.textRight.setText(R.string.qm_minute);
						holder.timeLeft.setTextColor(getResources().getColor(R.color.white));
						holder.textLeft.setTextColor(getResources().getColor(R.color.white));
						holder.timeRight.setTextColor(getResources().getColor(R.color.qm_color_d73838));
						holder.textRight.setTextColor(getResources().getColor(R.color.qm_color_d73838));
					}
					holder.timeLeft.setVisibility(View.VISIBLE);
					holder.textLeft.setVisibility(View.VISIBLE);
					holder.timeRight.setVisibility(View.VISIBLE);
					holder.textRight.setVisibility(View.VISIBLE);
					holder.timeLayout.setVisibility(View.VISIBLE);
					holder.timeLayout.postInvalidate();
					holder.itemLayout.setBackgroundResource(R.drawable.qm_meeting_item_shapge_blue);
					holder.timeLayout.setBackgroundResource(R.color.qm_item_6fd1ea);
					// The RIGHT_OF rule is replaced on the same params at each bind, so a recycled
					// row moves its title beside whichever panel is visible now.
					LayoutParams lp = (LayoutParams) holder.titleLayout.getLayoutParams();
					lp.addRule(RelativeLayout.RIGHT_OF, R.id.time_layout);
					holder.titleLayout.setLayoutParams(lp);
				} else {
					holder.timeLayout.setVisibility(View.GONE);
					holder.typeLayout.setVisibility(View.VISIBLE);
					LayoutParams lp = (LayoutParams) holder.titleLayout.getLayoutParams();
					lp.addRule(RelativeLayout.RIGHT_OF, R.id.type_layout);
					holder.titleLayout.setLayoutParams(lp);
				}
			} else {
				// Without a start time, the countdown digits are hidden and timeNone is shown; a
				// type 0 row can then never count as ongoing below.
				subTitle = "暂未设置会议时间 " + meeting.location;
				holder.timeTitle.setText("会议时间未定");
				holder.timeLeft.setVisibility(View.GONE);
				holder.textLeft.setVisibility(View.GONE);
				holder.timeRight.setVisibility(View.GONE);
				holder.textRight.setVisibility(View.GONE);
				holder.timeNone.setVisibility(View.VISIBLE);
				holder.timeLayout.setVisibility(View.VISIBLE);
			}
			
			
			holder.title.setText(meeting.title);
			holder.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			if (null != meeting.startTime) {
				subTitle = dateFormat.format(meeting.startTime) + " " + meeting.location;
			}
			// Only type 0 rows list their participants in the subtitle.
			if(meeting.placeType == 0 && CommonUtils.isNotEmpty(meeting.participants)){
				subTitle = subTitle + " 参会人:" + meeting.participants;
			}
			// The participant count is the number of comma-separated names, e.g. "a,b,c" gives 3.
			// Type 1 rows without participants count names in the title, type 0 rows ask the
			// meeting DAO, and other types stay at 0. An empty string still splits into one
			// element, giving 1.
			int actorNum = 0;
			if(meeting.placeType == 1){
				if(null != meeting.participants){
					actorNum = meeting.participants.split(",").length;
				}else{
					actorNum = meeting.title.split(",").length;
				}
			}else if(meeting.placeType == 0){
				if(null != meeting.participants){
					actorNum = meeting.participants.split(",").length;
				}else{
					actorNum = com.obtanex.dal.dao.DaoManager.getMeetingDao().countMeetingUsers(meeting.meetingId);
				}
			}
			// 时间
			holder.time.setText(subTitle);
			boolean ongoing = false;

			// The time is read again after the DAO call above and truncated to seconds as before.
			currentTime = 1000 * (new Date().getTime() / 1000);
			// Type 1 rows count as ongoing from the call state (multiCallState 1) alone; type 0 rows go by the
			// start and end times.
			if(meeting.placeType == 1){
				if(meeting.multiCallState == 1){
					ongoing = true;
				}else{
					ongoing = false;
				}
				// title
				holder.title.setPadding(0, 0, DensityUtil.dip2px(context, 50), 0);
				// Type 1 rows put the count beside the title in 18sp and pad the title to make
				// room for it; type 0 rows put it beside the subtitle in 14sp and pad the subtitle
				// instead.
				holder.time.setPadding(0, 0, 0, 0);
				
				holder.titleNum.setText(context.getString(R.string._actor_num, actorNum + ""));
				holder.titleNum.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
				LayoutParams lp = (LayoutParams)holder.titleNum.getLayoutParams();
				lp.addRule(RelativeLayout.ALIGN_TOP, R.id.qm_meeting_title);
				lp.addRule(RelativeLayout.ALIGN_RIGHT, R.id.qm_meeting_title);
				holder.titleNum.setLayoutParams(lp);
			}else{
				// 会议中
				if (null != meeting.startTime && null != meeting.endTime) {
					// Only a time strictly between start and end counts as ongoing; a time equal
					// to either bound is neither ongoing nor gray. Once the meeting has ended, the
					// row turns gray.
					if (currentTime > meeting.startTime.getTime() && currentTime < meeting.endTime.getTime()) {
						ongoing = true;
					} else if (currentTime > meeting.endTime.getTime()) {
						holder.itemLayout.setBackgroundResource(R.drawable.qm_meeting_item_shapge_gray);
						ongoing = false;
					} else {
						ongoing = false;
					}
				}
				
				holder.time.setPadding(0, 0, DensityUtil.dip2px(context, 40), 0);
				holder.title.setPadding(0, 0, 0, 0);

				// A count of 0 clears the text, so a recycled row shows no stale number.
				if (actorNum > 0) {
					holder.titleNum.setText(context.getString(R.string._actor_num, actorNum + ""));
				} else {
					holder.titleNum.setText(null);
				}
				holder.titleNum.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
				LayoutParams lp = (LayoutParams)holder.titleNum.getLayoutParams();
				lp.addRule(RelativeLayout.ALIGN_TOP, R.id.qm_meeting_time);
				lp.addRule(RelativeLayout.ALIGN_RIGHT, R.id.qm_meeting_time);
				holder.titleNum.setLayoutParams(lp);
			}

			//新消息提醒
			if (meeting.unreadCount > 0) {
				holder.newMsgIcon.setVisibility(View.VISIBLE);
			} else {
				holder.newMsgIcon.setVisibility(View.GONE);
			}

			// Ongoing rows show the in-meeting label and make typeTitle unclickable, so it cannot
			// open the group dialog. Other rows make it a clickable button tagged with meetingId,
			// which MeetingTypeClickListener reads.
			if (ongoing) {
				holder.itemLayout.setBackgroundResource(R.drawable.qm_meeting_item_shapge_green);
				holder.title.setTextColor(getResources().getColor(R.color.black));
				holder.time.setTextColor(getResources().getColor(R.color.qm_color_999999));
				if(meeting.placeType == 1){
					holder.titleNum.setTextColor(getResources().getColor(R.color.black));
				}else{
					holder.titleNum.setTextColor(getResources().getColor(R.color.white));
				}

				holder.typeTitle.setText(R.string.qm_type_onmeeting);
				holder.typeTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				holder.typeTitle.setClickable(false);
				holder.typeTitle.setBackgroundDrawable(null);
				holder.typeTitle.setTextColor(getResources().getColor(R.color.black));
				holder.typeLayout.setBackgroundResource(R.color.v9acf00);

			} else {
				holder.title.setTextColor(getResources().getColor(R.color.v4d4d4d));
				holder.time.setTextColor(getResources().getColor(R.color.qm_color_999999));
				if(meeting.placeType == 1){
					holder.titleNum.setTextColor(getResources().getColor(R.color.v4d4d4d));
					holder.itemLayout.setBackgroundResource(R.drawable.qm_meeting_item_shapge_gray);
				}else{
					holder.titleNum.setTextColor(getResources().getColor(R.color.qm_color_999999));
				}
				

				holder.typeTitle.setText(R.string.qm_type_meeting_group);
				holder.typeTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
				holder.typeTitle.setClickable(true);
				holder.typeTitle.setTextColor(getResources().getColor(R.color.qm_blue_cc6fd1ea));
				holder.typeTitle.setBackgroundResource(R.drawable.qm_meeting_item_blue_cbebf8);
				holder.typeTitle.setTag(meeting.meetingId);
				
				holder.typeStatus.setText(R.string.qm_type_meeting_end);
				holder.typeStatus.setTextColor(getResources().getColor(R.color.v999999));
				holder.typeLayout.setBackgroundResource(R.color.veaeaea);
			}

			// Every branch below hides state again. The branches differ in status text, and their
			// precedence is: joined, then waiting (multiCallState 1), then plain ongoing. The
			// first two also force the green background.
			holder.state.setVisibility(View.VISIBLE);
			// 已加入
			if (meeting.joined == 1) {
				holder.state.setVisibility(View.INVISIBLE);
				holder.itemLayout.setBackgroundResource(R.drawable.qm_meeting_item_shapge_green);
				holder.typeStatus.setText(R.string.qm_meeting_join_in);
				holder.typeStatus.setTextColor(getResources().getColor(R.color.qm_blue_cc41abc5));
			}
			// 等待加入
			else if (meeting.multiCallState == 1) {
				holder.state.setVisibility(View.INVISIBLE);
				holder.itemLayout.setBackgroundResource(R.drawable.qm_meeting_item_shapge_green);
				holder.typeStatus.setText(R.string.qm_meeting_wait_join);
				holder.typeStatus.setTextColor(getResources().getColor(R.color.red));
			} else {
				// 会议进行中
				if (ongoing) {
					holder.state.setVisibility(View.INVISIBLE);
					holder.typeStatus.setText(R.string.qm_meeting_wait_join);
					holder.typeStatus.setTextColor(getResources().getColor(R.color.red));
				} else {
					holder.state.setVisibility(View.INVISIBLE);
				}
			}
			if(meeting.multiCallState == -1 || meeting.multiCallState == -1){
				holder.state.setVisibility(View.INVISIBLE);
			}

			if (holder.timeLayout.getVisibility() == View.VISIBLE) {
				LayoutParams lp = (LayoutParams) holder.title.getLayoutParams();
				lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
				holder.title.setLayoutParams(lp);
				lp = (LayoutParams) holder.time.getLayoutParams();
				lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
				holder.time.setLayoutParams(lp);
			} else {
				LayoutParams lp = (LayoutParams) holder.title.getLayoutParams();
				lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
				holder.title.setLayoutParams(lp);
				lp = (LayoutParams) holder.time.getLayoutParams();
				lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
				holder.time.setLayoutParams(lp);
			}
		}else{
			holder.itemLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Every element of items is a ListEntry, since each add uses ListEntry objects. A position
	 * outside items throws IndexOutOfBoundsException.
	 */
	public ListEntry getEntry(int position) {
		return (ListEntry) items.get(position);
	}

	/**
	 * One instance serves all rows, because each click reads its target from the clicked view's
	 * tag.
	 */
	View.OnClickListener typeClickListener = new MeetingTypeClickListener(this);

	View.OnClickListener editClickListener = new GroupEditClickListener(this);

	/**
	 * Inserting at index 1 places the groups right after the header at index 0. As with
	 * refreshMeetings, each call with the flag true inserts the pool again.
	 */
	final void refreshGroups() {
		if (groupsExpanded) {
			items.addAll(1, groupItems);
		} else {
			items.removeAll(groupItems);
		}
		notifyDataSetChanged();
	}

	/**
	 * Formats a two-digit year, month and day with Chinese markers, then hours and minutes on a
	 * 24-hour clock.
	 */
	SimpleDateFormat dateFormat = new SimpleDateFormat("yy年MM月dd日 HH:mm");
	View.OnClickListener tagClickListener = new TagClickListener(this);
	/**
	 * This is the footer row that setData places in items; its type 3 makes a tag click toggle
	 * expanded.
	 */
	ListEntry moreFooter = new ListEntry(3, null, true);

	/**
	 * Matches by reference, not equals; with duplicates, the last match is removed. It neither
	 * calls notifyDataSetChanged nor touches groupList.
	 */
	public void removeGroup(MemberRecord group) {
		ListEntry removedItem = null;
		int removedPosition = -1;
		for (int i = 0; i < groupItems.size(); i++) {
			if (((ListEntry) groupItems.get(i)).data == group) {
				removedItem = (ListEntry) groupItems.get(i);
				removedPosition = i;
			}
		}
		if (removedPosition != -1) {
			groupItems.remove(removedPosition);
			if (groupsExpanded) {
				// The entry is removed from items only when groups are shown, since collapsed
				// groups are not in items.
				items.remove(removedItem);
			}
		}
	}

	public void setSelectionListener(ResultCallback listener) {
		selectionListener = listener;
	}

	public void setData(ArrayList meetingList, ArrayList groups) {
		// Both limits are read again on every call; after the zero fallback below, only a negative
		// stored value drops the header or footer.
		groupLimit = com.obtanex.dal.dao.DaoManager.getMeetingDao().getIntByKey("group_limit");
		meetingLimit = com.obtanex.dal.dao.DaoManager.getMeetingDao().getIntByKey("meeting_limit");
		// unset (0): the limits of 10 the fields start with
		groupLimit = groupLimit == 0 ? 10 : groupLimit;
		meetingLimit = meetingLimit == 0 ? 10 : meetingLimit;

		// Every list is rebuilt, so entries from an earlier setData are dropped, while expanded
		// and groupsExpanded keep their values.
		items.clear();
		groupItems.clear();
		finishedItems.clear();
		upcomingItems.clear();
		if (groups != null && groups.size() > 0) {
			for (int i = 0; i < groups.size(); i++) {
				ListEntry item = new ListEntry(1, groups.get(i), false);
				groupItems.add(item);
			}
		}
		groupList = groups;

		if (meetingList != null) {
			long currentTime = System.currentTimeMillis();
			// Each element must be a Meeting; any other type throws ClassCastException here.
			for (Meeting m : (ArrayList<Meeting>) meetingList) {
				// A meeting without an endTime counts as upcoming. A meeting ending exactly now
				// still counts as upcoming.
				if (m.endTime != null && m.endTime.getTime() < currentTime) {
					ListEntry item = new ListEntry(2, m, false);
					finishedItems.add(item);
				} else {
					ListEntry item = new ListEntry(2, m, false);
					upcomingItems.add(item);
				}
			}
		}

		// Before the refreshes, the order is header, upcoming meetings, footer. Example with 2
		// upcoming, 1 finished, 2 groups and both flags set: header, g1, g2, u1, u2, footer, f1.
		items.addAll(upcomingItems);
		if (meetingLimit > 0) {
			moreItem = new ListEntry(3, null, true);
			items.add(moreFooter);
		}
		if (groupLimit > 0) {
			headerItem = new ListEntry(1, null, true);
			items.add(0, headerItem);
		}

		// Both refreshes also notify the view. refreshGroups runs after the header is placed, so
		// index 1 falls right after it.
		refreshMeetings();
		refreshGroups();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int pos) {
		return getEntry(pos);
	}

	@Override
	public long getItemId(int pos) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The layout is inflated only for a new view; the listeners are attached here once, and
		// row data reaches them through tags set during binding.
		if (convertView == null) {
			holder = new ViewHolder(this);

			convertView = LayoutInflater.from(context).inflate(R.layout.onmeeting_list_item, null);

			holder.itemLayout = convertView.findViewById(R.id.item_layout);
			holder.newMsgIcon = convertView.findViewById(R.id.qm_new_msg_icon);
			holder.state = (TextView) convertView.findViewById(R.id.qm_meeting_state);
			holder.title = (TextView) convertView.findViewById(R.id.qm_meeting_title);
			holder.titleNum = (TextView) convertView.findViewById(R.id.qm_meeting_title_num);
			holder.time = (TextView) convertView.findViewById(R.id.qm_meeting_time);
			holder.timeLayout = convertView.findViewById(R.id.time_layout);
			holder.timeTitle = (TextView) convertView.findViewById(R.id.time_title);
			holder.timeLeft = (TextView) convertView.findViewById(R.id.time_left);
			holder.timeRight = (TextView) convertView.findViewById(R.id.time_right);
			holder.textLeft = (TextView) convertView.findViewById(R.id.text_left);
			holder.textRight = (TextView) convertView.findViewById(R.id.text_right);
			holder.timeNone = (TextView) convertView.findViewById(R.id.time_none);
			holder.titleLayout = convertView.findViewById(R.id.title_layout);
			holder.typeLayout = convertView.findViewById(R.id.type_layout);
			holder.typeTitle = (TextView) convertView.findViewById(R.id.type_title);
			holder.typeTitle.setOnClickListener(typeClickListener);
			holder.typeStatus = (TextView) convertView.findViewById(R.id.type_status);

			holder.tagLayout = convertView.findViewById(R.id.tag_layout);
			holder.tagLayout.setOnClickListener(tagClickListener);
			holder.tagIcon = (ImageView) convertView.findViewById(R.id.tag_icon);
			holder.tagText = (TextView) convertView.findViewById(R.id.tag_text);

			holder.groupLayout = convertView.findViewById(R.id.group_layout);
			holder.groupIcon = (ImageView) convertView.findViewById(R.id.group_icon);
			holder.groupName = (TextView) convertView.findViewById(R.id.group_name);
			holder.editIcon = (ImageView) convertView.findViewById(R.id.edit_icon);
			holder.editIcon.setOnClickListener(editClickListener);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ListEntry entry = getEntry(position);

		// Recycled views keep their earlier visibility, so all three sections are hidden before
		// the one for this entry is shown.
		holder.tagLayout.setVisibility(View.GONE);
		holder.itemLayout.setVisibility(View.GONE);
		holder.groupLayout.setVisibility(View.GONE);

		// Selectable entries are the header (type 1) and the footer (type 3), and the tag carries
		// the type for TagClickListener. The header spans the full width; the footer wraps its
		// content, and its label follows expanded.
		if (entry.selectable) {
			holder.tagLayout.setVisibility(View.VISIBLE);
			holder.tagLayout.setTag(entry.type);
			holder.tagLayout.setOnClickListener(tagClickListener);
			if (entry.type == 1) {
				LinearLayout.LayoutParams layout = (LinearLayout.LayoutParams) holder.tagLayout.getLayoutParams();
				layout.width = LinearLayout.LayoutParams.MATCH_PARENT;
				holder.tagLayout.setLayoutParams(layout);
				holder.tagText.setText(context.getString(R.string.home_item_ext_btn_text2));
				holder.tagIcon.setImageResource(R.drawable.home_item_his_btn_icon);
			} else {
				LinearLayout.LayoutParams layout = (LinearLayout.LayoutParams) holder.tagLayout.getLayoutParams();
				layout.width = LinearLayout.LayoutParams.WRAP_CONTENT;
				holder.tagLayout.setLayoutParams(layout);
				if (expanded) {
					holder.tagText.setText(R.string.home_item_ext_btn_text3);
				} else {
					holder.tagText.setText(R.string.home_item_ext_btn_text1);
				}
				holder.tagIcon.setImageResource(R.drawable.home_item_ext_btn_icon);
			}
		} else if (entry.type == 1) {
			holder.groupLayout.setVisibility(View.VISIBLE);
			bindGroupItem(holder, entry);
		} else if (entry.type == 2 || entry.type == 3) {
			holder.itemLayout.setVisibility(View.VISIBLE);
			bindMeetingItem(holder, entry);
		}
		return convertView;
	}
}

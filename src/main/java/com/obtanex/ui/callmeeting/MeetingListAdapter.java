/*
 * Lists CalendarMeetingActivity's entries as MeetingListItems, reading activity.entries on every
 * call. Rows are inflated once and reused through a MeetingItemViewHolder kept in the view tag. An
 * item with a meeting gets a colored bar, a title and the meeting background; an item without one
 * is a plain white slot, and the time shows only where showTime is set.
 */
package com.obtanex.ui.callmeeting;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obtanex.quameeting.R;

class MeetingListAdapter extends BaseAdapter {
	final CalendarMeetingActivity activity;

	MeetingListAdapter(CalendarMeetingActivity activity) {
		this.activity = activity;
	}

	public MeetingListItem getMeeting(int position) {
		return (MeetingListItem) activity.entries.get(position);
	}

	@Override
	public int getCount() {
		return activity.entries.size();
	}

	@Override
	public Object getItem(int position) {
		return getMeeting(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions double as ids, so an id changes when entries shift.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MeetingItemViewHolder holder;
		View view;
		if (convertView == null) {
			view = LayoutInflater.from(activity).inflate(R.layout.meeting_calendar_list_item, null);
			holder = new MeetingItemViewHolder(this);
			holder.itemLayout = (RelativeLayout) view.findViewById(R.id.item_layout);
			holder.colorView = view.findViewById(R.id.color_view);
			holder.timeView = (TextView) view.findViewById(R.id.time_view);
			holder.titleView = (TextView) view.findViewById(R.id.title);
			holder.lineView = view.findViewById(R.id.line);
			view.setTag(holder);
		}
		else {
			view = convertView;
			holder = (MeetingItemViewHolder) view.getTag();
		}
		MeetingListItem item = getMeeting(position);
		// Every visibility is set in both branches because a recycled row may still carry the
		// previous item's state.
		if (item.showTime) {
			holder.timeView.setVisibility(View.VISIBLE);
			holder.timeView.setText(item.time);
		}
		else {
			holder.timeView.setVisibility(View.GONE);
		}
		if (item.meeting == null) {
			holder.itemLayout.setBackgroundResource(R.drawable.qm_calendar_meeting_item_bg_white);
			holder.colorView.setVisibility(View.GONE);
			holder.titleView.setVisibility(View.GONE);
		}
		else {
			holder.itemLayout.setBackgroundResource(R.drawable.qm_calendar_meeting_item_bg);
			holder.colorView.setVisibility(View.VISIBLE);
			holder.titleView.setVisibility(View.VISIBLE);
			holder.titleView.setText(item.title);
			holder.colorView.setBackgroundColor(item.color);
		}
		return view;
	}
}

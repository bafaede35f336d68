/*
 * Binds CallRecordFragment's recordList of GroupInfo entries to rows with avatar, names, member
 * count, start time and meeting state. The list is read from the fragment on every call, so
 * replacing fragment.recordList takes effect on the next notifyDataSetChanged. Taps on the recall
 * button and on non-group icons go to the fragment, which can find the row through the position
 * stored in the view's tag.
 */
package com.obtanex.ui.call;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtanex.common.widget.LineRelativeLayout;
import com.obtanex.dal.model.GroupInfo;
import com.obtanex.quameeting.R;

class CallRecordAdapter extends BaseAdapter {
	final CallRecordFragment fragment;

	public CallRecordAdapter(CallRecordFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public int getCount() {
		// Besides counting, this shows the empty guide footer when the list is null or empty and
		// hides it otherwise, so the footer follows each count query.
		if (fragment.recordList == null || fragment.recordList.size() == 0) {
			fragment.createGuideFooter.showLabel();
			return 0;
		} else {
			fragment.createGuideFooter.hideContent();
			return fragment.recordList.size();
		}
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		View view = convertView;
		CallRecordViewHolder holder = null;
		// An exception while binding is printed, and the view is returned as far as it was bound.
		try {
			if (view == null) {
				view = fragment.layoutInflater.inflate(R.layout.call_record_item, null);
				holder = new CallRecordViewHolder(this);
				holder.icon = (ImageView) view.findViewById(R.id.icon);
				holder.namesAndNumber = (LineRelativeLayout) view.findViewById(R.id.names_and_number);
				holder.startTime = (TextView) view.findViewById(R.id.start_time);
				holder.timeCount = (TextView) view.findViewById(R.id.time_count);
				holder.recordState = (TextView) view.findViewById(R.id.record_state);
				holder.recallButton = (Button) view.findViewById(R.id.recall_btn);

				// The listener is attached once per inflated view. The position tag set on every
				// bind tells the fragment which record was tapped.
				holder.recallButton.setOnClickListener(fragment);

				view.setTag(holder);
			} else {
				holder = (CallRecordViewHolder) view.getTag();
			}

			GroupInfo item = (GroupInfo) fragment.recordList.get(position);
			boolean isGroup = item.ownerId != null;
			if (isGroup) {
				fragment.imageLoader.displayImage("file://" + item.groupAvatar,holder.icon, fragment.imageOptions);
				holder.icon.setClickable(false);
			}else {
				holder.icon.setImageResource(R.drawable.call_recode_clink_set_group_name_icon);
				holder.icon.setTag(position);
				holder.icon.setClickable(true);
				holder.icon.setOnClickListener(fragment);
			}
			if (isGroup) {
				holder.namesAndNumber.setContent(item.ownerId,fragment.getString(R.string._actor_num, item.memberCount + ""));
			} else {
				// Replaces the user's phone number with the username. The number is matched as
				// literal text, so a character like + has no special meaning.
				String name = item.ownerName.replace(fragment.userManager.getSetting("phone"), fragment.userManager.getSetting("username"));
				holder.namesAndNumber.setContent(name, fragment.getString(R.string._actor_num,"" + item.memberCount));
			}
			holder.startTime.setText(fragment.dateFormat.format(item.createTime));
			holder.recallButton.setTag(position);
			if (item.isJoined) {
				holder.timeCount.setVisibility(View.GONE);
				holder.recordState.setText(fragment.getString(R.string.meet_state_pressing));
				holder.recordState.setBackgroundResource(R.drawable.call_record_state_pressing);
			} else {
				holder.timeCount.setVisibility(View.VISIBLE);
				holder.timeCount.setText(fragment.getString(R.string._long_time,"" + item.maxMembers));
				holder.recordState.setText(fragment.getString(R.string.meet_state_over));
				holder.recordState.setBackgroundResource(R.drawable.call_record_state_over);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;
	}
}

/*
 * Builds one row of the group management list for each entry in the activity's groups list. Each
 * row is inflated once, its views are kept in a ManageItemHolder on the tag, and row and delete
 * clicks go to the activity as the listener. Only the row whose group is the activity's
 * selectedGroup expands and shows the shared member grid adapter. Every other row collapses.
 */
package com.obtanex.ui.company.group;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtanex.dal.model.GroupListInfo;
import com.obtanex.quameeting.R;

class GroupListAdapter extends BaseAdapter {
	final ManageGroupActivity activity;

	GroupListAdapter(ManageGroupActivity activity) {
		this.activity = activity;
	}

	public GroupListInfo getGroup(int position) {
		return (GroupListInfo) this.activity.groups.get(position);
	}

	public int getCount() {
		// A null groups list counts as empty, so the list shows nothing instead of failing.
		return this.activity.groups != null ? this.activity.groups.size() : 0;
	}

	public Object getItem(int position) {
		return getGroup(position);
	}

	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0L;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ManageItemHolder holder;
		if (convertView == null) {
			holder = new ManageItemHolder(activity);
			convertView = this.activity.inflater.inflate(R.layout.comp_group_manage_item, null);
			holder.itemLayout = convertView.findViewById(R.id.item_layout);
			holder.nameView = ((TextView) convertView.findViewById(R.id.group_name));
			holder.deleteButton = ((Button) convertView.findViewById(R.id.delete_btn));
			holder.deleteButton.setOnClickListener(this.activity);
			holder.arrowIcon = ((ImageView) convertView.findViewById(R.id.img1));
			holder.contentLayout = convertView.findViewById(R.id.content_layout);
			holder.gridView = ((GridView) convertView.findViewById(R.id.gridview));
			holder.itemLayout.setOnClickListener(this.activity);
			convertView.setTag(holder);
		} else {
			holder = (ManageItemHolder) convertView.getTag();
		}
		GroupListInfo group = getGroup(position);
		holder.nameView.setText(group.groupName);
		// The group goes on the clickable layout so a click handler can read which group the row
		// holds.
		holder.itemLayout.setTag(group);
		// Identity comparison: the row expands only when it holds the very object stored in
		// selectedGroup.
		if (group == this.activity.selectedGroup) {
			holder.contentLayout.setVisibility(View.VISIBLE);
			holder.gridView.setAdapter(this.activity.memberAdapter);
			holder.arrowIcon.setImageResource(R.drawable.arrow_up);
		} else {
			holder.contentLayout.setVisibility(View.GONE);
			// Clearing the adapter on collapsed or recycled rows keeps the single member adapter
			// attached to only the expanded row's grid.
			holder.gridView.setAdapter(null);
			holder.arrowIcon.setImageResource(R.drawable.arrow_down);
		}
		return convertView;
	}
}

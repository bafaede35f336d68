/*
 * Feeds AddUserToGroupActivity's groups to a ListView, reading the activity's groups and
 * selectedGroups fields directly, so a notifyDataSetChanged after either changes is enough to
 * redraw. Rows are recycled through an AddUserViewHolder kept in each row's tag.
 */
package com.obtanex.ui.company.group;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.obtanex.dal.model.GroupListInfo;
import com.obtanex.quameeting.R;

class AddUserToGroupAdapter extends BaseAdapter {

	LayoutInflater inflater;
	final AddUserToGroupActivity activity;
	
	public AddUserToGroupAdapter(AddUserToGroupActivity ac, Context c) {
		activity = ac;
		inflater = (LayoutInflater)c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
	 * Casts because the activity's list is untyped; position must be below getCount.
	 */
	public GroupListInfo getGroup(int position) {
		return (GroupListInfo) activity.groups.get(position);
	}
	
	@Override
	public int getCount() {
		return activity.groups != null ? activity.groups.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return getGroup(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so item ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AddUserViewHolder holder;
		// A row is inflated only when the list offers no recycled view; recycled rows reuse the
		// holder stored in their tag.
		if (convertView == null) {
			holder = new AddUserViewHolder(activity);
			convertView = inflater.inflate(R.layout.comp_add_user_to_group_item, null);
			holder.nameText = (TextView)convertView.findViewById(R.id.user_name);
			holder.checkBox = (CheckBox)convertView.findViewById(R.id.checkbox);
	        convertView.setTag(holder);
		} else {
			holder = (AddUserViewHolder) convertView.getTag();
		}
		GroupListInfo group = getGroup(position);
		holder.nameText.setText(group.groupName);
		// The check state is set both ways because a recycled row may still show the previous
		// row's state.
		if (activity.selectedGroups.contains(group)) {
			holder.checkBox.setChecked(true);
		} else {
			holder.checkBox.setChecked(false);
		}
		return convertView;
	}

}

package com.obtanex.ui.chatroom;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.obtanex.quameeting.R;
import com.obtanex.ui.FadeInImageListener;

import java.util.List;

/**
 * Lists the topic's members. Removals here also update the activity's own collections.
 */
class ManagerContactAdapter extends BaseAdapter {
	List contacts;
    final ThemeDiscussManagerContactActivity activity;
	private LayoutInflater inflater;

	public ManagerContactAdapter(
			ThemeDiscussManagerContactActivity activity) {
		this.activity = activity;
	
		this.inflater = ((LayoutInflater) activity
				.getSystemService("layout_inflater"));
	}

	public ContactItem getItemAt(int position) {
		return (ContactItem) this.contacts.get(position);
	}

	public void setContacts(List contacts) {
		this.contacts = contacts;
	}

	/**
	 * Removes the item from contacts, contactItems, selectedUids and topicUsers, and always sets
	 * changed. The result only reports whether contacts held the item.
	 */
	public boolean removeItem(ContactItem item) {
		boolean bool = this.contacts.remove(item);
		this.activity.contactItems.remove(item);
		this.activity.selectedUids.remove(Integer.valueOf(item.id));
		this.activity.topicUsers.remove(this.activity.itemsByUid
				.get(Integer.valueOf(item.id)));
		this.activity.changed = true;
		notifyDataSetChanged();
		return bool;
	}

	public int getCount() {
		// A null list counts as empty.
		return this.contacts == null ? 0 : this.contacts.size();
	}

	public Object getItem(int position) {
		return getItemAt(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ThemeDiscussManagerViewHolder holder;
		if (convertView == null) {
			holder = new ThemeDiscussManagerViewHolder(
					this);
			convertView = this.inflater.inflate(
					R.layout.theme_manager_discuss_group_item, null);
			holder.userIcon = ((ImageView) convertView
					.findViewById(R.id.user_icon));
			holder.phoneIcon = ((ImageView) convertView
					.findViewById(R.id.contact_relation_phone));
			holder.quaIcon = ((ImageView) convertView
					.findViewById(R.id.contact_relation_qua));
			holder.userName = ((TextView) convertView
					.findViewById(R.id.user_name));
			holder.sendTypeToggle = ((ToggleButton) convertView
					.findViewById(R.id.send_type));
			holder.deleteButton = ((Button) convertView
					.findViewById(R.id.delete_btn));
			
			// Listeners are attached once, when a row is created. The current item reaches them
			// through the tags rebound below.
			holder.sendTypeToggle
					.setOnCheckedChangeListener(this.activity.checkedListener);
			holder.deleteButton.setOnClickListener(this.activity.clickListener);

			convertView.setTag(holder);
		} else {
			holder = (ThemeDiscussManagerViewHolder) convertView.getTag();
		}

		ContactItem item = getItemAt(position);

		activity.imageLoader.displayImage(item.avatar,
				holder.userIcon, this.activity.displayOptions,
				new FadeInImageListener());

		holder.userName.setText(item.name);
		// The tag must be set before the setChecked calls below, because the checked listener
		// reads it when the state changes.
		holder.sendTypeToggle.setTag(item);

		holder.deleteButton.setTag(item);

		// The delete button shows only while editing.
		if (this.activity.editing) {
			holder.deleteButton.setVisibility(View.VISIBLE);
			holder.sendTypeToggle
					.setVisibility(View.GONE);
		} else {
			holder.deleteButton.setVisibility(View.GONE);
			holder.sendTypeToggle
					.setVisibility(View.GONE);
		}

		// Relation 3 shows both icons and lets the user pick. Relation 2 forces sendType 0 with
		// only the qua icon; relation 1 forces sendType 1 with only the phone icon.
		if (item.relation == 3) {
			holder.sendTypeToggle.setEnabled(true);
			if (item.sendType == 0) {
				holder.sendTypeToggle.setChecked(true);
			} else if (item.sendType == 1) {
				holder.sendTypeToggle.setChecked(false);
			}

			
			holder.phoneIcon.setVisibility(View.VISIBLE);
			holder.quaIcon.setVisibility(View.VISIBLE);
		} else if (item.relation == 2) {
			holder.sendTypeToggle.setEnabled(false);
			holder.sendTypeToggle.setChecked(true);
			// Drawing a row with relation 2 or 1 overwrites the item's stored sendType.
			item.sendType = 0;
			
			holder.phoneIcon.setVisibility(View.GONE);
			holder.quaIcon.setVisibility(View.VISIBLE);
		} else if (item.relation == 1) {
			holder.sendTypeToggle.setEnabled(false);
			holder.sendTypeToggle.setChecked(false);
			item.sendType = 1;
		
			holder.phoneIcon.setVisibility(View.VISIBLE);
			holder.quaIcon.setVisibility(View.GONE);
		}

		return convertView;
	}
}

/*
 * Builds the rows of ChatroomAlterContact's contact list from a list of ChatroomAlterContactItem
 * given through setItems. Each row has a check box, avatar, name and a talker/SMS radio pair wired
 * to the activity's shared clickListener. Both radios carry the row's item as their tag. getView
 * also writes into the item: a contact whose relation is not 3 is forced to sendType 1 and its
 * talker option is hidden. Checked items are marked as checked positions in the activity's
 * listView when drawn.
 */
package com.obtanex.ui.chatroom;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.obtanex.quameeting.R;
import com.obtanex.ui.FadeInImageListener;
import com.obtanex.util.CommonUtils;

import java.util.List;

class ChatroomAlterContactAdapter extends BaseAdapter {
	    final ChatroomAlterContact activity;
		List items;
		
		private LayoutInflater inflater;

		public ChatroomAlterContactAdapter(ChatroomAlterContact activity) {
			this.activity = activity;
			// The string is the value of Context.LAYOUT_INFLATER_SERVICE.
			this.inflater = ((LayoutInflater) activity
					.getSystemService("layout_inflater"));
		}

		/**
		 * Items must be ChatroomAlterContactItem instances or the cast throws. An out-of-range
		 * position throws from the list.
		 */
		public ChatroomAlterContactItem getItemAt(int position) {
			return (ChatroomAlterContactItem) this.items.get(position);
		}

		public List getItems() {
			return this.items;
		}

		/**
		 * Keeps the given list reference. Callers changing the list later must call
		 * notifyDataSetChanged.
		 */
		public void setItems(List items) {
			this.items = items;
		}

		public int getCount() {
			return this.items == null ? 0 : this.items.size();
		}

		public Object getItem(int position) {
			return getItemAt(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ChatroomAlterContactViewHolder holder;
			if (convertView == null) {
				holder = new ChatroomAlterContactViewHolder(this);

				convertView = this.inflater.inflate(
						R.layout.confirm_send_dialog_item,null);
				
				holder.checkedText = ((CheckedTextView) convertView
						.findViewById(android.R.id.checkbox));
				holder.checkedText.setVisibility(View.VISIBLE);
				
				holder.icon = ((ImageView) convertView.findViewById(R.id.user_icon));

				holder.name = ((TextView) convertView.findViewById(R.id.user_name));

				holder.talkerButton = ((RadioButton) convertView
						.findViewById(R.id.talker_btn));
				
				// The listener is attached only when the row is created. A recycled row keeps it,
				// and only the tags change below.
				holder.talkerButton.setOnClickListener(this.activity.clickListener);

				holder.smsButton = ((RadioButton) convertView
						.findViewById(R.id.sms_btn));
				
				holder.smsButton.setOnClickListener(this.activity.clickListener);

				convertView.setTag(holder);
			} else {
				holder = (ChatroomAlterContactViewHolder) convertView.getTag();
			}

			ChatroomAlterContactItem item = getItemAt(position);

			// Retagging on every bind makes a click act on the item now shown, not the one the
			// recycled row first held.
			holder.talkerButton.setTag(item);
			holder.smsButton.setTag(item);

			if (CommonUtils.isNotEmpty(item.avatar)) {
				activity.imageLoader.displayImage(item.avatar,
						holder.icon, this.activity.displayOptions,
						new FadeInImageListener());
			} else {
				holder.icon
						.setImageResource(R.drawable.default_user_icon);
			}

			holder.name.setText(item.name);

			// Relation 3 is the only case offering both modes. For example, relation 1 checks SMS,
			// hides talker and changes sendType from 0 to 1.
			if (item.relation != 3) {
				holder.smsButton.setChecked(true);
				item.sendType = 1;

				holder.talkerButton.setVisibility(View.INVISIBLE);
			} else {
				// A sendType other than 0 or 1 leaves the radios as the recycled row had them.
				if (item.sendType == 0) {
					holder.talkerButton.setChecked(true);
				} else if (item.sendType == 1) {
					holder.smsButton.setChecked(true);
				}

				
				holder.talkerButton.setVisibility(View.VISIBLE);
			}

			// This only sets a position as checked. An unchecked item does not clear a checked
			// position already held by the list view.
			if (item.checked) {
				activity.listView.setItemChecked(position, true);
			}

			return convertView;
		}
	}

/*
 * List adapter that shows the fragment's selected phone numbers, one row each. It reads the
 * fragment's selectedContacts list live, so the count and items follow that list. Rows are
 * recycled through a view holder, and every row's delete button reports clicks to the fragment.
 */
package com.obtanex.ui.callmeeting;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.obtanex.quameeting.R;

class InviteMemberAdapter extends BaseAdapter {
	final AddContactFragment fragment;

	InviteMemberAdapter(AddContactFragment fragment) {
		this.fragment = fragment;
	}


	public String getPhone(int position) {
		// Each entry is cast to String; an element of any other type throws ClassCastException.
		return (String) this.fragment.selectedContacts.get(position);
	}

	@Override
	public int getCount() {
		return this.fragment.selectedContacts.size();
	}

	@Override
	public Object getItem(int position) {
		return getPhone(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		InviteMemberViewHolder holder;
		if (convertView == null) {
			holder = new InviteMemberViewHolder(this);
			convertView = LayoutInflater.from(fragment.getActivity()).inflate(
					R.layout.meeting_add_contact_input_item, null);
			holder.textView = (TextView)convertView.findViewById(R.id.qm_meeting_phone);
			holder.button = (Button)convertView.findViewById(R.id.delete_btn);
			holder.button.setOnClickListener(this.fragment);
			convertView.setTag(holder);
		} else {
			holder = (InviteMemberViewHolder) convertView.getTag();
		}

		// The position tag is rewritten on every bind because recycled rows move between
		// positions.
		holder.button.setTag(Integer.valueOf(position));
		// Any 'w' in the stored number is displayed as '#'.
		holder.textView.setText(getPhone(position).replace('w', '#'));
		// The delete button is hidden but still occupies its space in the row.
		holder.button.setVisibility(View.INVISIBLE);
		return convertView;
	}
}

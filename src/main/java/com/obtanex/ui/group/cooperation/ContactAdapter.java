/*
 * Supplies the rows of the contact picker's list from a list of ContactItem set through setItems.
 * getView inflates a row only when there is no recycled view, and keeps the row's name and
 * checkbox views in a ContactViewHolder stored as the view's tag. It prefixes each name by the
 * item's type and copies the item's checked flag into the owning activity's ListView.
 */
package com.obtanex.ui.group.cooperation;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.obtanex.quameeting.R;

import java.util.List;

class ContactAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * Raw list whose elements are cast to ContactItem; it stays null until setItems is called, and
	 * getCount then reports 0.
	 */
	private List items;
	final SelectNoticeContact activity;

	public ContactAdapter(SelectNoticeContact selectnoticecontact) {
		super();
		activity = selectnoticecontact;
		inflater = (LayoutInflater) activity.getSystemService("layout_inflater");
	}

	/**
	 * Callers must pass a position below getCount, and every element must be a ContactItem or the
	 * cast throws.
	 */
	public ContactItem getItemAt(int position) {
		return (ContactItem) items.get(position);
	}

	public void setItems(List items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, so an id names a different contact after setItems
		// replaces the list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ContactItem item = getItemAt(position);
		ContactViewHolder viewHolder = null;
		// Only a missing convertView costs an inflate and view lookups; a recycled row reuses the
		// holder kept in its tag.
		if (convertView == null) {
			viewHolder = new ContactViewHolder(this);
			convertView = inflater.inflate(R.layout.select_notice_item, null);
			viewHolder.checkBox = (CheckedTextView) convertView
					.findViewById(android.R.id.checkbox);
			viewHolder.checkBox.setVisibility(View.VISIBLE);
			viewHolder.nameView = (TextView) convertView
					.findViewById(R.id.user_name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ContactViewHolder) convertView.getTag();
		}
		// Type 0 gets the first literal prefix and every other type value gets the second, so a
		// type 1 item named Li shows the second prefix followed by Li.
		if (item.type == 0) {
			viewHolder.nameView.setText((new StringBuilder()).append("(个人)")
					.append(item.name).toString());
		} else {
			viewHolder.nameView.setText((new StringBuilder()).append("(企业)")
					.append(item.name).toString());
		}
		// This only ever sets a position to checked; an item whose flag is false leaves that
		// position's check state as the ListView already holds it.
		if (item.checked) {
			activity.listView.setItemChecked(position, true);
		}
		return convertView;
	}
}

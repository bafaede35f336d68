/*
 * Supplies the group dropdown of the contact chooser from activity.companies, with one extra
 * leading row. The row count is companies.size() + 1, so an empty companies list still shows a
 * single row.
 */
package com.obtanex.ui.chatroom;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obtanex.dal.model.CompanyInfo;
import com.obtanex.quameeting.R;

/**
 * Dropdown rows: position 0 is the address book, and every later position p maps to
 * companies.get(p - 1).
 */
class GroupPopupAdapter extends BaseAdapter {
	final ThemeDiscussChooseContactActivityNew activity;

	GroupPopupAdapter(ThemeDiscussChooseContactActivityNew activity) {
		this.activity = activity;
	}

	/**
	 * Position 0 gets a fresh CompanyInfo with only groupId set to 0, and the item click listener
	 * compares that id against shownGroupId.
	 */
	public CompanyInfo getGroup(int position) {
		CompanyInfo temp;
		if (position == 0) {
			temp = new CompanyInfo();
			temp.groupId = 0;
			return temp;
		} else {
			temp = activity.companies.get(position - 1);
		}
		return temp;
	}

	@Override
	public int getCount() {
		return activity.companies.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		return getGroup(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A row is inflated once and then reused, with only its text bound again.
			convertView = View.inflate(activity.context,
					R.layout.weight_theme_popu_item, null);
		}
		TextView textView = (TextView) convertView.findViewById(R.id.textView1);
		if (position == 0) {
			textView.setText("我的通讯录成员");
		} else {
			// For example, with companies [A, B], position 2 shows B's groupName followed by the
			// suffix.
			textView.setText(activity.companies.get(position - 1).groupName
					+ "成员");
		}
		return convertView;
	}

}

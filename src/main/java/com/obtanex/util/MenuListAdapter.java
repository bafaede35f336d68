/*
 * Backs a dialog's menu list in which an optional title, the items, an optional special entry and
 * an optional cancel entry each use their own layout. The constructor merges them into one list
 * and records a view type for each position in viewTypes. getView uses that type to inflate or
 * reuse rows, and isEnabled uses it to keep the title row unclickable.
 */
package com.obtanex.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obtanex.quameeting.R;

import java.util.ArrayList;
import java.util.List;

class MenuListAdapter extends BaseAdapter {
	private List items;
	private Context context;
	private boolean hasTitle = false;

	/**
	 * Row kind per position: 0 plain item, 1 title, 2 special, 3 cancel. The array is sized for
	 * the items plus three extras, so any unused slots stay 0.
	 */
	private int[] viewTypes;

	public MenuListAdapter(Context context, String title, String[] items,
			String special, String cancel) {

		if (items == null || items.length == 0) {
			this.items = new ArrayList();
		} else {
			int count = items.length;
			this.items = new ArrayList();
			for (int i = 0; i < count; i++) {
				this.items.add(items[i]);
			}
		}

		viewTypes = new int[this.items.size() + 3];
		this.context = context;
		if (title != null && !title.equals("")) {
			viewTypes[0] = 1;
			hasTitle = true;
			this.items.add(0, title);
		}
		if (special != null && !special.equals("")) {
			// The index is taken before the add, so the entry lands in its own slot. With a title
			// and two items, special goes to index 3 and cancel to index 4 of the five-slot array.
			viewTypes[this.items.size()] = 2;
			this.items.add(special);
		}
		if (cancel != null && !cancel.equals("")) {
			viewTypes[this.items.size()] = 3;
			this.items.add(cancel);
		}
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return 0;
	}

	@Override
	public boolean isEnabled(int position) {
		if (position == 0 && hasTitle) {
			return false;
		}
		return super.isEnabled(position);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		String data = (String) getItem(position);
		int type = viewTypes[position];

		MenuItemHolder holder;
		// getViewTypeCount is not overridden, so a recycled row may be of another kind; its stored
		// viewType is compared and a fresh layout is inflated on a mismatch.
		if (convertView == null
				|| ((MenuItemHolder) convertView.getTag()).viewType != type) {
			holder = new MenuItemHolder();

			if (type == 3) {
				convertView = View.inflate(context, R.layout.alert_dialog_menu_list_layout_cancel,
						null);
			} else if (type == 0) {
				convertView = View.inflate(context, R.layout.alert_dialog_menu_list_layout, null);
			} else if (type == 1) {
				convertView = View.inflate(context,
						R.layout.alert_dialog_menu_list_layout_title, null);
			} else if (type == 2) {
				convertView = View.inflate(context,
						R.layout.alert_dialog_menu_list_layout_special, null);
			}

			holder.textView = (TextView) convertView
					.findViewById(R.id.popup_text);
			holder.viewType = type;
			convertView.setTag(holder);
		} else {
			holder = (MenuItemHolder) convertView.getTag();
		}

		holder.textView.setText(data);

		return convertView;
	}

}

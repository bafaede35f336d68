/*
 * Toggles a tapped search result in or out of the selection. The activity keeps the selection in
 * two places: selectedIds, and selectedContacts keyed by sid. This listener always updates both
 * together so they stay in step. The adapter is then redrawn so DialogPositiveListener shows the
 * new check state.
 */
package com.obtanex.ui.chatroom;

import android.view.View;
import android.widget.AdapterView;

import com.obtanex.dal.model.contactinfo;

final class SearchItemClickListener implements
		AdapterView.OnItemClickListener {
	final ThemeDiscussSearchUserActivityNew activity;

	SearchItemClickListener(
			ThemeDiscussSearchUserActivityNew activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView adapterView, View view, int position,
			long id) {
		contactinfo info = (contactinfo) adapterView
				.getItemAtPosition(position);

		if (this.activity.selectedIds.contains(Integer.valueOf(info.sid))) {
			this.activity.selectedIds.remove(Integer
					.valueOf(info.sid));
			this.activity.selectedContacts.remove(Integer
					.valueOf(info.sid));
		}
		else {
			this.activity.selectedIds.add(Integer.valueOf(info.sid));
			this.activity.selectedContacts.put(
					Integer.valueOf(info.sid), info);
		}

		this.activity.searchAdapter.notifyDataSetChanged();
	}
}

/*
 * Toggles a contact's selection when its list row is tapped. It keeps selectedContactMap, the chip
 * views in selectedViewMap and the chip row contactListLayout in step, all keyed by contact sid.
 */
package com.obtanex.ui.chatroom;

import android.view.View;
import android.widget.AdapterView;

import com.obtanex.dal.model.contactinfo;
import com.obtanex.ui.newmsg.CheckedContactView;

final class ContactSelectListener implements AdapterView.OnItemClickListener {
	final ThemeDiscussChooseContactActivityNew activity;

	ContactSelectListener(ThemeDiscussChooseContactActivityNew activity) {
		this.activity = activity;
	}

	/**
	 * 联系人列表的点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		contactinfo contact = activity.contactAdapter.getContact(position);

		// Deselecting removes a chip only if one was recorded for that sid. Selecting appends a
		// new chip at the end of the row and scrolls to it.
		if (activity.selectedContactMap.containsKey(contact.sid)) {
			activity.selectedContactMap.remove(contact.sid);
			View selectedView = (View) activity.selectedViewMap.get(contact.sid);
			if (selectedView != null) {
				activity.contactListLayout.removeView(selectedView);
				activity.selectedViewMap.remove(contact.sid);
			}
		} else {
			activity.selectedContactMap.put(contact.sid, contact);

			CheckedContactView v = activity.createContactView(contact.name,
					contact.sendMethod, contact);
			activity.selectedViewMap.put(contact.sid, v);
			activity.contactListLayout.addView(v);
			activity.scrollChosenToEnd();
		}

		// The adapter is refreshed last so that the row's checkbox follows the map that was just
		// changed.
		activity.updateCountText(false);
		activity.contactAdapter.notifyDataSetChanged();
	}

}

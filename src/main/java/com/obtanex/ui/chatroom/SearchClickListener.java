/*
 * Handles two buttons by view id. The search button opens the user search screen with request code
 * 1 and passes the selected contacts. The clear button empties the search field and hides itself.
 */
package com.obtanex.ui.chatroom;

import android.content.Intent;
import android.view.View;

import com.obtanex.dal.model.contactinfo;
import com.obtanex.quameeting.R;

import java.util.ArrayList;

final class SearchClickListener implements View.OnClickListener {
	final ThemeDiscussChooseContactActivityNew activity;

	SearchClickListener(ThemeDiscussChooseContactActivityNew activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search:
			// The selected map's values are copied into an ArrayList, because
			// putParcelableArrayListExtra takes an ArrayList.
			final ArrayList<contactinfo> list = new ArrayList<contactinfo>(
					activity.selectedContactMap.values());
			activity.startActivityForResult(new Intent(activity,
					ThemeDiscussSearchUserActivityNew.class)
					.putParcelableArrayListExtra("request_choose_contacts",
							list), 1);
			break;
		case R.id.clear_search_content:
			activity.searchEdit.setText("");
			activity.clearSearchButton.setVisibility(View.GONE);
			break;
		}
	}
}

/*
 * Opens CooperationDetailActivity for the tapped row and passes the feed's id as feed_id. A row
 * that yields no feed starts nothing.
 */
package com.obtanex.ui.group.cooperation;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.obtanex.dal.model.FeedItemInfo;

final class ListItemClickListener implements AdapterView.OnItemClickListener {
	final CooperationListActivity activity;

	ListItemClickListener(final CooperationListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		Intent intent = new Intent(activity, CooperationDetailActivity.class);
		// The item comes from the parent AdapterView, so it is whatever the adapter's getItem
		// returns for that position.
		FeedItemInfo feed = (FeedItemInfo) parent.getItemAtPosition(position);
		if (feed != null) {
			intent.putExtra("feed_id", feed.id);
			activity.startActivity(intent);
		}
	}
}

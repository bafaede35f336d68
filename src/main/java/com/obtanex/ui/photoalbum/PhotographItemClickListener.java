/*
 * Opens the detail screen for a tapped photo in the waterfall. After logging the item, it passes
 * the photo under "feeditem" and the album id under "albumid".
 */
package com.obtanex.ui.photoalbum;

import android.content.Intent;
import android.view.View;

import com.obtanex.common.widget.waterfall.PLA_AdapterView;
import com.obtanex.common.widget.waterfall.WaterfallItemClickListener;
import com.obtanex.dal.model.FeedItemInfo;
import com.obtanex.util.Logger;

final class PhotographItemClickListener implements WaterfallItemClickListener {
	final PhotographActivity activity;
	
	
	PhotographItemClickListener(PhotographActivity activity){
		this.activity = activity;
	}

	@Override
	public void onItemClick(PLA_AdapterView adapterView, View view, int position, long id) {
		// The adapter's item must be a FeedItemInfo, or this cast throws a ClassCastException.
		FeedItemInfo picture = (FeedItemInfo)adapterView.getItemAtPosition(position);
		Logger.info(activity.tag,picture.toString());
		activity.context.startActivity(new Intent(activity.context, PhotographDetailActivity.class)
				.putExtra("feeditem", picture).putExtra("albumid", activity.albumId));
	}
	
}

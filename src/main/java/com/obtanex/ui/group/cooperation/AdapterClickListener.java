/*
 * Handles taps inside rows built by CooperationListAdapter. A tapped picture opens its local file
 * in an image viewer, and a tap on the like label or icon starts a PraiseTask for the row's feed.
 */
package com.obtanex.ui.group.cooperation;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.obtanex.dal.model.FeedItemInfo;
import com.obtanex.quameeting.R;

import java.io.File;

final class AdapterClickListener implements View.OnClickListener {

	final CooperationListAdapter adapter;

	AdapterClickListener(final CooperationListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// 101 is the id that getView gives each picture ImageView, and the view's tag holds the
		// picture's local file path.
		case 101:
			String localPath = (String) view.getTag();
			Intent intent = new Intent("android.intent.action.VIEW");
			intent.setDataAndType(Uri.fromFile(new File(localPath)),
					"image/*");
			adapter.activity.startActivity(intent);
			break;
		case R.id.zan:
		case R.id.zan_icon:
			// The like views sit two levels below the row root, whose tag is the ViewHolder.
			ViewHolder praiseHolder = (ViewHolder) ((View) view.getParent()
					.getParent()).getTag();
			PraiseTask praiseTask = new PraiseTask(adapter);
			praiseTask.execute(new FeedItemInfo[] { praiseHolder.feed });
			break;
		case R.id.huifu:
		case R.id.huifu_icon:
			ViewHolder replyHolder = (ViewHolder) ((View) view.getParent()
					.getParent()).getTag();
			break;
		case R.id.content:
			ViewHolder detailHolder = (ViewHolder) ((View) view.getParent())
			.getTag();
			break;
		}
	}
}

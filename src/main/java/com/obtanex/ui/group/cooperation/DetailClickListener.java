/*
 * Routes taps on the feed detail screen. The picture opens the locally saved image in a viewer,
 * back closes the screen, and the reply area opens CooperationReplyActivity for the current feed.
 */
package com.obtanex.ui.group.cooperation;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.obtanex.quameeting.R;
import com.obtanex.util.CommonUtils;

import java.io.File;

final class DetailClickListener implements View.OnClickListener {

	final CooperationDetailActivity activity;

	DetailClickListener(final CooperationDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.image:
			// Nothing happens until the image has a local path.
			if (CommonUtils.isNotEmpty(activity.localImagePath)) {
				Intent intent = new Intent("android.intent.action.VIEW");
				intent.setDataAndType(
						Uri.fromFile(new File(activity.localImagePath)),
						"image/*");
				activity.startActivity(intent);
			}
			return;
		case R.id.back:
			activity.finish();
			return;
		case R.id.huifu_layout:
		case R.id.huifu_edittext:
			Intent intent = new Intent(activity,
					CooperationReplyActivity.class);
			intent.putExtra("feed_id", activity.feed.id);
			// The invite id the detail screen received is forwarded, defaulting to 0 when it is
			// absent.
			intent.putExtra("invite_id",
					activity.getIntent().getIntExtra("invite_id", 0));
			activity.startActivity(intent);
			return;
		default:
			;
		}
	}
}

package com.obtanex.common.widget;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.obtanex.util.CommonUtils;

import java.io.File;

final class OpenImageClickListener implements View.OnClickListener {
	final TopicImageView owner;

	OpenImageClickListener(TopicImageView topicImageView) {
		this.owner = topicImageView;
	}

	@Override
	public void onClick(View v) {

		// Clicks before a local path exists are ignored.
		if (CommonUtils.isNotEmpty(this.owner.imagePath)) {
			Intent mImageIntent = new Intent("android.intent.action.VIEW");
			mImageIntent.setDataAndType(Uri.fromFile(new File(this.owner.imagePath)), "image/*");
			this.owner.context.startActivity(mImageIntent);
		}
	}
}

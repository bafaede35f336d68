package com.obtanex.ui.photoalbum;

import android.content.Intent;
import android.os.Bundle;

import com.obtanex.dal.model.FeedItemInfo;
import com.obtanex.ui.BaseActivity;
import com.obtanex.util.ImageIntentUtil;

/**
 * Reply to a photo ("feeditem", "issuanceType", "albumid") with text, emoticons and one image
 * (request 5).
 */
public class ReplyPhotographActivity extends BaseActivity {

	ReplyPhotoView imageSelector;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imageSelector = new ReplyPhotoView(this);
		imageSelector.setAlbumid(getIntent().getIntExtra("albumid", 0));
		imageSelector.setReplyData((FeedItemInfo) getIntent().getSerializableExtra("feeditem"), getIntent().getIntExtra("issuanceType", 0));
		setContentView(imageSelector);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 5 && resultCode == RESULT_OK) {
			new ReplyImageListener(this).onPush(5, data != null && data.getData() != null ? ImageIntentUtil.getImagePath(this, data.getData()) : null);
		}
	}
}

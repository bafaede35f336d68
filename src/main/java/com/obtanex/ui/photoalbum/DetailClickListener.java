/*
 * Routes clicks on the photo detail screen by view id: the like views start a like request, back
 * finishes the activity, the reply views open the reply screen, and the image opens in an external
 * viewer.
 */
package com.obtanex.ui.photoalbum;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.obtanex.quameeting.R;
import com.obtanex.util.CommonUtils;

import java.io.File;

final class DetailClickListener implements View.OnClickListener {
	final PhotoDetailHolder holder;

	DetailClickListener(PhotoDetailHolder holder) {
		this.holder = holder;
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.zan_count:
		case R.id.zan_icon:// 赞
			new ZanTask(holder).execute();
			break;
		case R.id.back:// 返回
			holder.activity.finish();
			break;
		case R.id.huifu_edittext://回复
		case R.id.huifu_layout://回复
			// Passes the feed item, issuance type 0 and the album id, the same values the detail
			// and like tasks use to choose the photo API call.
			holder.activity.startActivity(new Intent(holder.activity,ReplyPhotographActivity.class).
					putExtra("feeditem", holder.feedItem).
					putExtra("issuanceType", 0).
					putExtra("albumid", holder.albumId));
			break;
		case R.id.image://展开图片
			// Opens the viewer only when a local image path is set; the file is handed over as a
			// file Uri with a generic image MIME type.
			if(CommonUtils.isNotEmpty(holder.imagePath)){
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(new File(holder.imagePath)), "image/*");
				holder.activity.startActivity(intent);
			}
			break;
		}

	}

}

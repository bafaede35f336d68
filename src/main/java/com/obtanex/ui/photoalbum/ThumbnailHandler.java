/*
 * On message 1, shows a preview of the holder's selected image, decoded to fit the preview area
 * less 20 in each dimension, e.g. a 300 by 200 preview gives bounds of 280 by 180.
 */
package com.obtanex.ui.photoalbum;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.obtanex.util.BitmapUtil;

final class ThumbnailHandler extends Handler {
	final UploadPhotoHolder holder;
	ThumbnailHandler(UploadPhotoHolder holder){
		this.holder=holder;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 1:
			//显示缩略图
			Bitmap bitmap=BitmapUtil.decodeByBounds(holder.imagePath, holder.preview.getWidth()-20, holder.preview.getHeight()-20);
			holder.imageView.setImageBitmap(bitmap);
			break;
		}
	}
}

package com.obtanex.util;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

final class GroupLoadListener extends com.d.a.b.a.k {

	final GroupImageLoader owner;
	final List successFlags;
	final com.d.a.b.a.f gridSize;
	final List bitmaps;
	final Bitmap placeholder;
	final int totalCount;
	final int index;
	final ImageView view;
	final String key;

	GroupLoadListener(
			GroupImageLoader owner,
            List successFlags,
            com.d.a.b.a.f gridSize,
            List bitmaps,
            Bitmap placeholder,
            int totalCount,
            int index,
            ImageView view,
            String key) {
		this.owner = owner;
		this.successFlags = successFlags;
		this.gridSize = gridSize;
		this.bitmaps = bitmaps;
		this.placeholder = placeholder;
		this.totalCount = totalCount;
		this.index = index;
		this.view = view;
		this.key = key;
	}
	
	@Override
	public void a(String imageUri, View loadedView, Bitmap loadedImage) {
		this.successFlags.add(Boolean.valueOf(true));
		Bitmap scaledBt = this.owner.scaleBitmap(loadedImage, this.gridSize.a());
		if(scaledBt != null) {
			this.bitmaps.add(scaledBt);
		} else {
			this.bitmaps.add(this.placeholder);
		}

		if(this.bitmaps.size() == this.totalCount) {
			this.owner.composeGrid(this.bitmaps, this.gridSize.a(), this.index, this.view, this.key, this.successFlags);
		}
		
	}

	@Override
	public void a(String imageUri, View view, com.d.a.b.a.a_2 failReason) {
		if (CommonUtils.isEmpty(imageUri)){
			this.successFlags.add(Boolean.valueOf(true));
		} else {
			this.successFlags.add(Boolean.valueOf(false));
		}
		
		this.bitmaps.add(this.placeholder);
		if(this.bitmaps.size() == this.totalCount) {
			this.owner.composeGrid(this.bitmaps, this.gridSize.a(), this.index, this.view, this.key, this.successFlags);
		}		
	}

	@Override
	public void b(String imageUri, View loadedView) {
		if (CommonUtils.isEmpty(imageUri)){
			this.successFlags.add(Boolean.valueOf(true));
		} else {
			this.successFlags.add(Boolean.valueOf(false));
		}
		
		this.bitmaps.add(this.placeholder);
		if(this.bitmaps.size() == this.totalCount) {
			this.owner.composeGrid(this.bitmaps, this.gridSize.a(), this.index, this.view, this.key, this.successFlags);
		}
	}
}

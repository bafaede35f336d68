/*
 * One listener handles one picture of a group load. All listeners of a load share the same bitmaps
 * and successFlags lists, so each outcome (loaded, failed or cancelled) appends exactly one tile
 * and one flag. Whichever callback brings the tile count to totalCount asks the owner to compose
 * the grid. Tiles are appended in completion order, not URL order.
 */
package com.obtanex.util;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

final class GroupLoadListener extends com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener {

	final GroupImageLoader owner;
	final List successFlags;
	/**
	 * The tile size, not the whole grid; its width is the tile side given to scaleBitmap and
	 * composeGrid.
	 */
	final com.nostra13.universalimageloader.core.assist.ImageSize gridSize;
	final List bitmaps;
	final Bitmap placeholder;
	final int totalCount;
	/**
	 * The request code passed through to composeGrid.
	 */
	final int index;
	final ImageView view;
	final String key;
	/**
	 * Assigned by loadPictures after construction; holding it here keeps that view reachable while
	 * the load runs.
	 */
	ImageView target;

	GroupLoadListener(
			GroupImageLoader owner,
            List successFlags,
            com.nostra13.universalimageloader.core.assist.ImageSize gridSize,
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
	public void onLoadingComplete(String imageUri, View loadedView, Bitmap loadedImage) {
		// Counted as success even when scaling yields null, in which case the placeholder takes
		// the slot.
		this.successFlags.add(Boolean.valueOf(true));
		Bitmap scaledBt = this.owner.scaleBitmap(loadedImage, this.gridSize.getWidth());
		if(scaledBt != null) {
			this.bitmaps.add(scaledBt);
		} else {
			this.bitmaps.add(this.placeholder);
		}

		if(this.bitmaps.size() == this.totalCount) {
			this.owner.composeGrid(this.bitmaps, this.gridSize.getWidth(), this.index, this.view, this.key, this.successFlags);
		}
		
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
		// An empty URI counts as success, so an empty slot does not clear allSuccess or send the
		// file to the temp directory.
		if (CommonUtils.isEmpty(imageUri)){
			this.successFlags.add(Boolean.valueOf(true));
		} else {
			this.successFlags.add(Boolean.valueOf(false));
		}
		
		// Adding the placeholder keeps the tile count moving towards totalCount, so composition
		// still happens after a failure.
		this.bitmaps.add(this.placeholder);
		if(this.bitmaps.size() == this.totalCount) {
			this.owner.composeGrid(this.bitmaps, this.gridSize.getWidth(), this.index, this.view, this.key, this.successFlags);
		}		
	}

	@Override
	public void onLoadingCancelled(String imageUri, View loadedView) {
		if (CommonUtils.isEmpty(imageUri)){
			this.successFlags.add(Boolean.valueOf(true));
		} else {
			this.successFlags.add(Boolean.valueOf(false));
		}
		
		this.bitmaps.add(this.placeholder);
		if(this.bitmaps.size() == this.totalCount) {
			this.owner.composeGrid(this.bitmaps, this.gridSize.getWidth(), this.index, this.view, this.key, this.successFlags);
		}
	}
}

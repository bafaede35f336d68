/*
 * Holds the image view of one emoji grid cell, so a recycled cell can be refilled without another
 * lookup.
 */
package com.obtanex.ui.chatroom;

import android.widget.ImageView;

class FaceViewHolder{
	final FaceGridAdapter adapter;
	ImageView faceImage;

    FaceViewHolder(FaceGridAdapter adapter){
        this.adapter = adapter;
    }
}

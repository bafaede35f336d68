/*
 * Image view for a topic that scales its bitmap to a fixed width and stores the bitmap back on the
 * topic, so later views for the same topic show it without loading. Loading runs on an
 * ImageLoadThread; showBitmap sets the size, the image and the click handler, and needs bitmap to
 * be set.
 */
package com.obtanex.common.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obtanex.dal.model.orgtopicinfo;
import com.obtanex.util.ImageFileCache;

public class TopicImageView extends ImageView {	
	orgtopicinfo topic;
	String imagePath;
	Context context;
	int width; //需要显示的图片宽度
	ImageFileCache imageLoader;
	Bitmap bitmap;
	
	public TopicImageView(Context context, orgtopicinfo topic, int width) {
		super(context);
		this.topic = topic;
		this.context = context;
		this.width = width;
		this.imageLoader = new ImageFileCache(context);
		
		// A bitmap already held in topic.bitmap is shown at once. Otherwise a load starts only when
		// topic.imageUrls is non-empty.
		if(topic.bitmap != null) {
			this.bitmap = topic.bitmap;
			showBitmap();
		} else {
			checkAndLoad();
		}
	}
	
	private void checkAndLoad() {
		// A load starts only when topic.images is non-null and non-empty; otherwise the view stays
		// blank.
		if(topic.images != null && topic.images.size() > 0) {
			loadImage();
		} 
	}
	
	/**
	 * 加载图片
	 */
	public void loadImage() {
		new ImageLoadThread(this).start();
	}
	
	/**
	 * 显示图片
	 */
	public void showBitmap() {
		int imgWidth = this.bitmap.getWidth();
		int imgHeight = this.bitmap.getHeight();
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)getLayoutParams();
		// Height keeps the aspect ratio: an 800 by 600 bitmap at width 400 gets 600 * 400 / 800 =
		// 300.
		int height = imgHeight * width / imgWidth;
		if(params == null) {
			params = new LinearLayout.LayoutParams(width, height);
		} else {
			params.width = width;
			params.height = height;
		}
		setLayoutParams(params);
		setImageBitmap(this.bitmap);
		postInvalidate();
		
		topic.bitmap = this.bitmap;
		
		setOnClickListener(new OpenImageClickListener(this));
	}
	
	public Bitmap getBitmap() {
		return this.bitmap;
	}
}

/*
 * Left-hand voice-message bubble: an inflated layout with an image that shows either an idle frame
 * or a frame animation, and a text holding the length in whole seconds. setURI keeps the source
 * string. For an http URL not yet held by PictureCache, it shows the loading picture and registers
 * a broadcast receiver; inflate and attach try that registration again, and detach removes it.
 * receiverRegistered keeps registration to at most one at a time. The local path is published
 * through the view's tag and the topic's fileLocalPath. play does nothing.
 */
package com.obtanex.common.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtanex.dal.model.topicinfo;
import com.obtanex.quameeting.R;
import com.obtanex.util.Logger;
import com.obtanex.util.PictureCache;

public class RecordViewLeft extends RecordView{
	/**
	 * Empty until setURI runs, which keeps registerNetReceiver from doing anything before a source
	 * is known.
	 */
	String url = "";

	private ImageView imageView;
	private TextView textView;
	
	private LayoutInflater inflater;
	private PictureCache mediaHelper;
	
	private boolean receiverRegistered = false;
	private AnimationDrawable animation = null;
	/**
	 * Built with this view, but registered only through registerNetReceiver.
	 */
	private BroadcastReceiver netReceiver = new RecordViewLeftReceiver(this);
	private topicinfo topic;

	private Context context;
	private int idleImageRes;
	private int animationRes;

	public RecordViewLeft(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		mediaHelper = new PictureCache(context);
		
		idleImageRes = R.drawable.record_image_left_3;
		animationRes = R.anim.record_view_left_anim;
		
		initViews();
	}

	private void initViews(){
		receiverRegistered = false;

		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.record_view_left, this);

		imageView = (ImageView) findViewById(R.id.image);
		textView = (TextView) findViewById(R.id.text);
	}

	/**
	 * Registers only when all of these hold: url is set, url starts with http in any case, the
	 * file is not cached, and no registration is active.
	 */
	private void registerNetReceiver(){
		if(! url.equals("")){
			if (url.toLowerCase().startsWith("http") && !mediaHelper.hasCachedFile(url)) {
				if(! receiverRegistered){
					IntentFilter filter = new IntentFilter();
					filter.addAction("com.obtanex.quameeting.corporation.broadcast.net");
					// Registered on the constructor's context, so unregisterNetReceiver must use
					// the same one.
					context.registerReceiver(netReceiver, filter);
					receiverRegistered = true;
				}
			}
		}
	}

	/**
	 * Package-visible, so other classes in this package can drop the registration.
	 */
	final void unregisterNetReceiver(){
		// The flag check matters because Context.unregisterReceiver throws
		// IllegalArgumentException for a receiver that is not registered.
		if(receiverRegistered){
			context.unregisterReceiver(netReceiver);
			receiverRegistered = false;
		}
	}

	@Override
	public void stopAnimation() {
		if (animation != null){
			// The field still holds the last started drawable, so stopping it is harmless even
			// after the image was replaced.
			animation.stop();
		}
		imageView.setImageResource(idleImageRes);
		imageView.postInvalidate();
	}
	
	@Override
	public void startAnimation() {
		// The resource must inflate to an AnimationDrawable, or the cast below throws
		// ClassCastException.
		imageView.setImageResource(animationRes); 
		imageView.postInvalidate();
		animation = (AnimationDrawable) imageView.getDrawable();
        // AnimationDrawable.start does nothing while already running, so stopping first restarts
        // from the first frame.
        animation.stop();
        animation.start();   
	}

	@Override
	public void play() {
	}

	@Override
	protected void onAttachedToWindow() {
		// Handles an earlier setURI made while the view was detached.
		registerNetReceiver();
		super.onAttachedToWindow();
	}
	
	@Override
	protected void onDetachedFromWindow() {
		unregisterNetReceiver();
		super.onDetachedFromWindow();
	}
	
	@Override
	protected void onFinishInflate() {
		registerNetReceiver();
		super.onFinishInflate();
	}
	
	@Override
	public void setSoundLen(int soundLen) {
		// soundLen is in milliseconds and integer division truncates: 2500 shows 2" and 999 shows
		// 0".
		textView.setText(soundLen / 1000 + "\"");
	}
	
	public void setTopic(topicinfo t){
		topic = t;
	}
	
	/**
	 * Call setTopic first. topic.fileLocalPath is updated only when the file is local or already cached. The
	 * tag becomes the cache path even while the download is still pending.
	 */
	@Override
	public void setURI(Uri uri) {
		// uri must be non-null; its string form is used throughout.
		Logger.info("RecordView", "setImageURI:" + uri.toString());
		url = uri.toString();
		String filepath;
		if (uri.toString().toLowerCase().startsWith("http")){
			// Registered before the path lookup so the receiver is active while the download is
			// pending.
			if (!mediaHelper.hasCachedFile(url)) {
				registerNetReceiver();
			}
			filepath = mediaHelper.getPicPath(url);
			if (mediaHelper.hasCachedFile(url)){ // 本地图片或缓存文件
				imageView.setImageResource(idleImageRes);
				this.setTag(filepath);
				if (topic != null){
					topic.fileLocalPath = filepath;
				}
			}
			else{ // 先使用加载中占位图
				// The placeholder comes from the cache's loading picture path.
				imageView.setImageURI(Uri.parse(mediaHelper.getLoadingPicPath()));
			}
		}
		else 
		{		
			// A string without an http prefix is taken unchanged as the local path, scheme
			// included if it has one.
			filepath = url;
			imageView.setImageResource(idleImageRes);
			Logger.info("RecordView", "setImageURI:filepath" + filepath);
			if (topic != null){
				topic.fileLocalPath = filepath;
			}
		}
		// Runs on every branch, so for an uncached http URL the tag already holds the expected
		// cache path.
		this.setTag(filepath);
	}
}

/*
 * Right-hand counterpart of the voice-message bubble, using the right-side idle image, animation
 * and layout. setURI stores the source. For an uncached http URL it shows the loading picture and
 * registers a broadcast receiver; onFinishInflate and onAttachedToWindow try again, and
 * onDetachedFromWindow unregisters. receiverRegistered guards both directions. Consumers read the
 * local path from the view tag and, when a topic is set, from its fileLocalPath. play is empty
 * here.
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

public class RecordViewRight extends RecordView {
	/**
	 * Starts empty, so registration attempts before setURI are no-ops.
	 */
	String url = "";

	private ImageView imageView;
	private TextView textView;
	
	private LayoutInflater inflater;
	private PictureCache mediaHelper;
	
	private boolean receiverRegistered = false;
	private AnimationDrawable animation = null;
	/**
	 * Created with the view; registration happens only through registerNetReceiver.
	 */
	private BroadcastReceiver netReceiver = new RecordViewRightReceiver(this);
	private topicinfo topic;

	private Context context;
	private int idleImageRes;
	private int animationRes;

	public RecordViewRight(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		mediaHelper = new PictureCache(context);
		
		idleImageRes = R.drawable.record_image_right_3;
		animationRes = R.anim.record_view_right_anim;
		
		initViews();
	}

	private void initViews(){
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.record_view_right, this);

		imageView = (ImageView) findViewById(R.id.image);
		textView = (TextView) findViewById(R.id.text);
	}

	/**
	 * Needs a non-empty url with an http prefix in any case, a missing cache file, and no active
	 * registration.
	 */
	private void registerNetReceiver(){
		if(! url.equals("")){
			if (url.toLowerCase().startsWith("http") && !mediaHelper.hasCachedFile(url)) {
				if(! receiverRegistered){
					IntentFilter filter = new IntentFilter();
					filter.addAction("com.obtanex.quameeting.corporation.broadcast.net");
					// Uses the context kept from the constructor, matching the unregister call.
					context.registerReceiver(netReceiver, filter);
					receiverRegistered = true;
				}
			}
		}
	}

	/**
	 * Package-visible so classes in this package can call it.
	 */
	final void unregisterNetReceiver(){
		// Skipping when nothing is registered avoids the IllegalArgumentException that
		// unregisterReceiver throws.
		if(receiverRegistered){
			context.unregisterReceiver(netReceiver);
			receiverRegistered = false;
		}
	}

	@Override
	public void stopAnimation() {
		if (animation != null){
			// animation may be null if startAnimation never ran; the idle image is restored either
			// way.
			animation.stop();
		}
		imageView.setImageResource(idleImageRes);
		imageView.postInvalidate();
	}
	
	@Override
	public void startAnimation() {
		// The resource must yield an AnimationDrawable, or the cast below throws
		// ClassCastException.
		imageView.setImageResource(animationRes); 
		imageView.postInvalidate();
		animation = (AnimationDrawable) imageView.getDrawable();
        // Because start is ignored while the drawable runs, stopping first makes every call replay
        // from the first frame.
        animation.stop();
        animation.start();   
	}

	@Override
	public void play() {
	}

	@Override
	protected void onAttachedToWindow() {
		// Picks up a source set while detached.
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
		// Milliseconds truncated to whole seconds, for example 5900 shows 5".
		textView.setText(soundLen / 1000 + "\"");
	}
	
	public void setTopic(topicinfo t){
		topic = t;
	}
	
	/**
	 * setTopic must come before this for topic.fileLocalPath to be filled. That happens only once the file is
	 * available locally. An uncached http URL shows the loading placeholder.
	 */
	@Override
	public void setURI(Uri uri) {
		// A null uri throws here.
		Logger.info("RecordView", "setImageURI:" + uri.toString());
		url = uri.toString();
		String filepath;
		if (uri.toString().toLowerCase().startsWith("http")){
			// The receiver is registered before the path lookup, while the file is still missing.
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
				// Shown until the cached file exists.
				imageView.setImageURI(Uri.parse(mediaHelper.getLoadingPicPath()));
			}
		}
		else 
		{		
			// A source without the http prefix is used verbatim as the local path.
			filepath = url;
			imageView.setImageResource(idleImageRes);
			Logger.info("RecordView", "setImageURI:filepath" + filepath);
			if (topic != null){
				topic.fileLocalPath = filepath;
			}
		}
		// The tag is set on every path, including the pending download case.
		this.setTag(filepath);
	}
}

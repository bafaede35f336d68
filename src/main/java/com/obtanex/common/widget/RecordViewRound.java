/*
 * Round voice-message view that plays audio itself. play creates a MediaPlayer for url and
 * prepares it asynchronously; when ready it starts playback, gives the duration to the
 * RoundSwipeView and restarts the poll task. The static playing flag from RecordView gates play
 * for every view. It is cleared here when setup throws and on detach. setURI stores the URL,
 * registers the network receiver for uncached http sources, and publishes the local path through
 * the tag and topic. Detaching unregisters the receiver, cancels the task and releases the player.
 * The animation hooks are empty.
 */
package com.obtanex.common.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obtanex.dal.model.topicinfo;
import com.obtanex.quameeting.R;
import com.obtanex.quameeting.Styleables;
import com.obtanex.util.Logger;
import com.obtanex.util.PictureCache;

public class RecordViewRound extends RecordView {
	String url = "";

	private ImageView imageView;
	private TextView durationText;
	
	private LayoutInflater inflater;
	private PictureCache mediaHelper;
	
	private boolean receiverRegistered = false;
	private AnimationDrawable animation = null;
	private BroadcastReceiver netReceiver = new RecordViewRoundReceiver(this);
	private topicinfo topic;

	Context context;
	RoundSwipeView swipeView;
	MediaPlayer player;
	/**
	 * The one running poll task; startLoadTask cancels it before starting another.
	 */
	AsyncTask loadTask;
	public static byte[] lock = new byte[0];
	/**
	 * Read from attributes in the two-argument constructor; the one-argument constructor leaves it
	 * 0.
	 */
	private int style;
	
	public RecordViewRound(Context context, AttributeSet attrs) {
		super(context,attrs);
		this.context = context;
		// Typed arrays must be recycled once read, as done below.
		TypedArray array = context.obtainStyledAttributes(attrs,Styleables.RecordView, 0, 0);
		// Defaults to 1 when the attribute is absent.
		style = array.getInt(R.styleable.RecordView_record_style, 1);
		array.recycle();
        initViews();
	}
	
	public RecordViewRound(Context context) {
		super(context);
		this.context = context;
        initViews();
	}

	private void initViews(){
		// Done here so both constructors get the cache helper.
		mediaHelper = new PictureCache(context);
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.record_view_round, this);
		imageView = (ImageView) findViewById(R.id.image);
		swipeView = (RoundSwipeView)findViewById(R.id.round_swipe);
		durationText = (TextView) findViewById(R.id.text);
		// Both branches set the same colour, so style does not change the text.
		if(style == 1)
			durationText.setTextColor(Color.parseColor("#666666"));
		else
		    durationText.setTextColor(Color.parseColor("#666666"));
	}

	/**
	 * Acts only for a non-empty, uncached http url, and only when no registration is active.
	 */
	private void registerNetReceiver(){
		if(! url.equals("")){
			if (url.toLowerCase().startsWith("http") && !mediaHelper.hasCachedFile(url)) {
				if(! receiverRegistered){
					IntentFilter filter = new IntentFilter();
					filter.addAction("com.obtanex.quameeting.corporation.broadcast.net");
					context.registerReceiver(netReceiver, filter);
					receiverRegistered = true;
				}
			}
		}
	}

	final void unregisterNetReceiver(){
		// unregisterReceiver throws for an unregistered receiver, hence the flag.
		if(receiverRegistered){
			context.unregisterReceiver(netReceiver);
			receiverRegistered = false;
		}
	}

	/**
	 * 重新启动更新播放进度的任务
	 */
	private void startLoadTask(){
		if(loadTask!=null){
			// cancel(true) also interrupts the old task's thread, so two tasks never run at once
			// for this view.
			loadTask.cancel(true);
		}
		// The new task gets this view; AsyncTask.execute must be called on the main thread.
		loadTask = new RecordViewRoundPollTask(this).execute();
	}
	
	@Override
	public void stopAnimation() {
	}
	
	@Override
	public void startAnimation() {
	}

	@Override
	public synchronized void play() {
		if(!playing){
			// Set before any work, so a second tap while setup or playback is active returns at
			// once.
			playing = true;
			try {
				Logger.info("playAudio", "1--------------------------------------");
				// A player left from an earlier call, including a failed one, is stopped and
				// released before a new one is made. stop throws on a player that never prepared
				// or that failed; release is valid in any state.
				if(player!=null){
					try {
						player.stop();
					} catch (IllegalStateException e) {
					}
					player.release();
					player = null;
				}
				Logger.info("playAudio", "2--------------------------------------");
				// Toasts need a looper thread, so play is expected on the main thread.
				Toast.makeText(context, "播放", Toast.LENGTH_SHORT).show();
				player = new MediaPlayer();
				Logger.info("playAudio", "3--------------------------------------");
				player.setOnCompletionListener(new RecordViewRoundCompletionListener(this));
				player.setOnErrorListener(new RecordViewRoundErrorListener(this));
				Logger.info("playAudio", "4--------------------------------------");
				// url is the original source string, not the cache path stored in the tag. It may
				// be a file path or a remote URL.
				player.setDataSource(url);
				Logger.info("playAudio", "5--------------------------------------");
				// prepareAsync returns at once; playback starts in the prepared callback once the
				// source, possibly a remote URL, is ready.
				player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
					@Override
					public void onPrepared(MediaPlayer mp) {
						Logger.info("playAudio", "6--------------------------------------");
						mp.start();
						Logger.info("playAudio", "7--------------------------------------");
						// The duration is in milliseconds; RoundSwipeView.setDuration also sets
						// its progress back to 0.
						swipeView.setDuration(mp.getDuration());
						Logger.info("playAudio", "8--------------------------------------");
						startLoadTask();
						Logger.info("playAudio", "9--------------------------------------");
					}
				});
				// Failures after this point arrive through the error listener, not the catch
				// below.
				player.prepareAsync();
			} catch (Exception e) {
				// Reached only when setup before prepareAsync throws, which frees playing for the
				// next attempt.
				playing = false;
				e.printStackTrace();
				Toast.makeText(context, "播放错误", Toast.LENGTH_SHORT).show();
				Logger.info("playAudio", "10--------------------------------------");
			}
		}
	}

	@Override
	protected void onAttachedToWindow() {
		registerNetReceiver();
		super.onAttachedToWindow();
	}
	
	@Override
	protected void onDetachedFromWindow() {
		unregisterNetReceiver();
		// Cancelled before the player is released, and nulled so the next play starts a fresh
		// task.
		if(loadTask!=null){
			loadTask.cancel(true);
			loadTask = null;
		}
		if(player!=null){
			// release is valid in any state, so no stop is needed. playing is cleared only when a
			// player existed.
			player.release();
			player = null;
			playing = false;
		}
		super.onDetachedFromWindow();
	}
	
	@Override
	protected void onFinishInflate() {
		registerNetReceiver();
		super.onFinishInflate();
	}
	
	@Override
	public void setSoundLen(int soundLen) {
		// Milliseconds to whole seconds with truncation: 3200 shows 3".
		durationText.setText(soundLen / 1000 + "\"");
	}
	
	public void setTopic(topicinfo t){
		topic = t;
	}
	
	@Override
	public void setURI(Uri uri) {
		Logger.info("RecordViewRound", "setImageURI:" + uri.toString());
		url = uri.toString();
		String filepath;
		// Unlike the bubble views, no image changes here.
		if (uri.toString().toLowerCase().startsWith("http")){
			if (!mediaHelper.hasCachedFile(url)) {
				registerNetReceiver();
			}
			filepath = mediaHelper.getPicPath(url);
			if (mediaHelper.hasCachedFile(url)){ // 本地图片或缓存文件
				// The tag and fileLocalPath are filled only once the file exists; for an uncached
				// URL, fileLocalPath is left as it was.
				this.setTag(filepath);
				if (topic != null){
					topic.fileLocalPath = filepath;
				}
			}
		}
		else 
		{		
			// A source without the http prefix is used unchanged as the local path.
			filepath = url;
			Logger.info("RecordViewRound", "setImageURI:filepath" + filepath);
			if (topic != null){
				topic.fileLocalPath = filepath;
			}
		}
		// Runs on every branch, so the tag holds the expected cache path even while a download is
		// pending.
		this.setTag(filepath);
	}
}

/*
 * Shows one organisation topic with its image, like controls and replies. onCreate looks up the
 * topic by the "topic_id" extra, deletes a matching notification of type 102 and broadcasts that
 * notifications changed. It then finds the views and shows either the topic or a notice layout.
 * Every onResume starts a TopicLoadTask, and a refresh receiver stays registered from onCreate to
 * onDestroy. Fields without private are package-visible for the task, receiver and listeners built
 * with this activity.
 */
package com.obtanex.ui.group;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.common.widget.ReplyView;
import com.obtanex.common.widget.TitleBarRelativeLayout;
import com.obtanex.common.widget.UrlRoundImageView;
import com.obtanex.dal.dao.DaoManager;
import com.obtanex.dal.model.NotificationInfo;
import com.obtanex.dal.model.OrgTopicList;
import com.obtanex.dal.model.orgtopicinfo;
import com.obtanex.quameeting.R;
import com.obtanex.ui.BaseActivity;
import com.obtanex.ui.LingxiApplication;
import com.obtanex.util.BitmapUtil;
import com.obtanex.util.CommonUtils;
import com.obtanex.util.EmotionUtil;
import com.obtanex.util.ImageFileCache;

import java.text.SimpleDateFormat;
import java.util.List;

public class OrgTopicDetailActivity extends BaseActivity{
	private TextView content;
	TextView loadingProgress;
	View allContent;
	View noteInfoLayout;
	TextView noteInfo;
	boolean loaded=true;
	String topicId;
	UserManager userManager;
	orgtopicinfo topic;
	TopicManager topicManager;
	private ImageFileCache imageCache;
	LinearLayout zanUserIconLayout;
	LinearLayout huifuContentLayout;
	/**
	 * The one decoded topic image; bindTopic recycles it before decoding the next, so only one is
	 * held at a time.
	 */
	private Bitmap bitmap;

	private UrlRoundImageView userIcon;
	private TextView userName;
	private TextView addTime;
	private ImageView image;
	private TextView zanCount;
	private TextView huifuCount;
	String imagePath;
	private ImageView zanIcon;
	private BroadcastReceiver refreshReceiver = new TopicRefreshReceiver(this);
	View.OnClickListener clickListener=new TopicDetailClickListener(this);
	
	/**
	 * With no cached topic, only the notice layout is shown and allContent stays as laid out.
	 */
	private void showContentState(){
		if(topic!=null){
			allContent.setVisibility(View.VISIBLE);
			bindTopic();
		}else{
			noteInfoLayout.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * topic must be set before this runs, since its fields are read straight away.
	 */
	final void bindTopic(){
		if(CommonUtils.isEmpty(topic.userIcon)){
			userIcon.setImageResource(R.drawable.default_user_icon);
		}else{
			userIcon.setUrl(topic.userIcon);
		}
		userName.setText(topic.userName);
		// Shows month, day, hour and minute without the year.
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
		addTime.setText(sdf.format(topic.addTime));
		huifuCount.setText(getString(R.string._huifu_count, topic.replyCount));
		if(CommonUtils.isEmpty(topic.content)){
            content.setVisibility(View.GONE);
        }else{
            content.setVisibility(View.VISIBLE);
            // Each "bq_" followed by one or two digits, such as bq_12, is rendered as an emoticon.
            SpannableString spannableString = EmotionUtil.getExpressionString(this,topic.content, "bq_[0-9]{1,2}");
            content.setText(spannableString);
        } 
        // The view drops the bitmap before that bitmap is recycled, so it never draws a recycled
        // one.
        image.setImageBitmap(null);
        if(bitmap!=null&&!bitmap.isRecycled()){
        	bitmap.recycle();
        	bitmap=null;
        }
        if(topic!=null&&topic.images!=null&&topic.images.size()>0){
        	// Only the first image is shown; the file cache returns a local path to decode.
        	imagePath=imageCache.downloadPic((String) topic.images.get(0));
        	int expectWidth=image.getWidth();
        	// Before layout the view's width is 0, so the screen width minus 10 px is used
        	// instead.
        	if(expectWidth==0) expectWidth=this.getWindowManager().getDefaultDisplay().getWidth()-10;
        	bitmap=BitmapUtil.decodeByWidth(imagePath, expectWidth);
        	if(bitmap!=null){
        		int bitmapWidth=bitmap.getWidth();
        		int bitmapHeight=bitmap.getHeight();
        		
        		LinearLayout.LayoutParams layoutParams=(LinearLayout.LayoutParams) image.getLayoutParams();
        		if(layoutParams==null){
        			// Keeps the aspect ratio: a 400x300 bitmap at width 1070 gets height
        			// 1070*300/400 = 802 px, with integer division dropping the fraction.
        			layoutParams=new LinearLayout.LayoutParams(expectWidth,expectWidth*bitmapHeight/bitmapWidth);
        		}else{
        			layoutParams.width=expectWidth;
        			layoutParams.height=expectWidth*bitmapHeight/bitmapWidth;
        		}
        		image.setLayoutParams(layoutParams);
        		image.setImageBitmap(bitmap);
        		image.setVisibility(View.VISIBLE);
        	}else{
        		image.setVisibility(View.GONE);
        	}
        }else{
        	image.setVisibility(View.GONE);
        }
	}
	
	/**
	 * Must run after setContentView and before showContentState or bindTopic, which use these
	 * fields.
	 */
	public void initViews(){
		TitleBarRelativeLayout titleLayout=(TitleBarRelativeLayout) findViewById(R.id.title_layout);
		titleLayout.setOnClickBackListener(new TopicDetailBackListener(this));
		allContent=findViewById(R.id.all_content);
		noteInfoLayout=findViewById(R.id.note_info_layout);
		noteInfo=(TextView) findViewById(R.id.note_info);
		
		userIcon=(UrlRoundImageView) findViewById(R.id.user_icon);
		userName=(TextView) findViewById(R.id.user_name);
		addTime=(TextView) findViewById(R.id.add_time);
		content=(TextView) findViewById(R.id.content);
		image=(ImageView) findViewById(R.id.image);
		image.setOnClickListener(clickListener);
		findViewById(R.id.zan_txt_layout).setVisibility(View.GONE);
		zanIcon=(ImageView) findViewById(R.id.zan_icon);
		zanIcon.setOnClickListener(clickListener);
		zanCount=(TextView) findViewById(R.id.zan_count);
		zanCount.setOnClickListener(clickListener);
		huifuCount=(TextView) findViewById(R.id.huifu_count);
		zanUserIconLayout=(LinearLayout) findViewById(R.id.zan_user_icon_layout);
		huifuContentLayout=(LinearLayout) findViewById(R.id.huifu_content_layout);
		this.loadingProgress=(TextView) findViewById(R.id.loading_progress);
		findViewById(R.id.huifu_layout).setOnClickListener(clickListener);
		findViewById(R.id.huifu_edittext).setOnClickListener(clickListener);
	}
	
	public void bindReplies(OrgTopicList topicList){
		// Reply views free their images before removal, so repeated rebuilds don't hold old
		// bitmaps.
		zanUserIconLayout.removeAllViews();
		if(huifuContentLayout.getChildCount()>0){
			for(int i=0;i<huifuContentLayout.getChildCount();i++){
				ReplyView replyView=(ReplyView) huifuContentLayout.getChildAt(i);
				replyView.recycleImages();
			}
			huifuContentLayout.removeAllViews();
		}
		if(topicList.topics!=null&&topicList.topics.size()>0){
			for(orgtopicinfo topic:(List<orgtopicinfo>) topicList.topics){
				ReplyView replyView=new ReplyView(this,topic);
				huifuContentLayout.addView(replyView);
			}
		}
		if(huifuCount!=null){
			// The count comes from the loaded topicList.orgTopic, not from the cached topic field.
			huifuCount.setText(getString(R.string._huifu_count, topicList.orgTopic.replyCount));
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.group_orgtopic_detail);
		userManager=((LingxiApplication)this.getApplication()).getUserManager();
		imageCache = new ImageFileCache(this);
		topicId=getIntent().getStringExtra("topic_id");
		topicManager=TopicManager.getInstance(this);
		topic=topicManager.findTopic(topicId);
		// The notification is matched by topicId.hashCode(), so this key must equal the one used
		// when the notification was stored.
		NotificationInfo notification=DaoManager.getNotificationDao().findByTypeAndFxId(102, topicId.hashCode());
		if(notification!=null){
			DaoManager.getNotificationDao().deleteById(notification.id);
			this.sendBroadcast(new Intent("broadcast_receiver_new_notification"));
		}
		this.initViews();
		this.showContentState();
		IntentFilter filter=new IntentFilter("boradcast_refresh_date");
		this.registerReceiver(this.refreshReceiver, filter);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Nulled after unregistering so a repeat call won't unregister twice.
		if(refreshReceiver!=null){
			this.unregisterReceiver(refreshReceiver);
			refreshReceiver=null;
		}
	}
	
	@Override
	protected void onResume() {
		if(topic!=null){
			// A load starts on every resume whether or not a cached topic was found, so returning
			// to the screen refreshes it.
			TopicLoadTask loadTopicTask=new TopicLoadTask(this);
			loadTopicTask.execute();
		}else{
			TopicLoadTask loadTopicTask=new TopicLoadTask(this);
			loadTopicTask.execute();
		}
		super.onResume();
	}
}

/*
 * Runs the chat screen of one group. It looks up the group from the "group_id" intent extra and
 * closes at once if the group is unknown. Otherwise it clears the group's unread count, loads the
 * first page of topics for the group's chat room, and wires up the send bar, the pull-to-refresh
 * list and a broadcast receiver. Row clicks are routed by recordType: 9 opens or downloads an
 * attachment, 2 opens an image and 1 plays a voice clip. Sent messages and picker results go
 * through refreshTopics, which sends the topic, reads it back and appends it to the shared topics
 * list.
 */
package com.obtanex.ui.group;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;
import android.widget.Toast;

import com.obtanex.bll.JobUserStore;
import com.obtanex.bll.meeting.UserManager;
import com.obtanex.common.widget.RecordView;
import com.obtanex.common.widget.SendBarBase;
import com.obtanex.common.widget.SendCompleteListener;
import com.obtanex.common.widget.ImageSourceListener;
import com.obtanex.common.widget.ContentSender;
import com.obtanex.common.widget.pulltorefresh.PullMode;
import com.obtanex.common.widget.pulltorefresh.PullToRefreshListView;
import com.obtanex.dal.dao.DaoManager;
import com.obtanex.dal.model.NotificationInfo;
import com.obtanex.dal.model.AdGroup;
import com.obtanex.dal.model.topicinfo;
import com.obtanex.quameeting.R;
import com.obtanex.ui.BaseActivity;
import com.obtanex.ui.LingxiApplication;
import com.obtanex.ui.SelectSendFileActivity;
import com.obtanex.util.ImageFileCache;
import com.obtanex.util.Logger;
import com.obtanex.util.VoiceRecorder;
import com.obtanex.util.CommonUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupChatroomActivity extends BaseActivity implements OnClickListener{

	UserManager userManager;
	private ImageFileCache fileHelper;
	
	private TextView titleView;
	private SendBarBase sendBar;
	
	public PullToRefreshListView listView;
	public ChatroomAdapter adapter;
	LayoutInflater inflater;
	
	public int groupId = 0;
	public int roomId = 0;
	/**
	 * Holds the first page of topics from onCreate; loadTopics appends each newly sent topic to
	 * it.
	 */
	public List<topicinfo> topics = null;

	private VoiceRecorder player;
	private SharedPreferences prefs;
	private int userId;
	/**
	 * Set by onClick before playVoice is called, so a second tap on a voice row cannot start
	 * another playback; playVoice clears it again when there is nothing to play.
	 */
	boolean playing = false;
	/**
	 * Set only after registerReceiver succeeds, so onDestroy skips unregistering when onCreate
	 * returned early for a missing group; unregistering a receiver that was never registered would
	 * throw.
	 */
	private boolean receiverRegistered = false;
	/**
	 * Keyed by topic id. A TRUE value makes openAttachment skip starting another download for that
	 * topic.
	 */
	Map downloadStates = new HashMap();
	

	private ContentSender sendListener = new ChatroomMessageListener(this);
	private SendCompleteListener fileListener = new SendFileListener(this);
	private ImageSourceListener imageListener = new ImageSelectListener(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.group_chatroom);
		inflater = (LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		userManager = ((LingxiApplication) this.getApplication()).getUserManager();
		groupId = this.getIntent().getIntExtra("group_id", 0);
		AdGroup group = userManager.groupManager.getEntry(groupId);
		if( group == null ) {
			Toast.makeText(this, R.string.INFO_DATA_EMPTY, Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		
		clearUnread(groupId);
		fileHelper = ((LingxiApplication) this.getApplication()).getFileHelper();
		roomId = group.chatroomId;
		userId = userManager.getUserId();
		// The preferences file is per user: "DialogListAdapter" plus the user id, so a user with
		// id 7 reads "DialogListAdapter7".
		prefs = this.getSharedPreferences("DialogListAdapter" + userManager.getUserId(), MODE_PRIVATE);
		// Loads only the first page of 10 topics; older pages are left to the refresh listener.
		topics = userManager.topicService.queryTopics(roomId, 1, 0, 10);
		initViews();
		if( !receiverRegistered ){
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.obtanex.quameeting.ui.group.chatroom.action");
			filter.addAction("com.obtanex.quameeting.corporation.broadcast.net");
			this.registerReceiver(receiver, filter);
			receiverRegistered = true;
		}
	}

	@Override
	protected void onDestroy() {
		if( receiverRegistered ) {
			this.unregisterReceiver(receiver);
			receiverRegistered = false;
		}
		super.onDestroy();
	}

	private void initViews(){
		findViewById(R.id.back).setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.title);
		titleView.setText(R.string.chat_room);
		sendBar = (SendBarBase) findViewById(R.id.send_bar);
		sendBar.setStyle(1);
		sendBar.setSendListener(sendListener);
		sendBar.setOnSelectImageClickListener(imageListener);
		sendBar.setOnSelectFileClickListener(fileListener);
		
		listView = (PullToRefreshListView)this.findViewById(R.id.pull_refresh_list);
		adapter = new ChatroomAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(new ChatroomRefreshListener(this));
		listView.setMode(PullMode.PULL_FROM_START);
		// Posts message 1 once the adapter is attached; loadTopics posts the same message after
		// each send.
		handler.sendEmptyMessage(1);
	}
	
	void clearUnread(int groupId){
		// Looks for notification type 96 tied to this group. It saves and broadcasts only when the
		// count is above zero, so opening an already-read group writes nothing.
		NotificationInfo ni = DaoManager.getNotificationDao().findByTypeAndFxId(96, groupId);
		if( ni != null && ni.newMessageNumber > 0){
			ni.newMessageNumber = 0; 
			DaoManager.getNotificationDao().save(ni, false);
			this.sendBroadcast(new Intent("broadcast_receiver_new_notification"));
		}
	}
	
	private synchronized void playVoice(View rootView){
		RecordView view = (RecordView)rootView.findViewById(R.id.content_record);
		// The record view's tag holds the audio path. With no view or an empty path, playing is
		// reset here, because onClick already set it to true.
		if( view == null || view.getTag() == null || CommonUtils.isEmpty((String)view.getTag())  ){
			playing = false;
			return;
		}
		topicinfo s = (topicinfo) rootView.getTag();
    	// The topic is marked read both in memory and in storage through setTopicFlag, so the row
    	// and the database agree.
    	s.isRead = 1;
    	userManager.topicService.setTopicFlag(s.id, 1);
		view.startAnimation();
		Toast.makeText(this, "播放", Toast.LENGTH_SHORT).show();
		// 设置播放
		if(player==null){
			player=new VoiceRecorder();
		}
		player.playAsync((String)view.getTag(), this);
		// 播放完回调
		player.setPlaybackListener(new RecordEndListener(this, view));
	}
	
	private void openAttachment(topicinfo s, View view){
		Logger.info("filepath", s.fileLocalPath + "--" + s.message);
		// Messages sent by this user, or by the stored job user, are read from local paths;
		// everyone else's attachments may have to be downloaded first.
		if( s.senderId == userId || ( JobUserStore.hasJobUser() && s.senderId == JobUserStore.loadJobUser().id ) ){
			// In fileState 0 or 2, s.message is itself the file path to forward. In any other
			// state the path is looked up in prefs under the post time in milliseconds as text.
			if( s.fileState == 2 || s.fileState == 0 ){
				forwardFile(s.message);
			} else {
				String saved = prefs.getString(s.postTime.getTime() + "", "");
				if( !CommonUtils.isNotEmpty(saved) || !new File(saved).exists() ){
					// 没有下载文件
					Toast.makeText(this, R.string.select_see_file_not_exsit, Toast.LENGTH_SHORT).show();
					return;
				}
				
				forwardFile(saved);
			}
		} else {
			// A file already downloaded to fileLocalPath is forwarded directly. Otherwise a
			// download starts, unless one is already marked as running.
			if( CommonUtils.isNotEmpty(s.fileLocalPath) && new File(s.fileLocalPath).exists() ){
				// downloaded
				forwardFile(s.fileLocalPath);
			} else {
				if( downloadStates.get(s.id) != null && (Boolean)downloadStates.get(s.id) ){
					// downloading, do nothing
				} else {
					Toast.makeText(this, "开始下载", Toast.LENGTH_SHORT).show();
					// The file name is the text after the last "/": "a/b/report.pdf" gives
					// "report.pdf". When there is no "/", lastIndexOf returns -1, so the whole
					// message is used.
					String filename = s.message.substring(s.message.lastIndexOf("/") + 1, s.message.length());
					FileDownloadTask task = new FileDownloadTask(this, (TextView)view, getDownloadDirectory(), filename, s.message);
					task.execute();
				}
			}
		}
	}
	
	/**
	 * Hands the path to SelectSendFileActivity with type 2, so every attachment open goes through
	 * that screen.
	 */
	private void forwardFile(String path){
		Intent intent = new Intent();
		intent.setClass(this, SelectSendFileActivity.class);
		intent.putExtra("type", 2);
		intent.putExtra("filePath", path);
		this.startActivity(intent);
	}
	
	final String getDownloadDirectory(){
		return Environment.getExternalStorageDirectory().toString()
				+ "/一刻会议/接收的文件";
	}
	
	/**
	 * Sends the topic to the room with msgType and content; for types 1, 2 and 9 it also passes
	 * the duration cut to int. Any other type sends nothing and leaves topicId at 0. The stored
	 * topic is then read back and appended only if it is found.
	 */
	private void loadTopics(int msgType, String content, long duration){
		long topicId  = 0;
		topicinfo s;
		switch (msgType) {
		case 0:
			topicId = userManager.topicService.sendGroupTopic(roomId, 0, 0, content, 20, groupId);
			break;
		case 1:
			topicId  = userManager.topicService.sendGroupTopic(roomId, 1, (int)duration, content, 20, groupId);
			break;
		case 2:
			topicId  = userManager.topicService.sendGroupTopic(roomId, 2, (int)duration, content, 20, groupId);
			break;
		case 9:
			topicId  = userManager.topicService.sendGroupTopic(roomId, 9, (int)duration, content, 20, groupId);
			break;
		default:
			break;
		}
		
		s = userManager.topicService.getTopic(topicId);
		if( s != null ) {
			topics.add(s);
		}
		adapter.notifyDataSetChanged();
		handler.sendEmptyMessage(1);
	}
	
	private void showResendDialog( View v ) {
    	topicinfo s = (topicinfo) v.getTag();
    	// Rows without a topic tag show no dialog. The resend listener receives the clicked view,
    	// so it can reach the same tag.
    	if( s != null ) {
    		AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setIcon(android.R.drawable.ic_menu_info_details);
            builder.setTitle(R.string.re_send);
            builder.setMessage(R.string.re_send_msg);
            builder.setNegativeButton(R.string.cancel, new DismissClickListener(this));
            builder.setPositiveButton(R.string.submit, new ResendClickListener(this, v));
            builder.show();
    	}   	
    }
	
	public void refreshTopics(int msgType, String content, long duration){
		loadTopics(msgType, content, duration);
		adapter.notifyDataSetChanged();
	}
	
	private void openImage(String path){
		// Paths outside external storage are treated as remote references and resolved through the
		// image cache. If that yields an empty path, no viewer is opened.
		if( !path.startsWith("" + Environment.getExternalStorageDirectory()) ) {
			path = fileHelper.getPicFile(path);
		}	
		if( CommonUtils.isNotEmpty(path) ){
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(new File(path)), "image/*");
			startActivity(intent);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// Request 0 is the image picker: its "image_path" extra is sent as a type 2 topic,
		// whatever the result code is.
		case 0:
			if( data != null ){
				String path = data.getStringExtra("image_path");
				if( CommonUtils.isNotEmpty(path) ){
					refreshTopics(2, path, 0);
				}
			}
			break;
		case 3:
			// Request 3 is the file picker: only on RESULT_OK is the "result" extra sent as a type
			// 9 topic.
			if (resultCode == RESULT_OK) {
				String fileName = data.getStringExtra("result");
				Logger.info("fileName",fileName);
				refreshTopics(9, fileName, 0);
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			this.finish();
			break;
		// Taps on the bare content view act only for attachments. The whole-row layout below
		// handles every type, passing its child content view so that download progress can be
		// shown in it.
		case R.id.content:
			topicinfo s = (topicinfo) v.getTag();
			if( s.recordType == 9){
				openAttachment(s, v);
			}
			break;
		case R.id.content_layout:
			topicinfo s1 = (topicinfo) v.getTag();
			switch ( s1.recordType ) {
			case 9:
				openAttachment(s1, v.findViewById(R.id.content));
				break;
			case 2:
				openImage( s1.message );
				break;
			case 1:
				if( !playing ) {
					playing = true;
					playVoice(v);
				}
				break;
			case 0:
				break;
			}
			break;
		case R.id.send_fail:
			showResendDialog( v );
			break;
		}
	}
	private BroadcastReceiver receiver = new ChatroomReceiver(this);
	Handler handler = new ScrollToBottomHandler(this);

}

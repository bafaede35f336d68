/*
 * Lists the user's discussion topics held by the shared TopicListManager, which reports updates to
 * this activity's handler. Tapping or long-pressing a row goes to separate listener classes;
 * showDeleteDialog confirms deleting a topic. A network broadcast receiver is registered in
 * onStart or refresh and unregistered in onStop, and receiverRegistered keeps it from being
 * registered twice. A second receiver for the new-message prompt is registered only when the
 * launching intent names a previous activity.
 */
package com.obtanex.ui.chatroom;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.widget.AdapterView;
import android.widget.ListView;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.common.widget.TitleBarRelativeLayout;
import com.obtanex.dal.model.topicinfo;
import com.obtanex.quameeting.R;
import com.obtanex.ui.BaseActivity;
import com.obtanex.ui.LingxiApplication;
import com.obtanex.ui.MenuFragment;
import com.obtanex.util.CommonUtils;

import java.util.List;

public class ThemeDiscussActivity extends BaseActivity {
	

	Context context;
	
	UserManager userManager; 
	
	LayoutInflater inflater;
	
	private ListView listView; // 群组列表
	
	/**
	 * True while netReceiver is registered; refresh, onStart and onStop check it so registration
	 * and unregistration stay paired.
	 */
	private boolean receiverRegistered=false;
	/**
	 * Set to null in initViews when it was not registered, so onDestroy does not unregister a
	 * receiver that was never registered.
	 */
	private com.obtanex.bll.receiver.BootBroadcastReceiver newMsgReceiver = new ThemeDiscussBootReceiver(this);

	List topics; 
	 
	TopicListManager topicLoader;  
	 
	ThemeDiscussTopicAdapter adapter;
	
	  
	List items;
	
	FooterView footerView; 
	
	TitleBarRelativeLayout titleBar;
	
	/**
	 * 显示删除对话框
	 */
	final void showDeleteDialog(topicinfo ti){
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.submit_delete_chatroom); 
		builder.setMessage(ti.title);
		builder.setPositiveButton(R.string.delete, new ThemeDiscussQuitDialogListener(this, ti) );
		builder.setNegativeButton(R.string.cancel, new ThemeDiscussDismissDialogListener(this) ); 
		
		android.app.AlertDialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(true);
		dialog.show(); 
	}
	
	AdapterView.OnItemLongClickListener itemLongClickListener = new ThemeDiscussItemLongClickListener(this);
	
	
	
	AdapterView.OnItemClickListener itemClickListener = new ThemeDiscussItemClickListener(this);
	
	
	
	
	Handler handler = new ThemeDiscussHandler(this);
	
	private void initViews(){
		titleBar = (TitleBarRelativeLayout)findViewById(R.id.title_layout);
		titleBar.setOnClickBackListener(new ThemeDiscussFinishListener(this));
		// The new-message receiver is registered only when the "intent_last_activity" extra is not
		// empty.
		if(CommonUtils.isNotEmpty(getIntent().getStringExtra("intent_last_activity"))){
			registerReceiver(newMsgReceiver, 
					new IntentFilter("broadcast_receiver_title_bar_new_msg_prompt"));
		}else{
			newMsgReceiver = null;
		}
		titleBar.setOnClickSetListener(new ThemeDiscussCreateListener(this));
		
		listView = (ListView)findViewById(R.id.listview);
		footerView= new FooterView(this);
		// The footer is added as not selectable, and before setAdapter.
		listView.addFooterView(footerView, null, false);
		adapter = new ThemeDiscussTopicAdapter(this);
		listView.setAdapter( adapter );
		listView.setOnItemClickListener(itemClickListener);
		listView.setOnItemLongClickListener(itemLongClickListener);
		
		// On first launch this reload runs from onCreate and runs again in onStart; the flag keeps
		// netReceiver from being registered twice.
		refresh();
	}
	
	public void refresh(){
		topicLoader.clearAndReload();
		if(!receiverRegistered){
			IntentFilter filter = new IntentFilter();
			filter.addAction( "com.obtanex.quameeting.corporation.broadcast.net" );
			context.registerReceiver(netReceiver, filter);
			receiverRegistered = true;
		}
	}
	
	BroadcastReceiver netReceiver = new ThemeDiscussNetReceiver(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.chatroom);
		
		context = this;
		
		inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		
		userManager  = ((LingxiApplication)getApplication()).getUserManager();
		
		 
		// items is taken from the singleton's topic list, not copied from a loaded result.
		items = TopicListManager.getInstance(this).getTopics();
		 
		// The TopicListManager returned by setUpdateHandler is kept as topicLoader, so reloads
		// report to this activity's handler.
		topicLoader = TopicListManager.getInstance(context).setUpdateHandler(handler);
		
		inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		
		initViews();
	}
	
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// newMsgReceiver is unregistered only when it is not null, then set to null so a second
		// call does nothing.
		if(newMsgReceiver!=null){
			unregisterReceiver(newMsgReceiver);
			newMsgReceiver = null;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The new-message marker follows MenuFragment's static unread count each time the activity
		// resumes.
		titleBar.setNewMessageVisible(MenuFragment.unreadCount);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onStart() {
		super.onStart();
		topicLoader.clearAndReload();
		if(!receiverRegistered){
			IntentFilter filter = new IntentFilter();
			filter.addAction( "com.obtanex.quameeting.corporation.broadcast.net" );
			context.registerReceiver(netReceiver, filter);
			receiverRegistered = true;
		}
	}
	
	@Override
	public void onStop() {
		super.onStop();
		// netReceiver is registered only while the activity is started, and it is removed here to
		// match onStart.
		if(receiverRegistered){
			context.unregisterReceiver(netReceiver);
			receiverRegistered = false;
		}
	}
}

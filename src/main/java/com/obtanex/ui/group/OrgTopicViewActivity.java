/*
 * Lists the topics of one organisation. onCreate reads the org, group, public account and uids
 * extras and gives this screen's handler to the shared TopicManager. It then sets up the list with
 * its adapter and its scroll, item and button listeners. Every onResume asks the manager to reload
 * that organisation's topics. Fields without private stay package-visible for the adapter, handler
 * and listeners, which are built with this activity.
 */
package com.obtanex.ui.group;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obtanex.dal.model.orgtopicinfo;
import com.obtanex.bll.meeting.UserManager;
import com.obtanex.common.widget.TitleBarRelativeLayout;
import com.obtanex.quameeting.R;
import com.obtanex.ui.BaseActivity;
import com.obtanex.ui.LingxiApplication;
import com.obtanex.util.CommonUtils;
import com.obtanex.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class OrgTopicViewActivity extends BaseActivity{
	ListView listView;
	OrgTopicAdapter adapter;
	int groupId,publicAccountId;
	String uids,orgId;
	TitleBarRelativeLayout titleBar;
	List<orgtopicinfo> topics;
	int pageIndex;
	/**
	 * Static, so one counter is shared by all instances for the life of the process; this class
	 * never changes it.
	 */
	public static int requestCount=0;
	LayoutInflater inflater;
	LinearLayout noteInfoLayout;
	TextView noteInfo;
	TextView loadingProgress;
	
	TopicManager topicManager;
	private UserManager userManager;
	/**
	 * Field initializers run before onCreate, so the listeners and handler already exist when
	 * initViews and setHandler use them.
	 */
	AbsListView.OnScrollListener scrollListener = new OrgTopicScrollListener(OrgTopicViewActivity.this);
	
	Handler handler =new OrgTopicHandler(OrgTopicViewActivity.this);
	
	View.OnClickListener clickListener=new OrgTopicClickListener(OrgTopicViewActivity.this);
	
	private void initViews(){
		titleBar=(TitleBarRelativeLayout) findViewById(R.id.title_layout);
		titleBar.setOnClickBackListener(new TopicViewBackListener(this));
		titleBar.setOnClickSetListener(new OpenMembersListener(this));
		listView=(ListView) findViewById(R.id.listview);
		listView.setOnItemClickListener(new TopicItemClickListener(this));
		// The topic list starts empty; it is created before the adapter that is built with this
		// activity.
		topics = new ArrayList();
		adapter = new OrgTopicAdapter(OrgTopicViewActivity.this);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(scrollListener);
		findViewById(R.id.back).setOnClickListener(this.clickListener);
		findViewById(R.id.create_button).setOnClickListener(this.clickListener);
		noteInfoLayout = (LinearLayout) findViewById(R.id.note_info_layout);
		noteInfo  = (TextView) findViewById(R.id.note_info);
		loadingProgress  = (TextView) findViewById(R.id.loading_progress);
	}
	
	public void applyTitle(){
		String title=getIntent().getStringExtra("title");
		if(CommonUtils.isNotEmpty(title)){
			titleBar.setTitle(title);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.group_orgtopic);
		userManager=((LingxiApplication)this.getApplication()).getUserManager();
		inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
		topicManager=TopicManager.getInstance(this).setHandler(handler);
		orgId=getIntent().getStringExtra("org_id");
		groupId=getIntent().getIntExtra("group_id", 0);
		publicAccountId=getIntent().getIntExtra("public_account_id", 0);
		uids=getIntent().getStringExtra("uids");
		Logger.info("OrgTopicViewActivity", groupId+"--"+uids);
		this.initViews();
		this.applyTitle();
	}
	
	@Override
	protected void onResume() {
		// Reloads on every return to the screen, using the orgId read in onCreate; a missing
		// "org_id" extra leaves it null.
		topicManager.reload(orgId);
		super.onResume();
	}
}

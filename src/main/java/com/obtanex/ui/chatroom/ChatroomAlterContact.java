/*
 * Shows a chat topic's contacts as a multi-select list so the user can change who is in the topic.
 * onCreate reads the topic id from the "ltid" extra, looks up the topic and its members through
 * the application's UserManager, and then starts a ContactLoader thread chosen by the topic's
 * type. The handler and the button and item listeners are separate classes that get this activity,
 * so they share its fields: adapter, members, topicId and userManager. getSelectedUsers turns the
 * adapter's checked rows into topicusercomminfo objects for whoever handles the submit.
 */
package com.obtanex.ui.chatroom;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.dal.model.topicinfo;
import com.obtanex.dal.model.topicusercomminfo;
import com.obtanex.quameeting.R;
import com.obtanex.ui.BaseListViewActivity;
import com.obtanex.ui.LingxiApplication;

import java.util.ArrayList;
import java.util.List;

public class ChatroomAlterContact extends BaseListViewActivity {
	List members;
	int topicId;
	UserManager userManager;
	ChatroomAlterContactAdapter adapter;
	Handler handler = new ChatroomContactHandler(this);
	
	//确定按钮或取消按钮点击事件
	View.OnClickListener clickListener = new AlterContactClickListener(this);

	/**
	 * Returns null when the adapter has no items, and an empty list when there are items but none
	 * is checked. Only display name, uid, avatar and phone are copied into each new
	 * topicusercomminfo.
	 */
	final List getSelectedUsers(){
		List<ChatroomAlterContactItem> items =  adapter.getItems();
		List<topicusercomminfo> newSelectedList = null;
		if(items != null && items.size() >0){
			newSelectedList = new ArrayList<topicusercomminfo>();
			topicusercomminfo newSelectedUser = null;
			for(ChatroomAlterContactItem item: items){
				if(item.checked){
					newSelectedUser = new topicusercomminfo();
					newSelectedUser.displayName = item.name;
					newSelectedUser.uid = item.id;
					newSelectedUser.avatarUrl = item.avatar;
					newSelectedUser.phone = item.phone;
					newSelectedList.add(newSelectedUser);
				}
			}
		}
		return newSelectedList;
	}
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_msg_contact_list);
		
		userManager = ((LingxiApplication)getApplication()).getUserManager();
		
		//取消确定按钮-事件绑定
		findViewById(R.id.cancel_btn).setOnClickListener(clickListener);
		findViewById(R.id.submit_btn).setOnClickListener(clickListener);
		
		//联系人列表加载,并绑定多选和单项点击事件
		listView = (ListView)findViewById(R.id.listview);
		// Multiple choice lets several rows stay checked at once; getSelectedUsers reads the
		// checked flag from the adapter's items, not from the ListView.
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		
		adapter = new ChatroomAlterContactAdapter(this);
		
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AlterContactItemClickListener(this));
		
		//当前群组id
		topicId = getIntent().getIntExtra("ltid", 0);
		//获取群组信息
		topicinfo mTopicinfo = userManager.topicService.getTopic(topicId);
		//群组成员
		members = userManager.getTopics(topicId);
		
		// Contacts load only when the topic has at least one member. Type 1 uses the plain
		// ContactLoader, and types 4 and 6 also pass the org id and the company id as a string.
		// Any other type starts no loader, so the list stays empty.
		if(members!= null && members.size()>0 ){
					switch(mTopicinfo.topicType){
						case 1:
							(new ContactLoader(this)).start();
							break;
						case 4:
							(new ContactLoader(this, mTopicinfo.topicType, mTopicinfo.orgId, "" + mTopicinfo.compId)).start();
							break;
						case 6:
							(new ContactLoader(this, mTopicinfo.topicType, mTopicinfo.orgId, "" + mTopicinfo.compId)).start();
							break;
					}
		}//end if
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Resumes the shared ImageLoader singleton so that any paused image loading goes on while
		// this screen is visible.
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().resume();
	}
	
	
}

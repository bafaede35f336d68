/*
 * Shows one group's forum entries followed by its members in a multiple-choice list, with optional
 * chat room and photo album header rows chosen by the group's func value, and sends send-bar
 * content to the checked members. Each send-bar callback first checks how many rows are checked.
 * One member gets a direct send and a one-to-one dialog. Several members go through
 * ConfirmSendDialog, whose result feeds sendSelected with either a per-person mode or a
 * shared-topic mode. getItemAt depends on firstListSize and secondListSize, so loadCounts must run
 * after groupInfo is loaded and before rows are resolved.
 */
package com.obtanex.ui.group;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obtanex.common.widget.ImageSourceListener;
import com.obtanex.common.widget.SendBarBase;
import com.obtanex.common.widget.SendCompleteListener;
import com.obtanex.common.widget.ContentSender;
import com.obtanex.dal.model.AdGroupUser;
import com.obtanex.dal.model.ConferenceCallUserInfo;
import com.obtanex.dal.model.ContactRecord;
import com.obtanex.dal.model.AdGroup;
import com.obtanex.dal.model.topicusercomminfo;
import com.obtanex.bll.meeting.UserManager;
import com.obtanex.quameeting.R;
import com.obtanex.ui.BaseListViewActivity;
import com.obtanex.ui.ConfirmSendDialog;
import com.obtanex.ui.ConfirmSendDialog.SendConfirmVo;
import com.obtanex.ui.GetImageFileActivity;
import com.obtanex.ui.LingxiApplication;
import com.obtanex.ui.SelectSendFileActivity;
import com.obtanex.ui.call.CallActivity;
import com.obtanex.ui.dialog.DialogUserVo;
import com.obtanex.ui.dialog.NewDialogActivity;
import com.obtanex.ui.photoalbum.PhotoAlbumListActivity;
import com.obtanex.util.Logger;
import com.obtanex.util.CommonUtils;
import com.obtanex.util.PhoneUtils;

import java.util.ArrayList;
import java.util.List;

public class GroupUserActivity extends BaseListViewActivity implements View.OnClickListener,AdapterView.OnItemClickListener,SendCompleteListener,ImageSourceListener,ContentSender {

	/**
	 * Loaded in onCreate from the group manager by groupId; every row lookup, send and header
	 * choice reads it.
	 */
	AdGroup groupInfo;
	int groupId;
	UserManager businessManager;
	TextView titleView;
	SendBarBase sendBar;
	
	GroupUserAdapter adapter;
	GroupHeaderView chatRoomHeader=null;
	GroupHeaderView photoHeader=null;
	
	private LayoutInflater inflater;	
	
	/**
	 * Maps a member to the dialog descriptor used by the profile and message screens. Here flag is
	 * always 3, level takes the member's own groupId, and role gets the first argument, which both
	 * callers fill with the current user id.
	 */
	public static DialogUserVo toDialogUserVo(int orgId,AdGroupUser ownerInfo) {
		DialogUserVo dialogUserVo = new DialogUserVo();
		
		dialogUserVo.id = ownerInfo.uid;
		dialogUserVo.level = ownerInfo.groupId ;
		dialogUserVo.name = ownerInfo.name;
		dialogUserVo.flag = 3;
		dialogUserVo.nickname = ownerInfo.mobile;
		dialogUserVo.avatar = ownerInfo.headpic;
		dialogUserVo.role = orgId;
		dialogUserVo.groupIdText = ownerInfo.groupId + "";		
			
		return dialogUserVo;		
	}		
	
	/**
	 * Forwards with an empty thread name. It is only reached from send when exactly one row is
	 * checked, so sendSelected takes its single-recipient branch.
	 */
	private void sendToSelected(int contentType,String contentValue,long fileSize,int sendType){
		sendSelected(contentType, contentValue, fileSize, sendType, "");
	}
	
	/**
	 * Picks one of three delivery paths. With exactly one checked row it sends straight to that
	 * member under topic type 5. Otherwise, sendType 1 sends the same content separately to each
	 * checked member, and any other sendType builds one shared topic of type 6 for all of them
	 * plus the current user. Content types 0, 1, 2 and 9 are handled; any other value sends
	 * nothing, though the dialog and toast steps still run.
	 */
	private void sendSelected(int contentType,String contentValue,long fileSize,int sendType,String threadName){
		// Checked item ids are cast to int and used directly as positions for getItemAt.
		if (listView.getCheckItemIds().length==1){
			Object obj = getItemAt((int)listView.getCheckItemIds()[0]);
			if (obj!=null && obj instanceof AdGroupUser){				
				AdGroupUser info = (AdGroupUser)obj;
					
				// Type 0 goes out as a message using the member's chosen sendType. Types 1, 2 and
				// 9 go out as topics, and only type 1 carries fileSize.
				if (contentType==2){
					businessManager.topicService.sendContactTopic(businessManager.getUserId(), info.uid, info.name, 2, 0, contentValue,groupInfo.groupId,5);
				} else if (contentType==1){
					businessManager.topicService.sendContactTopic(businessManager.getUserId(), info.uid, info.name, 1, (int)fileSize, contentValue,groupInfo.groupId,5);
				} else if (contentType==0){
					businessManager.topicService.sendContactMessage(businessManager.getUserId(), info.uid, info.name, info.mobile, "", contentValue,info.sendType, 0,groupInfo.groupId,5);
				} else if (contentType==9) {
					businessManager.topicService.sendContactTopic(businessManager.getUserId(), info.uid, info.name, 9, 0, contentValue,groupInfo.groupId,5);
				}
				
				Intent intent = new Intent(this,NewDialogActivity.class);
				intent.putExtra("style", 0);
				intent.putExtra("operation_class_name", UserDialogCallback.class.getName());
				intent.putExtra("topic_type",5);
				
				DialogUserVo vo = new DialogUserVo();
				vo.id = info.uid;
				vo.level = groupInfo.groupId;
				vo.name = info.name;
				// Members without a positive uid are marked flag 1 instead of 3 in the dialog
				// descriptor.
				if (info.uid <= 0){
					vo.flag = 1;
				} else {
					vo.flag = 3;
				}
				vo.nickname = info.mobile;
				vo.avatar = info.headpic;
				// role carries the current user id, matching what toDialogUserVo's callers pass.
				vo.role = businessManager.getUserId();
				vo.status = 0;
				
				intent.putExtra("dialog_user_vo", vo);
				startActivity(intent);			
			}
		} else if (sendType==1) {//发给多个人
			// Each recipient gets its own message or topic under type 5, so three checked members
			// produce three separate sends.
			switch (contentType) {				
				case 0:
					for (int i=0;i<listView.getCheckItemIds().length;i++){
						AdGroupUser info = (AdGroupUser)getItemAt((int)listView.getCheckItemIds()[i]);
						businessManager.topicService.sendContactMessage(businessManager.getUserId(), info.uid, info.name, info.mobile, "", contentValue,info.sendType,0,groupInfo.groupId,5);
					}
					break;
				case 1:
					for (int i=0;i<listView.getCheckItemIds().length;i++){
						AdGroupUser info = (AdGroupUser)getItemAt((int)listView.getCheckItemIds()[i]);
						businessManager.topicService.sendContactTopic(businessManager.getUserId(), info.uid, info.name, 1, (int)fileSize, contentValue,groupInfo.groupId,5);
					}				
					break;
				case 2:
					for (int i=0;i<listView.getCheckItemIds().length;i++){
						AdGroupUser info = (AdGroupUser)getItemAt((int)listView.getCheckItemIds()[i]);
						businessManager.topicService.sendContactTopic(businessManager.getUserId(), info.uid, info.name, 2, 0, contentValue,groupInfo.groupId,5);
					}				
					break;
				case 9:
					for (int i=0;i<listView.getCheckItemIds().length;i++){
						AdGroupUser info = (AdGroupUser)getItemAt((int)listView.getCheckItemIds()[i]);
						businessManager.topicService.sendContactTopic(businessManager.getUserId(), info.uid, info.name, 9, 0, contentValue,groupInfo.groupId,5);
					}				
					break;
			}
			// The toast is shown once, after all sends, whatever the content type.
			Toast.makeText(this, R.string.SEND_INFO, Toast.LENGTH_LONG).show();
		} else {//多个人作为同一组收件人
			// Recipients come from the checked members. The current user is appended last with
			// sendType 0, so the shared topic includes the sender as a participant.
			List ls = buildTopicUserList();
			topicusercomminfo info = new topicusercomminfo();
			info.uid=businessManager.getUserId();
			// The sender's name and avatar come from the stored "username" and "avatarurl"
			// settings.
			info.uname=businessManager.getSetting("username");
			info.avatarUrl=businessManager.getSetting("avatarurl");
			info.sendType = 0;
			ls.add(info);

			// Stays 0 if contentType matches no case, and that 0 is then linked and passed to the
			// dialog.
			long topicId=0;
			switch (contentType) {				
				case 0:
					// A null threadName becomes an empty string; only the confirm-result path
					// supplies a non-empty one.
					topicId = businessManager.topicService.sendToUsers(businessManager.getUserId(), ls,threadName==null?"":threadName,contentValue, 0,groupInfo.groupId,6);
					break;
				case 1:
					topicId = businessManager.topicService.sendMultiTopic(businessManager.getUserId(), ls,1,(int)fileSize,contentValue,groupInfo.groupId,6,threadName==null?"":threadName);
					break;
				case 2:
					topicId = businessManager.topicService.sendMultiTopic(businessManager.getUserId(), ls,2,(int)fileSize,contentValue,groupInfo.groupId,6,threadName==null?"":threadName);
					break;
				case 9:
					topicId = businessManager.topicService.sendMultiTopic(businessManager.getUserId(), ls,9,(int)fileSize,contentValue,groupInfo.groupId,6,threadName==null?"":threadName);				
					break;
			}
			// Ties the new topic to the group's orgId before the dialog opens on it.
			businessManager.topicService.linkTopic((int)topicId,groupInfo.orgId);

			Intent intent = new Intent(this,NewDialogActivity.class);
			// Style 1 with main_topic_id opens the shared topic, unlike the single-recipient path,
			// which passes a user descriptor.
			intent.putExtra("style", 1);
			intent.putExtra("main_topic_id", (int)topicId);
			intent.putExtra("topic_type",6);
			startActivity(intent);			
		}
	}
	
    // Positions past the first list map into the member list
    public Object getItemAt(int position) {
    	// Negative positions give null, which is what onItemClick passes when a header row is
    	// tapped. With members counted, position p at or past firstListSize maps to members index
    	// p - firstListSize; for example, with 3 forums, position 5 gives member 2. Lower
    	// positions, or any position when no members are counted, index forums.
    	Object value = null;
    	
    	if (position<0){
    		value = null;
    	} else {
    		if (secondListSize>0 && position>=firstListSize){
    			int index = position-firstListSize;
    			value = groupInfo.members.get(index);
    		} else {
    			value = groupInfo.forums.get(position);
    		}
    	}
    	return value;
    }
	
	@Override
	public void onComplete() {
		if (listView.getCheckItemIds().length>0){
			Intent intent = new Intent();
			intent.setClass(this, SelectSendFileActivity.class);
			intent.putExtra("type", 1);
			startActivityForResult(intent,1029);		
		} else {
			Toast.makeText(this, R.string.INFO_SEND_CONTACT_ISEMPTY, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public boolean send(int contentType, String contentValue,
			long fileSize) {		
		boolean processed = false;
		
		if (listView.getCheckItemIds().length==1){
			sendToSelected(contentType, contentValue, fileSize,0);
			processed = true;
		} else if (listView.getCheckItemIds().length>0){
			Intent intent = new Intent(this,ConfirmSendDialog.class);
			intent.putExtra("type",2);
			// The confirm list holds only member rows, each with its current send method.
			intent.putParcelableArrayListExtra("data_key", buildSendConfirmList());
			startActivityForResult(intent,1027);		
		} else {
			Toast.makeText(this, R.string.INFO_SEND_CONTACT_ISEMPTY, Toast.LENGTH_LONG).show();
		}
		return processed;
	}

	@Override
	public void onCamera() {
		if (listView.getCheckItemIds().length>0){
			//启动执行拍照和选择图片
			Intent intent = new Intent(this,GetImageFileActivity.class);
			intent.putExtra("method", 2);
			intent.putExtra("crop", false);
			startActivityForResult(intent,1028);			
		} else {
			Toast.makeText(this, R.string.INFO_SEND_CONTACT_ISEMPTY, Toast.LENGTH_LONG).show();
		}		
	}	
	
	@Override
	public void onSelectImage() {
		if (listView.getCheckItemIds().length>0){
			//启动执行拍照和选择图片
			Intent intent = new Intent(this,GetImageFileActivity.class);
			intent.putExtra("method", 2);
			intent.putExtra("crop", false);
			startActivityForResult(intent,1028);			
		} else {
			Toast.makeText(this, R.string.INFO_SEND_CONTACT_ISEMPTY, Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Row counts for the forum and member sections, filled by loadCounts. Each stays 0 while its
	 * list is null.
	 */
	int firstListSize = 0;
	int secondListSize = 0;
	int thirdListSize = 0;
	
	/**
	 * Must run after groupInfo is set, since getItemAt splits positions at firstListSize. A null
	 * list leaves its previous count in place.
	 */
	public void loadCounts(){
		if (groupInfo.forums!=null)
			firstListSize = groupInfo.forums.size();
		
		if (groupInfo.members!=null)
		    secondListSize = groupInfo.members.size();				
	}
	
	/**
	 * Rebuilds the header rows for a new func value. The adapter is detached first because
	 * ListView on older Android releases rejects header changes once an adapter is set. func 1
	 * adds the chat room, 2 the photo album, and 3 both with the chat room on top; any other value
	 * leaves no headers. Existing header views are reused rather than recreated.
	 */
	synchronized void updateHeaders(AdGroup featureVo){
		listView.setAdapter(null);
		
	    if (photoHeader!=null) listView.removeHeaderView(photoHeader);
	    if (chatRoomHeader!=null) listView.removeHeaderView(chatRoomHeader);	    

	    if (featureVo.func==1){//有聊天室
		   if (chatRoomHeader==null){
			   chatRoomHeader = new GroupHeaderView(this,getString(R.string.chat_room),0,R.drawable.chatroom_logo);
		   }
		   
		   listView.addHeaderView(chatRoomHeader);
	    } else if (featureVo.func==2) {//有相册
		   if (photoHeader==null){
			   photoHeader = new GroupHeaderView(this,getString(R.string.photo),0,R.drawable.photo_logo);
		   }			    	
		   listView.addHeaderView(photoHeader);
	    } else if (featureVo.func==3) {//有聊天室和相册
		   if (chatRoomHeader==null){
			   chatRoomHeader = new GroupHeaderView(this,getString(R.string.chat_room),0,R.drawable.chatroom_logo);
		   }
		   listView.addHeaderView(chatRoomHeader);
		   
		   if (photoHeader==null){
			   photoHeader = new GroupHeaderView(this,getString(R.string.photo),0,R.drawable.photo_logo);
		   }			    	
		   listView.addHeaderView(photoHeader);

	    }

	}	
	
	
	/**
	 * Needs groupInfo loaded first for the title. The send bar routes image, file and send actions
	 * back to this activity, and the call bar and back button go to onClick.
	 */
	private void initViews(){

		titleView = (TextView)this.findViewById(R.id.title);	
		if (groupInfo!=null) titleView.setText(groupInfo.groupName);
		
		findViewById(R.id.back).setOnClickListener(this);
		sendBar = (SendBarBase) findViewById(R.id.send_bar);
		sendBar.setOnSelectImageClickListener(this);
		sendBar.setOnSelectFileClickListener(this);
		sendBar.setSendListener(this);
		
		findViewById(R.id.fun_bar_call_layout).setOnClickListener(this);
		
		listView.setOnItemClickListener(this);		
	}
	
	/**
	 * Order matters here: groupInfo is fetched before initViews and loadCounts read it, and
	 * headers are added before setAdapter so they appear above the forum and member rows.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.group_contact);
		
		businessManager = ((LingxiApplication)getApplication()).getUserManager();
		inflater = (LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		groupId= getIntent().getIntExtra("group_id", 0);
		listView = (ListView)this.findViewById(R.id.listview);
		// Multiple choice lets each tap toggle a row, which the send and call paths read through
		// getCheckItemIds.
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
						
		groupInfo = businessManager.groupManager.getEntry(groupId);		
		
		initViews();		

		loadCounts();
		// func picks the header rows: 1 gives the chat room, 2 the photo album and 3 both; other
		// values add none.
		if (groupInfo.func==1){//有聊天室
				   chatRoomHeader = new GroupHeaderView(this,getString(R.string.chat_room),0,R.drawable.chatroom_logo);
		   } else if (groupInfo.func==2) {//有相册
				   photoHeader = new GroupHeaderView(this,getString(R.string.photo),0,R.drawable.photo_logo);
			   
		   } else if (groupInfo.func==3) {//有聊天室和相册
				   chatRoomHeader = new GroupHeaderView(this,getString(R.string.chat_room),0,R.drawable.chatroom_logo);
			   
				   photoHeader = new GroupHeaderView(this,getString(R.string.photo),0,R.drawable.photo_logo);

		   }		
		   // The chat room is added first, so with both headers it sits above the photo header.
		   // The header count shifts item positions in onItemClick.
		   if (chatRoomHeader!=null)
			  listView.addHeaderView(chatRoomHeader);
		   if (photoHeader!=null)
			  listView.addHeaderView(photoHeader);
		
		adapter = new GroupUserAdapter(this);
		listView.setAdapter(adapter);
		
		// Listens for two group actions through userReceiver until onDestroy unregisters it.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.obtanex.quameeting.ui.group.group.action");
		filter.addAction("com.obtanex.quameeting.ui.group.action");
		registerReceiver(userReceiver, filter);		
	}

	 @Override
	protected void onDestroy() {
		 unregisterReceiver(userReceiver);
		super.onDestroy();
	}

	/**
	 * Handles the screen's bars as well as per-row buttons. Row buttons carry either their member
	 * or a phone number in the view tag.
	 */
	public void onClick(View view) {
		switch(view.getId()){
			case R.id.back:
				finish();
				break;
			case R.id.fun_bar_call_layout: {
				Intent intent = new Intent(GroupUserActivity.this,CallActivity.class);
								
				// Builds one conference entry per checked row from name, head picture and mobile
				// with a fixed type 1. An empty selection still opens the call screen, with an
				// empty list.
				ArrayList ls = new ArrayList();
				for (int i=0;i<listView.getCheckItemIds().length;i++){
					AdGroupUser info = (AdGroupUser)getItemAt((int)listView.getCheckItemIds()[i]);
					ConferenceCallUserInfo cinfo = new ConferenceCallUserInfo(info.name,info.headpic,info.mobile,1);					
					ls.add(cinfo);
				}				
				
				intent.putExtra("checked_user_key", ls);
				
				startActivity(intent);				
				break;
			}
			case R.id.user_icon:
			case R.id.contact:
				if (view.getTag() instanceof AdGroupUser){
					AdGroupUser userInfo = (AdGroupUser)view.getTag();
					if (userInfo!=null){
						// In the profile descriptor the head picture goes into createTime and the
						// mobile into description, with type 3. It is sent alongside a dialog
						// descriptor and dialog type 4.
						OrgExtraInfo userVo = new OrgExtraInfo();
						userVo.id = userInfo.uid;
						userVo.createTime = userInfo.headpic;
						userVo.description = userInfo.mobile;
						userVo.name = userInfo.name;
						userVo.type = 3;
						userVo.ownerName = userInfo.ownerName;
						
						Intent intent = new Intent(GroupUserActivity.this,AccountUserInfoActivity.class);		
						intent.putExtra("data_key", userVo);
						intent.putExtra("dialog_user_key", toDialogUserVo(businessManager.getUserId(),userInfo));
						intent.putExtra("dialog_user_type_key", 4);
						startActivity(intent);
					}
				}
				break;
			case R.id.fun_phone:
				// The tag holds the phone number string; an empty or missing one shows a toast
				// instead of dialing.
				if (view.getTag()!=null && CommonUtils.isNotEmpty((String)view.getTag())){
					PhoneUtils.dialNumber(GroupUserActivity.this, (String)view.getTag());
			    } else {
				    Toast.makeText(GroupUserActivity.this, R.string.INFO_MOBILE_EMPTY, Toast.LENGTH_SHORT).show();
			   	}
				break;
			case R.id.fun_msg:
				Intent intent = new Intent(this,NewDialogActivity.class);
				intent.putExtra("style", 0);
				intent.putExtra("operation_class_name", UserDialogCallback.class.getName());
				intent.putExtra("topic_type",5);
				AdGroupUser userInfo = (AdGroupUser)view.getTag();
				if (userInfo!=null){
					intent.putExtra("dialog_user_vo", toDialogUserVo(businessManager.getUserId(),userInfo));
					startActivity(intent);
					// After the dialog opens, the member's newMsg is reset to 0 and the list is
					// redrawn to reflect it.
					userInfo.newMsg = 0;
					adapter.notifyDataSetChanged();
				}				
				break;
		}
	}
	
	/**
	 * Builds ConfirmSendDialog entries from checked member rows, skipping forum rows. Members with
	 * a positive uid keep their own sendType and get contact type 3; the rest get send method 1
	 * and contact type 1.
	 */
	private ArrayList buildSendConfirmList(){
		ArrayList ls = new ArrayList();
	
		for (int i=0;i<listView.getCheckItemIds().length;i++){
			Object obj = getItemAt((int)listView.getCheckItemIds()[i]);
			if (obj!=null && obj instanceof AdGroupUser){
				AdGroupUser userInfo = (AdGroupUser)obj;
				
				SendConfirmVo vo = new SendConfirmVo();
				vo.id=userInfo.uid;
				vo.name=userInfo.name;				
				vo.iconUrl=userInfo.headpic;
				if (userInfo.uid>0){
				    vo.sendMethod=userInfo.sendType;
				    vo.contactType=3;
				} else {
					vo.sendMethod=1;
				    vo.contactType=1;
				}
				
				ls.add(vo);
			}
		}
		return ls;
	}	
	
	private void clearSelection(){
		
	}
	
	/**
	 * Converts checked member rows into topic participants with uid, name, sendType and avatar.
	 * Returns null when nothing is checked, and an empty list when only forum rows are checked.
	 */
	private List buildTopicUserList(){
		List ls = null;

		for (int i=0;i<listView.getCheckItemIds().length;i++){
			if (ls==null){
				ls = new ArrayList();
			}
			Object obj = getItemAt((int)listView.getCheckItemIds()[i]);
			if (obj!=null && obj instanceof AdGroupUser){
				AdGroupUser userInfo = (AdGroupUser)obj;
				
		    	topicusercomminfo info = new topicusercomminfo();
		    	info.uid=userInfo.uid;
		    	info.uname=userInfo.name;
		    	info.sendType=userInfo.sendType;
		    	info.avatarUrl=userInfo.headpic;
		    	ls.add(info);
			}
		}
		
		return ls;
	}

	 @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 1027 returns from ConfirmSendDialog, 1028 from the image picker and 1029 from
		// the file picker. The last two reopen the confirm dialog only when the checked count is
		// not exactly one.
		switch (requestCode) {
			case 1027:
				if (data!=null && resultCode==Activity.RESULT_OK){
					ArrayList ls = data.getParcelableArrayListExtra("data_key");
					if (ls!=null){					
								AdGroupUser orgUserInfo;
								SendConfirmVo vo;
								for (int i=0;i<ls.size();i++){
									vo = (SendConfirmVo)ls.get(i);
									
									// Each confirmed send method is copied back to the member with
									// the same positive uid, so later sends and confirm lists
									// reuse it.
									if (vo.id>0){
										for (int j=0;j<groupInfo.members.size();j++){
											orgUserInfo = (AdGroupUser)groupInfo.members.get(j);
											if (vo.id==orgUserInfo.uid){
												orgUserInfo.sendType=vo.sendMethod;
												break;
											}
										}
									}
								}																
					}
					
					// group_type becomes sendSelected's sendType: 1 sends to each person
					// separately, and 0 makes one shared topic named by theme_name. Other values
					// also take the shared-topic path, but with an empty name. Type, content and
					// sound length come from the send bar, which is reset afterwards.
					int selectedType = data.getIntExtra("group_type", 0);
					sendSelected(sendBar.getContentType(), sendBar.getContent(), sendBar.getSoundLen(), selectedType, selectedType==0 ? data.getStringExtra("theme_name") : "");
					sendBar.reset();
				}
				break;
			case 1028:
				// Only a non-empty image_path counts as a pick. With exactly one checked row
				// nothing further happens here.
				if (data!=null && CommonUtils.isNotEmpty(data.getStringExtra("image_path"))){
					if (listView.getCheckItemIds().length!=1){
						Intent intent = new Intent(this,ConfirmSendDialog.class);
						intent.putExtra("type",2);
						intent.putParcelableArrayListExtra("data_key", buildSendConfirmList());
						startActivityForResult(intent,1027);					
					}
				}
				break;
			case 1029:
				if (data!=null && resultCode==Activity.RESULT_OK){
					String fileName = data.getStringExtra("result");
					if (CommonUtils.isNotEmpty(fileName)) {
						Logger.info("fileName", fileName);
						
						if (listView.getCheckItemIds().length!=1){
							Intent intent = new Intent(this,ConfirmSendDialog.class);
							intent.putExtra("type",2);
							intent.putParcelableArrayListExtra("data_key", buildSendConfirmList());
							startActivityForResult(intent,1027);					
						}
					}				
				}
				break;
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Built with this activity when the activity is constructed; registered in onCreate for the
	 * two group actions.
	 */
	GroupUserReceiver userReceiver = new GroupUserReceiver(this);
	/**
	 * A header tap opens the chat room with the group's chatroomId, or the photo album by albumId.
	 * It then falls through to the row lookup below.
	 */
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		if (view==chatRoomHeader){
			//如果有聊天室
			Intent intent = new Intent(this,GroupChatroomActivity.class);
			intent.putExtra("group_id", groupInfo.groupId);
			intent.putExtra("topic_id", groupInfo.chatroomId);
			startActivity(intent);
		} else if (view==photoHeader){
			//看相册
			Intent intent = new Intent(this,PhotoAlbumListActivity.class);
			intent.putExtra("albumid", groupInfo.albumId);
			startActivity(intent);
		}
		
		// Header rows are subtracted before lookup. With two headers, position 2 maps to item 0,
		// while the headers themselves map to negative positions and so to null.
		Object obj = getItemAt(position-listView.getHeaderViewsCount());
		if (obj!=null && obj instanceof ContactRecord){
			ContactRecord orgGroupInfo = (ContactRecord)obj;
			
			Intent intent = new Intent(this,OrgTopicViewActivity.class);
			intent.putExtra("org_id", orgGroupInfo.orgId);
			intent.putExtra("group_id", groupInfo.groupId);
			intent.putExtra("uids", orgGroupInfo.uids);
			intent.putExtra("title", orgGroupInfo.title);			
			startActivity(intent);			
		}
		
		// Only member rows stay checked, and their checked field mirrors the list's state. Headers
		// and forum rows are unchecked again, so they never enter a send or call.
		if (obj!=null && obj instanceof AdGroupUser){
			AdGroupUser userInfo = (AdGroupUser)obj;
			userInfo.checked = listView.getCheckedItemPositions().get(position);
		} else {
			listView.setItemChecked(position, false);
		}
		clearSelection();
	}
	@Override
	public void onResume() {
		// Redraws on return so that member changes such as newMsg or sendType show up.
		adapter.notifyDataSetChanged();
		super.onResume();
	}

}

/*
 * Lists the members of one account, loaded by "license_id" from the user manager's data manager.
 * The user checks rows to send text, voice, image or file content, or to start a call. Checked
 * item ids are cast to int and used as indexes into license.users throughout. The send bar's
 * callbacks feed sendSelectedMessages: with one checked member it sends directly and opens that
 * member's chat. With more, it goes through ConfirmSendDialog (request 1027), whose result sets
 * each member's send mode and chooses per-member sends or a single shared topic. Row taps open
 * member details or a chat, and returning from a chat (request 1) reloads the account. The
 * broadcast receiver is registered in onCreate and unregistered in onDestroy, both only when the
 * account was found.
 */
package com.obtanex.ui.group;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.common.widget.ContentSender;
import com.obtanex.common.widget.ImageSourceListener;
import com.obtanex.common.widget.SendBarBase;
import com.obtanex.common.widget.SendCompleteListener;
import com.obtanex.dal.model.ConferenceCallUserInfo;
import com.obtanex.dal.model.RoleAccountUser;
import com.obtanex.dal.model.UserInfo;
import com.obtanex.dal.model.topicusercomminfo;
import com.obtanex.quameeting.R;
import com.obtanex.ui.BaseListViewActivity;
import com.obtanex.ui.ConfirmSendDialog;
import com.obtanex.ui.GetImageFileActivity;
import com.obtanex.ui.LingxiApplication;
import com.obtanex.ui.SelectSendFileActivity;
import com.obtanex.ui.call.CallActivity;
import com.obtanex.ui.dialog.DialogUserVo;
import com.obtanex.ui.dialog.NewDialogActivity;
import com.obtanex.util.CommonUtils;
import com.obtanex.util.Logger;
import com.obtanex.util.PhoneUtils;

import java.util.ArrayList;
import java.util.List;

public class AccountUsersActivity extends BaseListViewActivity implements View.OnClickListener, AdapterView.OnItemClickListener, SendCompleteListener, ImageSourceListener, ContentSender{
	
	UserManager userManager;
	private TextView titleView;
	private SendBarBase sendBar;
	AccountUsersAdapter adapter;
	/**
	 * Kept so that request 1 can reload the account by the same id.
	 */
	int licenseId;// 账户Id
	UserInfo license;
	LayoutInflater inflater;
	
	/**
	 * Registered in onCreate only when the account loads.
	 */
	BroadcastReceiver receiver = new AccountUsersReceiver(AccountUsersActivity.this);
	
	/**
	 * Members with a positive uid get flag 3 and the rest flag 1; role and level both take the
	 * given id, which callers pass as license.licenseId. For example, uid 0 gives flag 1.
	 */
	public static DialogUserVo toDialogUserVo(int userId, RoleAccountUser record){
		DialogUserVo user = new DialogUserVo();
		user.id = record.uid;
		user.imId = "" + record.imId;
		if(user.id > 0)
			user.flag = 3;
		else
			user.flag = 1;
		user.name = record.name;
		user.avatar = record.headPic;
		user.role = userId;
		user.level = userId;
		return user;
	}
	
	/**
	 * Same send, with an empty topic title.
	 */
	private void sendSelectedMessages(int contentType, String content, long soundLen, int groupType){
		sendSelectedMessages(contentType, content, soundLen, groupType, "");
	}
	
	// 发送信息的方法，根据参数实现具体类型，这些参数在ConfirmSendDialog的result中可以获得
	private void sendSelectedMessages(int contentType, String content, long soundLen, int groupType, String topicTitle){
		// Checked item ids are cast to int and used as indexes into license.users. This
		// only works while the adapter's item ids equal list positions.
		if(listView.getCheckItemIds().length == 1){// 只有一个元素发选好数据后直接传参数去发送
			// With one member the content type picks the call: 0 sends text to the member's mobile
			// by their send mode, 1 sends voice with soundLen cast to int, and 2 and 9 send a
			// topic with length 0. Any other type sends nothing but still opens the chat below.
			RoleAccountUser sendRecord = (RoleAccountUser) license.users.get((int)listView.getCheckItemIds()[0]);
			if(contentType == 2){
				userManager.topicService.sendContactTopic(license.licenseId, sendRecord.uid, sendRecord.name, contentType, 0, content, license.licenseId, 3);
			}else if(contentType == 1){
				userManager.topicService.sendContactTopic(license.licenseId, sendRecord.uid, sendRecord.name, contentType, (int)soundLen, content, license.licenseId, 3);
			}else if(contentType == 0){
				userManager.topicService.sendContactMessage(license.licenseId, sendRecord.uid, sendRecord.name, sendRecord.mobile, "", content, sendRecord.sendMode, 0, license.licenseId, 3);
			}else if(contentType == 9){
				userManager.topicService.sendContactTopic(license.licenseId, sendRecord.uid, sendRecord.name, contentType, 0, content, license.licenseId, 3);
			}
			
			// Unlike toDialogUserVo, this chat always uses flag 3, whatever the member's uid.
			RoleAccountUser remoteSendRecord = (RoleAccountUser) license.users.get((int)listView.getCheckItemIds()[0]);
			Intent intent = new Intent(this, NewDialogActivity.class);
			intent.putExtra("style", 0);
			intent.putExtra("operation_class_name", ContactUpdateCallback.class.getName());
			intent.putExtra("topic_type", 3);
			if (remoteSendRecord != null) {
				DialogUserVo user = new DialogUserVo();
				user.id = remoteSendRecord.uid;
				user.imId = "" + remoteSendRecord.imId;
				user.flag = 3;
				user.name = remoteSendRecord.name;
				user.avatar = remoteSendRecord.headPic;
				user.role = license.licenseId;
				user.level = license.licenseId;
				intent.putExtra("dialog_user_vo", user);
				startActivity(intent);
			}
		}else{
			// Group type 1 sends each checked member a separate message of the chosen type and
			// shows a single toast afterwards.
			if(groupType == 1){
				switch (contentType) {// 发选好数据后直接传参数去发送
				case 0:
						for(int i = 0; i < listView.getCheckItemIds().length; i++){
							RoleAccountUser sendRecord = (RoleAccountUser) license.users.get((int)listView.getCheckItemIds()[i]);
							userManager.topicService.sendContactMessage(license.licenseId, sendRecord.uid, sendRecord.name, sendRecord.mobile, "", content, sendRecord.sendMode, 0, license.licenseId, 3);
						}
					break;
				case 1:
							for(int i = 0; i < listView.getCheckItemIds().length; i++){
								RoleAccountUser sendRecord = (RoleAccountUser) license.users.get((int)listView.getCheckItemIds()[i]);
								userManager.topicService.sendContactTopic(license.licenseId, sendRecord.uid, sendRecord.name, contentType, (int)soundLen, content, license.licenseId, 3);
							}
					break;
				case 2:
							for(int i = 0; i < listView.getCheckItemIds().length; i++){
								RoleAccountUser sendRecord = (RoleAccountUser) license.users.get((int)listView.getCheckItemIds()[i]);
								userManager.topicService.sendContactTopic(license.licenseId, sendRecord.uid, sendRecord.name, contentType, 0, content, license.licenseId, 3);
							}
							break;
				case 9:
								for(int i = 0; i < listView.getCheckItemIds().length; i++){
									RoleAccountUser sendRecord = (RoleAccountUser) license.users.get((int)listView.getCheckItemIds()[i]);
									userManager.topicService.sendContactTopic(license.licenseId, sendRecord.uid, sendRecord.name, contentType, 0, content, license.licenseId, 3);
								}
								break;
				default:
					break;
				}
				// 群发
				Toast.makeText(this, R.string.SEND_INFO, Toast.LENGTH_LONG).show();
			}else{
			
				// Otherwise one topic covers every checked member, with the account itself
				// appended last with send mode 0. A null title becomes "". Type 0 uses sendToUsers
				// and the others use sendMultiTopic; an unknown type leaves topicId at 0, which is
				// still linked and opened.
				List<topicusercomminfo> users = buildTopicUserInfos();
				topicusercomminfo topicUser = new topicusercomminfo();
				topicUser.imId = license.imId;
				topicUser.accountId = license.licenseId;
				topicUser.avatarUrl = license.headPic;
				topicUser.sendMode = 0;
				users.add(topicUser);
				long topicId = 0L;
				switch (contentType) {
				case 0:
					topicId = userManager.topicService.sendToUsers(license.licenseId, users, topicTitle == null ? "" : topicTitle, content, 0, license.licenseId, 4);
					break;
				case 1:
					topicId = userManager.topicService.sendMultiTopic(license.licenseId, users, 1, (int)soundLen, content, license.licenseId, 4, topicTitle == null ? "" : topicTitle);
					break;
				case 2:
					topicId = userManager.topicService.sendMultiTopic(license.licenseId, users, 2, (int)soundLen, content, license.licenseId, 4, topicTitle == null ? "" : topicTitle);
					break;
				case 9:
					topicId = userManager.topicService.sendMultiTopic(license.licenseId, users, 9, (int)soundLen, content, license.licenseId, 4, topicTitle == null ? "" : topicTitle);
					break;
				default:
					break;
				}
				// The new topic is linked to the account's main IM id, then opened in style 1 by
				// its id cast to int.
				userManager.topicService.linkTopic((int) topicId, license.mainImId);
				Intent intent = new Intent(this, NewDialogActivity.class);
				intent.putExtra("style", 1);
				intent.putExtra("main_topic_id", (int)topicId);
				intent.putExtra("topic_type", 4);
				startActivity(intent);
			}
		}
	}
	
	private void initViews(){
		titleView = (TextView) findViewById(R.id.title);
		titleView.setText(license.licenseName);
		
		findViewById(R.id.back).setOnClickListener(this);
		sendBar = (SendBarBase) findViewById(R.id.send_bar);
		sendBar.setOnSelectImageClickListener(this);
		sendBar.setOnSelectFileClickListener(this);
		sendBar.setSendListener(this);
		findViewById(R.id.fun_bar_call_layout).setOnClickListener(this);
		listView = (ListView) findViewById(R.id.listview);
		adapter = new AccountUsersAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
	}
	
	/**
	 * The send bar shows while at least one row is checked and hides when none is.
	 */
	private void updateSendBarVisibility(){
		if(listView.getCheckItemIds().length > 0){
			if(!sendBar.isShown())
				sendBar.setVisibility(View.VISIBLE);
		}else{
			sendBar.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Members with a positive uid become contact type 3 and keep their own send mode; the rest
	 * become type 1 with send method 1. Null entries in license.users are skipped.
	 */
	private ArrayList buildConfirmVos(){
		ArrayList array = new ArrayList();
		for(int i = 0; i < listView.getCheckItemIds().length; i++){
			RoleAccountUser contact = (RoleAccountUser) license.users.get((int)listView.getCheckItemIds()[i]);
			if(contact != null){
				ConfirmSendDialog.SendConfirmVo vo = new ConfirmSendDialog.SendConfirmVo();
				vo.id = contact.uid;
				vo.name = contact.name;
				vo.iconUrl = contact.headPic;
				if(vo.id > 0){
					vo.contactType = 3;
					vo.sendMethod = contact.sendMode;
				}else{
					vo.contactType = 1;
					vo.sendMethod = 1;
				}
				array.add(vo);
			}
		}
		return array;
	}
	
	/**
	 * Each checked member is copied by send mode, avatar, IM id and uid; unlike buildConfirmVos,
	 * there is no null check here.
	 */
	private List buildTopicUserInfos(){
		List array = new ArrayList();
		for(int i = 0; i < listView.getCheckItemIds().length; i++){
			RoleAccountUser contact = (RoleAccountUser) license.users.get((int)listView.getCheckItemIds()[i]);
			topicusercomminfo user = new topicusercomminfo();
			user.sendMode = contact.sendMode;
			user.avatarUrl = contact.headPic;
			user.imId = contact.imId;
			user.accountId = contact.uid;
			array.add(user);
		}
		return array;
	}
	
	@Override
	public void onComplete() {
		// A file is only picked once a member is checked; the picker result returns as request
		// 1029.
		if(listView.getCheckItemIds().length > 0){
			Intent intent = new Intent();
			intent.setClass(this, SelectSendFileActivity.class);
            intent.putExtra("type", 1);
			startActivityForResult(intent, 1029);
		}else{
			Toast.makeText(this, R.string.INFO_SEND_CONTACT_ISEMPTY, Toast.LENGTH_LONG).show();
		}
	}
	
	/**发送信息的具体方法，参数决定发送类型*/
	@Override
	public boolean send(int contentType, String content, long soundLen) {
		// Every branch returns false. One checked member sends at once with group type 0, several
		// go to the confirm dialog, and none shows a toast.
		if(listView.getCheckItemIds().length == 1){
			sendSelectedMessages(contentType, content, soundLen, 0);
		}else{
			if(listView.getCheckItemIds().length > 0){
				Intent intent = new Intent(this, ConfirmSendDialog.class);
				intent.putExtra("type", 2);
				intent.putParcelableArrayListExtra("data_key", buildConfirmVos());
				startActivityForResult(intent, 1027);
			}else{
				Toast.makeText(this, R.string.INFO_SEND_CONTACT_ISEMPTY, Toast.LENGTH_LONG).show();
			}
		}
		return false;
	}
	
	@Override
	public void onCamera() {
		// Camera and gallery both open GetImageFileActivity with method 2 and no crop; the path
		// returns as request 1028.
		if(listView.getCheckItemIds().length > 0){
			Intent intent = new Intent(this, GetImageFileActivity.class);
			intent.putExtra("method", 2);
			intent.putExtra("crop", false);
			startActivityForResult(intent, 1028);
		}else{
			Toast.makeText(this, R.string.INFO_SEND_CONTACT_ISEMPTY, Toast.LENGTH_LONG).show();
		}
	}
	
	@Override
	public void onSelectImage() {
		if(listView.getCheckItemIds().length > 0){
			Intent intent = new Intent(this, GetImageFileActivity.class);
			intent.putExtra("method", 2);
			intent.putExtra("crop", false);
			startActivityForResult(intent, 1028);
		}else{
			Toast.makeText(this, R.string.INFO_SEND_CONTACT_ISEMPTY, Toast.LENGTH_LONG).show();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// The picked image is put into the send bar, and sending then reads content type, content
		// and length back from the bar; only the data is checked here, not the result code.
		case 1028:
			if(data != null){
				String path = data.getStringExtra("image_path");
				if(CommonUtils.isNotEmpty(path)){
					sendBar.setImagePath(path);
					if(listView.getCheckItemIds().length == 1){// 显示点选了一个元素
						sendSelectedMessages(sendBar.getContentType(), sendBar.getContent(), sendBar.getSoundLen(), 0);
					}else{
						Intent intent = new Intent(this, ConfirmSendDialog.class);
						intent.putExtra("type", 2);
						intent.putParcelableArrayListExtra("data_key", buildConfirmVos());
						startActivityForResult(intent, 1027);
					}
				}
			}
			break;
		// 会话页返回后刷新账户信息
		case 1: {
			// This local shadows the field; the old account is kept when the lookup returns null.
			// The result code is ignored, so any return from the chat refreshes the list.
			UserInfo license = userManager.dataManager.getUserInfo(licenseId);
			if (license != null) {
				this.license = license;
				adapter.notifyDataSetChanged();
			}
			break;
		}
		case 1029:
            // Unlike the image result, a file result needs RESULT_OK.
            if (data != null && resultCode == RESULT_OK) {
                String path = data.getStringExtra("result");
                if (CommonUtils.isNotEmpty(path)) {
                	Logger.info("fileName", path);
                	sendBar.setFilePath(path);
                	if(listView.getCheckItemIds().length == 1){// 显示点选了一个元素
 						sendSelectedMessages(sendBar.getContentType(), sendBar.getContent(), sendBar.getSoundLen(), 0);
 					}else{
 						Intent intent = new Intent(this, ConfirmSendDialog.class);
 						intent.putExtra("type", 2);
 						intent.putParcelableArrayListExtra("data_key", buildConfirmVos());
 						startActivityForResult(intent, 1027);
 					}
                }
            }
		    break;
		case 1027:
			// 短信选好窗口返回后信息的传递
			if(data != null && resultCode == RESULT_OK){
				ArrayList<ConfirmSendDialog.SendConfirmVo> vos = data.getParcelableArrayListExtra("data_key");
				if(vos != null){
					// Each confirmed entry updates the first member with the same uid, so with
					// duplicate uids only the first one's send mode changes.
					for (ConfirmSendDialog.SendConfirmVo vo: vos) {
						for (RoleAccountUser contact : (List<RoleAccountUser>) license.users) {
							if (vo.id == contact.uid) {
								contact.sendMode = vo.sendMethod;
								break;
							}
						}
					}
				}
				// Group type 0 sends a single shared topic titled by "theme_name"; any other value
				// sends to each member separately.
				int groupType = data.getIntExtra("group_type", 0);
				if(groupType == 0){
					String title = data.getStringExtra("theme_name");
					sendSelectedMessages(sendBar.getContentType(), sendBar.getContent(), sendBar.getSoundLen(), groupType, title);
				}else{
					sendSelectedMessages(sendBar.getContentType(), sendBar.getContent(), sendBar.getSoundLen(), groupType);
				}
				// Clears the send bar once the content has been sent.
				sendBar.reset();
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
			finish();
			break;
		case R.id.user_icon:
		case R.id.contact:
			// The row tag must be a RoleAccountUser. Its fields are mapped into the OrgExtraInfo
			// layout that AccountUserInfoActivity.bindData reads.
			RoleAccountUser contact = (RoleAccountUser) v.getTag();
			// Type 3 marks the entry as an account member; the remaining fields use the mapping
			// described above.
			OrgExtraInfo info = new OrgExtraInfo();
			info.id = contact.uid; //账户ID
			info.createTime = contact.headPic;//用户头像            
			info.description = contact.mobile; //手机号
			info.name = contact.name; //备注名
			info.type = 3;	//账户类型
			info.ownerName = contact.sign;		//用户签名
			
			Intent intent = new Intent(this, AccountUserInfoActivity.class);
			intent.putExtra("data_key", info);
			// These ids reach AccountUserInfoActivity and are passed on when it opens the edit
			// form.
			intent.putExtra("lic_id", license.licenseId).putExtra("comp_id", license.compId);
			intent.putExtra("dialog_user_key", toDialogUserVo(license.licenseId, contact));
			// Type 3 makes the detail screen open chats with ContactUpdateCallback and topic type
			// 3.
			intent.putExtra("dialog_user_type_key", 3);
			startActivity(intent);
			break;
		case R.id.phone:
			// The phone view's tag holds the member's mobile as a String; a missing or empty one
			// shows a toast.
			if(v.getTag() != null && CommonUtils.isNotEmpty((String)v.getTag())){
				PhoneUtils.dialNumber(this , (String) v.getTag());
			}else{
				Toast.makeText(this, R.string.INFO_MOBILE_EMPTY, Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.fun_bar_call_layout:
			// The checked members go to the call screen, as GroupUserActivity hands on its own.
			ArrayList called = new ArrayList();
			for(int i = 0; i < listView.getCheckItemIds().length; i++){
				RoleAccountUser member = (RoleAccountUser) license.users.get((int)listView.getCheckItemIds()[i]);
				// Members with a positive uid are passed with 1 and the rest with 0.
				called.add(new ConferenceCallUserInfo(member.name, member.headPic, member.mobile, member.uid > 0 ? 1 : 0));
			}
			startActivity(new Intent(this, CallActivity.class).putExtra("checked_user_key", called));
			break;
		case R.id.msg:
			Intent chatdetailintent = new Intent(this, NewDialogActivity.class);
			chatdetailintent.putExtra("style", 0);
			chatdetailintent.putExtra("operation_class_name", ContactUpdateCallback.class.getName());
			chatdetailintent.putExtra("topic_type", 3);
			RoleAccountUser remoteContact = (RoleAccountUser) v.getTag();
			if (remoteContact != null) {
				chatdetailintent.putExtra("dialog_user_vo", toDialogUserVo(license.licenseId, remoteContact));
				// Request 1 makes the account reload when the chat closes; the unread mark is
				// cleared locally straight after launch so the row updates at once.
				startActivityForResult(chatdetailintent,1);
				remoteContact.unreadFlag =0;
				adapter.notifyDataSetChanged();
			}
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.group_contact);
		userManager = ((LingxiApplication)getApplication()).getUserManager();
		inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		// A missing extra gives 0, which is then looked up like any other id.
		licenseId = getIntent().getIntExtra("license_id", 0);
		license = userManager.dataManager.getUserInfo(licenseId);
		// With no account the screen closes, and the receiver is never registered.
		if(license == null){
			Toast.makeText(this, R.string.INFO_DATA_EMPTY, Toast.LENGTH_SHORT).show();
			finish();
		}else{
			initViews();
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.obtanex.quameeting.ui.group.roleaccount.topic.action");
			filter.addAction("com.obtanex.quameeting.ui.group.roleaccount.action");
			registerReceiver(receiver, filter);
		}
	}
	
	@Override
	protected void onDestroy() {
		// 接收器只在账户存在时注册
		if (license != null) {
			unregisterReceiver(receiver);
		}
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		((RoleAccountUser)license.users.get(position)).checked = listView.getCheckedItemPositions().get(position);
		updateSendBarVisibility();
	}
	@Override
	public void onResume() {
		// Redraws the rows on each return to the screen, so changes made elsewhere in the shared
		// account data appear.
		adapter.notifyDataSetChanged();
		super.onResume();
	}
}

/*
 * Composes a new message for the contacts chosen in the shared ContactLoader and sends it either
 * to each contact separately or as one multi-user topic. onCreate marks the contacts listed in the
 * launching intent as selected, wires the send bar's listeners, draws the chosen recipients and
 * can preload content from an existing topic. The send bar, file picker and image picker all end
 * in send. send dispatches on recipient count and sendType, opens the resulting conversation or
 * shows a toast, asks the loader to reload and finishes the activity. onCreate fixes sendMode to
 * 2, so updateSendTypeButtons sets sendType to 1.
 */
package com.obtanex.ui.newmsg;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.common.widget.SendBar;
import com.obtanex.dal.model.contactinfo;
import com.obtanex.dal.model.topicinfo;
import com.obtanex.dal.model.topicusercomminfo;
import com.obtanex.quameeting.R;
import com.obtanex.ui.BaseActivity;
import com.obtanex.ui.ContactLoader;
import com.obtanex.ui.LingxiApplication;
import com.obtanex.ui.contact.ContactDialogOperation;
import com.obtanex.ui.dialog.DialogUserVo;
import com.obtanex.ui.dialog.NewDialogActivity;
import com.obtanex.util.CommonUtils;
import com.obtanex.util.Logger;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 新聊天对话框。
 */
public class NewMsgActivity extends BaseActivity {
	/** "添加联系人"按钮。*/
	private Button addContactButton;
	
	/** 表示聊天室的按钮。*/
	Button chatRoomButton;
	
	/** 表示群发的按钮。*/
	Button groupSendButton;
	
	/** 主题（群聊时可用）*/
	private EditText themeName;
	/**
	 * Container of the theme input. It is visible only in chat-room mode with more than one
	 * recipient.
	 */
	View themeParent;
	
	/** 被选中的联系人列表。*/
	List checkedContacts;
	
	/** 已选联系人表格布局。*/
	private TableLayout checkedTable;
	
	/** 发送栏(内容输入区域)。*/
	private SendBar sendBar;
	
	/** 发送类型，聊天(语音)或群发文字。*/
	int sendType = 0;
	
	/** 发送方式，聊天室或群发。*/
	int sendMode = 1;
	
	/** 点击事件监听器。*/
	View.OnClickListener clickListener = new NewMsgClickListener(this);
	
	/** 联系人加载器。*/
	ContactLoader selector;
	
	/** 待发消息是否是定时发送？*/
	private boolean isScheduled;
	
	/** 定时文件发送时间。*/
	private Date scheduledTime;
	
	/** 数据存取服务。*/
	private UserManager userManager;
	
	/** 将数据库联系人对象转为可显示联系人对象。*/
	private DialogUserVo toDialogUserVo(contactinfo c) {
		// A null contact yields null, which is what gets put in the intent extra.
		if (c == null) {
			return null;
		}
		
		DialogUserVo dialogUser = new DialogUserVo();
		dialogUser.id = c.sid;
		dialogUser.status = 0;
		dialogUser.avatar = c.headpic;
		// nickname carries the contact's mobile number. role carries the current user's id, not
		// the contact's.
		dialogUser.nickname = c.mobile;
		dialogUser.name = c.name;
		dialogUser.flag = c.contactType;
		dialogUser.type = c.sendMethod;
		dialogUser.level = 0;
		dialogUser.role = userManager.getUserId();
		
		return dialogUser;
	}
	
	/** 根据发送方式更新按钮样式及主题输入区域。*/
	private void updateSendTypeButtons() {
		if (sendMode == 1) {
			chatRoomButton.setBackgroundResource(R.drawable.send_method_radio_btn_checked);
			groupSendButton.setBackgroundResource(R.drawable.send_method_radio_btn_unchecked);
			chatRoomButton.setTextColor(Color.WHITE);
			groupSendButton.setTextColor(Color.BLACK);
			// sendType 0 makes send build one shared topic when more than one contact is chosen.
			sendType = 0;
			if (checkedContacts != null && checkedContacts.size() > 1) {
				themeParent.setVisibility(View.VISIBLE);
			}
		} else if (sendMode == 2) {
			chatRoomButton.setBackgroundResource(R.drawable.send_method_radio_btn_unchecked);
			groupSendButton.setBackgroundResource(R.drawable.send_method_radio_btn_checked);
			chatRoomButton.setTextColor(Color.BLACK);
			groupSendButton.setTextColor(Color.WHITE);
			// sendType 1 makes send deliver a separate copy to each chosen contact.
			sendType = 1;
			sendMode = 2;
			themeParent.setVisibility(View.GONE);
		}
	}
	
	/** 
	 * 发送消息。
	 * @param type 消息类型。
	 * @param message 需要发送的消息内容。
	 * @param duration 如果为语音消息，则为相应音频长度。
	 * @param sendType 发送方式。为1时逐个发送给每个联系人，否则创建群主题。
	 * @return 发送成功返回真。
	 * */
	final boolean send(int type, String message, long duration, int sendType) {
		// 已选联系人列表。
		List checkedCs = selector.getSelectedContacts();
		// A single recipient always takes the one-to-one path, whatever sendType is.
		if (checkedCs.size() == 1) {// 聊天。
			// Only type 0 may go to a lone contact whose send method is 1. Anything else is
			// refused before any sending.
			if (type != 0 &&((contactinfo)checkedCs.get(0)).sendMethod == 1) {
				Toast.makeText(this, R.string.INFO_ONLY_SEND_TEXT, Toast.LENGTH_SHORT).show();
				return false;
			}
			int userId = ((contactinfo)checkedCs.get(0)).sid;
			String userName = ((contactinfo)checkedCs.get(0)).name;
			String userPicUrl = ((contactinfo)checkedCs.get(0)).headpic;
			
			// Types 1, 2 and 9 go through sendContactTopic with the duration narrowed to int. Type
			// 0 goes through sendContactMessage with the contact's own send method.
			switch (type) {
			case 0:
				userManager.topicService.sendContactMessage(userManager.getUserId(),
						userId, userName, ((contactinfo)checkedCs.get(0)).mobile, "", 
						message, ((contactinfo)checkedCs.get(0)).sendMethod, 0, 0);
				break;
			case 1:
				userManager.topicService.sendContactTopic(userManager.getUserId(), 
						userId, ((contactinfo)checkedCs.get(0)).name, 
						1, (int)duration, message, 0);
				break;
			case 2:
				userManager.topicService.sendContactTopic(userManager.getUserId(), 
						userId, ((contactinfo)checkedCs.get(0)).name, 
						2, (int)duration, message, 0);
				break;
			case 9:
				// The schedule is one-shot. It is cleared after use, so later type-9 sends go out
				// immediately.
				if (isScheduled) {
					userManager.topicService.sendContactTopic(userManager.getUserId(), 
							userId, ((contactinfo)checkedCs.get(0)).name, 
							9, (int)duration, message, 
							0, 0, isScheduled, scheduledTime);
					isScheduled = false;
				} else {
					userManager.topicService.sendContactTopic(userManager.getUserId(), 
							userId, ((contactinfo)checkedCs.get(0)).name, 
							9, (int)duration, message, 0);
				}
				break;
			}
			
			contactinfo c = (contactinfo)checkedCs.get(0);
			// Opens the one-to-one conversation, with style 0 and topic_type 0.
			Intent i = new Intent(NewMsgActivity.this, NewDialogActivity.class);
			i.putExtra("style", 0);
			i.putExtra("dialog_user_vo", toDialogUserVo(c));
			i.putExtra("operation_class_name", ContactDialogOperation.class.getName());
			i.putExtra("topic_type", 0);
			startActivity(i);
			
			// 更改会话的标记。
			c.flag = 0;
			if (c != null) {
				userManager.setContactFlag(c.id, 0);
			}
		} else if (sendType == 1) {// 群发
			switch (type) {
			case 0:
				for (Object contact : checkedCs) {
					userManager.topicService.sendContactMessage(userManager.getUserId(),
							((contactinfo)contact).sid, ((contactinfo)contact).name, 
							((contactinfo)contact).mobile, "", message, 
							((contactinfo)contact).sendMethod, 0, 0);
				}
				break;
			case 1:
				for (Object contact : checkedCs) {
					userManager.topicService.sendContactTopic(userManager.getUserId(), 
							((contactinfo)contact).sid, ((contactinfo)contact).name, 
							1, (int)duration, message, 0);
				}
				break;
			case 2:
				for (Object contact : checkedCs) {
					userManager.topicService.sendContactTopic(userManager.getUserId(), 
							((contactinfo)contact).sid, ((contactinfo)contact).name, 
							2, (int)duration, message, 0);
				}
				break;
			case 9:
				if (isScheduled) {
					for (Object contact : checkedCs) {
						userManager.topicService.sendContactTopic(userManager.getUserId(), 
								((contactinfo)contact).sid, ((contactinfo)contact).name, 
								9, (int)duration, message, 
								0, 0, isScheduled, scheduledTime);
					}
					isScheduled = false;
				} else {
					for (Object contact : checkedCs) {
						userManager.topicService.sendContactTopic(userManager.getUserId(), 
								((contactinfo)contact).sid, ((contactinfo)contact).name, 
								9, (int)duration, message, 0);
					}
				}
				break;
			}
			Toast.makeText(this, R.string.SEND_INFO, Toast.LENGTH_LONG).show();
		} else {// 聊天室
			String theme = themeName.getText().toString();
			// An empty theme aborts with false before anything is sent, so the send bar keeps its
			// content.
			if (CommonUtils.isEmpty(theme)) {
				Toast.makeText(this, R.string.theme_name_empty_prompt, Toast.LENGTH_SHORT).show();
				return false;
			}
			
			// 将自己也加入话题用户列表。
			List userList = selector.getSelectedTopicUsers();
			// The sender is appended with type 0 so that they are a member of the new topic.
			topicusercomminfo self = new topicusercomminfo();
			self.uid = userManager.getUserId();
			self.uname = userManager.getSetting("username");
			self.avatarUrl = userManager.getSetting("avatarurl");
			self.type = 0;
			userList.add(self);
			
			// For a type outside 0, 1, 2 and 9, id stays 0 and that is what the opened
			// conversation receives.
			long id = 0;
			switch (type) {
			case 0:
				id = userManager.topicService.sendToUsers(
						userManager.getUserId(), userList, theme, 
						message, 0, 0, 1);
				break;
			case 1:
				id = userManager.topicService.sendMultiTopic(
						userManager.getUserId(), userList, 
						1, (int)duration, message, 0, 1, theme);
				break;
			case 2:
				id = userManager.topicService.sendMultiTopic(
						userManager.getUserId(), userList, 2, 
						(int)duration, message, 0, 1, theme);
				break;
			case 9:
				if (isScheduled) {
					id = userManager.topicService.sendMultiTopic(
							userManager.getUserId(), userList, 
							9, (int)duration, message, 
							0, 1, theme, isScheduled, scheduledTime);
					isScheduled = false;
				} else {
					id = userManager.topicService.sendMultiTopic(
							userManager.getUserId(), userList, 
							9, (int)duration, message, 0, 1, theme);
				}
				break;
			}
			
			Intent i = new Intent(NewMsgActivity.this, NewDialogActivity.class);
			i.putExtra("style", 1);
			// The returned id is narrowed to int for the extra.
			i.putExtra("main_topic_id", (int)id);
			i.putExtra("topic_type", 1);
			startActivity(i);
		}
		
		// 重新加载收信人列表。
		selector.search(null);
		finish();
		return true;
	}
	
	/** 显示所有被选中的联系人。*/
	private void refreshCheckedContacts() {
		// The table is rebuilt from scratch from the loader's current selection each time.
		checkedTable.removeAllViews();
		checkedContacts = selector.getSelectedContacts();
		
		TableRow row = null;
		if (checkedContacts != null) {
			for (int i = 0; i < checkedContacts.size(); i++) {
				contactinfo c = (contactinfo)checkedContacts.get(i);
				// 按联系人类型确定发送类型。
				if (c.contactType == 2) {
					c.sendMethod = 0;
				} else if (c.contactType == 1) {
					c.sendMethod = 1;
				}
				// Two recipients per row: i = 0 starts a row, i = 1 joins it, and i = 2 starts the
				// next. Three contacts therefore give two rows.
				if (i % 2 == 0) {// 一排放两个受信人。
					row = new TableRow(this);
					checkedTable.addView(row);
				}
				row.addView(new CheckedContactView(this, c.name, c.sendMethod));
			}
			// The theme is needed only when a chat-room send will create a shared topic, meaning
			// more than one recipient in mode 1.
			if (checkedContacts.size() > 1 && sendMode == 1) {
				themeParent.setVisibility(View.VISIBLE);
			} else {
				themeParent.setVisibility(View.GONE);
			}
		} else {
			themeParent.setVisibility(View.GONE);
		}	
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// A confirmed contact picker result redraws the recipients from the loader's selection.
		case 1281:
			if (resultCode == RESULT_OK) {
				refreshCheckedContacts();
			}
			break;
		// Request code 3 is the one SelectFileListener uses. File sends are always immediate, so
		// any pending schedule is dropped.
		case 3:// 用户选择了发送文件。
			if (resultCode == RESULT_OK) {
				isScheduled = false;
				String resultFilePath = data.getStringExtra("result");
				if (CommonUtils.isNotEmpty(resultFilePath)) {
					Logger.info("fileName", resultFilePath);
					sendBar.setFilePath(resultFilePath);
					if (send(sendBar.getContentType(), sendBar.getContent(), 
							sendBar.getSoundLen(), sendType)) {
						sendBar.reset();
					}
				}
			}
			break;
		// The image result is accepted whenever data is present, regardless of resultCode.
		case 1282:
			if (data != null) {
				String imagePath = data.getStringExtra("image_path");
				if (CommonUtils.isNotEmpty(imagePath)) {
					sendBar.setImagePath(imagePath);
					if (send(sendBar.getContentType(), sendBar.getContent(), 
							sendBar.getSoundLen(), sendType)) {
						sendBar.reset();
					}
				}
			}
			break;
		}
		// The superclass sees every result, including the ones handled above.
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
 		setContentView(R.layout.new_msg);
 		userManager = ((LingxiApplication)getApplication()).getUserManager();
 		
 		selector = ContactLoader.getInstance(this);

 		// Contacts whose id is in the intent's data_key list are marked selected and the rest
 		// unmarked. If either list is null, the flags are left as they were.
 		List contacts = selector.loadAllContacts();
 		ArrayList fromContactIDs = getIntent().getIntegerArrayListExtra("data_key");

 		if (contacts != null && fromContactIDs != null) {
 			for (Object o : contacts) {
 				contactinfo c = (contactinfo)o;
 				
 				// 读取选择条件，将存在于选择条件的联系人的被选中标记设置为True。
 				if (fromContactIDs.contains(c.id)) {
 					c.selected = true;
 				} else {
 					c.selected = false;
 				}
 			}
 		}
 		// Because sendMode is set to 2 just before the check below, the mode buttons, title and
 		// theme input are hidden on every start.
 		sendMode = 2;
 		
 		findViewById(R.id.back).setOnClickListener(clickListener);
 		
		addContactButton = (Button)findViewById(R.id.add_contact);
		addContactButton.setOnClickListener(clickListener);
		
		chatRoomButton = (Button)findViewById(R.id.chatroom);
		chatRoomButton.setOnClickListener(clickListener);
		
		groupSendButton = (Button)findViewById(R.id.group_send);
		groupSendButton.setOnClickListener(clickListener);
		
		themeParent = findViewById(R.id.theme_parent);
		themeName = (EditText)findViewById(R.id.theme_name);
		
		// 仅支持群发，不支持聊天。
		TextView title = (TextView)findViewById(R.id.select_title);
		LinearLayout modeLayout = (LinearLayout)findViewById(R.id.send_type_layout);
		if (sendMode == 2) {
			themeParent.setVisibility(View.GONE);
			title.setVisibility(View.GONE);
			modeLayout.setVisibility(View.GONE);
			
			TextView note = (TextView)findViewById(R.id.note);
			note.setText(getString(R.string.new_msg_note_only_mass));
		}
		
		sendBar = (SendBar)findViewById(R.id.send_bar);
		// Each send-bar hook leads back to this activity. Text and voice go through SendListener,
		// and file and image picks return through onActivityResult.
		sendBar.setSendListener(new SendListener(this));
		sendBar.setOnClickSoundBeforeListener(new SoundBeforeListener(this));
		sendBar.setOnSelectFileClickListener(new SelectFileListener(this));
		sendBar.setOnSelectImageClickListener(new ImagePickerListener(this));
		
		checkedTable = (TableLayout)findViewById(R.id.checked_table_layout);
		
		// This must run before updateSendTypeButtons, which reads checkedContacts to decide
		// whether the theme input appears.
		refreshCheckedContacts();
		
		updateSendTypeButtons();
		
		// 从已有话题加载待发内容。
		if (1 == getIntent().getIntExtra("type", 0)) {
			int tid = getIntent().getIntExtra("topic_id", 0);
			String message = getIntent().getStringExtra("content_key");
			// Only a positive topic id preloads content. With 0 or no extra, nothing is loaded.
			if (tid > 0) {
				topicinfo topic = userManager.getTopic((long) tid);
				if (topic != null) {
					if (topic.recordType != 0 && CommonUtils.isNotEmpty(message)) {
						
					}
					// A type-9 topic carries its send time over. The next send of type 9 then uses
					// that time and clears the flag.
					if (topic.recordType == 9) {
						isScheduled = true;
						scheduledTime = topic.sendTime;
					}
					sendBar.setContent(topic.recordType, topic.message, topic.soundLength);
				}
			}
		}
	}
}

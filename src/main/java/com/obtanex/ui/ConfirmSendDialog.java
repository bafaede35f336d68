package com.obtanex.ui;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.obtanex.quameeting.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks how a message to several people goes out: as a chat room (with a theme name) or as a group
 * send, and for each recipient whether by talker or by SMS. Extra "type" 2 brings the recipients
 * as SendConfirmVo in "data_key"; the result carries "group_type", "theme_name" and, for type 2,
 * the recipients with the chosen send methods.
 */
public class ConfirmSendDialog extends BaseActivity {

	/** One recipient of the send; contactType 3 can be reached by talker, any other by SMS only. */
	public static class SendConfirmVo implements Parcelable {
		public static final Parcelable.Creator<SendConfirmVo> CREATOR = new SendConfirmVoCreator();
		public int id;
		public String name;
		public String iconUrl;
		public int contactType;
		public int sendMethod;

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeInt(id);
			dest.writeString(name);
			dest.writeString(iconUrl);
			dest.writeInt(contactType);
			dest.writeInt(sendMethod);
		}
	}

	int dialogMode;
	int sendType = 0;
	List contactList;
	List userList;
	ArrayList<SendConfirmVo> sendConfirmVos;
	LayoutInflater layoutInflater;
	Button chatroomButton;
	Button groupSendButton;
	View themeNameLayout;
	View memberLayout;
	EditText themeNameEdit;
	EditText noteEdit;
	BaseAdapter userListAdapter;
	View.OnClickListener radioClickListener = new ConfirmSendDialogClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.confirm_send_dialog);
		layoutInflater = getLayoutInflater();
		dialogMode = getIntent().getIntExtra("type", 0);
		if (dialogMode == 2) {
			sendConfirmVos = getIntent().getParcelableArrayListExtra("data_key");
			userListAdapter = new SendConfirmAdapter(this);
		} else if (dialogMode == 1) {
			userList = getIntent().getParcelableArrayListExtra("data_key");
			userListAdapter = new UserListAdapter(this);
		} else {
			contactList = getIntent().getParcelableArrayListExtra("data_key");
			userListAdapter = new ContactListAdapter(this);
		}
		chatroomButton = (Button) findViewById(R.id.chatroom);
		groupSendButton = (Button) findViewById(R.id.group_send);
		themeNameLayout = findViewById(R.id.theme_name_layout);
		memberLayout = findViewById(R.id.member_layout);
		themeNameEdit = (EditText) findViewById(R.id.theme_name_edit);
		noteEdit = (EditText) findViewById(R.id.note_edit);
		((ListView) findViewById(R.id.member_list)).setAdapter(userListAdapter);
		for (int id : new int[] { R.id.chatroom, R.id.group_send, R.id.submit_btn, R.id.cancel_btn }) {
			findViewById(id).setOnClickListener(radioClickListener);
		}
	}
}

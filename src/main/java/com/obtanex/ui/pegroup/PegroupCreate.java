/*
 * Creates, shows and edits a pegroup: a named group whose members are ChatSettingInfo entries kept
 * in members, with their settingValue numbers mirrored in memberNames. onCreate picks the mode
 * from the "data_key" extra, then updateViewsForMode sets labels and visibility for it. right_btn
 * flips between viewing and managing, and the member grid's last cell opens a contact chooser
 * whose result is appended here. Saving validates the name and members, then builds a group
 * picture with GroupImageLoader, which reports to SaveResultHandler while a progress dialog shows.
 * In viewing mode the center button instead starts a meeting with the members.
 */
package com.obtanex.ui.pegroup;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.obtanex.dal.dao.DaoManager;
import com.obtanex.bll.meeting.UserManager;
import com.obtanex.common.widget.TitleBarRelativeLayout;
import com.obtanex.dal.model.ChatSettingInfo;
import com.obtanex.dal.model.MeetingUser;
import com.obtanex.dal.model.TopicGroupInfo;
import com.obtanex.dal.model.contactinfo;
import com.obtanex.quameeting.R;
import com.obtanex.ui.BaseActivity;
import com.obtanex.ui.LingxiApplication;
import com.obtanex.ui.call.CallChoosePhoneContactActivity;
import com.obtanex.ui.call.CallRecordFragmentActivity;
import com.obtanex.ui.callmeeting.MeetingCreatePlaceActivity;
import com.obtanex.ui.callmeeting.QmBottomButtonLayout;
import com.obtanex.util.DialogUtils;
import com.obtanex.util.DensityUtil;
import com.obtanex.util.CommonUtils;
import com.obtanex.util.GroupImageLoader;
import com.obtanex.util.ResultCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PegroupCreate extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private TitleBarRelativeLayout titleBar;
	GridView gridView;
	LayoutInflater layoutInflater;
	MemberGridAdapter adapter;
	ArrayList members;

	boolean editMode;
	private TextView centerText;
	private View centerButton;
	private EditText groupNameEdit;
	private TextView groupNameView;
	private QmBottomButtonLayout bottomLayout;
	TopicGroupInfo group;
	boolean resultOnBack;
	UserManager userManager;

	private int groupId;
	ArrayList<String> memberNames = new ArrayList<String>();
	// 0表示创建，1表示查看，2表示管理
	int pageMode = 0;
	private Button reCreateButton;
	private View failInfoView;
	ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pegroup_create);
		userManager = ((LingxiApplication) getApplication()).getUserManager();

		// A positive int under "data_key" means an existing group to view; otherwise the same key
		// may carry a serialized member list for a new group.
		groupId = getIntent().getIntExtra("data_key", 0);
		if (groupId <= 0) {
			Serializable serializableExtra = getIntent().getSerializableExtra(
					"data_key");
			if (serializableExtra != null
					&& serializableExtra instanceof ArrayList) {
				members = (ArrayList) serializableExtra;
				for (ChatSettingInfo cs : (ArrayList<ChatSettingInfo>) members) {
					memberNames.add(cs.settingValue);
				}
			}

			pageMode = 0;
		} else {
			group = userManager.groupManager.getGroup(groupId);
			pageMode = 1;
		}
		// In create mode group is still null here, so a blank group is made and memberNames is not
		// filled twice; a viewed group supplies its own members and names.
		if (group == null) {
			group = new TopicGroupInfo();
		} else {
			members = group.groupMembers;
			for (ChatSettingInfo cs : (ArrayList<ChatSettingInfo>) members) {
				memberNames.add(cs.settingValue);
			}
		}

		titleBar = (TitleBarRelativeLayout) this.findViewById(R.id.title_layout);
		titleBar.setOnClickBackListener(new CreateFinishListener(this));

		layoutInflater = this.getLayoutInflater();

		gridView = (GridView) this.findViewById(R.id.grid_view);
		adapter = new MemberGridAdapter(this);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);

		centerText = (TextView) findViewById(R.id.center_text);
		centerButton = findViewById(R.id.center_btn);
		centerButton.setOnClickListener(this);
		groupNameEdit = (EditText) findViewById(R.id.group_name_edittext);
		groupNameEdit.setText(group.groupName);
		groupNameView = (TextView) findViewById(R.id.group_name_show);
		findViewById(R.id.right_btn).setOnClickListener(this);
		userManager.groupManager.checkPhonesRegistered(group);
		bottomLayout = (QmBottomButtonLayout) findViewById(R.id.bottom_layout);
		bottomLayout.setOnClickListener(this);
		reCreateButton = (Button) findViewById(R.id.re_create_btn);
		reCreateButton.setOnClickListener(this);
		failInfoView = findViewById(R.id.fail_info_text);
		// Runs last because it touches every view found above.
		updateViewsForMode();
	}

	final void updateViewsForMode() {
		switch (pageMode) {
		case 0:
			centerText.setText(R.string.save);
			centerText.setTextSize(25);
			titleBar.setTitle(R.string.pegroup_create);
			groupNameEdit.setEnabled(true);
			groupNameEdit.setHint(R.string.pegroup_name);
			// Create mode starts with an empty name field even though onCreate filled it from
			// group.groupName.
			groupNameEdit.setText(null);
			groupNameView.setText(R.string.unnamed);

			reCreateButton.setVisibility(View.GONE);
			failInfoView.setVisibility(View.GONE);
			break;
		case 1:
			centerText.setText(R.string.qm_create_meeting_invite2);
			centerText.setTextSize(20);
			titleBar.setTitle(R.string.pegroup_user_detail);
			groupNameEdit.setEnabled(false);
			groupNameEdit.setText(" " + getString(R.string.pegroup_name) + ":"
					+ group.groupName);
			groupNameView.setVisibility(View.GONE);

			reCreateButton.setVisibility(View.GONE);
			failInfoView.setVisibility(View.GONE);
			// For groupState 2 the center button and name views are hidden and the re-create
			// button and fail info text are shown instead, leaving re-creating as the action.
			if (group.groupState == 2) {
				centerButton.setVisibility(View.GONE);
				groupNameEdit.setVisibility(View.GONE);
				groupNameView.setVisibility(View.GONE);

				reCreateButton.setVisibility(View.VISIBLE);
				failInfoView.setVisibility(View.VISIBLE);
			}
			break;
		case 2:
			centerText.setText(R.string.save);
			centerText.setTextSize(25);
			titleBar.setTitle(R.string.memange_user);
			groupNameEdit.setEnabled(true);

			groupNameEdit.setText(group.groupName);
			groupNameView.setText(group.groupName);
			groupNameView.setVisibility(View.GONE);

			reCreateButton.setVisibility(View.GONE);
			failInfoView.setVisibility(View.GONE);
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// Request code 1 is the contact chooser opened from onItemClick.
		case 1:
			if (resultCode == RESULT_OK && data != null) {
				
				List<contactinfo> plist = (List<contactinfo>) (List) data
						.getParcelableArrayListExtra("request_choose_contacts");
				if (members == null) {
					members = new ArrayList();
				}
				if (plist != null) {
					// Each chosen contact becomes a ChatSettingInfo with sid as settingType,
					// mobile as settingValue and headpic as settingDesc; startMeetingCreate and
					// the group picture rely on those fields. Nothing is de-duplicated here.
					for (contactinfo c : plist) {
						ChatSettingInfo csi = new ChatSettingInfo();
						csi.settingType = c.sid;
						csi.settingName = c.name;
						csi.settingValue = c.mobile;
						csi.settingDesc = c.headpic;
						csi.settingOrder = c.sortOrder;
						csi.settingEnabled = true;
						members.add(csi);
						memberNames.add(csi.settingValue);
					}
				}
				// A fresh adapter is set so the grid picks up the longer members list.
				adapter = new MemberGridAdapter(this);
				gridView.setAdapter(adapter);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public synchronized void onClick(View v) {
		switch (v.getId()) {
		case R.id.center_btn:
			// Viewing mode uses the center button to start a meeting, not to save.
			if (pageMode == 1) {
				startMeetingCreate();
				break;
			}
			String groupNameString = groupNameEdit.getText().toString();
			if (CommonUtils.isEmpty(groupNameString)) {
				Toast.makeText(this, "请输入群组名称", Toast.LENGTH_SHORT).show();
				groupNameEdit.requestFocus();
			} else if (members == null || members.size() <= 0) {
				Toast.makeText(this, "请选择群组人员", Toast.LENGTH_SHORT).show();
			} else {
				// A taken name is rejected before any group fields change, so a failed save leaves
				// group untouched.
				if (DaoManager.getGroupDao().existsGroupName(groupNameString, group.groupId)) {
					Toast.makeText(this, "已经存在群组名称，请修改！", Toast.LENGTH_SHORT)
							.show();
					groupNameEdit.requestFocus();
				} else {
					group.groupName = groupNameString;
					group.groupMembers = members;
					// Sizes of 69dp and 2dp are converted to pixels and empty_pic is passed as a
					// drawable; the picture is built from each member's settingDesc, the head
					// picture copied in onActivityResult, and the loader hands its result to
					// SaveResultHandler.
					GroupImageLoader loader = new GroupImageLoader(this,
							DensityUtil.dip2px(this, 69), DensityUtil.dip2px(this, 2),
							R.drawable.empty_pic, new SaveResultHandler(this));
					List<String> headlist = new ArrayList<String>();
					for (ChatSettingInfo cs : (ArrayList<ChatSettingInfo>) group.groupMembers) {
						headlist.add(cs.settingDesc);
					}
					loader.generateGroupImage(0, headlist);
					// The progress dialog is built once and reused on later saves.
					if (progressDialog == null) {
						progressDialog = DialogUtils.createProgressDialog(this,
								getString(R.string.INFO_LOGINING));
					}
					progressDialog.show();
				}

			}
			break;
		case R.id.left_btn:
			Intent intent=new Intent(PegroupCreate.this,CallRecordFragmentActivity.class);
			intent.putExtra("intent_last_activity", "PegroupCreate");
			intent.putExtra("intent_md_str", group.groupNotice);
			startActivity(intent);
			break;
		case R.id.right_btn:
			// right_btn toggles between viewing (1) and managing (2) and flips editMode; in create
			// mode only editMode flips, so grid items become removable without a view refresh.
			// Example: mode 1 with editMode false becomes mode 2 with editMode true.
			if (pageMode == 1) {
				pageMode = 2;
			} else if (pageMode == 2) {
				pageMode = 1;
			}

			editMode = !editMode;
			adapter.notifyDataSetChanged();
			if (pageMode != 0) {
				updateViewsForMode();
			}
			break;
		case R.id.re_create_btn:
			// The result is set before finishing so the caller sees RESULT_OK.
			userManager.groupManager.reapplyGroup(group);
			this.setResult(RESULT_OK, new Intent());
			this.finish();
			Toast.makeText(this, "已重新发送创建请求！", Toast.LENGTH_SHORT).show();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		// The grid's last cell opens the contact chooser in create and manage modes; every other
		// tap, and every tap in viewing mode, only offers removal when editMode is on. Example:
		// with 4 cells, position 3 in mode 0 opens the chooser, while position 1 in edit mode asks
		// to remove.
		if (pageMode == 1
				|| position != (adapter.getCount() - 1)) {
			if (editMode) {
				confirmRemoveMember(position);
			}
		} else {
			Intent intent = new Intent(this,
					CallChoosePhoneContactActivity.class);
			// memberNames goes along as the existing numbers.
			intent.putExtra("intent_call_meeting_exist_number", memberNames);
			startActivityForResult(intent, 1);
		}
	}

	private void confirmRemoveMember(int pos) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(R.string.remove_contact);
		builder.setTitle(R.string.note);
		// RemoveMemberClickListener is given the position to act on when confirmed.
		builder.setPositiveButton(R.string.confirm,
				new RemoveMemberClickListener(this, pos));
		builder.setNegativeButton(R.string.cancel,
				new DismissDialogListener(this));
		builder.create().show();
	}

	/**
	 * Asks before sending an SMS invitation; the listeners on both buttons are given the same
	 * callback.
	 */
	void confirmSendSms(ResultCallback callback) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确认发送短信通知好友安装客户端进行免费团队通话？");
		builder.setTitle(R.string.remind);
		builder.setPositiveButton(R.string.confirm,
				new ConfirmDeleteClickListener(this, callback));
		builder.setNegativeButton(R.string.cancel,
				new CancelClickListener(this, callback));
		builder.create().show();
	}

	private void startMeetingCreate() {
		Intent intent = new Intent();
		ArrayList<MeetingUser> arraylist = null;
		if (members != null && members.size() > 0) {
			arraylist = new ArrayList<MeetingUser>();
			List<ChatSettingInfo> plist = members;
			for (ChatSettingInfo c : plist) {
				// The signed-in user is left out by matching on settingType, which holds the
				// contact sid.
				if (c.settingType != userManager.getUserId()) {
					MeetingUser person = new MeetingUser(c.settingType,
							c.settingName, c.settingDesc, c.settingValue);
					arraylist.add(person);
				}
			}
		}
		intent.setClass(this, MeetingCreatePlaceActivity.class);
		// With no members the extra is null rather than an empty list.
		intent.putExtra("meetactors", arraylist);
		startActivity(intent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// When resultOnBack is set, back reports RESULT_OK before the default handling finishes
		// the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && resultOnBack) {
			this.setResult(RESULT_OK, new Intent());
			
		}
		
		return super.onKeyDown(keyCode, event);
	}

}

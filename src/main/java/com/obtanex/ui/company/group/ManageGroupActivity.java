/*
 * Main screen for a company's groups. onCreate loads the groups into a list through
 * GroupListAdapter and, when a "groupId" extra matches one, preselects it and opens a cursor over
 * its members for GroupMemberAdapter. A single onClick handles every row control, telling them
 * apart by view id and by the tag each view carries: expanding or collapsing a group, toggling
 * member edit mode, opening GroupAddUserActivity (code 101) or CreateGroupActivity (code 102), and
 * deleting a group. onActivityResult refreshes members or groups by request code, and onDestroy
 * closes the member cursor.
 */
package com.obtanex.ui.company.group;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.dal.model.CompanyInfo;
import com.obtanex.dal.model.CompanyMember;
import com.obtanex.dal.model.GroupListInfo;
import com.obtanex.quameeting.R;
import com.obtanex.ui.BaseActivity;
import com.obtanex.ui.LingxiApplication;

import java.util.List;

public class ManageGroupActivity extends BaseActivity implements View.OnClickListener {

	UserManager userManager;
	CompanyInfo company;
	/**
	 * Replaced with a freshly loaded list after a group is created, then the group adapter is told
	 * to redraw.
	 */
	List<GroupListInfo> groups;
	
	LayoutInflater inflater;
	GroupListAdapter groupAdapter;
	
	GroupMemberAdapter memberAdapter;
	
	/**
	 * The expanded group, or null when none is open; add-member and member-removal clicks act on
	 * it.
	 */
	GroupListInfo selectedGroup;
	/**
	 * Member rows of selectedGroup; this activity owns it, closing the old one whenever another
	 * group is opened and again in onDestroy.
	 */
	Cursor memberCursor;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comp_group_manage);
		
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		userManager = LingxiApplication.getInstance().getUserManager();
		company = userManager.companyManager.getCompanyById(1);
		groups = userManager.companyManager.listGroups(company.compId);
		
		ListView list = (ListView)findViewById(R.id.list);
		groupAdapter = new GroupListAdapter(this);
		list.setAdapter(groupAdapter);
		
		// A "groupId" extra of 0 or less preselects no group.
		int groupId = getIntent().getIntExtra("groupId", 0);
		// 查找对应的组
		if (groupId > 0 && groups != null) {
			for (GroupListInfo group : groups) {
				if (groupId == group.groupId) {
					selectedGroup = group;
					break;
				}
			}
		}
		
		if (selectedGroup != null) {
			memberCursor = userManager.companyManager.queryGroupCursor(selectedGroup);
		}
		// The member adapter is built even with a null cursor; a later group click hands it one
		// through changeCursor.
		memberAdapter = new GroupMemberAdapter(this, this, memberCursor);
		
		findViewById(R.id.title_layout).setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 101 follows GroupAddUserActivity, so the member cursor is requeried; 102 follows
		// CreateGroupActivity, so the group list is reloaded. Other codes and cancelled results
		// change nothing.
		if (resultCode== RESULT_OK) {
			switch (requestCode) {
			case 101:
				memberCursor.requery();
				memberAdapter.notifyDataSetChanged();
				break;
			case 102:
				groups = userManager.companyManager.listGroups(company.compId);
				groupAdapter.notifyDataSetChanged();
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
		case R.id.back_text:
			// Reports RESULT_OK on every back press, whether or not anything changed.
			setResult(RESULT_OK);
			finish();
			break;
		case R.id.set:
		case R.id.set_text:
			// 创建分组
			Intent intent = new Intent(this, CreateGroupActivity.class);
			intent.putExtra("compId", company.compId);
			startActivityForResult(intent, 102);
			break;
		case R.id.item_layout:
			// Group 点击
			View contentView = (View)v.getParent();
			ManageItemHolder holder = (ManageItemHolder) contentView.getTag();
			if (holder.contentLayout.isShown()) {
				selectedGroup = null;
			} else {
				selectedGroup = (GroupListInfo) v.getTag();
				// The previous cursor is closed before being replaced, and edit mode is reset so a
				// newly opened group starts outside edit mode.
				if (memberCursor != null) {
					memberCursor.close();
				}
				memberCursor = userManager.companyManager.queryGroupCursor(selectedGroup);
				memberAdapter.changeCursor(memberCursor);
				memberAdapter.setEditMode(false);
			}
			groupAdapter.notifyDataSetChanged();
			break;
		case R.id.user_icon:
			// Member icons carry a CompanyMember tag, while the add and remove buttons carry their
			// own view id as an Integer tag; an untagged icon is ignored.
			if (v.getTag() == null) {
				return;
			}
			if (v.getTag() instanceof CompanyMember) {
				// 点成员图标
				if (memberAdapter.editMode) {
					// 编辑状态
					GroupMemberTask.addMemberToGroup(this, selectedGroup, (CompanyMember)v.getTag(), new RemoveMemberCallback(this));
				}
			} else if (v.getTag() instanceof Integer) {
				int tag = (Integer) v.getTag();
				if (tag == R.id.add_btn) {
					// 添加按钮
					intent = new Intent(this, GroupAddUserActivity.class);
					intent.putExtra("groupId", selectedGroup.groupId);
					startActivityForResult(intent, 101);
				} else if (tag == R.id.remove_btn) {
					// 移出按钮
					memberAdapter.setEditMode(!memberAdapter.editMode);
					memberAdapter.notifyDataSetChanged();
				}
			}
			break;
		case R.id.delete_btn:
			// 点删除分组
			View itemView = (View)v.getParent();
			// The delete button's parent view holds the group in its tag; the dialog and
			// DeleteGroupCallback both receive that group.
			GroupListInfo group = (GroupListInfo) itemView.getTag();
			
			GroupMemberTask.showDeleteDialog(this, group, new DeleteGroupCallback(this, group));
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (memberCursor != null) {
			memberCursor.close();
			// Setting the field to null after closing keeps later code from touching a closed
			// cursor.
			memberCursor = null;
		}
	}
}

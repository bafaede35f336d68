/*
 * Builds a new group in the company given by the "compId" extra, with a name field and an embedded
 * UserSelectFragment for choosing members. The create button checks for a name and at least one
 * member, then runs CreateGroupTask, whose CreateGroupCallback finishes this screen with the new
 * group's id. The other button opens AddUserToGroupActivity with the chosen members under request
 * code 1, and a RESULT_OK from it is passed on to this screen's caller.
 */
package com.obtanex.ui.company.group;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.dal.model.CompanyMember;
import com.obtanex.dal.model.GroupListInfo;
import com.obtanex.quameeting.R;
import com.obtanex.ui.BaseFragmentActivity;
import com.obtanex.ui.LingxiApplication;
import com.obtanex.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class CreateGroupActivity extends BaseFragmentActivity implements View.OnClickListener {

	int compId;
	
	EditText groupNameEdit;
	UserSelectFragment userSelectFragment;
	
	UserManager userManager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comp_group_create);
		
		userManager = ((LingxiApplication) getApplication()).getUserManager();
		// Defaults to 0 when the caller sends no "compId"; the same id drives both the member list
		// and the group check below.
		compId = getIntent().getIntExtra("compId", 0);
		
		findViewById(R.id.title_layout).setOnClickListener(this);
		findViewById(R.id.create_button).setOnClickListener(this);
		findViewById(R.id.add_user_group_btn).setOnClickListener(this);
		
		groupNameEdit = (EditText)findViewById(R.id.group_name_edittext);
		
		userSelectFragment = UserSelectFragment.newInstance(compId);
		// replace swaps out any fragment already in the container, such as one restored when the
		// activity is recreated.
		getSupportFragmentManager().beginTransaction().replace(R.id.fragment, userSelectFragment).commit();
		
		List<GroupListInfo> groupList = userManager.companyManager.listGroups(compId);
		// The add-to-existing-group button is hidden when the company has no groups to add to.
		if (groupList == null || groupList.size() <= 0) {
			findViewById(R.id.add_user_btn_layout).setVisibility(View.GONE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only a successful return from AddUserToGroupActivity ends this screen, and its data
		// Intent is forwarded unchanged as this screen's result.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			setResult(RESULT_OK, data);
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
		case R.id.back_text:
			finish();
			break;
		case R.id.add_user_group_btn:
			ArrayList<CompanyMember> userList = userSelectFragment.getSelectedUsers();
			
			if (userList.size() > 0) {
				Intent intent = new Intent(this, AddUserToGroupActivity.class);
				// An ArrayList is Serializable, which matches the getSerializableExtra read in
				// AddUserToGroupActivity.
				intent.putExtra("users", userList);
				startActivityForResult(intent, 1);
			} else {
				Toast.makeText(this, "请选择分组成员！", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.create_button:
			// 开始创建分组
			String groupName = groupNameEdit.getText().toString();
			// An empty name keeps the screen open and focuses the field; the break skips the
			// member check.
			if (CommonUtils.isEmpty(groupName)) {
				Toast.makeText(this, "请输入分组名称", Toast.LENGTH_SHORT).show();
				groupNameEdit.requestFocus();
				break;
			}
			List<CompanyMember> listUsers = userSelectFragment.getSelectedUsers();
			if (listUsers.size() > 0) {
				createGroup(groupName, listUsers);
			} else {
				Toast.makeText(this, "请选择分组成员！", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}
	
	private void createGroup(String groupName, List<CompanyMember> listUsers) {
		// All setters must run before execute, because doInBackground reads these fields on a
		// worker thread.
		new CreateGroupTask(this)
			.setCompId(compId)
			.setGroupName(groupName)
			.setMembers(listUsers)
			.setCallback(new CreateGroupCallback(this))
			.execute(new Void[0]);
	}
}

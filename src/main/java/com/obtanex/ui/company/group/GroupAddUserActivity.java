/*
 * Adds members to one existing group. onCreate loads the group named by the "groupId" extra, shows
 * its name, and embeds a UserSelectFragment listing the members of that group's company. Submit
 * sends the selected members and the group to GroupMemberTask, and AddUserCallback handles the
 * outcome.
 */
package com.obtanex.ui.company.group;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.dal.model.CompanyMember;
import com.obtanex.dal.model.GroupListInfo;
import com.obtanex.quameeting.R;
import com.obtanex.ui.BaseFragmentActivity;
import com.obtanex.ui.LingxiApplication;

import java.util.List;

public class GroupAddUserActivity extends BaseFragmentActivity implements View.OnClickListener {

	UserSelectFragment userSelectFragment;
	
	GroupListInfo group;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comp_group_add_user);
		
		// ManageGroupActivity fills this extra with the group id. The value is 0 when the extra is
		// absent.
		int groupId = getIntent().getIntExtra("groupId", 0);
		UserManager userManager = LingxiApplication.getInstance().getUserManager();
		// The next lines read the group without a null check, so the id must match a stored group.
		group = userManager.companyManager.getGroup(groupId);
		((TextView)findViewById(R.id.group_name)).setText(group.groupName);
		
		// Members are listed from the group's own company rather than from a separate extra.
		userSelectFragment = UserSelectFragment.newInstance(group.compId);
		getSupportFragmentManager().beginTransaction().replace(R.id.fragment, userSelectFragment).commit();
		
		findViewById(R.id.submit_btn).setOnClickListener(this);
		findViewById(R.id.title_layout).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
		case R.id.back_text:
			finish();
			break;
		case R.id.submit_btn:
			List<CompanyMember> list = userSelectFragment.getSelectedUsers();
			
			// With nothing selected only a toast is shown and no task starts.
			if (list.size() > 0) {
				addUsers(group, list);
			} else {
				Toast.makeText(this, "请选择要添加的成员！", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}
	
	private void addUsers(GroupListInfo group, List<CompanyMember> listUsers) {
		// Passes the same operation value, 1, that AddUserToGroupActivity passes when adding
		// members.
		new GroupMemberTask(this, 1, group)
			.setMembers(listUsers)
			.setCallback(new AddUserCallback(this))
			.execute(new Void[0]);
	}

}

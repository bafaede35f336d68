/*
 * Lets the user pick one group from the company's groups and adds the members passed in the
 * "users" extra to it. onCreate loads the groups into the shared groups field, which
 * AddUserToGroupAdapter reads together with selectedGroups to draw each row's check box.
 * onItemClick keeps selectedGroups at one entry, and submit hands that group and the members to a
 * GroupMemberTask whose AddUserToGroupCallback ends this screen with a result.
 */
package com.obtanex.ui.company.group;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.dal.model.CompanyInfo;
import com.obtanex.dal.model.CompanyMember;
import com.obtanex.dal.model.GroupListInfo;
import com.obtanex.quameeting.R;
import com.obtanex.ui.BaseActivity;
import com.obtanex.ui.LingxiApplication;

import java.util.ArrayList;
import java.util.List;

public class AddUserToGroupActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Untyped list filled in onCreate; the adapter casts its items to GroupListInfo and reports
	 * zero rows while it is null.
	 */
	List groups;
	/**
	 * Holds at most one group, which is cleared and replaced on each new pick.
	 */
	List selectedGroups = new ArrayList<GroupListInfo>();
	AddUserToGroupAdapter userAdapter;
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
		case R.id.back_text:
			finish();
			break;
		case R.id.submit_btn:
			if (selectedGroups.size() > 0) {
				// The caller stores an ArrayList of members under "users", as CreateGroupActivity
				// does.
				ArrayList<CompanyMember> userList = (ArrayList<CompanyMember>) getIntent().getSerializableExtra("users");
				// 添加到指定的组
				new GroupMemberTask(this, 1, (GroupListInfo) selectedGroups.get( 0) )
					.setMembers(userList)
					.setCallback(new AddUserToGroupCallback(this))
					.execute(new Void[0]);
			} else {
				Toast.makeText(this, "请选择分组！", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comp_add_user_to_group);
		UserManager userManager = LingxiApplication.getInstance().getUserManager();
		CompanyInfo company = userManager.companyManager.getCompanyById(1);
		groups = userManager.companyManager.listGroups(company.compId);
		
		ListView mListview = (ListView)findViewById(android.R.id.list);
		userAdapter = new AddUserToGroupAdapter(this, this);
		mListview.setAdapter(userAdapter);
		mListview.setOnItemClickListener(this);
		
		findViewById(R.id.title_layout).setOnClickListener(this);
		findViewById(R.id.submit_btn).setOnClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		GroupListInfo group = (GroupListInfo)parent.getItemAtPosition(position);
		// Tapping the group already chosen does nothing, so a second tap does not unselect it;
		// picking another replaces it and redraws so the check boxes follow.
		if (!selectedGroups.contains(group)) {
			selectedGroups.clear();
			selectedGroups.add(group);
			userAdapter.notifyDataSetChanged();
		}
	}
}

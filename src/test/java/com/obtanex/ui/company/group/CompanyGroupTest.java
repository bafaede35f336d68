package com.obtanex.ui.company.group;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.dal.model.CompanyMember;
import com.obtanex.dal.model.GroupListInfo;
import com.obtanex.quameeting.R;
import com.obtanex.ui.company.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A company group created with two members, then one member removed from it. */
@RunWith(RobolectricTestRunner.class)
public class CompanyGroupTest {

	@Test
	public void createGroupAndRemoveMember() throws Exception {
		UserManager user = Session.signIn();
		assertEquals("1", user.configService.createCompany("分组企业"));
		int compId = user.configService.getCompanyById(1).compId;
		CompanyMember colleague = new CompanyMember();
		colleague.compId = compId;
		colleague.uid = 2;
		colleague.uname = "同事";
		user.configService.saveContact(colleague);
		CompanyMember me = new CompanyMember();
		me.compId = compId;
		me.uid = 10001;
		me.uname = "演示用户";
		user.configService.saveContact(me);

		CreateGroupActivity create = Robolectric.buildActivity(CreateGroupActivity.class, new Intent().putExtra("compId", compId)).setup().get();
		ListView members = (ListView) create.userSelectFragment.getView().findViewById(android.R.id.list);
		for (int i = 0; i < members.getAdapter().getCount(); i++)
			members.performItemClick(members.getAdapter().getView(i, null, members), i, i);
		((EditText) create.findViewById(R.id.group_name_edittext)).setText("项目组");
		create.findViewById(R.id.create_button).performClick();
		Session.waitFor(() -> user.configService.listGroups(compId).size() > 0);
		GroupListInfo group = (GroupListInfo) user.configService.listGroups(compId).get(0);
		assertEquals("项目组", group.groupName);
		assertEquals(2, user.configService.queryGroupCursor(group).getCount());

		ManageGroupActivity manage = Robolectric.buildActivity(ManageGroupActivity.class, new Intent().putExtra("groupId", group.groupId)).setup().get();
		manage.memberAdapter.setEditMode(true);
		View icon = new View(manage);
		icon.setId(R.id.user_icon);
		icon.setTag(user.configService.getContact(compId, 2));
		manage.onClick(icon);
		Session.waitFor(() -> user.configService.queryGroupCursor(group).getCount() == 1);
	}
}

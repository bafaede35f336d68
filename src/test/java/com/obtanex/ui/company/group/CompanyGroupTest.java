package com.obtanex.ui.company.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.dal.dao.DaoManager;
import com.obtanex.dal.model.CompanyMember;
import com.obtanex.dal.model.GroupListInfo;
import com.obtanex.quameeting.R;
import com.obtanex.ui.Drawn;
import com.obtanex.ui.company.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * From the group management screen: a company group created with one member, a second added from the company's
 * members (two then), one removed, then the group deleted (compgroup_operate). Colleagues added to an existing group
 * answer that group's id.
 */
@RunWith(RobolectricTestRunner.class)
public class CompanyGroupTest {

	static void member(UserManager user, int compId, int uid, String name) {
		CompanyMember m = new CompanyMember();
		m.compId = compId;
		m.uid = uid;
		m.uname = name;
		m.phone = "1390000" + uid;
		user.companyManager.saveContact(m);
	}

	/** Ticks every member that the picker lists. */
	static void pickAll(UserSelectFragment picker) {
		ListView members = (ListView) picker.getView().findViewById(android.R.id.list);
		for (int i = 0; i < members.getAdapter().getCount(); i++)
			members.performItemClick(members.getAdapter().getView(i, null, members), i, i);
	}

	@Test
	public void groupTakesTwoMembersAndIsDeleted() throws Exception {
		UserManager user = Session.signIn();
		assertEquals("1", user.companyManager.createCompany("分组企业"));
		int compId = user.companyManager.getCompanyById(1).compId;
		member(user, compId, 2, "同事");

		ManageGroupActivity manage = Robolectric.buildActivity(ManageGroupActivity.class).setup().get();
		manage.findViewById(R.id.set_text).performClick();
		Intent create = shadowOf(manage).getNextStartedActivityForResult().intent;
		CreateGroupActivity createGroup = Robolectric.buildActivity(CreateGroupActivity.class, create).setup().get();
		pickAll(createGroup.userSelectFragment);
		((EditText) createGroup.findViewById(R.id.group_name_edittext)).setText("项目组");
		createGroup.findViewById(R.id.create_button).performClick();
		Session.waitFor(createGroup::isFinishing);
		shadowOf(manage).receiveResult(create, Activity.RESULT_OK, shadowOf(createGroup).getResultIntent());
		ListView groups = (ListView) manage.findViewById(R.id.list);
		assertEquals(1, groups.getAdapter().getCount());
		GroupListInfo group = (GroupListInfo) groups.getAdapter().getItem(0);

		// open the group, then its add button: the picker lists the company's members
		member(user, compId, 10001, "演示用户");
		groups.getAdapter().getView(0, null, groups).findViewById(R.id.item_layout).performClick();
		GridView grid = (GridView) groups.getAdapter().getView(0, null, groups).findViewById(R.id.gridview);
		grid.getAdapter().getView(grid.getAdapter().getCount() - 2, null, grid).findViewById(R.id.user_icon).performClick();
		Intent add = shadowOf(manage).getNextStartedActivityForResult().intent;
		GroupAddUserActivity addUser = Robolectric.buildActivity(GroupAddUserActivity.class, add).setup().get();
		assertEquals(2, addUser.userSelectFragment.adapter.getCount());
		pickAll(addUser.userSelectFragment);
		addUser.findViewById(R.id.submit_btn).performClick();
		Session.waitFor(addUser::isFinishing);
		assertEquals(2, user.companyManager.queryGroupCursor(group).getCount());
		// the server keeps both
		user.companyManager.fetchGroupActors(group);
		assertEquals(2, user.companyManager.queryGroupCursor(group).getCount());

		// the remove button, then a member: it leaves the group
		manage.onActivityResult(101, Activity.RESULT_OK, null);
		grid.getAdapter().getView(grid.getAdapter().getCount() - 1, null, grid).findViewById(R.id.user_icon).performClick();
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.user_icon).performClick();
		Session.waitFor(() -> user.companyManager.queryGroupCursor(group).getCount() == 1);

		View row = groups.getAdapter().getView(0, null, groups);
		row.findViewById(R.id.delete_btn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.submit_btn).performClick();
		Session.waitFor(() -> user.companyManager.listGroups(compId).isEmpty());
		assertEquals("1", user.companyManager.fetchGroupList(compId));
		assertEquals(0, user.companyManager.listGroups(compId).size());
	}

	/** The row's check box, after a finger's tap at the row's place in the list drawn as a phone lays it out. */
	static CheckBox tapRow(Activity screen, ListView list, int position, String name) throws Exception {
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		Drawn.tap(row);
		Bitmap bmp = Drawn.draw(screen.getWindow().getDecorView(), name);
		Drawn.assertShown(bmp, row, R.id.user_name, R.id.checkbox);
		return (CheckBox) row.findViewById(R.id.checkbox);
	}

	/** Drawn and tapped by finger: two members ticked on the create screen, put into an existing group; of two groups tapped the second is the one they join. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Config(sdk = 35, qualifiers = "w360dp-h840dp-xhdpi")
	public void membersAndGroupPickedByFinger() throws Exception {
		UserManager user = Session.signIn();
		int compId = Session.companyWithGroups(user, "点选企业", "甲组", "乙组");
		member(user, compId, 2, "同事甲");
		member(user, compId, 3, "同事乙");
		CreateGroupActivity create = Robolectric.buildActivity(CreateGroupActivity.class, new Intent().putExtra("compId", compId)).setup().get();
		ListView members = (ListView) create.userSelectFragment.getView().findViewById(android.R.id.list);
		Drawn.draw(create.getWindow().getDecorView(), "group-members");
		assertTrue(tapRow(create, members, 0, "group-members-one").isChecked());
		assertTrue(tapRow(create, members, 1, "group-members-two").isChecked());
		assertEquals(2, create.userSelectFragment.getSelectedUsers().size());

		Drawn.tap(create.findViewById(R.id.add_user_group_btn));
		Intent add = shadowOf(create).getNextStartedActivityForResult().intent;
		AddUserToGroupActivity pick = Robolectric.buildActivity(AddUserToGroupActivity.class, add).setup().get();
		ListView groups = (ListView) pick.findViewById(android.R.id.list);
		Drawn.draw(pick.getWindow().getDecorView(), "group-pick");
		assertTrue(tapRow(pick, groups, 0, "group-pick-one").isChecked());
		assertTrue(tapRow(pick, groups, 1, "group-pick-two").isChecked());
		assertFalse(((CheckBox) groups.getChildAt(0).findViewById(R.id.checkbox)).isChecked());
		Drawn.tap(pick.findViewById(R.id.submit_btn));
		Session.waitFor(pick::isFinishing);
		GroupListInfo second = (GroupListInfo) groups.getAdapter().getItem(1);
		assertEquals(second.groupId, shadowOf(pick).getResultIntent().getIntExtra("groupId", 0));
		assertEquals(2, user.companyManager.queryGroupCursor(second).getCount());
		assertEquals(0, user.companyManager.queryGroupCursor((GroupListInfo) groups.getAdapter().getItem(0)).getCount());
	}

	/** Drawn and tapped by finger: the name field spans its row; a name typed there and a member ticked make a group that the server keeps under that name. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Config(sdk = 35, qualifiers = "w360dp-h840dp-xhdpi")
	public void groupCreatedWithANameTypedByFinger() throws Exception {
		UserManager user = Session.signIn();
		assertEquals("1", user.companyManager.createCompany("命名企业"));
		int compId = user.companyManager.getCompanyById(1).compId;
		member(user, compId, 2, "同事甲");
		CreateGroupActivity create = Robolectric.buildActivity(CreateGroupActivity.class, new Intent().putExtra("compId", compId)).setup().get();
		View name = create.findViewById(R.id.group_name_edittext);
		Drawn.draw(create.getWindow().getDecorView(), "group-create");
		assertEquals(((View) name.getParent()).getWidth(), name.getWidth());
		Drawn.tap(name);
		((EditText) create.getWindow().getCurrentFocus()).setText("项目组");
		ListView members = (ListView) create.userSelectFragment.getView().findViewById(android.R.id.list);
		assertTrue(tapRow(create, members, 0, "group-create-named").isChecked());
		Drawn.tap(create.findViewById(R.id.create_button));
		Session.waitFor(create::isFinishing);
		// what the server keeps, read afresh
		DaoManager.getCompanyGroupDao().deleteCompanyGroups(compId);
		assertEquals("1", user.companyManager.fetchGroupList(compId));
		assertEquals("项目组", ((GroupListInfo) user.companyManager.listGroups(compId).get(0)).groupName);
	}
}

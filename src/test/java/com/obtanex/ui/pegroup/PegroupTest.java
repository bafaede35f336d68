package com.obtanex.ui.pegroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.dal.dao.DaoManager;
import com.obtanex.dal.model.ChatSettingInfo;
import com.obtanex.dal.model.AdGroup;
import com.obtanex.dal.model.TopicGroupInfo;
import com.obtanex.quameeting.R;
import com.obtanex.ui.company.Session;
import com.obtanex.ui.Drawn;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/** A person group created from two call members (the server keeps its name), renamed, listed among the created groups; the joined tab opens. */
@RunWith(RobolectricTestRunner.class)
public class PegroupTest {

	static ChatSettingInfo member(int uid, String name, String phone) {
		ChatSettingInfo m = new ChatSettingInfo();
		m.settingType = uid;
		m.settingName = name;
		m.settingValue = phone;
		m.settingDesc = "";
		return m;
	}

	/** Drawn as a phone lays it out, the group's detail shows its bottom buttons with their words and its member grid. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Config(sdk = 35, qualifiers = "w360dp-h840dp-xhdpi")
	public void detailShowsItsControls() throws Exception {
		Session.signIn();
		ArrayList<ChatSettingInfo> members = new ArrayList<ChatSettingInfo>();
		members.add(member(2, "同事甲", "13900000001"));
		PegroupCreate detail = Robolectric.buildActivity(PegroupCreate.class, new Intent().putExtra("data_key", members)).setup().get();
		Bitmap bmp = Drawn.draw(detail.getWindow().getDecorView(), "pegroup");
		Drawn.assertShown(bmp, detail.getWindow().getDecorView(), R.id.left_btn, R.id.center_btn, R.id.right_btn, R.id.grid_view);
	}

	@Test
	public void createEditAndList() throws Exception {
		UserManager user = Session.signIn();
		ArrayList<ChatSettingInfo> members = new ArrayList<ChatSettingInfo>();
		members.add(member(2, "同事甲", "13900000001"));
		members.add(member(3, "同事乙", "13900000002"));
		PegroupCreate create = Robolectric.buildActivity(PegroupCreate.class, new Intent().putExtra("data_key", members)).setup().get();
		((EditText) create.findViewById(R.id.group_name_edittext)).setText("周会群");
		create.findViewById(R.id.center_btn).performClick();
		Session.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Session.waitFor(create::isFinishing);
		user.groupManager.fetchGroups(1, 20); // as the server keeps it
		TopicGroupInfo group = null;
		for (Object g : user.groupManager.getGroups())
			if ("周会群".equals(((TopicGroupInfo) g).groupName))
				group = (TopicGroupInfo) g;
		assertEquals(2, group.groupMembers.size());

		PegroupCreate edit = Robolectric.buildActivity(PegroupCreate.class, new Intent().putExtra("data_key", group.groupId)).setup().get();
		edit.findViewById(R.id.right_btn).performClick();
		((EditText) edit.findViewById(R.id.group_name_edittext)).setText("周例会群");
		edit.findViewById(R.id.center_btn).performClick();
		Session.waitFor(() -> edit.pageMode == 1);
		assertEquals("周例会群", user.groupManager.getGroup(group.groupId).groupName);

		PegroupCreateAndJoinActivity list = Robolectric.buildActivity(PegroupCreateAndJoinActivity.class).setup().get();
		PegroupCreateAndJoinFragment tabs = (PegroupCreateAndJoinFragment) list.getSupportFragmentManager().findFragmentById(R.id.pegroup_fragment);
		boolean listed = false;
		for (Object o : tabs.createdGroups)
			listed |= ((TopicGroupInfo) o).groupName.equals("周例会群");
		assertTrue(listed);
		// the empty list's text stays hidden while groups are listed
		TextView empty = (TextView) list.findViewById(R.id.empty_view);
		assertEquals("暂无数据", empty.getText().toString());
		assertEquals(View.GONE, empty.getVisibility());

		// the joined tab, then back
		list.findViewById(R.id.right_btn).performClick();
		Session.waitFor(() -> tabs.joinedGroups != null);
		assertEquals(AccountBalanceTask.MY_JOIN, tabs.currentTab);
		list.findViewById(R.id.left_btn).performClick();
		assertEquals(AccountBalanceTask.MY_CRETE, tabs.currentTab);
	}

	/** The joined tab shows its text while there are no groups, and lists a group joined later in its place. */
	@Test
	public void joinedTabListsAGroupJoinedLater() throws Exception {
		UserManager user = Session.signIn();
		assertEquals("1", user.companyManager.createCompany("组织"));
		PegroupCreateAndJoinActivity list = Robolectric.buildActivity(PegroupCreateAndJoinActivity.class).setup().get();
		PegroupCreateAndJoinFragment tabs = (PegroupCreateAndJoinFragment) list.getSupportFragmentManager().findFragmentById(R.id.pegroup_fragment);
		list.findViewById(R.id.right_btn).performClick();
		Session.waitFor(() -> tabs.joinedGroups != null);
		assertEquals(View.VISIBLE, tabs.textLayout.getVisibility());

		AdGroup group = new AdGroup();
		group.compId = user.companyManager.getCompanyById(1).compId;
		group.groupId = 62;
		group.groupName = "研发部";
		DaoManager.getGroupDao().saveAdGroup(group);
		list.sendBroadcast(new Intent("com.obtanex.quameeting.ui.group.action"));
		Session.waitFor(() -> tabs.joinedGroups.size() == 1);
		assertEquals(View.GONE, tabs.textLayout.getVisibility());
		assertEquals(View.VISIBLE, tabs.refreshListView.getVisibility());
	}

	/** In create mode the right button turns member removal on and keeps the name typed so far. */
	@Test
	public void removalKeepsTypedName() throws Exception {
		Session.signIn();
		PegroupCreate create = Robolectric.buildActivity(PegroupCreate.class).setup().get();
		EditText name = (EditText) create.findViewById(R.id.group_name_edittext);
		name.setText("周会群");
		create.findViewById(R.id.right_btn).performClick();
		assertTrue(create.editMode);
		assertEquals("周会群", name.getText().toString());
	}
}

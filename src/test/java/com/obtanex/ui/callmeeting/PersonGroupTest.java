package com.obtanex.ui.callmeeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.dal.model.ConferenceUserInfo;
import com.obtanex.dal.model.MemberRecord;
import com.obtanex.quameeting.R;
import com.obtanex.ui.call.SignedIn;
import com.obtanex.ui.callmeeting.callout.GroupEditActivity;
import com.obtanex.ui.callmeeting.callout.GroupNameDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/** A person group renamed through GroupNameDialog and deleted from GroupEditActivity (pegroup_edit). */
@RunWith(RobolectricTestRunner.class)
public class PersonGroupTest {

	/** The newest group: the server numbers what it creates upward. */
	private static MemberRecord newest(UserManager user) {
		MemberRecord newest = null;
		for (Object o : user.logService.listCachedGroups())
			if (newest == null || ((MemberRecord) o).memberState > newest.memberState)
				newest = (MemberRecord) o;
		return newest;
	}

	@Test
	public void renameAndDeleteGroup() throws Exception {
		UserManager user = SignedIn.user();
		ArrayList users = new ArrayList();
		users.add(new ConferenceUserInfo("我", "13800000000", null, 1));
		users.add(new ConferenceUserInfo("张三", "13900000001", null, 0));
		user.logService.createPersonGroup("项目组", users);
		assertEquals("1", user.logService.syncPersonGroups());
		MemberRecord group = newest(user);
		assertNotNull(group);

		GroupEditActivity edit = Robolectric.buildActivity(GroupEditActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), GroupEditActivity.class).putExtra("group_id", group.memberState)).setup().get();
		new GroupNameDialog(edit, 0, group).show();
		Dialog rename = ShadowDialog.getLatestDialog();
		((EditText) rename.findViewById(R.id.edittext)).setText("研发组");
		rename.findViewById(R.id.submit_btn).performClick();
		SignedIn.waitFor(() -> "研发组".equals(group.memberName));

		edit.findViewById(R.id.remove_group_btn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.submit_btn).performClick();
		SignedIn.waitFor(edit::isFinishing);
		assertEquals(group.memberState, shadowOf(edit).getResultIntent().getIntExtra("remove_group_id", 0));
		assertNull(user.logService.findGroup(group.memberState));
	}
}

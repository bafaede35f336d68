package com.obtanex.ui.callmeeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.view.View;
import android.widget.GridView;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.dal.model.ConferenceUserInfo;
import com.obtanex.dal.model.MeetingUser;
import com.obtanex.dal.model.MemberRecord;
import com.obtanex.quameeting.R;
import com.obtanex.ui.call.SignedIn;
import com.obtanex.ui.callmeeting.callout.GroupEditActivity;
import com.obtanex.ui.callmeeting.callout.GroupNameDialog;
import com.obtanex.ui.company.CreateCompActivity;
import com.obtanex.ui.StandInServer;
import com.obtanex.util.ConfigReader;
import com.obtanex.util.HttpClient;
import com.obtanex.util.HttpResult;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;

/** A person group made from a meeting's members (pegroup_apply): its screen lists them, and a member removed or added (from the company tab), a rename and the deletion (pegroup_edit) are kept here and on the server. */
@RunWith(RobolectricTestRunner.class)
public class PersonGroupTest {

	/** The newest group: the server numbers what it creates upward. */
	private static MemberRecord newest(UserManager user) {
		MemberRecord newest = null;
		for (Object o : user.meetingService.listCachedGroups())
			if (newest == null || ((MemberRecord) o).memberState > newest.memberState)
				newest = (MemberRecord) o;
		return newest;
	}

	/** The members the group screen's grid shows. */
	private static int shown(GroupEditActivity edit) {
		return ((GridView) edit.findViewById(R.id.grid_view)).getAdapter().getCount();
	}

	@Test
	public void groupFromMeetingKeepsMembersRenameAndDelete() throws Exception {
		UserManager user = SignedIn.user();
		ArrayList<MeetingUser> actors = new ArrayList<MeetingUser>();
		actors.add(new MeetingUser(1, "我", null, "13800000000"));
		actors.add(new MeetingUser(0, "张三", null, "13900000001"));
		Date start = new Date(System.currentTimeMillis() + 3600000);
		HttpResult created = user.meetingService.createMeetingPlace("项目会", "", start, new Date(start.getTime() + 3600000), actors, false, false, null, false);
		int meetingId = new JSONObject(created.errorMessage).getInt("meetplaceID");

		// the meeting row's group button names a group made of the meeting's members
		Activity list = Robolectric.buildActivity(Activity.class).setup().get();
		new GroupNameDialog(list, meetingId, null).show();
		Dialog name = ShadowDialog.getLatestDialog();
		((EditText) name.findViewById(R.id.edittext)).setText("项目组");
		name.findViewById(R.id.submit_btn).performClick();
		SignedIn.waitFor(() -> newest(user) != null);
		assertEquals("1", user.meetingService.syncPersonGroups());
		MemberRecord group = newest(user);
		assertEquals("项目组", group.memberName);

		GroupEditActivity edit = Robolectric.buildActivity(GroupEditActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), GroupEditActivity.class).putExtra("group_id", group.memberState)).setup().get();
		assertEquals(2, shown(edit));

		// one removed (the user has no remove button), one added from the picker: kept on the server and here
		edit.findViewById(R.id.remove_user_btn).performClick();
		GridView grid = (GridView) edit.findViewById(R.id.grid_view);
		grid.getAdapter().getView(1, null, grid).findViewById(R.id.remove_btn).performClick();
		SignedIn.waitFor(() -> shown(edit) == 1 && user.meetingService.listContacts(group.memberState).size() == 1);
		// added from the company tab: the company the user then creates on the server, which two colleagues join, lists them
		CreateCompActivity create = Robolectric.buildActivity(CreateCompActivity.class).setup().get();
		((EditText) create.findViewById(R.id.edittext)).setText("测试企业");
		create.findViewById(R.id.submit_btn).performClick();
		SignedIn.waitFor(() -> user.companyManager.getCompanyById(1) != null);
		int compId = user.companyManager.getCompanyById(1).compId;
		for (String[] c : new String[][] { { "13900000002", "李四" }, { "13900000003", "王五" } })
			HttpClient.post(ConfigReader.getProperty("lingxiapi"), "f=joincompany&t=json&p=" + URLEncoder.encode("{\"uid\":" + StandInServer.register(c[0], c[1]) + ",\"compid\":" + compId + "}", "UTF-8"));
		assertEquals("1", user.companyManager.fetchCompanyMembers(compId));
		edit.showAddUserPopup();
		View compButton = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.comp_contact_btn);
		assertEquals(View.VISIBLE, compButton.getVisibility());
		compButton.performClick();
		ShadowActivity.IntentForResult pick = shadowOf(edit).getNextStartedActivityForResult();
		AddContactActivity picker = Robolectric.buildActivity(AddContactActivity.class, pick.intent).setup().get();
		SelectContactFragment select = (SelectContactFragment) picker.getSupportFragmentManager().findFragmentById(R.id.fragment);
		ContactListFragment company = (ContactListFragment) select.pagerAdapter.getItem(0);
		SignedIn.waitFor(() -> company.adapter != null && company.adapter.getCount() == 2);
		company.listView.performItemClick(company.adapter.getView(0, null, company.listView), 0, 0);
		select.submitButton.performClick();
		shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
		SignedIn.waitFor(() -> shown(edit) == 2 && user.meetingService.listContacts(group.memberState).size() == 2);
		assertEquals("1", user.meetingService.syncPersonGroups());
		assertEquals("13900000002", ((ConferenceUserInfo) user.meetingService.listContacts(group.memberState).get(1)).confMobile);

		new GroupNameDialog(edit, 0, group).show();
		Dialog rename = ShadowDialog.getLatestDialog();
		((EditText) rename.findViewById(R.id.edittext)).setText("研发组");
		rename.findViewById(R.id.submit_btn).performClick();
		SignedIn.waitFor(() -> "研发组".equals(user.meetingService.findGroup(group.memberState).memberName));
		assertEquals("1", user.meetingService.syncPersonGroups());
		assertEquals("研发组", user.meetingService.findGroup(group.memberState).memberName);

		edit.findViewById(R.id.remove_group_btn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.submit_btn).performClick();
		SignedIn.waitFor(edit::isFinishing);
		assertEquals(group.memberState, shadowOf(edit).getResultIntent().getIntExtra("remove_group_id", 0));
		assertEquals("1", user.meetingService.syncPersonGroups());
		assertNull(user.meetingService.findGroup(group.memberState));
	}
}

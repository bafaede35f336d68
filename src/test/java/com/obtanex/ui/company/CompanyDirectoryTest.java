package com.obtanex.ui.company;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.dal.model.CompanyInfo;
import com.obtanex.dal.model.CompanyMember;
import com.obtanex.dal.model.GroupListInfo;
import com.obtanex.dal.model.MeetingUser;
import com.obtanex.quameeting.R;
import com.obtanex.ui.Drawn;
import com.obtanex.ui.StandInServer;
import com.obtanex.ui.company.group.ManageGroupActivity;

import com.obtanex.util.ConfigReader;
import com.obtanex.util.HttpClient;
import com.obtanex.util.HttpResult;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * A company created from the app keeps its name and lists its members (not the server's other users) and balance in the
 * company directory on first open; another user's company keeps its own; a group deleted in the manage screen leaves the
 * directory's group switcher.
 */
@RunWith(RobolectricTestRunner.class)
public class CompanyDirectoryTest {

	@Test
	public void createdCompanyListsMembersAndBalance() throws Exception {
		UserManager user = Session.signIn();
		StandInServer.register("13900000031", "别家员工"); // a user of the server who is no member
		CreateCompActivity create = Robolectric.buildActivity(CreateCompActivity.class).setup().get();
		((EditText) create.findViewById(R.id.edittext)).setText("测试企业");
		create.findViewById(R.id.submit_btn).performClick();
		Session.waitFor(() -> user.companyManager.getCompanyById(1) != null);
		CompanyInfo company = user.companyManager.getCompanyById(1);

		CompContactActivity directory = Robolectric.buildActivity(CompContactActivity.class).setup().get();
		CompanyDetailFragment detail = (CompanyDetailFragment) directory.getSupportFragmentManager().findFragmentById(android.R.id.content);
		assertNotNull(detail);
		Session.waitFor(() -> "成员 1/0".equals(detail.accountCountView.getText().toString()));
		CompContactAdapter members = (CompContactAdapter) detail.getListAdapter();
		assertEquals(1, members.getCount());
		assertEquals("演示用户", members.getContactAt(0).uname);
		assertEquals("测试企业", company.compName);
		assertEquals("测试企业", detail.companyNameView.getText().toString());
		// a balance that can't be had is told in the count view; the name stays
		detail.balanceCallback.onResult(new HttpResult());
		assertEquals("获取企业余额失败！", detail.accountCountView.getText().toString());
		assertEquals("测试企业", detail.companyNameView.getText().toString());
	}

	/** What the stand-in answers to a user's plain request. */
	static JSONObject ask(String f, String params) throws Exception {
		return new JSONObject(HttpClient.post(ConfigReader.getProperty("lingxiapi"), "f=" + f + "&t=json&p=" + URLEncoder.encode(params, "UTF-8")).errorMessage);
	}

	@Test
	public void companiesOfTwoUsersKeepTheirNamesAndMembers() throws Exception {
		UserManager user = Session.signIn();
		CreateCompActivity create = Robolectric.buildActivity(CreateCompActivity.class).setup().get();
		((EditText) create.findViewById(R.id.edittext)).setText("甲企业");
		create.findViewById(R.id.submit_btn).performClick();
		Session.waitFor(() -> user.companyManager.getCompanyById(1) != null);
		// then another user creates its own company, which a colleague joins
		int other = StandInServer.register("13900000032", "乙老板"), colleague = StandInServer.register("13900000033", "乙员工");
		int otherId = ask("createcompany", "{\"uid\":" + other + ",\"compname\":\"乙企业\"}").getJSONObject("compinfo").getInt("compid");
		ask("joincompany", "{\"uid\":" + colleague + ",\"compid\":" + otherId + "}");

		assertEquals("1", user.companyManager.fetchCompanyInfo());
		CompContactActivity directory = Robolectric.buildActivity(CompContactActivity.class).setup().get();
		CompanyDetailFragment detail = (CompanyDetailFragment) directory.getSupportFragmentManager().findFragmentById(android.R.id.content);
		assertEquals("甲企业", detail.companyNameView.getText().toString());
		assertEquals("1", user.companyManager.fetchCompanyMembers(detail.companyId));
		detail.contactObserver.onChange(true);
		Session.waitFor(() -> "成员 1/0".equals(detail.accountCountView.getText().toString()));
		assertEquals("演示用户", ((CompContactAdapter) detail.getListAdapter()).getContactAt(0).uname);

		assertEquals("乙企业", ask("company_info", "{\"uid\":" + other + "}").getJSONObject("compinfo").getString("compname"));
		assertEquals(2, ask("companymemberlist", "{\"uid\":" + other + ",\"compid\":" + otherId + "}").getJSONArray("list").length());
	}

	/** The texts of the directory's group switcher, opened from its group button. */
	static List<String> switcher(CompanyDetailFragment detail) {
		detail.getView().findViewById(R.id.group_change).performClick();
		ViewGroup buttons = (ViewGroup) ((ViewGroup) detail.popupWindow.getContentView()).getChildAt(0);
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < buttons.getChildCount(); i++)
			texts.add(((TextView) buttons.getChildAt(i)).getText().toString());
		detail.popupWindow.dismiss();
		return texts;
	}

	@Test
	public void groupDeletedInTheManageScreenLeavesTheSwitcher() throws Exception {
		UserManager user = Session.signIn();
		int compId = Session.companyWithGroups(user, "切换企业", "甲组", "乙组");
		ActivityController<CompContactActivity> open = Robolectric.buildActivity(CompContactActivity.class).setup();
		CompanyDetailFragment detail = (CompanyDetailFragment) open.get().getSupportFragmentManager().findFragmentById(android.R.id.content);
		Session.waitFor(() -> detail.groups.size() == 2);
		assertEquals(Arrays.asList("甲组", "乙组", "新建分组"), switcher(detail));

		// from the directory to the manage screen, where 甲组 is deleted, and back
		open.pause().stop();
		ManageGroupActivity manage = Robolectric.buildActivity(ManageGroupActivity.class).setup().get();
		ListView groups = (ListView) manage.findViewById(R.id.list);
		assertEquals("甲组", ((GroupListInfo) groups.getAdapter().getItem(0)).groupName);
		groups.getAdapter().getView(0, null, groups).findViewById(R.id.delete_btn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.submit_btn).performClick();
		Session.waitFor(() -> groups.getAdapter().getCount() == 1);
		manage.finish();
		open.restart().start().resume();
		assertEquals(Arrays.asList("乙组", "新建分组"), switcher(detail));
	}

	/** Drawn and tapped by finger: two members' rows ticked show 呼叫 and 外呼; 呼叫 takes the colleague (not oneself), 外呼 both. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Config(sdk = 35, qualifiers = "w360dp-h840dp-xhdpi")
	public void membersTickedByFingerAreCalled() throws Exception {
		UserManager user = Session.signIn();
		assertEquals("1", user.companyManager.createCompany("点选企业"));
		CompanyMember colleague = new CompanyMember();
		colleague.uid = 2;
		colleague.compId = user.companyManager.getCompanyById(1).compId;
		colleague.uname = "同事";
		colleague.phone = "13900000002";
		colleague.flag = 1;
		user.companyManager.saveContact(colleague);
		CompContactActivity directory = Robolectric.buildActivity(CompContactActivity.class).setup().get();
		CompanyDetailFragment detail = (CompanyDetailFragment) directory.getSupportFragmentManager().findFragmentById(android.R.id.content);
		Session.waitFor(() -> detail.getListAdapter() != null && detail.getListAdapter().getCount() == 2);
		View root = directory.getWindow().getDecorView();
		Drawn.draw(root, "company-members");
		for (int i = 0; i < 2; i++)
			Drawn.tap(detail.getListView().getChildAt(i));
		Bitmap bmp = Drawn.draw(root, "company-members-ticked");
		Drawn.assertShown(bmp, root, R.id.fun_bar_call_layout, R.id.fun_bar_callout_layout);
		assertTrue(((CheckBox) detail.getListView().getChildAt(1).findViewById(R.id.checkbox)).isChecked());

		Drawn.tap(directory.findViewById(R.id.fun_bar_call_layout));
		List<MeetingUser> called = (List<MeetingUser>) shadowOf(directory).getNextStartedActivity().getSerializableExtra("meetactors");
		assertEquals(1, called.size());
		assertEquals("同事", called.get(0).name);
		Drawn.tap(directory.findViewById(R.id.fun_bar_callout_layout));
		assertEquals(2, ((List) shadowOf(directory).getNextStartedActivity().getSerializableExtra("meetactors")).size());
	}
}

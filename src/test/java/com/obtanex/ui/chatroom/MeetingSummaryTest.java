package com.obtanex.ui.chatroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcelable;
import android.text.Spanned;
import android.widget.ListView;
import android.widget.TextView;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.bll.service.BusinessService;
import com.obtanex.common.widget.pulltorefresh.PullToRefreshListView;
import com.obtanex.dal.dao.DaoManager;
import com.obtanex.dal.model.contactinfo;
import com.obtanex.dal.model.httpreqinfo;
import com.obtanex.dal.model.topicinfo;
import com.obtanex.dal.model.topicusercomminfo;
import com.obtanex.quameeting.R;
import com.obtanex.ui.Drawn;
import com.obtanex.ui.call.SignedIn;
import com.obtanex.ui.dialog.DialogUserVo;
import com.obtanex.ui.dialog.NewDialogActivity;
import com.obtanex.ui.uploadcontact.UploadContactTest;
import com.obtanex.util.ClickableImageSpan;
import com.obtanex.util.ConfigReader;
import com.obtanex.util.HttpClient;
import com.obtanex.util.HttpResult;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;

/** A meeting summary: members picked by phone, those without the app invited by SMS, the thread opened. */
@RunWith(RobolectricTestRunner.class)
public class MeetingSummaryTest {

	@After
	public void signOut() {
		DaoManager.resetAll();
	}

	@Test
	public void summaryTextsAMemberWithoutTheApp() throws Exception {
		SignedIn.user();
		SignedIn.textingPhone();
		MeetingSummaryCreateActivity create = Robolectric.buildActivity(MeetingSummaryCreateActivity.class).setup().get();
		create.findViewById(R.id.add_contact).performClick();
		Intent pick = shadowOf(create).getNextStartedActivity();
		// the number picked in the phone book: no one has the app under it
		contactinfo picked = new contactinfo();
		picked.name = "王五";
		picked.mobile = "13912345671";
		picked.contactId = 7;
		ArrayList<contactinfo> chosen = new ArrayList<contactinfo>();
		chosen.add(picked);
		MeetingSummaryChoosePhoneActivity chooser = Robolectric.buildActivity(MeetingSummaryChoosePhoneActivity.class,
				pick.putParcelableArrayListExtra("request_choose_contacts", chosen)).setup().get();
		chooser.findViewById(R.id.submit).performClick();
		shadowOf(create).receiveResult(pick, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());

		create.titleInput.setText("季度复盘");
		create.findViewById(R.id.set).performClick();
		SignedIn.waitFor(create::isFinishing);
		assertEquals("13912345671", SignedIn.lastTextTo());
		Intent thread = shadowOf(create).getNextStartedActivity();
		assertEquals(NewDialogActivity.class.getName(), thread.getComponent().getClassName());
		assertEquals(1, thread.getIntExtra("style", 0));
		// the thread lists its member by name, under its creator
		int topicId = thread.getIntExtra("main_topic_id", 0);
		assertTrue(((java.util.List<com.obtanex.dal.model.topicusercomminfo>) DaoManager.getTopicDao().listTopicUserComms(topicId)).stream().anyMatch(m -> "王五".equals(m.uname)));
		assertEquals(1, DaoManager.getTopicDao().getTopicById(topicId).createUid);
		// its header names its creator and its title
		NewDialogActivity open = Robolectric.buildActivity(NewDialogActivity.class, thread).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("发起人：我", ((TextView) open.findViewById(R.id.tv_create_user_name)).getText().toString());
		assertEquals("季度复盘", ((TextView) open.findViewById(R.id.chatroom_main_title)).getText().toString());
	}

	@Test
	public void partnersOldVersionNoticeSendsTheSummaryFromMyAccount() throws Exception {
		UserManager user = SignedIn.user();
		// a two-person summary with member 2; the core service sends it
		ArrayList<topicusercomminfo> two = ThemeDiscussTest.threeMembers();
		two.remove(2);
		DaoManager.getContactDao().saveContact(ThemeDiscussTest.contact(2, "张三"));
		int topicId = (int) user.topicService.sendToUsers(1, two, "季度复盘", "复盘内容", 0, 0, 1);
		ServiceController<BusinessService> core = Robolectric.buildService(BusinessService.class).create();
		SignedIn.waitFor(() -> DaoManager.getTopicDao().getTopicById(topicId).sid > 0);
		NewDialogActivity thread = Robolectric.buildActivity(NewDialogActivity.class, new Intent().putExtra("style", 1).putExtra("main_topic_id", topicId)).setup().get();

		// the server refuses it (eid -603: the partner's version can't take it), as the request queue hands the reply on
		httpreqinfo request = new httpreqinfo();
		request.bid = topicId;
		request.data = "f=AddTopic&p={\"lid\":" + topicId + "}&t=json";
		HttpResult refused = new HttpResult();
		refused.errorMessage = "{\"st\":0,\"eid\":-603,\"lid\":" + topicId + "}";
		thread.sendBroadcast(new Intent("com.obtanex.quameeting.corporation.broadcast.net").putExtra("id", 61442).putExtra("HttpResult", refused).putExtra("httpreqinfo", (Parcelable) request));
		SignedIn.waitFor(() -> thread.historyTopics.stream().anyMatch(t -> ((topicinfo) t).createUid == -101));
		int row = thread.historyTopics.size() - 1;
		ListView list = ((PullToRefreshListView) thread.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		TextView notice = (TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.content);
		assertTrue(notice.getText().toString().startsWith("对方Qua信版本不支持2人会议纪要"));

		// its send button: the notice and the summary go from my account to member 2, whose conversation opens
		((ClickableImageSpan[]) ((Spanned) notice.getText()).getSpans(0, notice.length(), ClickableImageSpan.class))[0].handleClick(notice);
		assertEquals(2, ((DialogUserVo) shadowOf(thread).getNextStartedActivity().getParcelableExtra("dialog_user_vo")).id);
		ArrayList<String> got = new ArrayList<String>();
		SignedIn.waitFor(() -> {
			try {
				JSONArray pushes = new JSONObject(HttpClient.post(ConfigReader.getProperty("userpushapi"), "f=getPush&p={\"uid\":2}&t=json").errorMessage).getJSONArray("rt");
				for (int i = 0; i < pushes.length(); i++)
					if (pushes.getJSONObject(i).getInt("FromId") == 1)
						got.add(new JSONObject(pushes.getJSONObject(i).getString("Description")).getString("content"));
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			return got.contains("群组微信标题：季度复盘。内容：复盘内容") && got.stream().anyMatch(c -> c.contains("升级Qua信"));
		});
		core.destroy();
	}

	/** A phone book longer than the screen: 李10 to 李29. */
	public static class LongBook extends UploadContactTest.AddressBook {
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(new String[] { "_id", "display_name", "data1", "contact_id", "sort_key", "photo_uri" });
			for (int i = 10; i < 30; i++)
				c.addRow(new Object[] { i, "李" + i, "139000000" + i, "" + i, "li" + i, null });
			return c;
		}
	}

	/** Drawn and tapped by finger, a phone book longer than the screen: two rows picked (a third tapped twice by mistake) come back by 确定 below the list. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Config(sdk = 35, qualifiers = "w360dp-h840dp-xhdpi")
	public void twoPickedByFingerFromALongBook() throws Exception {
		SignedIn.user();
		Robolectric.setupContentProvider(LongBook.class, "com.android.contacts");
		MeetingSummaryCreateActivity create = Robolectric.buildActivity(MeetingSummaryCreateActivity.class).setup().get();
		Drawn.tap(create.findViewById(R.id.add_contact));
		MeetingSummaryChoosePhoneActivity chooser = Robolectric.buildActivity(MeetingSummaryChoosePhoneActivity.class, shadowOf(create).getNextStartedActivity()).setup().get();
		// the rows come from ContactLoadTask, which refreshes them again once the stand-in has told who is registered and then closes its dialog
		SignedIn.waitFor(() -> !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing() && chooser.adapter.getCount() == 20 && chooser.listView.getChildCount() >= 3);
		Drawn.draw(chooser.getWindow().getDecorView(), "summary-phones");
		for (int row : new int[] { 0, 1, 1, 2 })
			Drawn.tap(chooser.listView.getChildAt(row));
		Drawn.draw(chooser.getWindow().getDecorView(), "summary-phones-picked");
		Drawn.tap(chooser.findViewById(R.id.submit));
		ArrayList<String> names = new ArrayList<String>();
		for (contactinfo c : shadowOf(chooser).getResultIntent().<contactinfo>getParcelableArrayListExtra("request_choose_contacts"))
			names.add(c.name);
		names.sort(null);
		assertEquals(Arrays.asList("李10", "李12"), names);
	}
}

package com.obtanex.ui.group.cooperation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.dal.dao.DaoManager;
import com.obtanex.dal.model.FeedCreator;
import com.obtanex.dal.model.FeedItemInfo;
import com.obtanex.dal.model.contactinfo;
import com.obtanex.dal.model.UserInfo;
import com.obtanex.quameeting.R;
import com.obtanex.ui.company.Session;
import com.obtanex.ui.dialog.DialogUserVo;
import com.obtanex.ui.dialog.NewDialogActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

/**
 * A cooperation item created for a role account, listed, praised and replied to; two created from a chat's
 * cooperation button, each notifying two friends picked by their user ids, listed with nine older ones, ten a page; an
 * item's picture shown on the reply screen.
 */
@RunWith(RobolectricTestRunner.class)
public class CooperationTest {

	/** From the chat's cooperation button: a post that notifies the first two friends listed. */
	static CooperationAddActivity post(NewDialogActivity chat, String title) throws Exception {
		chat.findViewById(R.id.cooperation_btn).performClick();
		CooperationAddActivity add = Robolectric.buildActivity(CooperationAddActivity.class, shadowOf(chat).getNextStartedActivity()).setup().get();
		((EditText) add.findViewById(R.id.title_content)).setText(title);
		((EditText) add.findViewById(R.id.content)).setText(title + "的内容");
		add.findViewById(R.id.notice_user).performClick();
		Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
		SelectNoticeContact picker = Robolectric.buildActivity(SelectNoticeContact.class, pick).setup().get();
		Session.waitFor(() -> picker.roleUserItems != null);
		picker.findViewById(R.id.contact_list_btn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = 0; i < 2; i++)
			picker.listView.performItemClick(picker.listView.getChildAt(i), i, i);
		picker.findViewById(R.id.submit_btn).performClick();
		shadowOf(add).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
		add.findViewById(R.id.save_btn).performClick();
		Session.waitFor(add::isFinishing);
		return add;
	}

	@Test
	public void feedFromAChatNotifiesTwoByUserIdAndListsTwoPosts() throws Exception {
		UserManager user = Session.signIn();
		for (int sid = 20001; sid <= 20002; sid++) {
			contactinfo c = new contactinfo();
			c.sid = sid;
			c.name = "好友" + sid;
			c.pinyin = "haoyou" + sid;
			c.isFriend = 3;
			DaoManager.getContactDao().saveContact(c);
		}
		DialogUserVo friend = new DialogUserVo();
		friend.role = 10001;
		friend.id = 20001;
		friend.name = "好友20001";
		friend.flag = 3;
		NewDialogActivity chat = Robolectric.buildActivity(NewDialogActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), NewDialogActivity.class).putExtra("style", 0).putExtra("dialog_user_vo", friend)).setup().get();
		// nine older posts first, so the chat's two end a full first page (ten)
		for (int i = 0; i < 9; i++)
			user.feedApi.createFeed(user.getUserId(), 20001, "旧" + i, "", null, null);
		post(chat, "需求");
		CooperationAddActivity add = post(chat, "设计");

		CooperationListActivity list = Robolectric.buildActivity(CooperationListActivity.class, shadowOf(add).getNextStartedActivity()).setup().get();
		ListView items = (ListView) list.findViewById(R.id.listview);
		Session.waitFor(() -> items.getAdapter().getCount() == 10);
		// scrolled to the end, it loads page 2 (the eleventh post), and scrolled again page 3, which is empty
		for (int page = 2; page <= 3; page++) {
			list.scrollListener.onScroll(items, 0, items.getAdapter().getCount(), items.getAdapter().getCount());
			list.scrollListener.onScrollStateChanged(items, 0);
			Session.waitFor(() -> !list.feedManager.loadingPage);
			assertEquals(11, items.getAdapter().getCount());
		}
		FeedItemInfo feed = (FeedItemInfo) items.getAdapter().getItem(0);
		assertEquals("设计", feed.title);
		assertEquals(2, feed.noticeUsers.size());
		assertEquals(20001 + 20002, ((FeedCreator) feed.noticeUsers.get(0)).creatorId + ((FeedCreator) feed.noticeUsers.get(1)).creatorId);
		// a row scrolled from that post to an older one that notifies nobody shows no names
		View row = items.getAdapter().getView(0, null, items);
		assertEquals("", ((TextView) items.getAdapter().getView(2, row, items).findViewById(R.id.notice_user)).getText().toString());
	}

	@Test
	public void replyScreenShowsTheCachedItemsPicture() throws Exception {
		UserManager user = Session.signIn();
		File picture = File.createTempFile("feed", ".png");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			Bitmap.createBitmap(80, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		user.feedApi.createFeed(user.getUserId(), 42, "草图", "", null, Collections.singletonList(picture.getPath()));
		CooperationListActivity list = Robolectric.buildActivity(CooperationListActivity.class, new Intent().putExtra("sid", 42).putExtra("uid", 10001)).setup().get();
		ListView items = (ListView) list.findViewById(R.id.listview);
		Session.waitFor(() -> items.getAdapter().getCount() == 1);
		// the item is cached, so the reply screen shows it before its first layout
		CooperationReplyActivity reply = Robolectric.buildActivity(CooperationReplyActivity.class,
				new Intent().putExtra("feed_id", ((FeedItemInfo) items.getAdapter().getItem(0)).id)).setup().get();
		assertEquals(View.VISIBLE, reply.findViewById(R.id.image).getVisibility());
	}

	@Test
	public void createPraiseAndReply() throws Exception {
		UserManager user = Session.signIn();
		UserInfo role = new UserInfo();
		role.compId = 1;
		role.licenseId = 41;
		role.licenseName = "项目经理";
		DaoManager.getRoleAccountDao().insertRoleAccountWithUsers(role);

		CooperationAddActivity add = Robolectric.buildActivity(CooperationAddActivity.class,
				new Intent().putExtra("c_sid", 41).putExtra("create_user_id", 41).putExtra("content_text", "整理需求文档")).setup().get();
		((EditText) add.findViewById(R.id.title_content)).setText("需求");
		add.findViewById(R.id.notice_user).performClick();
		ArrayList<Integer> ids = new ArrayList<Integer>();
		ids.add(2);
		shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().putIntegerArrayListExtra("contact_ids", ids).putExtra("names", "@同事"));
		add.findViewById(R.id.save_btn).performClick();
		Session.waitFor(add::isFinishing);

		ActivityController<CooperationListActivity> shown = Robolectric.buildActivity(CooperationListActivity.class, new Intent().putExtra("sid", 41).putExtra("uid", 10001)).setup();
		CooperationListActivity list = shown.get();
		ListView items = (ListView) list.findViewById(R.id.listview);
		Session.waitFor(() -> items.getAdapter().getCount() > 0);
		FeedItemInfo feed = (FeedItemInfo) items.getAdapter().getItem(0);
		assertEquals("整理需求文档", feed.content);
		// a post from over a year ago is aged in months, the year counted
		feed.postTime = new Date(feed.postTime.getTime() - 400L * 24 * 3600 * 1000);
		assertEquals("13个月", ((TextView) items.getAdapter().getView(0, null, items).findViewById(R.id.add_time)).getText().toString());

		items.getAdapter().getView(0, null, items).findViewById(R.id.zan).performClick();
		Session.waitFor(() -> feed.likeUsersCount == 1);

		CooperationReplyActivity reply = Robolectric.buildActivity(CooperationReplyActivity.class, new Intent().putExtra("feed_id", feed.id)).setup().get();
		Session.waitFor(() -> reply.feed != null);
		((EditText) reply.findViewById(R.id.content_edittext)).setText("已完成初稿");
		reply.findViewById(R.id.save_btn).performClick();
		Session.waitFor(reply::isFinishing);
		assertEquals(1, user.feedApi.getFeedItem(feed.id).replysCount);
		// the list, shown again, takes back the shared cache's results from the reply screen
		shown.pause().resume();
		assertSame(list.feedHandler, list.feedManager.handler);
		// the detail screen names the notified colleague after the @, and the reply's author
		CooperationDetailActivity detail = Robolectric.buildActivity(CooperationDetailActivity.class, new Intent().putExtra("feed_id", feed.id)).setup().get();
		Session.waitFor(() -> detail.replyLayout.getChildCount() == 1);
		assertEquals("@同事", ((TextView) detail.findViewById(R.id.notice_user)).getText().toString());
		assertEquals(feed.userName, ((TextView) detail.replyLayout.getChildAt(0).findViewById(R.id.user_name)).getText().toString());
	}
}

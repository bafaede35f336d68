package com.obtanex.ui.group.cooperation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.dal.dao.DaoManager;
import com.obtanex.dal.model.FeedItemInfo;
import com.obtanex.dal.model.UserInfo;
import com.obtanex.quameeting.R;
import com.obtanex.ui.company.Session;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A cooperation item created from a chat, listed, praised and replied to. */
@RunWith(RobolectricTestRunner.class)
public class CooperationTest {

	@Test
	public void createPraiseAndReply() throws Exception {
		UserManager user = Session.signIn();
		UserInfo role = new UserInfo();
		role.compId = 1;
		role.licenseId = 41;
		role.licenseName = "项目经理";
		DaoManager.getCommonHelper().insertRoleAccountWithUsers(role);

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

		CooperationListActivity list = Robolectric.buildActivity(CooperationListActivity.class, new Intent().putExtra("sid", 41).putExtra("uid", 10001)).setup().get();
		ListView items = (ListView) list.findViewById(R.id.listview);
		Session.waitFor(() -> items.getAdapter().getCount() > 0);
		FeedItemInfo feed = (FeedItemInfo) items.getAdapter().getItem(0);
		assertEquals("整理需求文档", feed.content);

		items.getAdapter().getView(0, null, items).findViewById(R.id.zan).performClick();
		Session.waitFor(() -> feed.likeUsersCount == 1);

		CooperationReplyActivity reply = Robolectric.buildActivity(CooperationReplyActivity.class, new Intent().putExtra("feed_id", feed.id)).setup().get();
		Session.waitFor(() -> reply.feed != null);
		((EditText) reply.findViewById(R.id.content_edittext)).setText("已完成初稿");
		reply.findViewById(R.id.save_btn).performClick();
		Session.waitFor(reply::isFinishing);
		assertEquals(1, user.userService.getFeedItem(feed.id).replysCount);
	}
}

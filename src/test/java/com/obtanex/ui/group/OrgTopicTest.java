package com.obtanex.ui.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.obtanex.dal.model.OrgTopicList;
import com.obtanex.dal.model.orgtopicinfo;
import com.obtanex.quameeting.R;
import com.obtanex.ui.company.Session;
import com.obtanex.util.ImageFileCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;

/** The organisation topic board: a topic posted, listed, opened and replied to; an empty post refused and a second with text sent from the same screen. */
@RunWith(RobolectricTestRunner.class)
public class OrgTopicTest {

	static OrgTopicAddActivity post(Intent open, String text) {
		OrgTopicAddActivity add = Robolectric.buildActivity(OrgTopicAddActivity.class, open).setup().get();
		((EditText) add.findViewById(R.id.edittext)).setText(text);
		add.findViewById(R.id.set).performClick();
		return add;
	}

	@Test
	public void topicPostedAndRepliedTo() throws Exception {
		Session.signIn();
		OrgTopicAddActivity add = post(new Intent().putExtra("type", 0).putExtra("org", "31"), "本周例会改到周五");
		Session.waitFor(add::isFinishing);

		OrgTopicViewActivity board = Robolectric.buildActivity(OrgTopicViewActivity.class, new Intent().putExtra("org_id", "31")).setup().get();
		Session.waitFor(() -> board.topicManager.getTopics().size() > 0);
		orgtopicinfo topic = (orgtopicinfo) board.topicManager.getTopics().get(0);
		assertEquals("本周例会改到周五", topic.content);

		OrgTopicAddActivity reply = post(new Intent().putExtra("type", 1).putExtra("topic", topic.id), "收到");
		Session.waitFor(reply::isFinishing);
		OrgTopicDetailActivity detail = Robolectric.buildActivity(OrgTopicDetailActivity.class, new Intent().putExtra("topic_id", topic.id)).setup().get();
		Session.waitFor(() -> detail.huifuContentLayout.getChildCount() == 1);
		assertTrue(((android.widget.TextView) detail.findViewById(R.id.huifu_count)).getText().toString().contains("1"));
	}

	/** The replies are shown again while a reply's picture is still on its way to the screen: the old reply goes, the app keeps running. */
	@Test
	public void repliesShownAgainWhileAPictureIsOnItsWay() throws Exception {
		Session.signIn();
		OrgTopicDetailActivity detail = Robolectric.buildActivity(OrgTopicDetailActivity.class, new Intent().putExtra("topic_id", "1")).setup().get();
		Session.waitFor(() -> detail.loadingProgress.getVisibility() == android.view.View.GONE);
		String url = "http://127.0.0.1:9/files/photo.png";
		File picture = new File(new ImageFileCache(detail).getCachedPath(url));
		picture.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(picture)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		orgtopicinfo reply = new orgtopicinfo();
		reply.userName = "李四";
		reply.content = "照片";
		reply.addTime = new Date();
		reply.images = new ArrayList();
		reply.images.add(url);
		OrgTopicList replies = new OrgTopicList();
		replies.orgTopic = new orgtopicinfo();
		replies.topics = new ArrayList();
		replies.topics.add(reply);
		detail.bindReplies(replies);
		// the cached picture is read and its showing posted to the screen, not yet run
		Thread.sleep(2000);
		replies.topics.clear();
		detail.bindReplies(replies);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, detail.huifuContentLayout.getChildCount());
	}

	/** A reload for another org asked for while the first org's page is still being taken in: the board shows the second org's topics. */
	@Test
	public void reloadForAnotherOrgDuringALoadShowsThatOrgsTopics() throws Exception {
		Session.signIn();
		for (String[] org : new String[][] { { "41", "一部的帖子" }, { "42", "二部的帖子" } }) {
			OrgTopicAddActivity add = post(new Intent().putExtra("type", 0).putExtra("org", org[0]), org[1]);
			Session.waitFor(add::isFinishing);
		}
		OrgTopicViewActivity board = Robolectric.buildActivity(OrgTopicViewActivity.class, new Intent().putExtra("org_id", "41")).setup().get();
		Session.waitFor(() -> board.topicManager.getTopics().size() > 0);
		// org 41 reloaded: its page is fetched, not yet handed to the board, when org 42's reload comes
		board.topicManager.reload("41");
		for (int i = 0; i < 100 && board.topicManager.orgTopicList == null; i++)
			Thread.sleep(20);
		board.topicManager.reload("42");
		Session.waitFor(() -> board.topicManager.getTopics().size() > 0);
		assertEquals("二部的帖子", ((orgtopicinfo) board.topicManager.getTopics().get(0)).content);
	}

	/** A refresh broadcast on an open topic fetches its replies away from the main thread, showing the screen as loading, and then lists the new reply. */
	@Test
	public void refreshBroadcastLoadsRepliesInTheBackground() throws Exception {
		Session.signIn();
		OrgTopicAddActivity add = post(new Intent().putExtra("type", 0).putExtra("org", "43"), "三部的帖子");
		Session.waitFor(add::isFinishing);
		OrgTopicViewActivity board = Robolectric.buildActivity(OrgTopicViewActivity.class, new Intent().putExtra("org_id", "43")).setup().get();
		Session.waitFor(() -> board.topicManager.getTopics().size() > 0);
		orgtopicinfo topic = (orgtopicinfo) board.topicManager.getTopics().get(0);
		OrgTopicDetailActivity detail = Robolectric.buildActivity(OrgTopicDetailActivity.class, new Intent().putExtra("topic_id", topic.id)).setup().get();
		Session.waitFor(() -> detail.loadingProgress.getVisibility() == View.GONE);
		OrgTopicAddActivity reply = post(new Intent().putExtra("type", 1).putExtra("topic", topic.id), "收到");
		Session.waitFor(reply::isFinishing);

		detail.sendBroadcast(new Intent("boradcast_refresh_date"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, detail.loadingProgress.getVisibility());
		Session.waitFor(() -> detail.huifuContentLayout.getChildCount() == 1);
	}

	@Test
	public void emptySubmitIsRefusedAndASecondWithTextGoesOut() throws Exception {
		Session.signIn();
		OrgTopicAddActivity add = post(new Intent().putExtra("type", 0).putExtra("org", "31"), "");
		assertEquals(add.getString(R.string.INFO_SEND_CONTENT_ISEMPTY), ShadowToast.getTextOfLatestToast());
		assertTrue(!add.isFinishing());

		// a second submit from the same screen, with text, goes out
		((EditText) add.findViewById(R.id.edittext)).setText("周五下午停电");
		add.findViewById(R.id.set).performClick();
		Session.waitFor(add::isFinishing);
		assertEquals(add.getString(R.string.SUCCESS_SEND_INFO), ShadowToast.getTextOfLatestToast());
	}
}

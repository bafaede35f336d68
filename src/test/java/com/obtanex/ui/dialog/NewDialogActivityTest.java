package com.obtanex.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;
import android.widget.EditText;

import com.obtanex.bll.service.BusinessService;
import com.obtanex.bll.service.MessageDispatcher;
import com.obtanex.common.widget.RecordViewLeft;
import com.obtanex.common.widget.RecordViewRight;
import com.obtanex.common.widget.RecordViewRound;
import com.obtanex.dal.dao.DaoManager;
import com.obtanex.dal.model.contactinfo;
import com.obtanex.dal.model.topicinfo;
import com.obtanex.ui.contact.ContactInfoActivity;
import com.obtanex.util.ConfigReader;
import com.obtanex.util.HttpClient;
import com.obtanex.quameeting.R;
import com.obtanex.ui.call.SignedIn;
import com.obtanex.ui.Drawn;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.EnumSet;

/** A one-to-one conversation: what is typed is stored and shown; nothing typed is not sent. */
@RunWith(RobolectricTestRunner.class)
public class NewDialogActivityTest {

	NewDialogActivity dialog;

	@Before
	public void open() throws Exception {
		SignedIn.user();
		DialogUserVo contact = new DialogUserVo();
		contact.role = 1;
		contact.id = 2;
		contact.name = "张三";
		contact.nickname = "13900000002";
		contact.flag = 3;
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewDialogActivity.class).putExtra("style", 0)
				.putExtra("dialog_user_vo", contact);
		dialog = Robolectric.buildActivity(NewDialogActivity.class, intent).setup().get();
	}

	@After
	public void signOut() {
		// the stores are static: the next test's application must not open this one's
		com.obtanex.dal.dao.DaoManager.resetAll();
	}

	void send(String text) {
		send(dialog, text);
	}

	public static void send(NewDialogActivity dialog, String text) {
		((EditText) dialog.findViewById(R.id.text_edittext)).setText(text);
		dialog.findViewById(R.id.send_btn).performClick();
	}

	/** The intent as a phone hands it over: written to a parcel and read back. */
	static Intent marshalled(Intent intent) {
		Parcel parcel = Parcel.obtain();
		intent.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		Intent read = Intent.CREATOR.createFromParcel(parcel);
		parcel.recycle();
		read.setExtrasClassLoader(NewDialogActivity.class.getClassLoader());
		return read;
	}

	@Test
	public void conversationFromAContactsDetailReachesThatContactAndListsItsReply() throws Exception {
		contactinfo c = new contactinfo();
		c.sid = 7;
		c.name = "王五";
		c.mobile = "13900000007";
		c.isReg = 1;
		c.isFriend = 3;
		int id = (int) DaoManager.getContactDao().saveContact(c);
		// the core service sends the queued requests
		Robolectric.buildService(BusinessService.class).create();
		ContactInfoActivity info = Robolectric.buildActivity(ContactInfoActivity.class, new Intent().putExtra("contact_id", id)).setup().get();
		info.findViewById(R.id.fun_bar_msg_layout).performClick();
		Intent open = marshalled(shadowOf(info).getNextStartedActivity());
		NewDialogActivity talk = Robolectric.buildActivity(NewDialogActivity.class, open).setup().get();
		send(talk, "第一条");
		send(talk, "第二条");
		// both reach the server (which gives each its id) addressed to the contact
		SignedIn.waitFor(() -> talk.historyTopics.size() == 2 && ((topicinfo) talk.historyTopics.get(1)).toUid == 7
				&& DaoManager.getTopicDao().getTopicById(((topicinfo) talk.historyTopics.get(1)).id).sid > 0);
		int root = DaoManager.getTopicDao().getChatTopic(1, 7).sid;

		// the contact's two replies: its phone sends each through the stand-in's push store, this one fetches it (getPush)
		String push = ConfigReader.getProperty("userpushapi");
		String[] replies = { "收到", "明天见" };
		for (int i = 0; i < 2; i++) {
			HttpClient.post(push, "uid=7&touid=1&appid=4&content=" + new JSONObject().put("id", 9001 + i).put("ttype", 0).put("title", "").put("content", replies[i])
					.put("recordtype", 0).put("SendType", 0).put("tid", root).put("pid", root).put("lid", 1)
					.put("tinfo", new JSONObject().put("touser", new JSONArray().put(new JSONObject().put("UID", 1).put("UName", "我")))));
			JSONObject reply = new JSONObject(HttpClient.post(push, "f=getPush&p={\"uid\":1}&t=json").errorMessage).getJSONArray("rt").getJSONObject(0);
			new MessageDispatcher(RuntimeEnvironment.getApplication(), null, talk.userManager, null).dispatch(talk, null, reply.getInt("AppId"), reply);
			// the open conversation adds just the new reply, not again what it shows (a shown row is stored read)
			int shown = 3 + i;
			SignedIn.waitFor(() -> talk.historyTopics.size() >= shown);
			assertEquals(shown, talk.historyTopics.size());
			assertEquals(replies[i], ((topicinfo) talk.historyTopics.get(shown - 1)).message);
		}

		NewDialogActivity reopened = Robolectric.buildActivity(NewDialogActivity.class, open).setup().get();
		SignedIn.waitFor(() -> reopened.historyTopics.size() == 4);
		assertEquals("明天见", ((topicinfo) reopened.historyTopics.get(3)).message);
	}

	/** Drawn as a phone lays it out, the send bar shows its field and buttons, send hidden while nothing is typed; + tapped at once opens its panel (the field has focus). */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Config(sdk = 35, qualifiers = "w360dp-h840dp-xhdpi")
	public void sendBarShowsItsControls() throws Exception {
		Bitmap bmp = Drawn.draw(dialog.getWindow().getDecorView(), "send-bar");
		Drawn.assertShown(bmp, dialog.getWindow().getDecorView(), R.id.voice_btn, R.id.text_edittext, R.id.emoj_btn, R.id.add_btn);
		assertTrue(!dialog.findViewById(R.id.send_btn).isShown());
		// the window's focus, which Robolectric's Activity.getCurrentFocus does not read on its own
		assertEquals(dialog.findViewById(R.id.text_edittext), dialog.getWindow().getCurrentFocus());
		shadowOf(dialog).setCurrentFocus(dialog.getWindow().getCurrentFocus());
		Drawn.tap(dialog.findViewById(R.id.add_btn));
		assertTrue(dialog.findViewById(R.id.add_layout).isShown());
	}

	/** + tapped while no view holds focus (as when the voice button has hidden the field) opens its panel. */
	@Test
	public void addPanelOpensWithNothingFocused() {
		dialog.findViewById(R.id.add_btn).performClick();
		assertTrue(dialog.findViewById(R.id.add_layout).isShown());
	}

	@Test
	public void typedTextIsStoredAndShown() throws Exception {
		send("你好");
		SignedIn.waitFor(() -> dialog.historyTopics.size() > 0);
		topicinfo sent = (topicinfo) dialog.historyTopics.get(dialog.historyTopics.size() - 1);
		assertEquals("你好", sent.message);
		assertTrue(dialog.userManager.topicService.findTopic(1, 2) != null);
	}

	/** Voice messages on both sides wait for their files: another message's file arriving first leaves each waiting for its own. */
	@Test
	public void voiceMessagesGetTheirOwnFilesWhateverArrivesFirst() {
		RecordViewLeft left = new RecordViewLeft(dialog, null);
		RecordViewRight right = new RecordViewRight(dialog, null);
		left.setURI(Uri.parse("http://127.0.0.1:9/files/left.amr"));
		right.setURI(Uri.parse("http://127.0.0.1:9/files/right.amr"));
		for (String name : new String[] { "other", "right", "left" }) {
			dialog.sendBroadcast(new Intent("com.obtanex.quameeting.corporation.broadcast.net").putExtra("id", 61451)
					.putExtra("url", "http://127.0.0.1:9/files/" + name + ".amr").putExtra("pathfile", "/sdcard/" + name + ".amr"));
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("/sdcard/left.amr", left.getTag());
		assertEquals("/sdcard/right.amr", right.getTag());
	}

	/** MediaPlayer as a device has it: stop before prepare or after an error throws. */
	@Implements(MediaPlayer.class)
	public static class DeviceMediaPlayer extends ShadowMediaPlayer {
		@Implementation
		@Override
		protected void _stop() {
			if (EnumSet.of(State.IDLE, State.INITIALIZED, State.ERROR).contains(getState())) {
				throw new IllegalStateException("stop() in " + getState());
			}
			super._stop();
		}
	}

	/** A round voice view whose file could not be played plays the next one tapped, to its end. */
	@Test
	@Config(shadows = DeviceMediaPlayer.class)
	public void roundVoiceViewPlaysAfterAFailedPlay() {
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/sdcard/good.amr"), new ShadowMediaPlayer.MediaInfo(1000, 0));
		RecordViewRound round = new RecordViewRound(dialog);
		round.setURI(Uri.parse("/sdcard/missing.amr"));
		round.play();
		assertEquals("播放错误", ShadowToast.getTextOfLatestToast());
		round.setURI(Uri.parse("/sdcard/good.amr"));
		round.play();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals("结束", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void emptyMessageIsNotSent() {
		send("");
		assertEquals(dialog.getString(R.string.INFO_SEND_CONTENT_ISEMPTY), ShadowToast.getTextOfLatestToast());
		assertEquals(0, dialog.historyTopics.size());
	}
}

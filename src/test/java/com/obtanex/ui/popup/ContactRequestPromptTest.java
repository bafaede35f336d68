package com.obtanex.ui.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.bll.service.BusinessService;
import com.obtanex.bll.service.PushCommandHandler;
import com.obtanex.common.AppContext;
import com.obtanex.dal.dao.DaoManager;
import com.obtanex.dal.model.InviteRecord;
import com.obtanex.ui.invite.InviteActivity;
import com.obtanex.util.ConfigReader;
import com.obtanex.util.HttpClient;

import com.obtanex.quameeting.R;
import com.obtanex.ui.StandInServer;
import com.obtanex.ui.call.SignedIn;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;
import java.util.List;

/** A friend request pushed to the user, accepted from its prompt; one refused from the invitations. */
@RunWith(RobolectricTestRunner.class)
public class ContactRequestPromptTest {

	@Test
	public void acceptedRequestClosesThePromptAndTellsTheApp() throws Exception {
		SignedIn.user();
		int uid = StandInServer.register("13900000002", "张三");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContactRequestPrompt.class).putExtra("json",
				"{\"userinfo\":{\"uid\":" + uid + ",\"email\":\"\",\"username\":\"张三\",\"avatar\":\"\",\"intro\":\"\",\"userphone\":\"13900000002\"}}");
		final ContactRequestPrompt prompt = Robolectric.buildActivity(ContactRequestPrompt.class, intent).setup().get();
		assertEquals("张三", ((TextView) prompt.findViewById(R.id.tvUserName)).getText().toString());

		prompt.findViewById(R.id.btnYes).performClick();
		SignedIn.waitFor(prompt::isFinishing);
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		assertEquals(61450, sent.get(sent.size() - 1).getIntExtra("id", 0));
	}

	@Test
	public void refusedRequestStaysRefusedAndReachesTheRequester() throws Exception {
		UserManager me = SignedIn.user();
		int requester = StandInServer.register("13900000003", "李四");
		InviteRecord request = new InviteRecord();
		request.uid = requester;
		request.name = "李四";
		request.touid = 1;
		request.content = "加个好友";
		request.time = new Date();
		DaoManager.getMessageDao().insertMessage(request);
		// the core service sends the queued requests
		Robolectric.buildService(BusinessService.class).create();
		ListView list = (ListView) Robolectric.buildActivity(InviteActivity.class).setup().get().findViewById(R.id.listview);
		SignedIn.waitFor(() -> list.getAdapter().getCount() == 1);
		list.getAdapter().getView(0, null, list).findViewById(R.id.reject).performClick();

		// opened again, the request stays refused
		ListView again = (ListView) Robolectric.buildActivity(InviteActivity.class).setup().get().findViewById(R.id.listview);
		SignedIn.waitFor(() -> again.getAdapter().getCount() == 1);
		View row = again.getAdapter().getView(0, null, again);
		TextView answer = (TextView) row.findViewById(R.id.state_text);
		assertEquals(again.getContext().getString(R.string.unaccept), answer.getText().toString());
		// it shows only its state: neither button is offered again
		for (int button : new int[] { R.id.accept, R.id.reject }) {
			View v = row.findViewById(button);
			while (v != row && v.getVisibility() == View.VISIBLE)
				v = (View) v.getParent();
			assertTrue(v != row);
		}
		InviteRecord refused = DaoManager.getMessageDao().findByUidAndTouid(requester, 1);

		// the requester's phone fetches the refusal (postCommand, appid 8) and notes it on its request
		String push = ConfigReader.getProperty("userpushapi");
		JSONArray rt = new JSONArray();
		for (int i = 0; i < 50 && rt.length() == 0; i++, Thread.sleep(200))
			rt = new JSONObject(HttpClient.post(push, "f=getPush&p={\"uid\":" + requester + "}&t=json").errorMessage).getJSONArray("rt");
		AppContext.getInstance().setPushId(requester);
		new PushCommandHandler(RuntimeEnvironment.getApplication(), null, me, null).doCommand(RuntimeEnvironment.getApplication(), null, 8, rt.getJSONObject(0));
		assertEquals(3, DaoManager.getNotificationDao().findByTypeAndFxId(92, refused.id).state);
	}
}

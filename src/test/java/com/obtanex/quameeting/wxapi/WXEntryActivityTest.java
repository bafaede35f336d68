package com.obtanex.quameeting.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

	/** The extras a meeting's share button sets; its logo cannot be fetched here. */
	@Test
	public void meetingInvitationIsSharedWithItsTextAndLink() throws Exception {
		WXAPIFactory.sentRequests.clear();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class)
				.putExtra("wx_share_name", "张三邀请您参加一刻空中会议")
				.putExtra("wx_share_desc", "时间：12月16日周三 10:00\n主题：周会")
				.putExtra("wx_share_pic", "http://127.0.0.1:1/logo.png")
				.putExtra("wx_share_content", "http://127.0.0.1/meeting/skip.php?uid=7&meetplaceID=42");
		Robolectric.buildActivity(WXEntryActivity.class, intent).create();
		for (int i = 0; i < 100 && WXAPIFactory.sentRequests.isEmpty(); i++) {
			Thread.sleep(50);
		}
		SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.sentRequests.get(0);
		assertEquals("张三邀请您参加一刻空中会议", req.message.title);
		assertEquals("时间：12月16日周三 10:00\n主题：周会", req.message.description);
		assertEquals("http://127.0.0.1/meeting/skip.php?uid=7&meetplaceID=42", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
		assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
		assertNull(req.message.thumbData);
	}
}

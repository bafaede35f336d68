package com.obtanex.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.obtanex.ui.setting.AppVersionActivity;
import com.obtanex.util.HttpResult;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The version check's reply: a newer version prompts, and "更新" opens the version screen. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {

	@BeforeClass
	public static void startServer() throws Exception {
		StandInServer.ensureStarted();
	}

	@Test
	public void newerVersionPromptsUpdate() {
		MainActivity main = MainActivityTest.signedInMain();
		shadowOf(main).clearNextStartedActivities();
		HttpResult reply = new HttpResult();
		reply.errorMessage = "{\"versionCode\":999,\"versionName\":\"9.9\",\"descript\":\"新功能\",\"update_descript\":\"修正\",\"url\":\"http://127.0.0.1:18080/download/app.apk\"}";
		main.handler.obtainMessage(0, reply).sendToTarget();
		shadowOf(Looper.getMainLooper()).idle();
		Intent prompt = shadowOf(main).getNextStartedActivity();
		assertEquals(AppUpdateDialogActivity.class.getName(), prompt.getComponent().getClassName());
		assertEquals("9.9", prompt.getStringExtra("versionName"));
		assertEquals("999", main.preferences.getSetting("new_version_code"));

		AppUpdateDialogActivity dialog = Robolectric.buildActivity(AppUpdateDialogActivity.class, prompt).setup().get();
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(AppVersionActivity.class.getName(), shadowOf(dialog).getNextStartedActivity().getComponent().getClassName());
	}
}

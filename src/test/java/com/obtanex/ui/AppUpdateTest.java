package com.obtanex.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.obtanex.ui.setting.AppVersionActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The version check against the stand-in: an older installed version prompts, and "更新" opens the version screen. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {

	@BeforeClass
	public static void startServer() throws Exception {
		StandInServer.ensureStarted();
	}

	@Test
	public void olderInstalledVersionPromptsUpdate() throws Exception {
		// installed: a build older than the stand-in's latest version (1)
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionCode = 0;
		MainActivity main = MainActivityTest.signedInMain();
		ResetPasswordTest.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		Intent prompt = shadowOf(main).getNextStartedActivity();
		assertEquals(AppUpdateDialogActivity.class.getName(), prompt.getComponent().getClassName());
		assertEquals("1.0", prompt.getStringExtra("versionName"));
		assertEquals("1", main.userManager.getSetting("new_version_code"));

		AppUpdateDialogActivity dialog = Robolectric.buildActivity(AppUpdateDialogActivity.class, prompt).setup().get();
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(AppVersionActivity.class.getName(), shadowOf(dialog).getNextStartedActivity().getComponent().getClassName());
	}
}

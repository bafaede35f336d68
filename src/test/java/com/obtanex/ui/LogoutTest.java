package com.obtanex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.obtanex.quameeting.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Logging out from the main screen, and being logged out by a push for this user. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

	@BeforeClass
	public static void startServer() throws Exception {
		StandInServer.ensureStarted();
	}

	@Test
	public void logoutReturnsToLogin() {
		MainActivity main = MainActivityTest.signedInMain();
		main.logout(false);
		assertTrue(main.isFinishing());
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertEquals(-1, LingxiApplication.getInstance().getUserManager().getUserId());
	}

	@Test
	public void logoutPushShowsNoticeAndClosesMain() {
		MainActivity main = MainActivityTest.signedInMain();
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.obtanex.quameeting.logout").putExtra("uid", 10001));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.isFinishing());
		Intent notice = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(notice, 0);
		assertEquals(LogoutNotificationDialog.class.getName(), info.activityInfo.name);
		LogoutNotificationDialog dialog = Robolectric.buildActivity(LogoutNotificationDialog.class, notice).setup().get();
		dialog.findViewById(R.id.button1).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(dialog).getNextStartedActivity().getComponent().getClassName());
	}
}

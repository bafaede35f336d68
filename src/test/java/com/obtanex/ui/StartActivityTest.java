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

/**
 * The start path as a user meets it: the launcher's StartActivity shows the splash, then the
 * introduction on a first run, and the login form once the introduction has stored the version.
 */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

	@BeforeClass
	public static void startServer() throws Exception {
		StandInServer.ensureStarted();
	}

	/** Starts what the manifest's launcher names and returns the screen the splash opens. */
	static Intent afterSplash() throws Exception {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0);
		assertEquals(StartActivity.class.getName(), info.activityInfo.name);
		StartActivity splash = Robolectric.buildActivity(StartActivity.class, launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name)).setup().get();
		assertTrue(splash.findViewById(R.id.third_logo) != null);
		Thread.sleep(3500); // the splash timer runs for 3 s
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(splash.isFinishing());
		return shadowOf(splash).getNextStartedActivity();
	}

	@Test
	public void firstRunShowsIntroductionThenLoginForm() throws Exception {
		Intent next = afterSplash();
		assertEquals(NewVersionsIntroductionActivity.class.getName(), next.getComponent().getClassName());
		Robolectric.buildActivity(NewVersionsIntroductionActivity.class, next).setup();

		next = afterSplash();
		assertEquals("com.obtanex.quameeting.ui.LoginActivity", next.getAction());
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(next, 0);
		assertEquals(LoginActivity.class.getName(), info.activityInfo.name);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
		assertTrue(login.findViewById(R.id.login_username_edittext).isShown());
		assertTrue(login.findViewById(R.id.login_password_edittext).isShown());
		assertTrue(login.findViewById(R.id.login_button).isShown());
	}
}

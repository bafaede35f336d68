package com.obtanex.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.format.Time;
import android.widget.EditText;

import com.google.zxing.client.android.CaptureActivity;
import com.obtanex.bll.meeting.UserManager;
import com.obtanex.bll.service.BusinessService;
import com.obtanex.quameeting.R;
import com.obtanex.ui.LoginActivity;
import com.obtanex.ui.LoginActivityTest;
import com.obtanex.ui.MainActivity;
import com.obtanex.ui.company.Session;

import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * A new name and signature typed on the settings tab are kept by the server and shown after signing in again; a scanned QR code signs a PC in;
 * a skin chosen from About's logo becomes the main screen's background; the customer-service row opens the service page.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

	static SettingView settingsTab(MainActivity main) {
		main.showSetting();
		shadowOf(Looper.getMainLooper()).idle();
		return (SettingView) main.findViewById(R.id.setting_view);
	}

	/** What the scanner that the action resolves to (the stand-in in stubs/) returns for the code held before it. */
	public static Intent scanned(Intent scan, String code) {
		assertEquals(CaptureActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(scan, 0).activityInfo.name);
		CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class, new Intent(scan)).setup().get();
		scanner.code.setText(code);
		scanner.done.performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
		return shadowOf(scanner).getResultIntent();
	}

	@Test
	public void nameAndSignatureKeptAfterSigningInAgain() throws Exception {
		UserManager user = Session.signIn();
		Robolectric.buildService(BusinessService.class).create();
		ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
		SettingView view = settingsTab(first.get());
		((EditText) view.findViewById(R.id.name_content)).setText("新名字");
		((EditText) view.findViewById(R.id.sign_content)).setText("今天开会");
		first.pause().stop().destroy();
		// signing in again stores the name and signature that the stand-in holds
		user.setUserId(-1);
		LoginActivity login = LoginActivityTest.form("13800000000", "123456");
		Session.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);

		MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
		SettingView shown = settingsTab(again);
		assertEquals("新名字", ((EditText) shown.findViewById(R.id.name_content)).getText().toString());
		assertEquals("今天开会", ((EditText) shown.findViewById(R.id.sign_content)).getText().toString());
	}

	@Test
	public void scannedCodeSignsInThePc() throws Exception {
		Session.signIn();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		settingsTab(main).findViewById(R.id.scan_login_layout).performClick();
		Intent scan = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals("com.obtanex.quameeting.android.SCAN", scan.getAction());
		shadowOf(main).receiveResult(scan, Activity.RESULT_OK, scanned(scan, "http://127.0.0.1:18080/scanlogin?code=7"));

		ScanCodeLoginActivity login = Robolectric.buildActivity(ScanCodeLoginActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		login.findViewById(R.id.submit_btn).performClick();
		Session.waitFor(login::isFinishing);
		assertEquals("登录成功！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void skinChosenFromAboutShownOnMainScreen() throws Exception {
		Session.signIn();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		settingsTab(main).findViewById(R.id.about_layout).performClick();
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		about.findViewById(R.id.image).performClick();
		SkinSwitchActivity skins = Robolectric.buildActivity(SkinSwitchActivity.class, shadowOf(about).getNextStartedActivity()).setup().get();
		skins.findViewById(R.id.skin_btn_use).performClick();

		MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(R.drawable.home_bg, shadowOf(again.findViewById(R.id.input_sensitive_layout).getBackground()).getCreatedFromResId());
	}

	@Test
	public void customerServiceRowOpensItsPage() throws Exception {
		UserManager user = Session.signIn();
		Robolectric.buildService(BusinessService.class).create();
		user.fetchAds();
		Session.waitFor(() -> user.getAdByCode(108) != null);
		// outside the service hours (9-18 h, when the row dials ad 109's number) the row opens ad 108's page: a time zone where it is evening now, named as Time reads zones (Etc/GMT-N is N hours east; a "GMT+N" id falls back to UTC)
		TimeZone zone = TimeZone.getDefault();
		Time now = new Time("UTC");
		now.setToNow();
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("Etc/GMT%+d", 12 - (20 - now.hour + 36) % 24)));
		try {
			MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
			settingsTab(main).findViewById(R.id.customer_service_layout).performClick();
			Intent page = shadowOf(main).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, page.getAction());
			assertEquals("http://127.0.0.1:18080/help", page.getDataString());
		} finally {
			TimeZone.setDefault(zone);
		}
	}
}

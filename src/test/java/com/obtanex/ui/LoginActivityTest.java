package com.obtanex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.bll.service.BusinessService;
import com.obtanex.dal.dao.DaoManager;
import com.obtanex.quameeting.R;
import com.obtanex.util.ConfigReader;
import com.obtanex.util.HttpClient;
import com.obtanex.util.RsaEncryptor;
import com.obtanex.util.SignHelper;

import org.json.JSONObject;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Signing in through the login form against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	@BeforeClass
	public static void startServer() throws Exception {
		StandInServer.ensureStarted();
	}

	@Before
	public void freshStores() {
		// each test has a new Application; the stores that DaoManager keeps in statics still hold the previous one's
		DaoManager.resetAll();
	}

	public static LoginActivity form(String phone, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.phoneEdit.setText(phone);
		login.passwordEdit.setText(password);
		login.findViewById(R.id.login_button).performClick();
		return login;
	}

	@Test
	public void loginOpensMainScreen() throws Exception {
		// the core service that LingxiApplication starts runs the request queue
		Robolectric.buildService(BusinessService.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create();
		LoginActivity login = form("13800000000", "123456");
		Intent next = null;
		for (int i = 0; i < 60 && next == null; i++) {
			Thread.sleep(250);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			next = shadowOf(login).getNextStartedActivity();
		}
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(1, next.getIntExtra("login", 0));
		assertTrue(LingxiApplication.getInstance().getUserManager().getUserId() > 0);
		assertTrue(LingxiApplication.getInstance().getUserManager().getSetting("phone").length() == 11);
	}

	@Test
	public void eachNumberSignsInWithItsOwnPassword() throws Exception {
		Robolectric.buildService(BusinessService.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create();
		String[][] users = { { "13911110001", "aaa111" }, { "13911110002", "bbb222" } };
		for (String[] u : users) // registered as RegisterTask sends it: the password signed
			HttpClient.post(ConfigReader.getProperty("lingxiapi"), "f=regUser&p=" + RsaEncryptor.encryptRsa(
					new JSONObject().put("userphone", u[0]).put("username", u[0]).put("pass", SignHelper.sign(u[1])).toString()) + "&t=json");
		String[][] refused = { { "13911110001", "bbb222", "密码错误" }, { "13911119999", "aaa111", "该手机号未注册" } };
		for (String[] r : refused) {
			LoginActivity login = form(r[0], r[1]);
			ResetPasswordTest.waitFor(() -> login.progressDialog == null);
			assertEquals(r[2], ShadowToast.getTextOfLatestToast());
		}
		UserManager user = LingxiApplication.getInstance().getUserManager();
		for (String[] u : users) {
			user.setUserId(-1); // signed out: the form shows
			form(u[0], u[1]);
			ResetPasswordTest.waitFor(() -> u[0].equals(user.getSetting("phone")) && user.getUserId() > 0);
		}
	}

	@Test
	public void emptyPasswordIsRefused() {
		LoginActivity login = form("13800000000", "");
		assertEquals(login.getString(R.string.INFO_LOGIN_CHECK_INFO), ShadowToast.getTextOfLatestToast());
		assertNull(login.progressDialog);
		assertNull(shadowOf(login).getNextStartedActivity());
	}
}

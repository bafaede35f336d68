package com.obtanex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obtanex.bll.service.BusinessService;
import com.obtanex.quameeting.R;
import com.obtanex.ui.resetpsw.ResetPassword;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Password reset against the stand-in server: code for the phone, then the new password. */
@RunWith(RobolectricTestRunner.class)
public class ResetPasswordTest {

	static void waitFor(BooleanSupplier done) throws Exception {
		for (int i = 0; i < 80 && !done.getAsBoolean(); i++) {
			Thread.sleep(250);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		}
		assertTrue(done.getAsBoolean());
	}

	@BeforeClass
	public static void startServer() throws Exception {
		StandInServer.ensureStarted();
	}

	static void next(ResetPassword reset, String phone) throws Exception {
		((EditText) reset.findViewById(R.id.et_phone_number)).setText(phone);
		((EditText) reset.findViewById(R.id.et_vcode)).setText(StandInServer.smsCode(phone));
		reset.findViewById(R.id.first_next_button).performClick();
	}

	@Test
	public void codeThenNewPasswordSignsInWithItOnly() throws Exception {
		Robolectric.buildService(BusinessService.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create();
		ResetPassword reset = Robolectric.buildActivity(ResetPassword.class,
				new Intent().putExtra("phoneNumber", "13911119999")).setup().get();
		reset.findViewById(R.id.reg_btn_getvcode).performClick();
		waitFor(() -> ((TextView) reset.findViewById(R.id.txtsendstatus)).length() > 0);
		// a number nobody registered stays on the first step
		next(reset, "13911119999");
		for (int i = 0; i < 12; i++) { // the code is checked, then the number
			Thread.sleep(250);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		}
		assertEquals(View.GONE, reset.findViewById(R.id.reset_psw_third_layout).getVisibility());

		// the screen asks again only after 60 s: the code for the registered number as GetVcodeTask asks for it
		LingxiApplication.getInstance().getUserManager().conferenceCallService.callApi("getcredit", Map.of("phone", "13800000000", "flag", "1"));
		// another code than the one texted is refused on the first step
		((EditText) reset.findViewById(R.id.et_phone_number)).setText("13800000000");
		((EditText) reset.findViewById(R.id.et_vcode)).setText(StandInServer.smsCode("13800000000") + "0");
		reset.findViewById(R.id.first_next_button).performClick();
		waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.GONE, reset.findViewById(R.id.reset_psw_third_layout).getVisibility());
		next(reset, "13800000000");
		waitFor(() -> reset.findViewById(R.id.reset_psw_third_layout).getVisibility() == View.VISIBLE);
		((EditText) reset.findViewById(R.id.new_psw_edittext)).setText("abc123");
		((EditText) reset.findViewById(R.id.confirm_psw_edittext)).setText("abc123");
		reset.findViewById(R.id.third_update_button).performClick();
		waitFor(reset::isFinishing);
		assertEquals(reset.getString(R.string.SUCCESS_RESET_PASSWORD), ShadowToast.getTextOfLatestToast());

		LoginActivity old = LoginActivityTest.form("13800000000", "123456");
		waitFor(() -> old.progressDialog == null);
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		LoginActivityTest.form("13800000000", "abc123");
		waitFor(() -> LingxiApplication.getInstance().getUserManager().getUserId() == 10001);
	}
}

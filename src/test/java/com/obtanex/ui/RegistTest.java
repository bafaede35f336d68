package com.obtanex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.obtanex.bll.service.BusinessService;
import com.obtanex.quameeting.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Registration's three steps against the stand-in server: phone and code, password, nickname. */
@RunWith(RobolectricTestRunner.class)
public class RegistTest {

	@BeforeClass
	public static void startServer() throws Exception {
		StandInServer.ensureStarted();
	}

	/** Lets background tasks and the request queue finish until the activity starts another. */
	static Intent nextScreen(Activity activity) throws Exception {
		Intent next = null;
		for (int i = 0; i < 80 && next == null; i++) {
			Thread.sleep(250);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			next = shadowOf(activity).getNextStartedActivity();
		}
		assertNotNull(next);
		return next;
	}

	@Test
	public void threeStepsRegisterAndOpenMainScreen() throws Exception {
		Robolectric.buildService(BusinessService.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create();
		RegistFirstActivity first = Robolectric.buildActivity(RegistFirstActivity.class,
				new Intent().putExtra("phoneNumber", "13912345678")).setup().get();
		first.findViewById(R.id.reg_btn_getvcode).performClick();
		Thread.sleep(1000);
		shadowOf(Looper.getMainLooper()).idle();
		((EditText) first.findViewById(R.id.et_vcode)).setText(StandInServer.smsCode("13912345678"));
		first.findViewById(R.id.bt_next_step).performClick();
		Intent next = nextScreen(first);
		assertEquals(RegistPasswordActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("13912345678", next.getStringExtra("phonenubmer"));

		RegistPasswordActivity password = Robolectric.buildActivity(RegistPasswordActivity.class, next).setup().get();
		((EditText) password.findViewById(R.id.et_pass)).setText("abc123");
		((EditText) password.findViewById(R.id.et_vpass)).setText("abc123");
		password.findViewById(R.id.bt_next_step).performClick();
		next = shadowOf(password).getNextStartedActivity();
		assertEquals(RegistActivity.class.getName(), next.getComponent().getClassName());

		RegistActivity regist = Robolectric.buildActivity(RegistActivity.class, next).setup().get();
		((EditText) regist.findViewById(R.id.regist_name_edittext)).setText("新人");
		regist.findViewById(R.id.regist_submit_button).performClick();
		next = nextScreen(regist);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void mismatchedPasswordsStayOnStep() {
		RegistPasswordActivity password = Robolectric.buildActivity(RegistPasswordActivity.class,
				new Intent().putExtra("phonenubmer", "13912345678").putExtra("vcode", "1234")).setup().get();
		((EditText) password.findViewById(R.id.et_pass)).setText("abc123");
		((EditText) password.findViewById(R.id.et_vpass)).setText("abc124");
		password.findViewById(R.id.bt_next_step).performClick();
		assertEquals(null, shadowOf(password).getNextStartedActivity());
	}
}

package com.obtanex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.obtanex.quameeting.R;
import com.obtanex.ui.resetpsw.ResetPassword;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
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

	@Test
	public void codeThenNewPassword() throws Exception {
		ResetPassword reset = Robolectric.buildActivity(ResetPassword.class,
				new Intent().putExtra("phoneNumber", "13800000000")).setup().get();
		reset.findViewById(R.id.reg_btn_getvcode).performClick();
		((EditText) reset.findViewById(R.id.et_vcode)).setText("1234");
		reset.findViewById(R.id.first_next_button).performClick();
		waitFor(() -> reset.findViewById(R.id.reset_psw_third_layout).getVisibility() == View.VISIBLE);

		((EditText) reset.findViewById(R.id.new_psw_edittext)).setText("abc123");
		((EditText) reset.findViewById(R.id.confirm_psw_edittext)).setText("abc123");
		reset.findViewById(R.id.third_update_button).performClick();
		waitFor(reset::isFinishing);
		assertEquals(reset.getString(R.string.SUCCESS_RESET_PASSWORD), ShadowToast.getTextOfLatestToast());
	}
}

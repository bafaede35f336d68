package com.obtanex.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.widget.EditText;
import android.widget.RadioButton;

import com.obtanex.quameeting.R;
import com.obtanex.ui.company.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Recharges against the stand-in server, which never takes money: each one ends unpaid. */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest {

	static String resultMessage() throws Exception {
		Session.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return shadowOf(dialog).getMessage().toString();
	}

	@Test
	public void prepaidCardComesBackUnpaid() throws Exception {
		Session.signIn();
		CallIncrementActivity activity = Robolectric.buildActivity(CallIncrementActivity.class).setup().get();
		((RadioButton) activity.findViewById(R.id.mobile_card_recharge)).setChecked(true);
		activity.findViewById(R.id.rb_recharge_type_yidong).performClick();
		((RadioButton) activity.findViewById(R.id.rb_recharge_30)).setChecked(true);
		((EditText) activity.findViewById(R.id.et_card_number)).setText("1234567890");
		((EditText) activity.findViewById(R.id.et_card_password)).setText("0000");
		activity.findViewById(R.id.bt_recharge).performClick();
		assertEquals("未支付：支付服务不可用", resultMessage());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void unionPayComesBackUnpaid() throws Exception {
		Session.signIn();
		CallIncrementActivity activity = Robolectric.buildActivity(CallIncrementActivity.class).setup().get();
		((RadioButton) activity.findViewById(R.id.alipay_recharge)).setChecked(true);
		((EditText) activity.findViewById(R.id.yinlian_recharge_money)).setText("20");
		activity.findViewById(R.id.yinlian_recharge_btn).performClick();
		assertEquals("未支付：支付服务不可用", resultMessage());
		assertFalse(activity.prefs.getBoolean("latelyHasRacharge", false));
	}
}

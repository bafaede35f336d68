package com.obtanex.ui.company;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;

import com.obtanex.quameeting.R;
import com.obtanex.ui.WebViewActivity;
import com.obtanex.util.ConfigReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Company recharge: the Alipay page answers unpaid, and amounts over the bound are refused. */
@RunWith(RobolectricTestRunner.class)
public class CompanyRechargeTest {

	static CompanyIncrementActivity recharge(String amount) {
		Intent open = new Intent().putExtra("compId", 7);
		CompanyIncrementActivity screen = Robolectric.buildActivity(CompanyIncrementActivity.class, open).setup().get();
		((EditText) screen.findViewById(R.id.recharge_money)).setText(amount);
		screen.findViewById(R.id.alipay_recharge_btn).performClick();
		return screen;
	}

	@Test
	public void rechargeComesBackUnpaid() {
		CompanyIncrementActivity screen = recharge("100");
		Intent pay = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(WebViewActivity.class.getName(), pay.getComponent().getClassName());
		assertTrue(pay.getStringExtra("url").startsWith(ConfigReader.getProperty("alipay") + "?target_uid=7&payMoney=100&"));
		shadowOf(screen).receiveResult(pay, Activity.RESULT_CANCELED, new Intent().putExtra("pay_result", "fail"));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("支付失败！", shadowOf(dialog).getMessage().toString());
	}

	@Test
	public void amountOverBoundIsRefused() {
		CompanyIncrementActivity screen = recharge("5000.01");
		assertNull(shadowOf(screen).getNextStartedActivity());
		assertEquals(screen.getString(R.string.setting_comp_recharge_alipay_max_value_prompt), ShadowToast.getTextOfLatestToast());
	}
}

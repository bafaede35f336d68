package com.obtanex.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.dal.model.ConferenceCallUserInfo;
import com.obtanex.quameeting.R;
import com.obtanex.ui.Drawn;
import com.obtanex.ui.company.Session;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/** Recharges against the stand-in server, which never takes money: each one ends unpaid; the bills list no income, only the calls placed, until cleared. */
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

	/** Drawn as a phone lays it out, the title bar shows 充值, the carriers show their words, and a finger's pick shows as chosen, for the phone bill and for the card. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Config(sdk = 35, qualifiers = "w360dp-h840dp-xhdpi")
	public void carriersPickedByFingerShowTheirChoice() throws Exception {
		Session.signIn();
		CallIncrementActivity activity = Robolectric.buildActivity(CallIncrementActivity.class).setup().get();
		View root = activity.getWindow().getDecorView();
		Drawn.tap(activity.findViewById(R.id.mobile_huafei_recharge));
		Drawn.tap(activity.findViewById(R.id.huafei_recharge_type_dianxin));
		Bitmap bmp = Drawn.draw(root, "recharge-phone-bill");
		Drawn.assertShown(bmp, root, R.id.title, R.id.huafei_recharge_type_yidong, R.id.huafei_recharge_type_dianxin, R.id.huafei_dianxin_recharge1);
		assertEquals("充值", ((TextView) activity.findViewById(R.id.title)).getText().toString());
		assertFalse(activity.findViewById(R.id.huafei_yidong_recharge_denomination).isShown());
		assertNotEquals(corner(bmp, activity.huafeiYidongTypeButton), corner(bmp, activity.huafeiDianxinTypeButton));

		Drawn.tap(activity.findViewById(R.id.mobile_card_recharge));
		Drawn.tap(activity.niantongTypeButton);
		bmp = Drawn.draw(root, "recharge-card");
		Drawn.assertShown(bmp, root, R.id.rb_recharge_type_yidong, R.id.rb_recharge_type_niantong, R.id.rb_recharge_type_dianxin);
		assertEquals(1, activity.selectedIndex);
		assertEquals(corner(bmp, activity.yidongTypeButton), corner(bmp, activity.dianxinTypeButton));
		assertNotEquals(corner(bmp, activity.yidongTypeButton), corner(bmp, activity.niantongTypeButton));
	}

	/** The colour a button shows at its top-left, clear of its word. */
	static int corner(Bitmap bmp, View button) {
		Rect at = Drawn.place(button);
		return bmp.getPixel(at.left + 2, at.top + 2);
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

	@Test
	public void billsListed() throws Exception {
		UserManager user = Session.signIn();
		ArrayList<ConferenceCallUserInfo> members = new ArrayList<>();
		members.add(new ConferenceCallUserInfo("李四", "", "13900000031", 1));
		user.conferenceCallService.createMeeting(members, true, false);

		BillQueryActivity bills = Robolectric.buildActivity(BillQueryActivity.class).setup().get();
		Session.waitFor(() -> bills.consumptionAdapter.getCount() > 0 && !bills.consumptionHistoryList.isRefreshing() && bills.notDatePrompt.getText().length() > 0
				&& "0".equals(bills.moneyView.getText().toString()));
		assertEquals("充值记录为空", bills.notDatePrompt.getText().toString());
		View row = bills.consumptionAdapter.getView(0, null, bills.consumptionHistoryList.getRefreshableView());
		assertEquals("通话时长0分钟, 金额:0元", ((TextView) row.findViewById(R.id.note_content)).getText().toString());
	}

	@Test
	public void clearedBillsStayCleared() throws Exception {
		UserManager user = Session.signIn();
		ArrayList<ConferenceCallUserInfo> members = new ArrayList<>();
		members.add(new ConferenceCallUserInfo("李四", "", "13900000031", 1));
		user.conferenceCallService.createMeeting(members, true, false);
		BillQueryActivity bills = Robolectric.buildActivity(BillQueryActivity.class).setup().get();
		Session.waitFor(() -> bills.consumptionAdapter.getCount() > 0 && !bills.consumptionHistoryList.isRefreshing());
		bills.findViewById(R.id.clear_consumption_history_note).performClick();

		BillQueryActivity again = Robolectric.buildActivity(BillQueryActivity.class).setup().get();
		Session.waitFor(() -> again.consumeNotDatePrompt.getText().length() > 0);
		assertEquals(0, again.consumptionAdapter.getCount());
	}
}

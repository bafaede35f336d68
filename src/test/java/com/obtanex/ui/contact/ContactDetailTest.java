package com.obtanex.ui.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.ViewGroup;
import android.widget.EditText;

import com.obtanex.dal.dao.DaoManager;
import com.obtanex.dal.model.contactinfo;
import com.obtanex.quameeting.R;
import com.obtanex.ui.Drawn;
import com.obtanex.ui.StandInServer;
import com.obtanex.ui.call.SignedIn;
import com.obtanex.ui.company.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A contact's detail: edited and deleted (delUserPhone); a friend request (addfrdreq) not sent twice within a minute;
 * minutes given refused for a balance of 0 (accountbalance, presentertime); a number exchange asked; an unregistered
 * number texted an invite, whose progress closes when the text is sent, and a custom invite text sent as shown.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactDetailTest {

	/** The detail screen of a registered contact with the given relation (isFriend). */
	static ContactInfoActivity open(int sid, String mobile, int isFriend) throws Exception {
		Session.signIn();
		contactinfo c = new contactinfo();
		c.sid = sid;
		c.name = "赵六";
		c.mobile = mobile;
		c.isReg = 1;
		c.isFriend = isFriend;
		int id = (int) DaoManager.getContactDao().saveContact(c);
		return Robolectric.buildActivity(ContactInfoActivity.class, new android.content.Intent().putExtra("contact_id", id)).setup().get();
	}

	/** Drawn as a phone lays it out, the detail shows its back and more buttons and its function bar with their words. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Config(sdk = 35, qualifiers = "w360dp-h840dp-xhdpi")
	public void detailShowsItsControls() throws Exception {
		ContactInfoActivity info = open(10003, "13900000003", 3);
		Bitmap bmp = Drawn.draw(info.getWindow().getDecorView(), "contact-detail");
		Drawn.assertShown(bmp, info.getWindow().getDecorView(), R.id.back, R.id.fun_btn, R.id.name_content, R.id.fun_bar_phone_layout, R.id.fun_many_way_call_tran_layout,
				R.id.fun_bar_msg_layout, R.id.fun_bar_tran_layout, R.id.fun_presenter_mobile_charge_layout);
	}

	@Test
	public void editAndDelete() throws Exception {
		Session.signIn();
		contactinfo c = new contactinfo();
		c.sid = 10002;
		c.name = "王五";
		c.pinyin = "wangwu";
		c.mobile = "13900000002";
		c.isFriend = 3;
		int id = (int) DaoManager.getContactDao().saveContact(c);

		ContactInfoActivity info = Robolectric.buildActivity(ContactInfoActivity.class,
				new android.content.Intent().putExtra("contact_id", id).putExtra("type", 0)).setup().get();
		info.showOperatePopup(info.findViewById(R.id.main_layout));
		info.optionsPopup.getContentView().findViewById(R.id.edit_layout).performClick();
		ContactEditActivity edit = Robolectric.buildActivity(ContactEditActivity.class,
				shadowOf(info).getNextStartedActivityForResult().intent).setup().get();
		((EditText) edit.findViewById(R.id.name_content)).setText("王老五");
		ViewGroup form = (ViewGroup) ((ViewGroup) edit.findViewById(android.R.id.content)).getChildAt(0);
		form.getChildAt(form.getChildCount() - 1).performClick();
		Session.waitFor(edit::isFinishing);
		assertEquals("王老五", DaoManager.getContactDao().getContactById(id).name);

		info.showOperatePopup(info.findViewById(R.id.main_layout));
		info.optionsPopup.getContentView().findViewById(R.id.delete_layout).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Session.waitFor(info::isFinishing);
		assertNull(DaoManager.getContactDao().getContactById(id));
	}

	@Test
	public void secondInvitationWithinTheMinuteHeldBack() throws Exception {
		Session.signIn();
		// the contact has the app: another phone registers the number
		int uid = StandInServer.register("13900000077", "赵六");
		ContactInfoActivity info = open(uid, "13900000077", 0);

		info.findViewById(R.id.invite_btn).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		Session.waitFor(() -> info.getString(R.string.SUCCESS_SEND_INVITE_INFO).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(uid, DaoManager.getMessageDao().findByUidAndTouid(10001, uid).touid);

		info.findViewById(R.id.invite_btn).performClick();
		assertEquals(info.getString(R.string.INFO_WAIT_INVITE_RESEND), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void smsInviteProgressClosesWhenTheTextIsSent() throws Exception {
		Session.signIn();
		SignedIn.textingPhone();
		contactinfo c = new contactinfo();
		c.name = "钱七";
		c.mobile = "13900000099";
		int id = (int) DaoManager.getContactDao().saveContact(c);
		ContactInfoActivity info = Robolectric.buildActivity(ContactInfoActivity.class, new android.content.Intent().putExtra("contact_id", id)).setup().get();
		info.findViewById(R.id.invite_btn).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(SmsInviteManager.getInstance().progressDialog.isShowing());
		// the default invitation goes out in parts
		shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams().getSentIntents().get(0)
				.send(info, Activity.RESULT_OK, null, (pending, intent, code, data, extras) -> { }, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(SmsInviteManager.getInstance().progressDialog);
		assertEquals(info.getString(R.string.SUCCESS_SEND_INVITE_INFO), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void customInviteTextShownIsTheTextSent() throws Exception {
		Session.signIn();
		SignedIn.textingPhone();
		ContactInfoActivity info = open(10080, "13900000080", 0);
		SmsInviteManager.getInstance().showInviteDialog(info, "13900000080", "来开会", info.contactInfo);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("来开会", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
	}

	@Test
	public void minutesGivenRefusedForNoBalance() throws Exception {
		ContactInfoActivity info = open(10078, "13900000078", 3);
		info.findViewById(R.id.fun_presenter_mobile_charge_layout).performClick();
		Session.waitFor(() -> info.surplusTime == 0 && ShadowAlertDialog.getLatestAlertDialog() != null);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Session.waitFor(() -> info.getString(R.string.contact_info_present_no).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, info.surplusTime);
	}

	@Test
	public void numberExchangeAsked() throws Exception {
		ContactInfoActivity info = open(10079, "", 2);
		assertEquals(info.getString(R.string.exchange_mobile_num), info.inviteText.getText().toString());
		info.findViewById(R.id.invite_btn).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		Session.waitFor(() -> info.getString(R.string.SUCCESS_SEND_INVITE_INFO).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(3, DaoManager.getMessageDao().findByUidAndTouid(10001, 10079).status);
	}
}

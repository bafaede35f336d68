package com.obtanex.ui.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obtanex.dal.dao.DaoManager;
import com.obtanex.dal.model.RoleAccountUser;
import com.obtanex.dal.model.UserInfo;
import com.obtanex.quameeting.R;
import com.obtanex.ui.company.Session;
import com.obtanex.ui.group.AccountUserInfoActivity;
import com.obtanex.ui.group.AccountUsersActivity;
import com.obtanex.util.ConfigReader;
import com.obtanex.util.HttpClient;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** A customer typed into the form with a picture, saved to adbookapi (savecustomer) and handed back to the caller; a customer account's member edited from its detail, which shows the picture picked. */
@RunWith(RobolectricTestRunner.class)
public class CustomerTest {

	@Test
	public void customerSaved() throws Exception {
		Session.signIn();
		CustomerActivity form = Robolectric.buildActivity(CustomerActivity.class,
				new Intent().putExtra("comp_id", 1).putExtra("lic_id", 2)).setup().get();
		String picture = pickPicture(form);
		((EditText) form.findViewById(R.id.name_content)).setText("钱七");
		((EditText) form.findViewById(R.id.mobile_content)).setText("13900000088");
		form.findViewById(R.id.submit_btn).performClick();
		Session.waitFor(form::isFinishing);

		assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
		assertEquals("钱七", shadowOf(form).getResultIntent().getStringExtra("userName"));
		assertEquals(picture, shadowOf(form).getResultIntent().getStringExtra("pic"));
	}

	/** A wide picture (8 by 4) picked for the form from the files (the image chooser's second entry); its path. */
	private static String pickPicture(CustomerActivity form) throws Exception {
		File picture = File.createTempFile("customer", ".png");
		FileOutputStream out = new FileOutputStream(picture);
		Bitmap.createBitmap(8, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		form.findViewById(R.id.user_icon).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().putExtra("image_path", picture.getPath()));
		return picture.getPath();
	}

	/** Whether the screen's picture shows the picked wide one (not the square placeholder). */
	private static boolean showsPicture(Activity screen) {
		Drawable shown = ((ImageView) screen.findViewById(R.id.user_icon)).getDrawable();
		return shown instanceof BitmapDrawable && ((BitmapDrawable) shown).getBitmap().getWidth() == 2 * ((BitmapDrawable) shown).getBitmap().getHeight();
	}

	/** Opens the customer's edit form from the detail screen's menu button. */
	private static CustomerActivity edit(AccountUserInfoActivity info) {
		info.findViewById(R.id.fun_btn).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.edit_layout).performClick();
		return Robolectric.buildActivity(CustomerActivity.class, shadowOf(info).getNextStartedActivityForResult().intent).setup().get();
	}

	/** Saves the form and hands its result back to the detail screen. */
	private static void save(CustomerActivity form, AccountUserInfoActivity info) throws Exception {
		form.findViewById(R.id.submit_btn).performClick();
		Session.waitFor(form::isFinishing);
		shadowOf(info).receiveResult(form.getIntent(), shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** A customer account's member opened from its list shows its mobile, is edited twice from the detail's menu and shows what was saved. */
	@Test
	public void customerEditedTwice() throws Exception {
		Session.signIn();
		UserInfo account = new UserInfo();
		account.compId = 1;
		account.licenseId = 2;
		account.licenseName = "客户";
		account.type = 1;
		account.users = new ArrayList<RoleAccountUser>();
		int first = (int) (System.currentTimeMillis() % 100000000);
		for (int i = 0; i < 2; i++) {
			RoleAccountUser member = new RoleAccountUser();
			member.licenseId = 2;
			member.uid = first + i;
			member.name = i == 0 ? "孙八" : "周九";
			member.mobile = "1390000009" + i;
			account.users.add(member);
		}
		DaoManager.getRoleAccountDao().insertRoleAccountWithUsers(account);
		AccountUsersActivity members = Robolectric.buildActivity(AccountUsersActivity.class, new Intent().putExtra("license_id", 2)).setup().get();
		ListView list = (ListView) members.findViewById(R.id.listview);
		list.getAdapter().getView(0, null, list).findViewById(R.id.contact).performClick();
		AccountUserInfoActivity info = Robolectric.buildActivity(AccountUserInfoActivity.class, shadowOf(members).getNextStartedActivity()).setup().get();
		assertEquals("孙八", text(info, R.id.name_content));
		assertEquals("13900000090", text(info, R.id.mobile_content));
		info.findViewById(R.id.fun_bar_phone_layout).performClick();
		assertEquals("tel:13900000090", shadowOf(info).getNextStartedActivity().getDataString());
		assertEquals(View.VISIBLE, info.findViewById(R.id.fun_btn).getVisibility());

		CustomerActivity form = edit(info);
		assertEquals("13900000090", text(form, R.id.mobile_content));
		((EditText) form.findViewById(R.id.email_content)).setText("sun@new.example");
		// no birthday stored: the field stays blank and the picker opens on today
		assertEquals("", text(form, R.id.birthday_content));
		form.findViewById(R.id.birthday_content).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		assertEquals(Calendar.getInstance().get(Calendar.YEAR), picker.getDatePicker().getYear());
		picker.updateDate(1990, 0, 5);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		pickPicture(form);
		save(form, info);
		assertEquals("sun@new.example", text(info, R.id.email_content));
		Session.waitFor(() -> showsPicture(info));

		// opened again, the form holds what was saved; a wrong mobile is refused and a right one saved
		CustomerActivity again = edit(info);
		assertEquals(true, showsPicture(again));
		assertEquals("sun@new.example", text(again, R.id.email_content));
		assertEquals("1990-01-05", text(again, R.id.birthday_content));
		assertEquals("13900000090", text(again, R.id.mobile_content));
		((EditText) again.findViewById(R.id.mobile_content)).setText("1390000");
		again.findViewById(R.id.submit_btn).performClick();
		assertFalse(again.isFinishing());
		((EditText) again.findViewById(R.id.mobile_content)).setText("13900000098");
		save(again, info);
		assertEquals("13900000098", text(info, R.id.mobile_content));
		assertEquals("13900000098", text(edit(info), R.id.mobile_content));

		// what the stand-in keeps for the customer (a save that sends no field changes none)
		JSONObject kept = new JSONObject(HttpClient.post(ConfigReader.getProperty("adbookapi"),
				"f=savecustomer&p={\"licenseid\":2,\"id\":" + first + "}&t=json").errorMessage).getJSONObject("customer");
		assertEquals(1, kept.getInt("compid"));
		assertEquals("孙八", kept.getString("name"));
		assertEquals("13900000098", kept.getString("mobile"));
		assertEquals("sun@new.example", kept.getString("email"));
		assertEquals("1990-1-5", kept.getString("birthday"));
	}
}

package com.obtanex.ui.customer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.EditText;

import com.obtanex.quameeting.R;
import com.obtanex.ui.company.Session;
import com.obtanex.ui.group.AccountUserInfoActivity;
import com.obtanex.ui.group.OrgExtraInfo;
import com.obtanex.util.ConfigReader;
import com.obtanex.util.HttpClient2;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** A customer typed into the form with a picture, saved to adbookapi (savecustomer) and handed back to the caller. */
@RunWith(RobolectricTestRunner.class)
public class CustomerTest {

	@Test
	public void customerSaved() throws Exception {
		Session.signIn();
		File picture = File.createTempFile("customer", ".png");
		FileOutputStream out = new FileOutputStream(picture);
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();

		CustomerActivity form = Robolectric.buildActivity(CustomerActivity.class,
				new Intent().putExtra("comp_id", 1).putExtra("lic_id", 2)).setup().get();
		form.findViewById(R.id.user_icon).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().putExtra("image_path", picture.getPath()));
		((EditText) form.findViewById(R.id.name_content)).setText("钱七");
		((EditText) form.findViewById(R.id.mobile_content)).setText("13900000088");
		form.findViewById(R.id.submit_btn).performClick();
		Session.waitFor(form::isFinishing);

		assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
		assertEquals("钱七", shadowOf(form).getResultIntent().getStringExtra("userName"));
		assertEquals(picture.getPath(), shadowOf(form).getResultIntent().getStringExtra("pic"));
	}

	/** A company account's customer edited from its detail menu: the form opens with that customer and saves what was entered. */
	@Test
	public void customerEdited() throws Exception {
		Session.signIn();
		OrgExtraInfo customer = new OrgExtraInfo();
		customer.id = (int) (System.currentTimeMillis() % 100000000);
		customer.name = "孙八";
		customer.description = "13900000099";
		customer.avatarUrl = "sun@old.example";
		AccountUserInfoActivity info = Robolectric.buildActivity(AccountUserInfoActivity.class,
				new Intent().putExtra("data_key", customer).putExtra("lic_id", 2).putExtra("comp_id", 1)).setup().get();
		info.findViewById(R.id.fun_btn).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.edit_layout).performClick();
		CustomerActivity form = Robolectric.buildActivity(CustomerActivity.class, shadowOf(info).getNextStartedActivityForResult().intent).setup().get();
		assertEquals("孙八", ((EditText) form.findViewById(R.id.name_content)).getText().toString());
		assertEquals("13900000099", ((EditText) form.findViewById(R.id.mobile_content)).getText().toString());

		((EditText) form.findViewById(R.id.email_content)).setText("sun@new.example");
		form.findViewById(R.id.birthday_content).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(1990, 0, 5);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("1990-01-05", ((EditText) form.findViewById(R.id.birthday_content)).getText().toString());
		form.findViewById(R.id.submit_btn).performClick();
		Session.waitFor(form::isFinishing);

		// what the stand-in keeps for the customer (a save that sends no field changes none)
		JSONObject kept = new JSONObject(HttpClient2.post(ConfigReader.getProperty("adbookapi"),
				"f=savecustomer&p={\"licenseid\":2,\"id\":" + customer.id + "}&t=json").errorMessage).getJSONObject("customer");
		assertEquals(1, kept.getInt("compid"));
		assertEquals("孙八", kept.getString("name"));
		assertEquals("sun@new.example", kept.getString("email"));
		assertEquals("1990-1-5", kept.getString("birthday"));
	}
}

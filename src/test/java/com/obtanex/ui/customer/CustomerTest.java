package com.obtanex.ui.customer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;

import com.obtanex.quameeting.R;
import com.obtanex.ui.company.Session;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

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
}

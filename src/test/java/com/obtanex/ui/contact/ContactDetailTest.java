package com.obtanex.ui.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.EditText;

import com.obtanex.dal.dao.DaoManager;
import com.obtanex.dal.model.contactinfo;
import com.obtanex.quameeting.R;
import com.obtanex.ui.company.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** A contact opened from the list, renamed through its edit screen, then deleted (delUserPhone). */
@RunWith(RobolectricTestRunner.class)
public class ContactDetailTest {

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
		assertEquals("王老五", DaoManager.getContactDao().getById(id).name);

		info.showOperatePopup(info.findViewById(R.id.main_layout));
		info.optionsPopup.getContentView().findViewById(R.id.delete_layout).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Session.waitFor(info::isFinishing);
		assertNull(DaoManager.getContactDao().getById(id));
	}
}

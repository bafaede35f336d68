package com.obtanex.ui.uploadcontact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.dal.dao.DaoManager;
import com.obtanex.dal.model.httpreqinfo;
import com.obtanex.ui.company.Session;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The phone's address book of three contacts uploaded once to adbookapi and kept as local contacts. */
@RunWith(RobolectricTestRunner.class)
public class UploadContactTest {

	/** The phone's address book: three numbers, one written with the country code and dashes, with their sort keys. */
	public static class AddressBook extends ContentProvider {
		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			String[] all = { "_id", "display_name", "data1", "contact_id", "sort_key", "photo_uri" };
			MatrixCursor c = new MatrixCursor(projection == null ? all : projection);
			Object[][] rows = { { 1, "张三", "13900000011", "1", "zhangsan", null }, { 2, "李四", "13900000012", "2", "lisi", null },
					{ 3, "王五", "+86 139-0000-0013", "3", "wangwu", null } };
			for (Object[] row : rows) {
				Object[] out = new Object[c.getColumnCount()];
				for (int i = 0; i < out.length; i++)
					out[i] = row[java.util.Arrays.asList(all).indexOf(c.getColumnName(i))];
				c.addRow(out);
			}
			return c;
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void threeContactsUploadedOnce() throws Exception {
		UserManager user = Session.signIn();
		Robolectric.setupContentProvider(AddressBook.class, "com.android.contacts");
		UploadContactActivity upload = Robolectric.buildActivity(UploadContactActivity.class).setup().get();
		Session.waitFor(upload::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(upload).getResultCode());
		assertEquals("success", user.getSetting("upload_contact_thread"));
		for (String mobile : new String[] { "13900000011", "13900000012", "13900000013" })
			assertNotNull(DaoManager.getContactDao().getContactByMobile(mobile));
		int uploads = 0;
		for (Object o : (List) DaoManager.getRequestQueueDao().listPendingRange(0, 100))
			if (((httpreqinfo) o).data.startsWith("f=AppendUpload"))
				uploads++;
		assertEquals(1, uploads);
	}
}

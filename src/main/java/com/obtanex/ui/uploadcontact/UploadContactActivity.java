package com.obtanex.ui.uploadcontact;

import android.app.Activity;
import android.app.ProgressDialog;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.ui.LingxiApplication;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Uploads the phone's address book: the "name,number" lines go to adbookapi as a file
 * (AppendUpload), the numbers are stored as local contacts, and "upload_contact_thread" records
 * success. Answers RESULT_OK when something was uploaded.
 */
public class UploadContactActivity extends Activity {

	ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		progressDialog = ProgressDialog.show(this, null, "...", true, false);
		new UploadTask().execute();
	}

	final class UploadTask extends AsyncTask<Void, Void, Boolean> {
		@Override
		protected Boolean doInBackground(Void... params) {
			UserManager manager = LingxiApplication.getInstance().getUserManager();
			Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
					new String[] { "_id", ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER },
					null, null, null);
			if (cursor == null)
				return false;
			StringBuilder ids = new StringBuilder();
			StringBuilder lines = new StringBuilder();
			while (cursor.moveToNext()) {
				ids.append(ids.length() > 0 ? "," : "").append(cursor.getLong(0));
				lines.append(cursor.getString(1)).append(',').append(cursor.getString(2)).append('\n');
			}
			cursor.close();
			if (ids.length() == 0)
				return false;
			// stored first: the server's reply (61441) marks the stored numbers that are registered
			boolean saved = manager.uploadLocalContacts(ids.toString(), true);
			try {
				File file = new File(getCacheDir(), "adbook_" + manager.getUserId() + ".txt");
				FileOutputStream out = new FileOutputStream(file);
				out.write(lines.toString().getBytes("UTF-8"));
				out.close();
				if (!manager.uploadAddressBook(file.getAbsolutePath(), manager.getUserId(), 0, 0, 61441))
					return false;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
			if (saved) {
				manager.saveSetting("upload_contact_thread", "success");
			}
			return saved;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			progressDialog.dismiss();
			setResult(result ? RESULT_OK : RESULT_CANCELED);
			finish();
		}
	}
}

/*
 * Adds a contact from a form of name, mobile and email. save checks the input, then insertContact
 * writes a raw contact plus name, phone and email data rows into the device contacts provider in
 * one batch. After a batch that returns results, it reports the new entry and the checkbox state
 * through the user manager and asks the core service to reload contacts. onCreate fetches both
 * services and every form view, so save and insertContact depend on it having run first.
 */
package com.obtanex.ui.contact;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.OperationApplicationException;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.bll.service.ServiceBridge;
import com.obtanex.quameeting.R;
import com.obtanex.ui.BaseActivity;
import com.obtanex.ui.LingxiApplication;
import com.obtanex.util.CommonUtils;

import java.util.ArrayList;

public class ContactAddActivity extends BaseActivity implements View.OnClickListener {
	
	private UserManager userManager;
	
	private ServiceBridge contactSyncService = null;
	
	private EditText nameInput;
	
	private EditText mobileInput;
	
	private EditText emailInput;
	
	private CheckBox checkBox;
	
	/**
	 * Starts true, but each successful insert overwrites it from the checkbox just before it is
	 * passed to uploadLocalContacts.
	 */
	private boolean checked = true;
	
	public boolean insertContact(String name, String mobile, String email) throws OperationApplicationException, RemoteException {
		Uri rawContactUri = Uri.parse("content://com.android.contacts/raw_contacts");

		ContentResolver resolver = getContentResolver();

		ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();

		// Operation 0 creates the raw contact, and each later data row takes its raw_contact_id
		// from this result through withValueBackReference(..., 0), so this must stay first in the
		// list.
		ContentProviderOperation opp = ContentProviderOperation.newInsert(rawContactUri)
				.withValue("account_name", null).build();
		operations.add(opp);

		// An empty name falls back to the mobile, so a form with only a mobile stores the mobile
		// as the contact's name.
		if(CommonUtils.isEmpty(name)) {
			name = mobile;
		}
		Uri dataUri = Uri.parse("content://com.android.contacts/data");
		// On the name row data2 is the given-name column; on the phone and email rows data2 is the
		// type, where "2" means mobile for a phone and work for an email.
		opp = ContentProviderOperation.newInsert(dataUri)
				.withValueBackReference("raw_contact_id", 0)
				.withValue("mimetype", "vnd.android.cursor.item/name")
				.withValue("data2", name)
				.build();
		operations.add(opp);

		opp = ContentProviderOperation.newInsert(dataUri)
				.withValueBackReference("raw_contact_id", 0)
				.withValue("mimetype", "vnd.android.cursor.item/phone_v2")
				.withValue("data1", mobile).withValue("data2", "2")
				.build();
		operations.add(opp);

		opp = ContentProviderOperation.newInsert(dataUri)
				.withValueBackReference("raw_contact_id", 0)
				.withValue("mimetype", "vnd.android.cursor.item/email_v2")
				.withValue("data1", email).withValue("data2", "2")
				.build();
		operations.add(opp);

		//批量插入
		ContentProviderResult[] resultArray = resolver.applyBatch("com.android.contacts", operations);
		// The result array follows the operation order, so index 2 is the phone data row; the last
		// segment of its URI, that row's new id, is what is uploaded as quaId.
		if(resultArray != null) {
			String quaId = resultArray[2].uri.getLastPathSegment();
			checked = checkBox.isChecked();
			userManager.uploadLocalContacts(quaId, checked);
			contactSyncService.reloadContacts();
			return true;
		}else{
			return false;
		}
	}
	
	@Override
	public void finish() {
		super.finish();
	}
	
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
		// Back reports RESULT_OK to the caller even though nothing was saved on this path.
		case R.id.back:
			setResult(RESULT_OK, null);
			finish();
			break;
		default:
			break;
		}
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_add);
		
		userManager = ((LingxiApplication) getApplication()).getUserManager();
		contactSyncService = ((LingxiApplication) getApplication()).getCoreService();
		
		findViewById(R.id.back).setOnClickListener(this);
		nameInput = ((EditText) findViewById(R.id.name_content));
		mobileInput = ((EditText) findViewById(R.id.mobile_content));
		emailInput = ((EditText) findViewById(R.id.email_content));
		checkBox = (CheckBox) findViewById(R.id.checkbox);
		checkBox.setChecked(true);
	}
	
	/**
	 * Checks run in order: the mobile must be 11 digits, the user's own number is skipped without
	 * a message, and an existing contact is rejected. Only then is the contact inserted. An
	 * exception from the insert shows a failure message, and the screen stays open.
	 */
	public void save(View view) {
		String name = nameInput.getText().toString();
		String mobile = CommonUtils.normalizePhone(mobileInput.getText().toString());
		String email = emailInput.getText().toString();
		if (!CommonUtils.isMobile11(mobile)) {
			Toast.makeText(this, R.string.INFO_REGIST_CHECK_MOBILE,
					Toast.LENGTH_LONG).show();
		} else if(mobile.equals(userManager.getSetting("phone"))) {
			// the user's own number is not added
		} else if (userManager.contactManager.getContactByKey(mobile) != null) {
			Toast.makeText(this, R.string.INFO_CONTACT_EXIST_MOBILE,
					Toast.LENGTH_LONG).show();
		} else {
			try {
				if (insertContact(name, mobile, email)) {
					Toast.makeText(this, R.string.INFO_UPLOAD_LOCAL_CONTACT_SUCCESS, Toast.LENGTH_LONG).show();
					finish();
				} else {
					Toast.makeText(this, R.string.FAILURE_ADD_CONTACT, Toast.LENGTH_LONG).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(this, R.string.FAILURE_ADD_CONTACT, Toast.LENGTH_LONG).show();
			}
		}
	}
}

/*
 * Edits an existing contact's name and email. onCreate loads the contact whose id arrives in the
 * contact_id extra and fills the form, or shows a failure message and closes when the id is not
 * positive or no contact is found. Saving requires a non-empty name and hands the new values to
 * ContactEditTask.
 */
package com.obtanex.ui.contact;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.bll.service.ServiceBridge;
import com.obtanex.dal.model.contactinfo;
import com.obtanex.quameeting.R;
import com.obtanex.ui.BaseActivity;
import com.obtanex.ui.LingxiApplication;
import com.obtanex.util.CommonUtils;

public class ContactEditActivity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * Intent extra key for the contact's integer id; a missing extra reads as 0 and is treated as
	 * no contact.
	 */
	public static String contactIdExtra = "contact_id";
	
	contactinfo contact = null;
	
	private ServiceBridge contactSyncService = null;
	
	private TextView quaidView;
	private EditText nameInput;
	private TextView mobileView;
	private EditText emailInput;
	
	UserManager userManager;
	
	ProgressDialog progressDialog;
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.set:
			save(v);
			break;
		case R.id.back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_edit);
		
		userManager = ((LingxiApplication) getApplication()).getUserManager();
		contactSyncService = ((LingxiApplication) getApplication()).getCoreService();
		
		int contactId = getIntent().getIntExtra(contactIdExtra, 0);
		if(contactId > 0) {
			contact = userManager.contactManager.getContact(contactId);
		}
		if(contact == null) {
			Toast.makeText(this, R.string.FAILURE_GET_CONTACT,
					Toast.LENGTH_SHORT).show();
			finish();
		}else{
			findViewById(R.id.back).setOnClickListener(this);
			
			quaidView = (TextView) findViewById(R.id.quaid_content);
			nameInput = (EditText) findViewById(R.id.name_content);
			mobileView = (TextView) findViewById(R.id.mobile_content);
			emailInput = (EditText) findViewById(R.id.email_content);
			
			quaidView.setText(contact.quaId + "");
			nameInput.setText(contact.name);
			// The mobile goes into a TextView rather than an EditText, so only the name and email
			// can be changed here.
			mobileView.setText(contact.mobile);
			emailInput.setText(contact.email);
		}
		
		// This listener is set even when the contact was not found; onClick ignores this view's id
		// and acts only on set and back.
		findViewById(R.id.title_layout).setOnClickListener(this);
	}
	
	public void save(View view) {
		String name = nameInput.getText().toString();
		String email = emailInput.getText().toString();
		if(CommonUtils.isEmpty(name)) {
			Toast.makeText(this, R.string.contact_info_no_name_prompt, Toast.LENGTH_SHORT).show();
		} else {
			ContactEditTask task = new ContactEditTask(this);
			// The task receives the values by position: name first, then email.
			task.execute(new String[]{name, email});
		}
	}
}

/*
 * Takes a phone number, typed or picked from the device contacts, checks it, and starts an
 * InviteTask for it. Picking goes through CallChoosePhoneContactActivity in single-choice mode
 * under request code 101, and the first returned contact's number is normalized into the edit box.
 * Before the task runs, the search button is disabled and an EnableButtonCallback is passed to the
 * task.
 */
package com.obtanex.ui.contact;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.common.widget.TitleBarRelativeLayout;
import com.obtanex.dal.model.contactinfo;
import com.obtanex.quameeting.R;
import com.obtanex.ui.BaseActivity;
import com.obtanex.ui.LingxiApplication;
import com.obtanex.ui.call.CallChoosePhoneContactActivity;
import com.obtanex.util.CommonUtils;

import java.util.List;

public class SearchPhoneActivity extends BaseActivity implements
		View.OnClickListener {
	private EditText phoneEdit;

	Button searchButton;
	private UserManager userManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_phone);
		userManager = ((LingxiApplication) getApplication()).getUserManager();
		((TitleBarRelativeLayout) findViewById(R.id.title_layout))
				.setOnClickBackListener(new FinishSearchPhoneListener(this));
		searchButton = (Button) findViewById(R.id.search_btn);
		searchButton.setOnClickListener(this);
		phoneEdit = (EditText) findViewById(R.id.et_phone_number);
		findViewById(R.id.add_contact_icon).setOnClickListener(this);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 101:
			if (resultCode == RESULT_OK && data != null) {
				// The raw double cast treats the Parcelable list as contactinfo entries without
				// checking them. Only the first entry is used, and a missing or empty list leaves
				// the box unchanged.
				List<contactinfo> contacts = (List<contactinfo>)(List)data.getParcelableArrayListExtra("request_choose_contacts");
				if (contacts == null || contacts.size() <= 0)
					return;
				String number = contacts.get(0).mobile;
				String phoneNumber = CommonUtils.normalizePhone(number);
				phoneEdit.setText(phoneNumber);
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_btn:
			String phone = phoneEdit.getText().toString();
			if (CommonUtils.isEmpty(phone)) {
				Toast.makeText(this,
						R.string.INFO_REGIST_CHECK_MOBILE_EMPTY, Toast.LENGTH_SHORT)
						.show();
			} else {
				// Spaces are removed before validation, so "123 456" is checked as "123456".
				phone = phone.replace(" ", "");
				if (!CommonUtils.isMobileNumber(phone)) {
					Toast.makeText(this,
							R.string.INFO_REGIST_CHECK_MOBILE,
							Toast.LENGTH_SHORT).show();
				} else {
					// Matching the stored "phone" setting stops the user from inviting their own
					// number.
					if (userManager.getSetting("phone").equals(phone)) {
						Toast.makeText(this,
								R.string.INFO_INVITE_SELF,
								Toast.LENGTH_SHORT).show();
					} else {
						contactinfo contact = userManager.contactManager
								.getContactByKey(phone);
						// An existing contact blocks the invite only when its relationType is 3.
						if (contact != null && contact.relationType == 3) {
							Toast.makeText(
									this,
									R.string.INFO_CONTACT_EXIST,
									Toast.LENGTH_SHORT).show();
						} else {
							// Disabled before the task starts, so a second tap cannot launch
							// another invite while the first one runs.
							searchButton.setEnabled(false);
							new InviteTask(SearchPhoneActivity.this,
									userManager).setCallback(
									new EnableButtonCallback(this))
									.execute(phone);
						}
					}
				}
			}
			break;
		case R.id.add_contact_icon:
			Intent intent = new Intent(this, CallChoosePhoneContactActivity.class);
			intent.putExtra("single_choose", true);
			startActivityForResult(intent, 101);
			break;
		}
	}
}

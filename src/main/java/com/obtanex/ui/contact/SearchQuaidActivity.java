/*
 * Takes a numeric Qua id and shows a toast for an empty id, a non-integer, the user's own id or an
 * id already in the contact manager. In every other case it disables the search button and runs
 * SearchQuaidTask with the parsed id.
 */
package com.obtanex.ui.contact;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.common.widget.TitleBarRelativeLayout;
import com.obtanex.quameeting.R;
import com.obtanex.ui.BaseActivity;
import com.obtanex.ui.LingxiApplication;
import com.obtanex.util.CommonUtils;

public class SearchQuaidActivity extends BaseActivity implements
		View.OnClickListener {
	private EditText phoneEdit;
	Button searchButton;
	ProgressDialog progressDialog;
	UserManager userManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_quaid);
		userManager = ((LingxiApplication) getApplication()).getUserManager();
		((TitleBarRelativeLayout) findViewById(R.id.title_layout))
				.setOnClickBackListener(new FinishSearchQuaidListener(this));
		searchButton = (Button) findViewById(R.id.search_btn);
		searchButton.setOnClickListener(this);
		phoneEdit = (EditText) findViewById(R.id.et_phone_number);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_btn:
			String number = phoneEdit.getText().toString();
			if (CommonUtils.isEmpty(number)) {
				Toast.makeText(this,
						R.string.INFO_QUAID_EMPTY,
						Toast.LENGTH_SHORT).show();
			} else {
				// Spaces are removed before the integer check, so "12 34" is looked up as 1234.
				number = number.replace(" ", "");
				if (!CommonUtils.isInteger(number)) {
					Toast.makeText(this,
							R.string.INFO_QUAID_INPUT_ERROR,
							Toast.LENGTH_SHORT).show();
				} else {
					if (userManager.getUserId() == Integer.parseInt(number)) {
						Toast.makeText(this,
								R.string.INFO_INVITE_SELF,
								Toast.LENGTH_SHORT).show();
					} else {
						// Unlike the phone search, any existing contact detail blocks the lookup,
						// whatever its relation type.
						if (userManager.contactManager
								.getContactDetail(Integer.parseInt(number)) != null) {
							Toast.makeText(
									this,
									R.string.INFO_CONTACT_EXIST,
									Toast.LENGTH_SHORT).show();
						} else {
							// Disabled so repeated taps cannot start several searches at once.
							searchButton.setEnabled(false);
							new SearchQuaidTask(this).execute(Integer
									.parseInt(number));
						}
					}
				}
			}
			break;
		}
	}
}

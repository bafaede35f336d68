/*
 * Screen for renaming a company: onCreate picks the company from the compId extra and fills the
 * edit field with its current name, and the submit button starts a RenameCompanyTask with the new
 * name. A rename request goes out only when the trimmed input is non-empty and differs from the
 * stored name; otherwise the screen just closes.
 */
package com.obtanex.ui.company;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.obtanex.dal.model.CompanyInfo;
import com.obtanex.bll.meeting.UserManager;
import com.obtanex.quameeting.R;
import com.obtanex.ui.BaseFragmentActivity;
import com.obtanex.ui.LingxiApplication;
import com.obtanex.util.CommonUtils;

public class CompNameManageActivity extends BaseFragmentActivity implements
		View.OnClickListener {
	UserManager manager;
	int compId;
	CompanyInfo company;
	EditText nameEdit;
	Button submitButton;

	@Override
	public synchronized void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
		case R.id.back_text:
			finish();
			break;
		case R.id.submit_btn:
			// The emptiness check runs on the raw text, so input of only spaces passes it, then
			// trims to empty below and simply closes the screen.
			if (CommonUtils.isEmpty(nameEdit.getText().toString())) {
				Toast.makeText(this, "请输入企业通讯录名称！", Toast.LENGTH_SHORT).show();
			} else {
				String newName = nameEdit.getText().toString().trim();
				if (CommonUtils.isNotEmpty(newName)
						&& !newName.equals(company.compName)) {
					// Disabled before the task starts so a second tap can't send another rename
					// while it runs.
					submitButton.setEnabled(false);
					new RenameCompanyTask(this, company).execute(newName);
				} else {
					finish();
				}
			}
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cp_manage_comp_name);

		findViewById(R.id.title_layout).setOnClickListener(this);

		nameEdit = (EditText) findViewById(R.id.edittext);
		submitButton = (Button) findViewById(R.id.submit_btn);
		submitButton.setOnClickListener(this);

		manager = ((LingxiApplication) getApplication()).getUserManager();

		compId = getIntent().getIntExtra("compId", 0);
		// A missing extra defaults to 0, which skips this lookup and falls back to getCompanyById(1).
		if (compId > 0) {
			company = manager.companyManager.getCompany(compId);
		}

		if (company == null) {
			company = manager.companyManager.getCompanyById(1);
		}

		// If neither lookup finds a company the screen closes, so the name field is only ever
		// filled from a real record.
		if (company == null) {
			Toast.makeText(this, "获取企业信息失败！", Toast.LENGTH_SHORT).show();
			finish();
		} else {
			nameEdit.setText(company.compName);
		}
	}
}

/*
 * Screen for creating a company: the submit button sends the entered name to a CreateCompTask, and
 * showSuccessDialog shows a confirmation naming the new company, with CreateCompDismissListener
 * run when that dialog closes.
 */
package com.obtanex.ui.company;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.obtanex.quameeting.R;
import com.obtanex.ui.BaseFragmentActivity;
import com.obtanex.util.CommonUtils;
import com.obtanex.util.ContactDialog;
import com.obtanex.util.TextFormatter;

public class CreateCompActivity extends BaseFragmentActivity implements
		View.OnClickListener {
	EditText nameEdit;
	Button submitButton;

	final void showSuccessDialog(String name) {
		final ContactDialog dialog = new ContactDialog(this, R.style.Dialog);
		// The name fills the success text template before TextFormatter formats it.
		View dialogLayout = getLayoutInflater().inflate(
				R.layout.cp_create_comp_dialog, null);
		((TextView) dialogLayout.findViewById(R.id.success_text)).setText(TextFormatter.format
				(getString(R.string.cp_create_comp_success_text1, name))
				);

		dialogLayout.findViewById(R.id.submit_btn).setOnClickListener(
				new DismissDialogClickListener(this, dialog));
		dialog.setContentView(dialogLayout);
		// The dismiss listener fires however the dialog closes, whether by its button or
		// otherwise.
		dialog.setOnDismissListener(new CreateCompDismissListener(this));
		dialog.show();
	}

	@Override
	public synchronized void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
		case R.id.back_text:
			finish();
			break;
		case R.id.submit_btn:
			String companyName = nameEdit.getText().toString();
			// Only input that CommonUtils.isEmpty rejects stops here; otherwise the text is sent
			// exactly as typed, untrimmed.
			if (CommonUtils.isEmpty(companyName)) {
				Toast.makeText(this, "请输入企业通讯录名称！", Toast.LENGTH_SHORT).show();
			} else {
				// The button stays disabled while the task runs so repeated taps don't create the
				// company twice.
				submitButton.setEnabled(false);
				new CreateCompTask(this).execute(companyName);
			}
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cp_create_comp);
		findViewById(R.id.title_layout).setOnClickListener(this);
		nameEdit = (EditText) findViewById(R.id.edittext);
		submitButton = (Button) findViewById(R.id.submit_btn);
		submitButton.setOnClickListener(this);
	}
}

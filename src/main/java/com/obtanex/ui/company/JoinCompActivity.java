/*
 * Join-a-company flow: the submit button gets a ScanButtonListener, and onActivityResult reads the
 * scanned text. Text after the last ? that contains a slash is read as two ids for a JoinCompTask,
 * while other text without & is treated as an invite code and looked up with QrCodeInfoTask, whose
 * result goes to JoinResultCallback. The show methods build the confirm, success and scan-hint
 * dialogs used along the way.
 */
package com.obtanex.ui.company;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.quameeting.R;
import com.obtanex.ui.BaseFragmentActivity;
import com.obtanex.ui.LingxiApplication;
import com.obtanex.util.CommonUtils;
import com.obtanex.util.ContactDialog;
import com.obtanex.util.TextFormatter;

public class JoinCompActivity extends BaseFragmentActivity {
	UserManager manager;
	Button submitButton;

	final void showScanHint() {
		final ContactDialog dialog = new ContactDialog(this, R.style.Dialog);
		View dialogLayout = getLayoutInflater().inflate(R.layout.cp_dialog,
				null);
		((TextView) dialogLayout.findViewById(R.id.text))
				.setText(TextFormatter.format(
						getString(R.string.cp_join_comp_text2)));

		dialogLayout.findViewById(R.id.submit_btn).setOnClickListener(
				new CreateCompListener(this, dialog));
		dialog.setContentView(dialogLayout);
		dialog.setOnDismissListener(new JoinCompDismissListener(this));
		dialog.show();
	}

	final void showJoinSuccess(String companyName) {
		final ContactDialog dialog = new ContactDialog(this, R.style.Dialog);
		View dialogLayout = getLayoutInflater().inflate(
				R.layout.cp_join_comp_dialog, null);
		((TextView) dialogLayout.findViewById(R.id.success_text))
				.setText(TextFormatter
						.format(getString(R.string.cp_join_comp_success_text1,
								companyName)));
		// The extra hint is shown only when companyManager returns non-empty text.
		String otherText = manager.companyManager.getPrivilegeShow();
		if (CommonUtils.isNotEmpty(otherText)) {
			TextView otherTextView = (TextView) dialogLayout
					.findViewById(R.id.other_text);
			otherTextView.setText(TextFormatter.format(otherText));
			otherTextView.setVisibility(View.VISIBLE);
		}

		dialogLayout.findViewById(R.id.submit_btn).setOnClickListener(
				new GetPrivilegeClickListener(this, dialog));
		dialog.setContentView(dialogLayout);
		dialog.setOnDismissListener(new ConfirmDismissListener(this));
		dialog.show();
	}

	final void showJoinConfirm(String inviteCode, String companyName,
			String companyType) {
		final ContactDialog dialog = new ContactDialog(this, R.style.Dialog);
		View dialogLayout = getLayoutInflater().inflate(R.layout.cp_dialog,
				null);
		((TextView) dialogLayout.findViewById(R.id.text))
				.setText(TextFormatter.format(getString(R.string.cp_join_comp_text1, companyName, companyType)));

		// The invite code is handed to the confirm button's JoinConfirmListener.
		dialogLayout.findViewById(R.id.submit_btn).setOnClickListener(
				new JoinConfirmListener(this, dialog, inviteCode));
		dialog.setContentView(dialogLayout);
		dialog.setOnDismissListener(new CancelDismissListener(this));
		dialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Re-enabled on every result, including a cancelled scan, before anything is checked.
		submitButton.setEnabled(true);
		if (resultCode != RESULT_OK || data == null) {
			return;
		}

		String scanResult = data.getStringExtra("SCAN_RESULT");
		if (CommonUtils.isEmpty(scanResult)) {
			Toast.makeText(this, "扫描失败，请重试！", Toast.LENGTH_SHORT).show();
		} else {
			Log.i("JoinCompActivity", scanResult);

			int eid = 0, uid = 0;
			String inviteCode = null;
			try {
				// Only the part after the last ? is used; with no ? lastIndexOf gives -1 and the
				// whole text is kept.
				String enc = scanResult.substring(scanResult.lastIndexOf('?') + 1);
				// Example: "abc?12/34" gives eid 12 and uid 34, "abc?K7Q" becomes an invite code,
				// and text containing & matches neither branch.
				if (enc.contains("/")) {
					String[] decs = enc.split("/");
					eid = Integer.parseInt(decs[0]);
					uid = Integer.parseInt(decs[1]);
				} else if (!enc.contains("&")) {
					inviteCode = enc;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Both ids must be positive; a zero or negative id skips the join even if parsing
			// succeeded.
			if (eid > 0 && uid > 0) {
				new JoinCompTask(this, 0).execute(new String[] { eid + "", uid + "" });
			} else if (CommonUtils.isNotEmpty(inviteCode)) {
				// Line breaks picked up by the scan are stripped so the code is looked up as one
				// token.
				inviteCode = inviteCode.replaceAll("\n", "");
				new QrCodeInfoTask(this).setCallback(
						new JoinResultCallback(this, inviteCode)).execute(
						new String[] { inviteCode });
			} else {
				Toast.makeText(this, "获取扫描结果失败，请重试！", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cp_join_comp);
		findViewById(R.id.title_layout).setOnClickListener(
				new JoinBackClickListener(this));
		manager = ((LingxiApplication) getApplication()).getUserManager();
		submitButton = (Button) findViewById(R.id.submit_btn);
		submitButton.setOnClickListener(new ScanButtonListener(this));
	}
}

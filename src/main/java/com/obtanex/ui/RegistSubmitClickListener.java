/*
 * Validates the first registration screen on submit and, if every check passes, starts
 * CheckCodeTask with the phone and code. Both trimmed values are stored on the activity before any
 * check, because the chained tasks read savedPhone and pendingCode from there.
 */
package com.obtanex.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.obtanex.quameeting.R;
import com.obtanex.util.CommonUtils;

final class RegistSubmitClickListener implements View.OnClickListener {
    final RegistFirstActivity activity;
    final EditText phoneField;
    final EditText codeField;

    RegistSubmitClickListener(RegistFirstActivity activity, EditText phoneField, EditText codeField) {
        this.activity = activity;
        this.phoneField = phoneField;
        this.codeField = codeField;
    }

    @Override
    public void onClick(View v) {
        activity.savedPhone = phoneField.getText().toString().trim();
        activity.pendingCode = codeField.getText().toString().trim();
        // Checks run in a fixed order (empty phone, phone format, empty code, agreement box), and
        // only the first failing one is reported.
        if (CommonUtils.isEmpty(activity.savedPhone)) {
            Toast.makeText(activity.activity, R.string.regist_hint_phone_number_prompt, Toast.LENGTH_SHORT).show();
        } else if (!CommonUtils.isMobileNumber(activity.savedPhone)) {
            Toast.makeText(activity.activity, R.string.INFO_REGIST_CHECK_MOBILE, Toast.LENGTH_SHORT).show();
        } else if (CommonUtils.isEmpty(activity.pendingCode)) {
            Toast.makeText(activity.activity, "请输入验证码", Toast.LENGTH_SHORT).show();
        } else if (!activity.agreementBox.isChecked()) {
            Toast.makeText(activity.activity, R.string.INFO_AGREEMENT_UNCHECK, Toast.LENGTH_SHORT).show();
        } else {
            // The array order phone, code matches the params indices CheckCodeTask reads.
            new CheckCodeTask(activity).execute(new String[]{activity.savedPhone, activity.pendingCode});
        }
    }
}

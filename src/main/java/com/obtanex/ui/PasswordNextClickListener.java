/*
 * Validates the password step of registration, then hands the phone, code and password on to
 * RegistActivity. The phone and code arrive through the constructor. The password is read from the
 * field on each click, trimmed, and stored on the activity.
 */
package com.obtanex.ui;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.obtanex.quameeting.R;
import com.obtanex.util.PasswordValidator;

final class PasswordNextClickListener implements View.OnClickListener {
    final RegistPasswordActivity activity;
    final EditText passwordField;
    final String phone;
    final String vcode;

    PasswordNextClickListener(RegistPasswordActivity activity, EditText passwordField, String phone, String vcode) {
        this.activity = activity;
        this.passwordField = passwordField;
        this.phone = phone;
        this.vcode = vcode;
    }

    @Override
    public void onClick(View v) {
        activity.password = passwordField.getText().toString().trim();
        String confirmation = ((EditText) activity.findViewById(R.id.et_vpass)).getText().toString();
        // Format is checked first, so a malformed password shows the format toast even when the
        // two entries also differ.
        if (!PasswordValidator.isValid(activity.password)) {
            Toast.makeText(activity, R.string.regist_password_format_mistake, Toast.LENGTH_SHORT).show();
        } else if (!activity.password.equals(confirmation)) {
            Toast.makeText(activity, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
        } else {
            activity.startActivity(new Intent(activity, RegistActivity.class).putExtra("phonenubmer", phone)
                    .putExtra("vcode", vcode)
                    .putExtra("password", activity.password));
        }
    }
}

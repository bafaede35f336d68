/*
 * Validates a password-change form and, when the fields pass, starts an EditPasswordTask with the
 * old and new passwords. A submit click hides the keyboard, disables the button and calls
 * submitPassword, which either reports the first failing check or launches the task.
 */
package com.obtanex.ui.setting;

import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.quameeting.R;
import com.obtanex.ui.BaseActivity;
import com.obtanex.ui.LingxiApplication;
import com.obtanex.util.CommonUtils;

/**
 * 编辑密码
 */
public class EditPasswordActivity extends BaseActivity implements View.OnClickListener {
    UserManager userManager;
    EditText oldPasswordEdit;
    EditText newPasswordEdit;

    EditText confirmPasswordEdit;

    TextView errorInfoView;

    Button submitButton;

    /**
     * Checks run in a fixed order and the first failure wins, moving focus to that field: old
     * empty, new empty, new longer than 20 characters, confirmation different. For example, a
     * filled old password with a 21-character new one gives INFO_CHECK_PASSWORD_LEN. Every failing
     * branch sets tips, so a real resource id is always shown.
     */
    private void submitPassword() {
        String oldPassword = oldPasswordEdit.getText().toString();
        String newPassword = newPasswordEdit.getText().toString();
        String confirmPassword = confirmPasswordEdit.getText().toString();
        boolean error = true;
        int tips = 0;
        if (CommonUtils.isEmpty(oldPassword)) {
            oldPasswordEdit.requestFocus();
            tips = R.string.INFO_CHECK_OLD_PASSWORD;
        } else
            if (CommonUtils.isEmpty(newPassword)) {
            newPasswordEdit.requestFocus();
            tips = R.string.INFO_CHECK_NEW_PASSWORD;
        } else
                if (newPassword.length() > 20) {
                newPasswordEdit.requestFocus();
                tips = R.string.INFO_CHECK_PASSWORD_LEN;
            } else
                    if (!newPassword.equals(confirmPassword)) {
                    confirmPasswordEdit.requestFocus();
                    tips = R.string.INFO_REGIST_CHECK_CONFIRM_PASSWORD;
                } else
                        error = false;
                
        if (error) {
            errorInfoView.setVisibility(View.VISIBLE);
            errorInfoView.setText(tips);
            Toast.makeText(this, tips, Toast.LENGTH_SHORT).show();
            // The button was disabled in onClick, so it is re-enabled here only on a validation
            // error; the success path leaves it disabled while the task runs.
            submitButton.setEnabled(true);
        } else
            new EditPasswordTask(this).execute(new String[] { oldPassword, newPassword });
    }

    @Override
    public void onClick(View v) {
        // Hides the soft keyboard on every click, before dispatching on the view id.
        final InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (inputMethodManager != null)
            inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);

        switch (v.getId()) {
        case R.id.back:
            finish();
            break;
        case R.id.submit_btn:
            submitButton.setEnabled(false);
            submitPassword();
            break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_edit_password);
        userManager = ((LingxiApplication) getApplication()).getUserManager();
        // The title layout reports its clicks to this activity's onClick.
        findViewById(R.id.title_layout).setOnClickListener(this);
        submitButton = (Button) findViewById(R.id.submit_btn);
        submitButton.setOnClickListener(this);
        oldPasswordEdit = (EditText) findViewById(R.id.old_psw_edittext);
        newPasswordEdit = (EditText) findViewById(R.id.new_psw_edittext);
        confirmPasswordEdit = (EditText) findViewById(R.id.confirm_psw_edittext);
        errorInfoView = (TextView) findViewById(R.id.error_info);
    }
}

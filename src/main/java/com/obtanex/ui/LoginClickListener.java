/*
 * Handles the three buttons of the login screen. The login button validates the phone and password
 * fields, shows a progress dialog and issues a login with a fresh session id. The register and
 * reset-password buttons open their screens. The class reads and writes LoginActivity's fields
 * directly, so progressDialog also serves as an "in progress" marker that LoginResultReceiver and
 * the navigation handler later dismiss and null out.
 */
package com.obtanex.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.obtanex.common.count.StatAgent;
import com.obtanex.quameeting.R;
import com.obtanex.ui.resetpsw.ResetPassword;
import com.obtanex.util.CommonUtils;
import com.obtanex.util.DialogUtils;
import com.obtanex.util.SignHelper;

final class LoginClickListener implements View.OnClickListener {
    final LoginActivity activity;

    LoginClickListener(LoginActivity context) {
        activity = context;
    }

    /**
     * Both fields only need to be non-empty; no format check is made here.
     */
    private boolean checkCredentials(String username, String password) {
        boolean result = (CommonUtils.isNotEmpty(username) && CommonUtils
                .isNotEmpty(password));
        return result;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_button:
                String username = activity.phoneEdit.getText().toString();
                String password = activity.passwordEdit.getText().toString();

                if (checkCredentials(username, password)) {
                    StatAgent.trackEvent("login_button", "登录");
                    // While the static exitPending flag is set, the main screen opens directly
                    // without contacting the server.
                    if(LoginActivity.exitPending) {
                        Intent intent = new Intent(activity, MainActivity.class);
                        activity.startActivity(intent);
                        return;
                    }
                    // A non-null dialog means a login is already under way, so a second tap only
                    // re-shows it instead of sending another request.
                    if( activity.progressDialog != null ) {
                        activity.progressDialog.show();
                        return;
                    }
                    InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (inputMethodManager != null) {
                        inputMethodManager.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
                    }
                    activity.progressDialog = DialogUtils
                            .createProgressDialog(activity,
                                    activity.getString(R.string.INFO_LOGINING));
                    activity.progressDialog.setCanceledOnTouchOutside(false);
                    activity.progressDialog.show();
                    // A new random session id per attempt; LoginResultReceiver copies it into
                    // MeetingConfig.token on success.
                    activity.sessionID = CommonUtils.randomUuid();
                    // The password is passed through SignHelper.sign before sending. A true return
                    // only means the request went out; the dialog stays up until the result
                    // broadcast is handled.
                    if (activity.userManager.login(username,
                            SignHelper.sign(password), 1, activity.sessionID)) {
                    } else {
                        // On an immediate failure the dialog is closed and nulled, so the next tap
                        // builds a fresh one instead of merely re-showing this one.
                        if (activity.progressDialog.isShowing()) {
                            activity.progressDialog.cancel();
                        }
                        activity.progressDialog = null;
                        Toast.makeText(
                                activity,
                                R.string.FAILURE_LOGIN_CHECK_INFO,
                                Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(
                            activity,
                            R.string.INFO_LOGIN_CHECK_INFO,
                            Toast.LENGTH_SHORT).show();
                }

                break;
            // Register and reset both prefill phoneNumber only when the field holds a valid mobile
            // number; otherwise the next screen opens with nothing passed.
            case R.id.regist_button:
                Intent intent = new Intent(activity, RegistFirstActivity.class);
                String username1 = activity.phoneEdit.getText().toString();
                if (CommonUtils.isMobileNumber(username1)) {
                    intent.putExtra("phoneNumber", username1);
                }
                activity.startActivity(intent);
                break;
            case R.id.reset_psw:
                Intent intent2 = new Intent(activity, ResetPassword.class);
                String username2 = activity.phoneEdit.getText().toString();
                if (CommonUtils.isMobileNumber(username2)) {
                    intent2.putExtra("phoneNumber", username2);
                }
                activity.startActivity(intent2);
                break;
        }
    }
}

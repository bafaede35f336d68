/*
 * Login screen that pre-fills the phone field and sends an already logged-in user straight to
 * MainActivity. The phone comes from the saved "phone" setting or, failing that, the SIM line
 * number cut down to 11 digits. Button and text-change handling live in listener objects built
 * around this activity. A receiver is registered only between onStart and onStop. The back key
 * opens an exit confirmation instead of closing the screen.
 */
package com.obtanex.ui;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.bll.service.ServiceBridge;
import com.obtanex.bll.sip.SipClientHolder;
import com.obtanex.quameeting.R;
import com.obtanex.util.AlertDialogBuilder;
import com.obtanex.util.CommonUtils;
import com.obtanex.util.SignUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    EditText phoneEdit;

    EditText passwordEdit;

    ImageButton clearPhoneButton;

    ImageButton clearPasswordButton;
    ProgressDialog progressDialog = null;

    UserManager userManager = null;

    private ServiceBridge coreService = null;

    String phoneNumber = null;

    String sessionID = null;

    private View.OnClickListener clickListener = new LoginClickListener(this);
    private final BroadcastReceiver networkReceiver = new LoginResultReceiver(this);
    public static boolean exitPending = false;
    /**
     * Static, so any Context can show the same confirmation. Confirm goes to a
     * RestartDialogListener and Cancel to a DismissDialogListener.
     */
    public static void showExitDialog(Context context) {
        AlertDialogBuilder adBuilder = new AlertDialogBuilder(context);
        adBuilder.setMessage(R.string.exit_app);
        adBuilder.setTitle(R.string.note);
        adBuilder.setPositiveButton(R.string.confirm, new RestartDialogListener(context));

        adBuilder.setNegativeButton(R.string.cancel, new DismissDialogListener());
        adBuilder.create().show();
    }
    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        // Non-null here, because the Application's onCreate, which builds the UserManager, runs
        // before any activity is created.
        userManager = ((LingxiApplication) getApplication()).getUserManager();
        coreService = ((LingxiApplication) getApplication()).getCoreService();
        ((TextView) findViewById(R.id.reset_psw)).setOnClickListener(clickListener);
        findViewById(R.id.login_button).setOnClickListener(clickListener);
        findViewById(R.id.regist_button).setOnClickListener(clickListener);
        this.phoneEdit = (EditText) findViewById(R.id.login_username_edittext);
        phoneEdit.addTextChangedListener(new PhoneTextWatcher(this));
        this.passwordEdit = (EditText) findViewById(R.id.login_password_edittext);
        passwordEdit.addTextChangedListener(new LoginTextWatcher(this, passwordEdit));
        clearPhoneButton = (ImageButton) findViewById(R.id.ib_clear_phone_number);
        clearPhoneButton.setOnClickListener(this);
        clearPasswordButton = (ImageButton) findViewById(R.id.ib_clear_password);
        clearPasswordButton.setOnClickListener(this);

        // The saved phone setting wins; the SIM number is tried only when that setting is empty.
        String phone = userManager.getSetting("phone");
        if (CommonUtils.isNotEmpty(phone)) {
            phoneEdit.setText(phone);
        }else{
        	TelephonyManager phoneManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            String phone2 = phoneManager.getLine1Number();
            if (CommonUtils.isNotEmpty(phone2)) {
            	// replace strips every "+86" in the string, and replaceFirst then strips a leading
            	// "86". For example, "+8612345678901" becomes "12345678901", which is 11 digits
            	// and is filled in; results of any other length are ignored.
            	phone2=phone2.replace("+86", "");
            	if(phone2.startsWith("86"))
            		phone2=phone2.replaceFirst("86", "");
            	if(phone2.length()==11){
            		phoneEdit.setText(phone2);
            	}
            }
        }
        // A positive user id with a session key skips login: MainActivity starts, this screen
        // finishes and SIP reconnects. A positive id without a key is reset to -1, so the stale
        // user must log in again.
        String sessionKey = SignUtil.getSessionKey();
        if (userManager.getUserId() > 0 && CommonUtils.isNotEmpty(sessionKey)) {
            phoneEdit.setText(userManager.getSetting("phone"));
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            this.finish();
            SipClientHolder.getSipClient().connect();
        } else if (userManager.getUserId() > 0) {
            userManager.setUserId(-1);
        }
    }

    /**
     * Handles only the two clear buttons; the login, register and reset-password views use
     * clickListener instead.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_clear_phone_number:
                phoneEdit.setText("");
                break;
            case R.id.ib_clear_password:
                passwordEdit.setText("");
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * For back, super.onKeyDown is skipped so the default finish does not happen; the exit dialog
     * decides instead.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitDialog(this);
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {

        super.onResume();
    }

    /**
     * Registered here and unregistered in onStop so the receiver exists only while the screen is
     * visible. An unmatched unregister would throw IllegalArgumentException.
     */
    @Override
    protected void onStart() {
        super.onStart();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.obtanex.quameeting.corporation.broadcast.net");
        registerReceiver(networkReceiver, filter);
    }

    @Override
    protected void onStop() {
        super.onStop();
        unregisterReceiver(networkReceiver);
    }

    /**
     * Removes only '\n' characters, so "a\r\nb" becomes "a\rb". The pattern is compiled on every
     * call.
     */
    public static String removeNewlines(String original) {
        Pattern p = Pattern.compile("\n");
        Matcher m = p.matcher(original);
        return m.replaceAll("");
    }

    Handler handler = new LoginNavigationHandler(this);
}

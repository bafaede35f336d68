/*
 * Lets the user pick contacts and send each of them a reminder text message through the platform
 * SmsManager. The recipient list comes first from the "request_choose_contacts" extra of the
 * launching intent and is replaced by the result of SendSmsChoosePhoneActivity (request code 1),
 * with each contact shown as a CheckedContactView. The send button checks SIM, recipients and
 * text, then sends to every contact with an 11-digit mobile and records which numbers were handed
 * over and which failed. Sent and delivered reports come back as broadcasts to smsReceiver,
 * registered in onCreate and unregistered in onDestroy.
 */
package com.obtanex.ui.pegroup;

import android.app.AlertDialog;
import android.app.Activity;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.dal.model.contactinfo;
import com.obtanex.quameeting.R;
import com.obtanex.ui.BaseActivity;
import com.obtanex.ui.LingxiApplication;
import com.obtanex.ui.newmsg.CheckedContactView;
import com.obtanex.util.CommonUtils;
import com.obtanex.util.DialogUtils;
import com.obtanex.util.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 点对点群，发送短信提醒
 */
public class PegroupSendRemindSms extends BaseActivity implements View.OnClickListener {
    private UserManager userManager;
    EditText titleEdit;
    private LinearLayout contactContainer;
    private ArrayList selectedContacts;

    public final int successCode = 1;
    ProgressDialog progressDialog = null;

    /**
     * Set true when a send starts and back to false when no message could be handed over.
     */
    boolean sending = false;
    private int smsRequestCode = 0;

    /**
     * The three lists are cleared at the start of every send so numbers from an earlier attempt
     * don't carry over.
     */
    List sentPhones = new ArrayList();
    List failedPhones = new ArrayList();
    List retryPhones = new ArrayList();

    /**
     * Chooses the dialog mode from retryPhones: a non-empty list gives mode 1 and an empty one
     * mode 0; showResultDialog turns the mode into the message and buttons.
     */
    final void showSendResult() {
        if (retryPhones.size() > 0) {
            showResultDialog(1);
        } else {
            showResultDialog(0);
        }
    }

    /**
     * Built with the activity so it exists when onCreate registers it for the two SMS report
     * actions.
     */
    BroadcastReceiver smsReceiver = new SmsResultReceiver(this);

    /**
     * Clears the container first so repeated calls don't add duplicate views; a missing extra
     * leaves it empty.
     */
    private void showSelectedContacts() {
        selectedContacts = this.getIntent().getParcelableArrayListExtra("request_choose_contacts");
        contactContainer.removeAllViews();
        if (selectedContacts != null) {
            CheckedContactView checkedContactView;
            for (Iterator n = selectedContacts.iterator(); n.hasNext(); ) {
                contactinfo contactinfo = (contactinfo) n.next();

                checkedContactView = createContactView(contactinfo.name, contactinfo.contactType, contactinfo);
                contactContainer.addView(checkedContactView);
            }
        }
    }

    /**
     * The contact is stored as the view tag so click handling can recover it; the view is
     * clickable but not focusable.
     */
    public CheckedContactView createContactView(String name, int contactType, contactinfo data) {
        CheckedContactView checkedContactView = new CheckedContactView(this, name, contactType);
        checkedContactView.setTag(data);
        checkedContactView.setClickable(true);
        checkedContactView.setFocusable(false);
        return checkedContactView;
    }

    /**
     * 短信发送结果提示
     */
    public void showResultDialog(int mode) {
        // The progress dialog is null if no send has shown one, hence the check. Mode 1 shows a
        // success message with only a confirm button; any other mode asks whether to resend and
        // adds a cancel button. The mode is also passed to the confirm listener.
        if (progressDialog != null)
            progressDialog.dismiss();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        if (mode == 1) {
            builder.setMessage("发送成功！");
        } else
            builder.setMessage("发送失败,是否重新发送？");

        builder.setTitle(R.string.note);
        builder.setPositiveButton(R.string.confirm, new ConfirmResultListener(this, mode));

        if (mode != 1)
            builder.setNegativeButton(R.string.cancel, new CancelResendListener(this));
        builder.create().show();
    }

    /**
     * 发送提醒短信
     */
    public boolean sendRemindSms(String phone, String msg) {
        // An empty message returns false before anything is sent. A true result only means the
        // text was handed to SmsManager; whether it was sent or delivered arrives later through
        // the broadcasts.
        if (CommonUtils.isEmpty(msg))
            return false;
        try {
            // The body is formatted from a string resource with the stored user name, the
            // recipient's number and the typed text, then divideMessage splits it into parts that
            // each fit one message.
            String msgBody = getString(R.string.send_sms_content_ext, userManager.getSetting("username"),
                    phone, msg);
            SmsManager manager = SmsManager.getDefault();
            ArrayList<String> texts = manager.divideMessage(msgBody);

            // These actions must match the IntentFilter registered in onCreate exactly, or
            // smsReceiver never hears the reports; the phone extra identifies which recipient a
            // report belongs to.
            Intent sentIntent = new Intent("REMIND_SMS_SEND_ACTIOIN");
            sentIntent.putExtra("phone", phone);
            Intent deliveryIntent = new Intent("REMIND_SMS_DELIVERED_ACTION");
            deliveryIntent.putExtra("phone", phone);
            // Sent and delivery intents with the same request code still get separate
            // PendingIntents because their actions differ.
            if (texts.size() == 1) {
                Logger.info("PegroupSendRemindSms", "<==mobile:" + phone + "; text:"
                        + msgBody + ";一条短信");
                // Each call takes its own request code, so each single-part send gets its own
                // PendingIntent and its own phone extra.
                manager.sendTextMessage(phone, null, msgBody, PendingIntent.getBroadcast(this,
                        smsRequestCode, sentIntent, PendingIntent.FLAG_UPDATE_CURRENT),
                        PendingIntent.getBroadcast(this, smsRequestCode, deliveryIntent,
                                PendingIntent.FLAG_UPDATE_CURRENT));
            } else if (texts.size() > 1) {
                int size = texts.size();
                ArrayList<PendingIntent> sentList = new ArrayList<PendingIntent>();
                ArrayList<PendingIntent> deliveryList = new ArrayList<PendingIntent>();
                int flag;
                // Every part except the last shares one request code, and the last part gets the
                // next one. Each call takes a fresh pair of codes, so an earlier call keeps its own
                // phone extra.
                for (int n = 0; n < size; n++) {
                    // Example: with smsRequestCode 4 and three parts, parts 0 and 1 use code 4 and
                    // part 2 uses code 5; with FLAG_UPDATE_CURRENT the first two parts share one
                    // PendingIntent.
                    flag = smsRequestCode;
                    if (n == size - 1)
                        flag = smsRequestCode + 1;
                    sentList.add(PendingIntent.getBroadcast(this, flag, sentIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT));
                    deliveryList.add(PendingIntent.getBroadcast(this, flag, deliveryIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT));
                }
                manager.sendMultipartTextMessage(phone, null, texts, sentList, deliveryList);
                System.out.println("多条短信");
            }
            smsRequestCode += 2;
        }catch(Exception e) {
            return false;
        }

        return true;

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 is the contact chooser started from onClick; on RESULT_OK the new
        // selection replaces the old one entirely and the contact views are rebuilt, while a
        // cancelled chooser keeps the previous selection.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                selectedContacts = data.getParcelableArrayListExtra("request_choose_contacts");
                contactContainer.removeAllViews();
                CheckedContactView checkedContactView;
                if (selectedContacts != null) {
                    for (Iterator n = selectedContacts.iterator(); n.hasNext(); ) {
                        contactinfo contactinfo = (contactinfo) n.next();
                        checkedContactView = createContactView(contactinfo.name, contactinfo.contactType,
                                contactinfo);
                        contactContainer.addView(checkedContactView);
                    }
                }
            }
        }
    }

    /**
     * Views are looked up before showSelectedContacts fills contactContainer. The receiver
     * registered here is unregistered in onDestroy, so the pair spans the activity's whole life.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pegroup_send_remind_sms);

        userManager = ((LingxiApplication) PegroupSendRemindSms.this.getApplication()).getUserManager();
        titleEdit = (EditText) findViewById(R.id.theme_title);

        contactContainer = (LinearLayout) findViewById(R.id.scroll_checked_contact);


        ImageButton backButton = (ImageButton) findViewById(R.id.back);
        TextView inviteText = (TextView) findViewById(R.id.ivite_prompt);
        ImageButton inviteButton = (ImageButton) findViewById(R.id.add_contact);

        Button sendBtn = (Button) findViewById(R.id.set);
        sendBtn.setOnClickListener(this);
        sendBtn.setText("发短信");
        backButton.setOnClickListener(this);
        inviteButton.setOnClickListener(this);
        inviteText.setOnClickListener(this);

        showSelectedContacts();

        // 注册SMS发送状态和接收状态
        IntentFilter intentFilter = new IntentFilter("REMIND_SMS_SEND_ACTIOIN");
        intentFilter.addAction("REMIND_SMS_DELIVERED_ACTION");

        registerReceiver(smsReceiver, intentFilter);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.set:
                // 检查sim卡是否可用
                TelephonyManager telephonyManager = (TelephonyManager) PegroupSendRemindSms.this
                        .getSystemService(Context.TELEPHONY_SERVICE);
                // Only an absent SIM is rejected here; any other SIM state passes on to the send.
                if (TelephonyManager.SIM_STATE_ABSENT == telephonyManager.getSimState()) {
                    Toast.makeText(this, "请确认sim卡是否插入或者sim卡暂时不可用！", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (selectedContacts == null || selectedContacts.size() <= 0) {
                    Toast.makeText(this, "没有选择收件人！", Toast.LENGTH_SHORT).show();
                    return;
                }
                String msg = titleEdit.getText().toString();
                if (CommonUtils.isEmpty(msg)) {
                    Toast.makeText(this, "请输入内容！", Toast.LENGTH_SHORT).show();
                    return;
                }
                sending = true;

                sentPhones.clear();
                failedPhones.clear();
                retryPhones.clear();

                // Numbers that are not 11-digit mobiles are skipped and counted in neither list.
                // Example: three contacts, one with a landline and one whose send throws, end with
                // one number in sentPhones and one in failedPhones.
                for (int i = 0; i < selectedContacts.size(); i++) {
                    String phone = ((contactinfo) selectedContacts.get(i)).mobile;
                    if (!CommonUtils.isMobile11(phone))
                        continue;
                    boolean success = this.sendRemindSms(phone, msg);
                    if (success)
                        sentPhones.add(phone);
                    else
                        failedPhones.add(phone);
                }
                // When nothing was handed over, the user gets a toast and no progress dialog is
                // shown.
                if (sentPhones.isEmpty()) {
                    sending = false;
                    Toast.makeText(this, "发送失败！", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The progress dialog cannot be dismissed by touching outside; showResultDialog
                // dismisses it.
                progressDialog = DialogUtils.createProgressDialog(this,
                        getString(R.string.INFO_LOGINING));
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();

                return;

            case R.id.back:
                finish();
                return;
            case R.id.ivite_prompt:
            case R.id.add_contact:
                Intent intent = new Intent(this, SendSmsChoosePhoneActivity.class);
                // The current selection is passed along so the chooser starts with those contacts
                // selected; its result returns to onActivityResult with request code 1.
                if (selectedContacts != null) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList("request_choose_contacts",
                            selectedContacts);
                    intent.putExtras(bundle);
                }
                this.startActivityForResult(intent, 1);
                return;
        }
    }

    /**
     * Unregisters the receiver registered in onCreate before the activity is torn down.
     */
    @Override
    protected void onDestroy() {
        unregisterReceiver(smsReceiver);
        super.onDestroy();
    }

}

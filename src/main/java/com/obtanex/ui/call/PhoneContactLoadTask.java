/*
 * Loads the device's phone contacts in the background and then builds the phone contact picker.
 * The background step fills in registered-user fields from the contact DAO, drops numbers the
 * meeting already has, and fills the activity's checkedMap and contactList search keys. The UI
 * step creates the list and search adapters, shows an empty prompt when nothing is left, and adds
 * a header row for the user's own number when the meeting lacks it. A progress dialog is shown in
 * onPreExecute and dismissed once loading finishes.
 */
package com.obtanex.ui.call;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtanex.dal.dao.DaoManager;
import com.obtanex.dal.model.contactinfo;
import com.obtanex.quameeting.R;
import com.obtanex.util.ContactHelper;
import com.obtanex.util.DialogUtils;
import com.obtanex.util.ImageOptions;

import java.util.ArrayList;
import java.util.List;

class PhoneContactLoadTask extends AsyncTask {

    final CallChoosePhoneContactActivity activity;
    ProgressDialog progressDialog;

    /**
     * Numbers already in the meeting, read from the intent in the background step; it stays null
     * when the intent has no such extra.
     */
    ArrayList existingNumbers = null;

    PhoneContactLoadTask(CallChoosePhoneContactActivity activity) {
        this.activity = activity;
    }

    protected List loadContacts(Void... params) {
        existingNumbers = activity.getIntent().getStringArrayListExtra("intent_call_meeting_exist_number");
        List contacts = null;
        // A failure reading contacts is only printed; contacts then stays null, and the UI step
        // treats that as no contacts.
        try {
            contacts = ContactHelper.getAllPhoneContacts(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (contacts != null) {
            // 填补数据
            for (int i = 0; i < contacts.size(); i++) {
                contactinfo info = (contactinfo) contacts.get(i);
                // Matching is by the exact mobile string; a match copies sid, head picture and
                // registration flag onto the phone contact.
                contactinfo userTable = DaoManager.getContactDao().getContactByMobile(info.mobile);
                if (userTable != null) {
                    // 注册用户
                    info.sid = userTable.sid;
                    info.headpic = userTable.headpic;
                    info.isReg = userTable.isReg;
                }
            }

            // 去掉存在的联系人
            activity.removeMatchedContacts(contacts, existingNumbers);

            // 建立搜索关键字
            for (Object contact : contacts) {
                contactinfo ci = (contactinfo) contact;
                // The key joins the trimmed name, the trimmed mobile and the sid with '-', e.g.
                // name N, mobile 123 and sid 5 give "N-123-5", while a null sid appears as the
                // text null. The search watcher matches typed text anywhere in this key.
                String mapKey = ci.name.trim() + "-"
                        + ci.mobile.trim() + "-" + ci.sid;
                // Contacts with the same key share one checkedMap entry, which keeps the last one
                // put; contactList still lists the key once for each of them.
                activity.checkedMap.put(mapKey, ci);
                activity.contactList.add(mapKey);
            }
        }
        return contacts;
    }

    protected void onContactsLoaded(List contacts) {
        // Dismissed first, so the progress dialog closes even when no contacts came back.
        progressDialog.dismiss();
        boolean singleChoose = activity.getIntent().getBooleanExtra("single_choose", false);
        activity.contactAdapter = new ContactAdapter(activity, activity.selectedMap, true, singleChoose);
        int count = 0;
        if (contacts != null) {
            count = contacts.size();
            activity.contactAdapter.setContacts(contacts);
        }
        // With no contacts and no existing numbers, the empty-text view shows blank text. With no
        // contacts but some existing numbers, every contact was filtered out, so the prompt string
        // is shown instead.
        if (count == 0 && (contacts == null || existingNumbers == null || existingNumbers.size() == 0)) {
            activity.notContactText.setText("");
            activity.notContactText.setVisibility(View.VISIBLE);
        } else if (count == 0 && existingNumbers != null && existingNumbers.size() > 0) {
            activity.notContactText.setText(activity.getString(R.string.call_choose_contact_empty_result_prompt));
            activity.notContactText.setVisibility(View.VISIBLE);
        }

        // 显示自己信息
        String phoneNumber = activity.userManager.getSetting("phone");
        // The own-number header appears only when the intent supplied existingNumbers and they
        // lack the user's phone; without that extra, no header is added.
        if (existingNumbers != null && !existingNumbers.contains(phoneNumber)) {
            activity.headerView = View.inflate(activity,
                    R.layout.call_choose_phone_contact_item, null);
            View itemLayout = activity.headerView
                    .findViewById(R.id.item_layout);
            // Clicks go to ExistingContactClickListener, which toggles the contact tagged on this
            // layout in selectedMap.
            itemLayout.setOnClickListener(new ExistingContactClickListener(this));
            contactinfo contact = new contactinfo();
            contact.name = activity.userManager.getSetting("username");
            contact.mobile = phoneNumber;
            // The user is marked registered and given the account id, unlike rows built from the
            // device's contacts.
            contact.isReg = 1;
            contact.accountId = activity.userManager.getUserId();
            contact.headpic = activity.userManager.getSetting("avatarurl");
            itemLayout.setTag(contact);

            activity.headerView.findViewById(R.id.letter).setVisibility(View.GONE);
            ImageView icon = (ImageView) activity.headerView
                    .findViewById(R.id.user_icon);
            TextView name = (TextView) activity.headerView
                    .findViewById(R.id.user_name);
            TextView mobile = (TextView) activity.headerView
                    .findViewById(R.id.user_mobile);
            activity.headerView.findViewById(R.id.checkbox).setVisibility(
                    View.VISIBLE);

            // 设置比如姓名和手机号码
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(contact.headpic, icon,
                    ImageOptions.createOptionsWithListener(R.drawable.empty_pic, new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(5)));
            name.setText("我自己");
            mobile.setText(phoneNumber);
            // On older Android versions addHeaderView must be called before setAdapter, and here
            // it comes before the adapter is set below.
            activity.listView.addHeaderView(activity.headerView);
            activity.withHeader = true;
        }

        activity.buildLetterIndex();
        // No contacts are set on the search adapter here; PhoneSearchTextWatcher sets them as the
        // user types.
        activity.searchAdapter = new ContactAdapter(activity, activity.selectedMap, true, singleChoose);
        activity.listView.setAdapter(activity.contactAdapter);
        activity.searchListView.setAdapter(activity.searchAdapter);
        activity.contactAdapter.notifyDataSetChanged();
        activity.searchAdapter.notifyDataSetChanged();

    }

    @Override
    protected Object doInBackground(Object... params) {
        // Calls loadContacts with no arguments, so its varargs array is empty.
        return loadContacts();
    }

    @Override
    protected void onPostExecute(Object o) {
        onContactsLoaded((List) o);
    }

    @Override
    protected void onPreExecute() {
        // Shown on the UI thread before doInBackground starts; onContactsLoaded dismisses it.
        progressDialog = DialogUtils.createProgressDialog(activity, activity
                .getString(R.string.INFO_LOGINING));
        progressDialog.show();
    }
}

/*
 * Routes taps from contact rows and the upload button by view id; all of them share this one
 * listener. Row views carry their contactinfo as a tag, set by the list adapter, so each case
 * reads the contact from v.getTag(). The icon and contact button open the contact's info screen.
 * The message view opens a dialog screen and clears the contact's unread count and flag, and the
 * phone button dials the contact's mobile number.
 */
package com.obtanex.ui.contact;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.obtanex.dal.model.contactinfo;
import com.obtanex.quameeting.R;
import com.obtanex.ui.dialog.NewDialogActivity;
import com.obtanex.ui.uploadcontact.UploadContactActivity;
import com.obtanex.util.PhoneUtils;

/**
 * 功能：btn监听
 */
final class ContactClickListener implements View.OnClickListener {

    final ContactView contactView;

    ContactClickListener(ContactView contactView) {
        this.contactView = contactView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.upload_button:
            // Started for a result, so the hosting activity gets request code 16 back in
            // onActivityResult. contactView.context must be an Activity for this cast to succeed.
            Intent intent = new Intent(contactView.context, UploadContactActivity.class);
            ((Activity) contactView.context).startActivityForResult(intent, 16);
            break;
        case R.id.user_icon:
        case R.id.contact:
            Intent intent1 = new Intent(contactView.context, ContactInfoActivity.class);
            intent1.putExtra("type", 0);
            intent1.putExtra("contact_id", ((contactinfo) v.getTag()).id);
            contactView.context.startActivity(intent1);
            break;
        case R.id.msg:
            contactinfo tag = (contactinfo) v.getTag();
            Intent sIntent = new Intent(contactView.context, NewDialogActivity.class);
            sIntent.putExtra("style", 0);
            sIntent.putExtra("dialog_user_vo", contactView.toDialogUser(tag));
            sIntent.putExtra("operation_class_name", ContactDialogOperation.class.getName());
            sIntent.putExtra("topic_type", 0);

            contactView.context.startActivity(sIntent);
            // 清除未读标记
            ((contactinfo) v.getTag()).unreadCount = 0;
            if (tag != null) {
                contactView.userManager.setContactFlag(tag.id, 0);
            }
            break;
        case R.id.phone:
            // 电话
            PhoneUtils.dialNumber(contactView.context, ((contactinfo) v.getTag()).mobile);
            break;
        default:
            break;
        }
    }
}

/*
 * Reloads ContactView's contacts when the intent's int extra "id" is 61450 or 61446. The first
 * value logs and falls through to the second, and both run ContactLoader's search with a null
 * query, delivering results to contactView.handler. Other ids, or a missing extra (read as 0), are
 * ignored.
 */
package com.obtanex.ui.contact;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obtanex.ui.ContactLoader;

/**
 * 功能：广播接收
 */
final class ContactUploadReceiver extends BroadcastReceiver {

    final ContactView contactView;

    ContactUploadReceiver(ContactView contactView) {
        this.contactView = contactView;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        switch (intent.getIntExtra("id", 0)) {
        case 61450:
            System.out.println("contactview:CMD_UPLOADCONTACTFINISH---------------------------------");
            // 继续执行下一分支，重新加载联系人
        case 61446:
            ContactLoader.getInstance(context).setCallback(contactView.handler).search((String) null);
            break;
        default:
            break;
        }
    }
}

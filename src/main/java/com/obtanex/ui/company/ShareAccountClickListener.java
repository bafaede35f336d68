/*
 * On confirm, disables the clicked view so it can't start a second submit. It then runs SubmitTask
 * for the activity's compId and the stored account name with ShareSuccessCallback attached, and
 * closes the dialog.
 */
package com.obtanex.ui.company;

import android.view.View;

import com.obtanex.util.ContactDialog;

final class ShareAccountClickListener implements android.view.View.OnClickListener
{

    final CompShareAccountActivity activity;
    final String accountName;
    final ContactDialog dialog;

    ShareAccountClickListener(CompShareAccountActivity shareActivity, String s, ContactDialog contactdialog)
    {
        activity = shareActivity;
        accountName = s;
        dialog = contactdialog;
    }

    @Override
    public synchronized void onClick(View view)
    {
        view.setEnabled(false);
        new SubmitTask(activity, activity.compId, accountName)
                .setCallback(new ShareSuccessCallback(this)).execute(new Void[0]);
        dialog.dismiss();
    }
}

/*
 * Toggles the user's own header row in the phone contact picker. The row's tagged contactinfo is
 * added to or removed from the activity's selectedMap by mobile, and the header checkbox image is
 * switched to match.
 */
package com.obtanex.ui.call;

import android.view.View;
import android.widget.ImageView;

import com.obtanex.dal.model.contactinfo;
import com.obtanex.quameeting.R;

final class ExistingContactClickListener implements View.OnClickListener {
    final PhoneContactLoadTask task;

    ExistingContactClickListener(PhoneContactLoadTask task){
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        ImageView checkbox = (ImageView) task.activity.headerView.findViewById(R.id.checkbox);
        contactinfo contact = (contactinfo) v.getTag();
        // Presence in selectedMap decides the state, and the checkbox image only follows it.
        if (task.activity.selectedMap.get(contact.mobile) == null) {
            task.activity.selectedMap.put(contact.mobile, contact);
            checkbox.setImageResource(R.drawable.contact_checkbox_checked);
        } else {
            task.activity.selectedMap.remove(contact.mobile);
            checkbox.setImageResource(R.drawable.contact_checkbox_unchecked);
        }
    }
}

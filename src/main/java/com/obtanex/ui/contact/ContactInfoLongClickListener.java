/*
 * Long-pressing a view on the contact detail screen shows a confirmation dialog about deleting all
 * contacts. Its buttons are wired to HolderDeleteConfirmListener and HolderCancelListener. It
 * returns false, so the long press is reported as not consumed.
 */
package com.obtanex.ui.contact;

import android.app.AlertDialog;
import android.view.View;

import com.obtanex.quameeting.R;

final class ContactInfoLongClickListener implements View.OnLongClickListener {
	final ContactInfoActivity activity;
	ContactInfoLongClickListener(ContactInfoActivity activity){
		this.activity = activity;
	}
	
	@Override
	public boolean onLongClick(View v) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage("删除所有通讯录");
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setTitle(R.string.note);
		builder.setPositiveButton(R.string.submit, new HolderDeleteConfirmListener(this));
		builder.setNegativeButton(R.string.cancel, new HolderCancelListener(this));
		builder.create().show();
		return false;
	}
}

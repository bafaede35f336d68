/*
 * Handles the dialog's cancel, submit and per-row send-method buttons. Submit copies
 * selectedContacts membership onto each contact's selected flag and returns RESULT_OK with an
 * Intent that has empty extras. The caller therefore reads the choice from the shared contact
 * objects, not from the result. The talker and SMS buttons set the tagged contact's method to 0 or
 * 1 and then redraw the list.
 */
package com.obtanex.ui.newmsg;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.obtanex.dal.model.aduserinfo;
import com.obtanex.dal.model.contactinfo;
import com.obtanex.quameeting.R;

/** 联系人选择对话框的点击事件处理器。 */
final class ContactClickListener implements View.OnClickListener {
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel_btn:
			// Finishing without setResult leaves the activity's result as RESULT_CANCELED.
			dialog.finish();
			break;
		case R.id.submit_btn:
			if (dialog.contacts != null) {
				for (Object o : dialog.contacts) {
	        		contactinfo oContact = (contactinfo)o;
	        		if (dialog.selectedContacts.contains(oContact)) {
	        			oContact.selected = true;
	        		} else {
	        			oContact.selected = false;
	        		}
				}
	        }
	        Bundle data = new Bundle();
	        Intent i = new Intent();
	        i.putExtras(data);
	        dialog.setResult(Activity.RESULT_OK, i);
	        dialog.finish();
			break;
		case R.id.talker_btn:
			// The tag is set by ContactAdapter for each row. aduserinfo tags keep their method in
			// sendType instead.
			if (v.getTag() instanceof contactinfo) {
				((contactinfo)v.getTag()).sendMethod = 0;
			} else if (v.getTag() instanceof aduserinfo) {
				((aduserinfo)v.getTag()).sendType = 0;
			}
        	// The redraw re-runs ContactAdapter.getView, which can override the click. For
        	// example, a contactType 2 contact is forced back to sendMethod 0.
        	dialog.adapter.notifyDataSetChanged();
			break;
		case R.id.sms_btn:
			if (v.getTag() instanceof contactinfo) {
				((contactinfo)v.getTag()).sendMethod = 1;
			} else if (v.getTag() instanceof aduserinfo) {
				((aduserinfo)v.getTag()).sendType = 1;
			}
			dialog.adapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}
	
	ContactClickListener(ContactListDialog d) {
		dialog = d;
	}
	
	final ContactListDialog dialog;
}

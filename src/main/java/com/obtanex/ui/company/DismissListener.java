/*
 * Click handler that dismisses the one dialog passed to its constructor.
 */
package com.obtanex.ui.company;

import android.view.View;

import com.obtanex.util.ContactDialog;

final class DismissListener implements View.OnClickListener {
	final ContactDialog dialog;
	
	DismissListener(ContactDialog cd) {
		dialog = cd;
	}
	
	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}
}

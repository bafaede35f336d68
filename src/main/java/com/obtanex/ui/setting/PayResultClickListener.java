/*
 * Closes the payment result dialog. When the payment code was 0, it also finishes the owning
 * activity with result code 102 and finish_bill_query set to true in the result intent.
 */
package com.obtanex.ui.setting;

import android.content.DialogInterface;
import android.content.Intent;

final class PayResultClickListener implements DialogInterface.OnClickListener {

	final int payCode;
	final PayEventListener owner;

	PayResultClickListener(final PayEventListener payEventListener, final int code) {
		this.owner = payEventListener;
		this.payCode = code;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		dialog.dismiss();
		if (this.payCode == 0) {
			this.owner.orderTask.owner.activity.setResult(102, new Intent().putExtra("finish_bill_query", true));
			this.owner.orderTask.owner.activity.finish();
		}
	}
}

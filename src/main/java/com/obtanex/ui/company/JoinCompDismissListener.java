/*
 * Dismiss listener that ends the join activity with an OK result once its dialog closes, however
 * the dialog was closed.
 */
package com.obtanex.ui.company;

import android.app.Activity;
import android.content.DialogInterface;

final class JoinCompDismissListener implements DialogInterface.OnDismissListener {
	final JoinCompActivity activity;
    
    JoinCompDismissListener(final JoinCompActivity activity){
    	this.activity = activity;
    }
    
    @Override
    public void onDismiss(DialogInterface dialog) {
        // report success to the caller
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}

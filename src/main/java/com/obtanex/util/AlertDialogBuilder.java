package com.obtanex.util;

import android.app.AlertDialog;
import android.content.Context;

/**
 * The app's confirm dialogs: a plain AlertDialog builder.
 */
public class AlertDialogBuilder extends AlertDialog.Builder {

	public AlertDialogBuilder(Context context) {
		super(context);
	}
}

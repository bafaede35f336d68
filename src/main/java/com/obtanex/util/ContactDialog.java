/*
 * A Dialog subclass that only forwards its context and theme.
 */
package com.obtanex.util;

import android.app.Dialog;
import android.content.Context;

public class ContactDialog extends Dialog {
	
	public ContactDialog(Context context, int theme) {
		super(context, theme);
	}

}

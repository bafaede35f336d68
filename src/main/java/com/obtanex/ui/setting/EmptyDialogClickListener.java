package com.obtanex.ui.setting;

import android.content.DialogInterface;

/**
 * Dialog click handler with no action, for buttons that need a listener but no effect.
 */
final class EmptyDialogClickListener implements DialogInterface.OnClickListener
{
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		//Just do nothing.
	}
}

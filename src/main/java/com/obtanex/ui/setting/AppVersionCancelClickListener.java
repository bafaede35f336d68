/*
 * Closes the cancel-update prompt and clears updateDialogShown so DownloadKeyListener may show it
 * again; the running download is left alone.
 */
package com.obtanex.ui.setting;

import android.content.DialogInterface;

final class AppVersionCancelClickListener implements DialogInterface.OnClickListener
{
	final AppVersionActivity appVersionActivity;
	
	AppVersionCancelClickListener(AppVersionActivity appVersionActivity)
	{
		this.appVersionActivity = appVersionActivity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		appVersionActivity.updateDialogShown = false;
		dialog.dismiss();
	}
}

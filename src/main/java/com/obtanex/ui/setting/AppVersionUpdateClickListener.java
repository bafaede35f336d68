/*
 * Dismisses the prompt, clears updateDialogShown and raises downloading, the flag
 * VersionDownloadTask polls to abandon its transfer, skip installing and then lower the flag.
 */
package com.obtanex.ui.setting;

import android.content.DialogInterface;

final class AppVersionUpdateClickListener implements DialogInterface.OnClickListener
{
	final AppVersionActivity appVersionActivity;
	
	AppVersionUpdateClickListener(AppVersionActivity appVersionActivity)
	{
		this.appVersionActivity = appVersionActivity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		appVersionActivity.updateDialogShown = false;
		appVersionActivity.downloading = true;
		dialog.dismiss();
	}
}

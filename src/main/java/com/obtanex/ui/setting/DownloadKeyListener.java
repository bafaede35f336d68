package com.obtanex.ui.setting;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Handles keys on the download progress dialog.
 */
final class DownloadKeyListener implements DialogInterface.OnKeyListener
{
	final VersionDownloadTask downloadTask;
	
	DownloadKeyListener(VersionDownloadTask downloadTask)
	{
		this.downloadTask = downloadTask;
	}
	
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
	{
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& keyCode == KeyEvent.KEYCODE_BACK)
		{
			// updateDialogShown stops repeated back presses from stacking prompts; the prompt's
			// button listeners clear it again.
			if (!downloadTask.appVersionActivity.updateDialogShown)
			{
				downloadTask.appVersionActivity.showCancelUpdateDialog();
			}
		}
		
		// Returning true consumes every key, so back never dismisses the dialog.
		return true;
	}
}

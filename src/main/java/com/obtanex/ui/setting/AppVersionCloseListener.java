/*
 * Finishes the version activity when the completion callback it is attached to fires, closing the
 * version screen.
 */
package com.obtanex.ui.setting;

import com.obtanex.common.widget.CompletionListener;

final class AppVersionCloseListener implements CompletionListener
{
	final AppVersionActivity appVersionActivity;
	
	AppVersionCloseListener(AppVersionActivity appVersionActivity)
	{
		this.appVersionActivity = appVersionActivity;
	}
	
	@Override
	public void onComplete()
	{
		appVersionActivity.finish();
	}
}

/*
 * Finishes the about screen's activity when the completion callback it is registered with fires,
 * closing that screen.
 */
package com.obtanex.ui.setting;

import com.obtanex.common.widget.CompletionListener;

final class AboutCloseListener implements CompletionListener
{
	final AboutActivity activity;
	
	AboutCloseListener(AboutActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onComplete()
	{
		activity.finish();
	}
}

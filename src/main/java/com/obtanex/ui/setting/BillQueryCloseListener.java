/*
 * Finishes the bill query activity when the completion callback it is attached to fires, closing
 * that screen.
 */
package com.obtanex.ui.setting;

import com.obtanex.common.widget.CompletionListener;

final class BillQueryCloseListener implements CompletionListener
{
	final BillQueryActivity billQueryActivity;
	
	BillQueryCloseListener(BillQueryActivity billQueryActivity)
	{
		this.billQueryActivity = billQueryActivity;
	}
	
	@Override
	public void onComplete()
	{
		billQueryActivity.finish();
	}
}

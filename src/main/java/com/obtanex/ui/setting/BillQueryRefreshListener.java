/*
 * Starts a new ConsumptionLoadTask for every pull gesture on the bill list, so each refresh
 * re-runs the load.
 */
package com.obtanex.ui.setting;

import com.obtanex.common.widget.pulltorefresh.OnRefreshListener;
import com.obtanex.common.widget.pulltorefresh.PullToRefreshBase;

final class BillQueryRefreshListener implements OnRefreshListener
{
	final BillQueryActivity billQueryActivity;
	
	BillQueryRefreshListener(BillQueryActivity billQueryActivity)
	{
		this.billQueryActivity = billQueryActivity;
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView)
	{
		// Only a pull-down passes true as the second constructor argument; a pull-up omits it.
		new ConsumptionLoadTask(billQueryActivity, true).execute();
	}
	
	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView)
	{
		new ConsumptionLoadTask(billQueryActivity).execute();
	}
}

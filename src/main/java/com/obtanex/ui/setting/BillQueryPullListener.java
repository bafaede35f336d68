/*
 * Starts a new RechargeLoadTask for every pull gesture on the bill list, so each pull re-runs the
 * load.
 */
package com.obtanex.ui.setting;

import com.obtanex.common.widget.pulltorefresh.OnRefreshListener;
import com.obtanex.common.widget.pulltorefresh.PullToRefreshBase;

final class BillQueryPullListener implements OnRefreshListener
{
	final BillQueryActivity billQueryActivity;
	
	BillQueryPullListener(BillQueryActivity billQueryActivity)
	{
		this.billQueryActivity = billQueryActivity;
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView)
	{
		// Pull-down passes true as the extra constructor argument; pull-up at the other end uses
		// the one-argument constructor.
		new RechargeLoadTask(billQueryActivity, true).execute();
	}
	
	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView)
	{
		new RechargeLoadTask(billQueryActivity).execute();
	}
}

/*
 * Callback for the member delete task that ignores whatever result the task reports.
 */
package com.obtanex.ui.company;

import com.obtanex.util.ResultCallback;

final class EmptyResultCallback implements ResultCallback
{
	final EmplRemoveClickListener parent;
	
	EmptyResultCallback(EmplRemoveClickListener parent)
	{
		this.parent = parent;
	}
	
	@Override
	public void onResult(Object result) 
	{			
	}
}

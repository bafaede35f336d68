/*
 * Forwards a click to the layout's clickListener with the clicked view unchanged, and does nothing
 * when none is set.
 */
package com.obtanex.ui.call;

import android.view.View;

final class SecondLayoutClickListener implements View.OnClickListener {

	final CallRoundButtonLayout layout;
	
	SecondLayoutClickListener(CallRoundButtonLayout layout){
		this.layout = layout;
	}

	@Override
	public void onClick(View arg0) {
		if(layout.clickListener!=null)
			layout.clickListener.onClick(arg0);
		
	}

	
}

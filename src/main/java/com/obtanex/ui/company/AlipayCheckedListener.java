/*
 * Listens for checked-state changes on the activity's payment option buttons. When the Alipay
 * recharge option becomes checked, it shows the activity's Alipay layout.
 */
package com.obtanex.ui.company;

import android.view.View;
import android.widget.CompoundButton;

import com.obtanex.quameeting.R;

final class AlipayCheckedListener implements CompoundButton.OnCheckedChangeListener
{
	final CompanyIncrementActivity activity;
	
	AlipayCheckedListener(CompanyIncrementActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) 
	{
		switch(buttonView.getId())
		{
		case R.id.alipay_recharge:
			// Only the checked transition acts; unchecking leaves the layout as it was.
			if(isChecked)
			{
				//支付宝有效
				activity.alipayLayout.setVisibility(View.VISIBLE);
			}
			break;
		default:
			break;
		}
	}
}

/*
 * Restores a settings row once the touch leaves it: black label, resting background and the plain
 * arrow icon. It mirrors SettingPressListener branch for branch, matching rows by reference, so
 * the two must be kept in step when rows change; an unknown layout is left as is.
 */
package com.obtanex.ui.setting;

import android.graphics.Color;
import android.widget.ImageView;

import com.obtanex.common.widget.TouchInOutRelativeLayout;
import com.obtanex.common.widget.LayoutTouchOutListener;
import com.obtanex.quameeting.R;

final class SettingReleaseListener implements LayoutTouchOutListener
{
	final SettingView settingView;
	
	SettingReleaseListener(SettingView sv)
	{
		this.settingView = sv;
	}
	
	@Override
	public void onLayoutTouchOut(TouchInOutRelativeLayout layout)
	{
		if(layout == this.settingView.avatarLayout)
		{
			this.settingView.avatarPrompt.setTextColor(Color.BLACK);
			// Avatar, password, bill, scan login and customer service rows go back to the
			// edittext_bg drawable.
			layout.setBackgroundResource(R.drawable.edittext_bg);
			ImageView arrow = (ImageView)layout.findViewById(R.id.arrow);
			// findViewById looks only inside this row, which is why each row can hold its own view
			// with the shared arrow id.
			arrow.setImageResource(R.drawable.set_arrow);
		}
		else if(layout == this.settingView.editPasswordLayout)
		{
			this.settingView.passwordPrompt.setTextColor(Color.BLACK);
			layout.setBackgroundResource(R.drawable.edittext_bg);
			ImageView arrow = (ImageView)layout.findViewById(R.id.arrow);
			arrow.setImageResource(R.drawable.set_arrow);
		}
		else if (layout == this.settingView.billLayout)
		{
			this.settingView.billPrompt.setTextColor(Color.BLACK);
			layout.setBackgroundResource(R.drawable.edittext_bg);
			// The bill row's arrow is found by bill_arrow, as in the press listener.
			ImageView arrow = (ImageView)layout.findViewById(R.id.bill_arrow);
			arrow.setImageResource(R.drawable.set_arrow);
		}
		else if(layout == this.settingView.aboutLayout)
		{
			this.settingView.aboutPrompt.setTextColor(Color.BLACK);
			// About, check version and help have no resting drawable; a transparent colour clears
			// the pressed background.
			layout.setBackgroundResource(android.R.color.transparent);
			ImageView arrow = (ImageView)layout.findViewById(R.id.arrow);
			arrow.setImageResource(R.drawable.set_arrow);
		}
		else if(layout == this.settingView.checkVersionLayout)
		{
			this.settingView.checkVersionPrompt.setTextColor(Color.BLACK);
			layout.setBackgroundResource(android.R.color.transparent);
			ImageView arrow = (ImageView)layout.findViewById(R.id.arrow);
			arrow.setImageResource(R.drawable.set_arrow);
		}
		else if(layout == this.settingView.helpLayout)
		{
			this.settingView.helpPrompt.setTextColor(Color.BLACK);
			layout.setBackgroundResource(android.R.color.transparent);
			ImageView arrow = (ImageView)layout.findViewById(R.id.arrow);
			arrow.setImageResource(R.drawable.set_arrow);
		}
		else if (layout == this.settingView.scanLoginLayout)
		{
			this.settingView.scanPrompt.setTextColor(Color.BLACK);
			layout.setBackgroundResource(R.drawable.edittext_bg);
			ImageView arrow = (ImageView)layout.findViewById(R.id.arrow);
			arrow.setImageResource(R.drawable.set_arrow);
		}
        else if (layout == this.settingView.customerServiceLayout)
        {
            this.settingView.customerServicePrompt.setTextColor(Color.BLACK);
            layout.setBackgroundResource(R.drawable.edittext_bg);
            // customer_service_arrow must match the id the press listener swapped, or the pressed
            // icon would stay.
            ImageView arrow = (ImageView)layout.findViewById(R.id.customer_service_arrow);
            arrow.setImageResource(R.drawable.set_arrow);
        }
	}
}

/*
 * Gives a touched settings row its pressed look: white label, highlighted background and the
 * pressed arrow icon. Rows are matched by reference against SettingView's layout fields, so a
 * layout not listed keeps its look. SettingReleaseListener undoes each branch, so a row added or
 * restyled here needs the matching change there.
 */
package com.obtanex.ui.setting;

import android.graphics.Color;
import android.widget.ImageView;

import com.obtanex.common.widget.TouchInOutRelativeLayout;
import com.obtanex.common.widget.LayoutTouchInListener;
import com.obtanex.quameeting.R;

final class SettingPressListener implements LayoutTouchInListener
{
	final SettingView settingView;
	
	SettingPressListener(SettingView sv)
	{
		this.settingView = sv;
	}
	
	@Override
	public void onLayoutTouchIn(TouchInOutRelativeLayout layout)
	{
		if(layout == this.settingView.avatarLayout)
		{
			// The avatar, password, bill, scan login and customer service rows share the
			// standalone pressed background.
			this.settingView.avatarPrompt.setTextColor(Color.WHITE);
			layout.setBackgroundResource(R.drawable.recharge_btn_press_alone_bg);
			ImageView arrow = (ImageView)layout.findViewById(R.id.arrow);
			// findViewById searches only inside this row, so every row can reuse the same arrow
			// id.
			arrow.setImageResource(R.drawable.set_arrow_press);
		}
		else if(layout == this.settingView.editPasswordLayout)
		{
			this.settingView.passwordPrompt.setTextColor(Color.WHITE);
			layout.setBackgroundResource(R.drawable.recharge_btn_press_alone_bg);
			ImageView arrow = (ImageView)layout.findViewById(R.id.arrow);
			arrow.setImageResource(R.drawable.set_arrow_press);
		}
		else if (layout == this.settingView.billLayout)
		{
			this.settingView.billPrompt.setTextColor(Color.WHITE);
			layout.setBackgroundResource(R.drawable.recharge_btn_press_alone_bg);
			// This row's arrow has its own id, bill_arrow, rather than the shared arrow id.
			ImageView arrow = (ImageView)layout.findViewById(R.id.bill_arrow);
			arrow.setImageResource(R.drawable.set_arrow_press);
		}
		else if(layout == this.settingView.aboutLayout)
		{
			this.settingView.aboutPrompt.setTextColor(Color.WHITE);
			// The about row uses the top-shaped pressed drawable; the help row below uses the
			// bottom-shaped one.
			layout.setBackgroundResource(R.drawable.shape_set_press_top);
			ImageView arrow = (ImageView)layout.findViewById(R.id.arrow);
			arrow.setImageResource(R.drawable.set_arrow_press);
		}
		else if(layout == this.settingView.checkVersionLayout)
		{
			this.settingView.checkVersionPrompt.setTextColor(Color.WHITE);
			// Check version is highlighted with a plain colour resource rather than a drawable.
			layout.setBackgroundResource(R.color.qm_item_blue_6fd1ea);
			ImageView arrow = (ImageView)layout.findViewById(R.id.arrow);
			arrow.setImageResource(R.drawable.set_arrow_press);
		}
		else if(layout == this.settingView.helpLayout)
		{
			ImageView arrow = (ImageView)layout.findViewById(R.id.arrow);
			arrow.setImageResource(R.drawable.set_arrow_press);
			this.settingView.helpPrompt.setTextColor(Color.WHITE);
			layout.setBackgroundResource(R.drawable.shape_set_press_down);
		}
		else if (layout == this.settingView.scanLoginLayout)
		{
			this.settingView.scanPrompt.setTextColor(Color.WHITE);
			layout.setBackgroundResource(R.drawable.recharge_btn_press_alone_bg);
			ImageView arrow = (ImageView)layout.findViewById(R.id.arrow);
			arrow.setImageResource(R.drawable.set_arrow_press);
		}
        else if (layout == this.settingView.customerServiceLayout)
        {
            this.settingView.customerServicePrompt.setTextColor(Color.WHITE);
            layout.setBackgroundResource(R.drawable.recharge_btn_press_alone_bg);
            // The customer service arrow is also looked up by its own id.
            ImageView arrow = (ImageView)layout.findViewById(R.id.customer_service_arrow);
            arrow.setImageResource(R.drawable.set_arrow_press);
        }
	}
}

/*
 * Runs the settings screen's post-save step on the handler's thread after SettingSaveThread
 * signals completion.
 */
package com.obtanex.ui.setting;

import android.os.Handler;
import android.os.Message;

import com.obtanex.ui.MainActivity;

final class SettingMessageHandler extends Handler
{
	final SettingView settingView;
	
	SettingMessageHandler(SettingView settingView)
	{
		this.settingView = settingView;
	}
	
	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
			// Message 1 refreshes the views, then logs out only when the hosting context is
			// MainActivity; other codes are ignored.
			case 1:
				settingView.updateViews();
				if(settingView.context instanceof MainActivity)
				{
					((MainActivity)settingView.context).logout(false);
				}
				break;
		}
	}
}

/*
 * Turns an avatar-source menu choice into a cropping GetImageFileActivity launch whose result
 * returns to the settings screen's activity.
 */
package com.obtanex.ui.setting;

import android.app.Activity;
import android.content.Intent;

import com.obtanex.ui.GetImageFileActivity;
import com.obtanex.util.MenuCallback;

final class AvatarSourceListener implements MenuCallback
{
	final SettingView settingView;

	AvatarSourceListener(SettingView settingView)
	{
		this.settingView = settingView;
	}
	
	@Override
	public void onItemSelected(int what)
	{
		// Item 0 sends method 1 and item 1 sends method 2; any other index starts nothing.
		switch (what)
		{
			case 0:
			{
				// settingView.context must be an Activity for the cast below, and request code
				// 1025 is what its onActivityResult receives.
				Intent intent = new Intent(settingView.context, GetImageFileActivity.class);
				intent.putExtra("method", 1);
				intent.putExtra("crop", true); // Crop select image(clip image).
				((Activity) settingView.context).startActivityForResult(intent, 1025);
				break;
			}
			case 1:
			{
				Intent intent = new Intent(settingView.context, GetImageFileActivity.class);
				intent.putExtra("method", 2);
				intent.putExtra("crop", true); // Crop select image(clip image).
				((Activity) settingView.context).startActivityForResult(intent, 1025);
				break;
			}
		}
	}
}

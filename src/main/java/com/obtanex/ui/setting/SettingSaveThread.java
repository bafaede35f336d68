/*
 * Reads the name and signature fields, sends a profile update when they differ from the saved
 * settings, stores and uploads a chosen avatar, and optionally signals the handler.
 */
package com.obtanex.ui.setting;

import com.obtanex.util.CommonUtils;

// Saves the edited user information in the background
final class SettingSaveThread extends Thread
{
	final SettingView settingView;
	final boolean notifyOnFinish;
	
	SettingSaveThread(SettingView settingView, boolean notifyOnFinish)
	{
		this.settingView = settingView;
		this.notifyOnFinish = notifyOnFinish;
	}
	
	@Override
	public void run()
	{
		String username = this.settingView.nameEdit.getText().toString();
		// In the test below && binds before ||, so an update follows a changed non-empty name or
		// any changed signature.
		String sign = this.settingView.signEdit.getText().toString();
		// 判断用户昵称是否修改
		if (!username.equals(this.settingView.userManager.getSetting("username")) && CommonUtils.isNotEmpty(username)
				|| !sign.equals(this.settingView.userManager.getSetting("sign"))) // 昵称为非空
		{
			// 更新vcard信息
			if (CommonUtils.isEmpty(username)) // 昵称为空，以原昵称为本次更新昵称
			{
				// A cleared name with a new signature lands here, and the saved name is sent
				// instead of an empty one.
				username = this.settingView.userManager.getSetting("username");
			}
			
			int uid = this.settingView.userManager.getUserId();
			if (-1 != uid)
			{
				this.settingView.userManager.updateUserInfo(uid, null, null, username, 0, sign, 5);
			}
		}
		
		// 判断头像是否修改
		if (CommonUtils.isNotEmpty(settingView.avatarPath)) // 当前头像不为空
		{
			// 更新Avatar信息
			this.settingView.userManager.saveSetting("avatarurl", "file://" + settingView.avatarPath);
			
			this.settingView.userManager.uploadAvatar(settingView.avatarPath, this.settingView.userManager.getUserId(), 1, 1, 3);
		}
		
		if(this.notifyOnFinish)
		{
			// Message 1 makes SettingMessageHandler refresh the views and possibly log out.
			this.settingView.handler.sendEmptyMessage(1);			
		}
	}
}

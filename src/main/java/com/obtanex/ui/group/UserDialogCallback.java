package com.obtanex.ui.group;

import com.obtanex.dal.dao.DaoManager;
import com.obtanex.bll.meeting.UserManager;
import com.obtanex.dal.model.AdGroupUser;
import com.obtanex.ui.LingxiApplication;
import com.obtanex.ui.dialog.DialogCallback;
import com.obtanex.ui.dialog.DialogUserVo;
import com.obtanex.util.CommonUtils;

/**
 * Sets a group member's state to 0 and saves it when a user dialog opens or updates, finding the
 * member by the dialog user's id; sending a message changes nothing.
 */
public class UserDialogCallback implements DialogCallback {
	
	UserManager userManager=LingxiApplication.getInstance().getUserManager();
	
	@Override
	public void update(DialogUserVo userVo) {
		// Skips a null user or an id that fails the integer check; onDialogOpened repeats this
		// same check and write.
		if(userVo!=null&&CommonUtils.isInteger(userVo.id + "")){
			int userId=userVo.id;
			AdGroupUser adGroupUser=DaoManager.getGroupDao().getMemberByUid(userId);
			adGroupUser.state=0;
			userManager.groupManager.saveRecord(adGroupUser);
		}
	}

	@Override
	public void onDialogOpened(DialogUserVo userVo) {
		if(userVo!=null&&CommonUtils.isInteger(userVo.id + "")){
			int userId=userVo.id;
			AdGroupUser adGroupUser=DaoManager.getGroupDao().getMemberByUid(userId);
			adGroupUser.state=0;
			userManager.groupManager.saveRecord(adGroupUser);
		}
	}

	/**
	 * A sent message changes nothing.
	 */
	@Override
	public void onMessageSent(DialogUserVo userVo) {
		
	}
}

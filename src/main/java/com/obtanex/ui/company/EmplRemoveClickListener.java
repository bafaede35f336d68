/*
 * Carries out removal of one member: disables the clicked button, starts an asynchronous delete of
 * that member from the company, and closes the dialog.
 */
package com.obtanex.ui.company;

import android.view.View;

import com.obtanex.dal.model.CompanyMember;
import com.obtanex.util.ContactDialog;

final class EmplRemoveClickListener implements View.OnClickListener
{
	final EmplManageActivity activity;
	final CompanyMember emplInfo;
	final ContactDialog dialog;
	
	EmplRemoveClickListener(EmplManageActivity activity, CompanyMember emplInfo, ContactDialog dialog)
	{
		this.activity = activity;
		this.emplInfo = emplInfo;
		this.dialog = dialog;
	}
	
	/**
	 * Disabling the button first keeps a second tap from starting another delete of the same
	 * member.
	 */
	@Override
	public synchronized void onClick(View v) 
	{		
		//禁用当前按钮
		v.setEnabled(false);
		
		//执行异步删除
		new DeleteRecordTask(activity, activity.compId, emplInfo.uid).setCallback(new EmptyResultCallback(this)).execute(new Void[0]);
		
		dialog.dismiss();
	}
}

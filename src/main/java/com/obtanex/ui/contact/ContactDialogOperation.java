package com.obtanex.ui.contact;

import com.obtanex.dal.dao.DaoManager;
import com.obtanex.dal.model.CompanyInfo;
import com.obtanex.dal.model.contactinfo;
import com.obtanex.bll.meeting.UserManager;
import com.obtanex.ui.LingxiApplication;
import com.obtanex.ui.dialog.DialogCallback;
import com.obtanex.ui.dialog.DialogUserVo;

/**
 * Dialog callback for contact message dialogs. Opening clears the contact's flags, a sent or
 * received message updates the company flag, and delete removes the contact.
 */
public class ContactDialogOperation implements DialogCallback{

	/**
	 * 0 means not loaded yet. It is filled lazily from config record 1's companyId.
	 */
	int companyId;
	
	private void updateContactFlag(int keyId)
	{
		// With no config record, this stays 0, the lookup repeats on the next call, and no flag is
		// written.
		if (companyId == 0) {
			CompanyInfo info = DaoManager.getCompanyGroupDao().findCompanyById(1);
			if (info != null) {
				companyId = info.compId;
			}
		}
		
		if (companyId > 0){
			LingxiApplication.getInstance().getUserManager().companyManager.updateCompanyUser(companyId, keyId, 0);
		}
	}
	
	@Override
	public void onDialogOpened(DialogUserVo vo) {
		UserManager bll = LingxiApplication.getInstance().getUserManager();
		contactinfo info = bll.getContact(vo.id);
		if (info != null) {
			bll.setContactFlag(info.id, 0);
		}
		updateContactFlag(vo.id);
	}

	/** Removes the contact; the conversation doesn't call it. */
	public void onDelete(DialogUserVo vo) {
		UserManager bll = LingxiApplication.getInstance().getUserManager();
		contactinfo info = bll.getContact(vo.id);
		if (info != null) {
			bll.contactManager.deleteContact(info.id);
		}

	}

	@Override
	public void onMessageSent(DialogUserVo vo) {
		update(vo);
	}

	@Override
	public void update(DialogUserVo vo) {
		updateContactFlag(vo.id);
	}
}

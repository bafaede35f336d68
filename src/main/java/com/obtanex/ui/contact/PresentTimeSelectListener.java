/*
 * Receives the amount picked in the present-time dialog and dismisses that dialog. It then starts
 * PresentTimeTask on the presentertime API with the sender id, recipient sid and amount as
 * strings. The raw int goes as the third param so the task can deduct it locally.
 */
package com.obtanex.ui.contact;

import java.util.HashMap;
import java.util.Map;

import com.obtanex.ui.dialog2.DialogHandle;
import com.obtanex.ui.dialog2.TimeSelectListener;

final class PresentTimeSelectListener implements TimeSelectListener{
	final ContactInfoActivity activity;
	final DialogHandle dialogHandle;
	
	PresentTimeSelectListener(ContactInfoActivity activity,DialogHandle dialogHandle) {
		this.activity = activity;
		this.dialogHandle = dialogHandle;
	}
	
	@Override
	public void onTimeSelected(int presentTime) {
		
		dialogHandle.dismiss();
		
		Map map = new HashMap();
		map.put("userid", ""+activity.userManager.getUserId());
		map.put("touserid", ""+activity.contactInfo.sid);
		map.put("longtime", ""+presentTime);
		
		new PresentTimeTask(activity).execute("presentertime", map,presentTime);
	}
}

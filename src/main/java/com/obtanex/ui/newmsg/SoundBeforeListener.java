/*
 * Gate consulted before voice recording starts. Recording is refused only when exactly one
 * recipient is chosen and that recipient's send method is 1. Any other count, including zero,
 * allows it.
 */
package com.obtanex.ui.newmsg;

import com.obtanex.common.widget.RecordGate;
import com.obtanex.dal.model.contactinfo;
import com.obtanex.ui.ContactLoader;

import java.util.List;

/**
 * 点击语音按钮之前被调用的组件。
 */
final class SoundBeforeListener implements RecordGate {
	final NewMsgActivity activity;
	
	SoundBeforeListener(NewMsgActivity a) {
		activity = a;
	}
	
	/** 检查该用户是否支持语音。*/
	@Override
	public boolean canRecord() {
		List checkedCs = ContactLoader.getInstance(activity).getSelectedContacts();
		if (checkedCs.size() == 1 && ((contactinfo)checkedCs.get(0)).sendMethod == 1) {
            return false;
		}
		return true;
	}
}

package com.obtanex.ui.setting;

import android.content.Intent;
import android.view.View;

import com.obtanex.common.count.StatAgent;
import com.obtanex.ui.uploadcontact.UploadContactActivity;

/**
 * 导入通信录点击监听
 * 
 */
final class ImportContactClickListener implements View.OnClickListener {
	final CallIncrementActivity activity;

	ImportContactClickListener(CallIncrementActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		StatAgent.trackEvent("import_contact_btn", "从手机通讯录列表添加");

		Intent i = new Intent(activity.context, UploadContactActivity.class);
		activity.startActivityForResult(i, 1001);
	}

}

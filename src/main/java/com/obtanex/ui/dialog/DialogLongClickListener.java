package com.obtanex.ui.dialog;

import android.view.View;

import com.obtanex.dal.model.topicinfo;
import com.obtanex.quameeting.R;

final class DialogLongClickListener implements View.OnLongClickListener {
	final DialogListAdapter adapter;

	DialogLongClickListener(final DialogListAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	/**
	 * Rows with createUid of 0 or below, such as -101 notices, get no menu. Returning false leaves the
	 * long press unconsumed, so a normal click can follow it.
	 */
	@Override
	public boolean onLongClick(View v) {
		topicinfo info = (topicinfo) v.getTag();
		if (info.createUid > 0) {
			switch (info.recordType) {
			case 0: {
				View view = v.findViewById(R.id.content);
				break;
			}
			case 1: {

				// When the record or image view has a tag set, that tag replaces fileLocalPath before the menu
				// is shown.
				Object record = v.findViewById(R.id.content_record).getTag();
				if (record != null) {
					info.fileLocalPath = (String) record;
				}

				break;
			}
			case 2: {
				Object image = v.findViewById(R.id.content_image).getTag();
				if (image != null) {
					info.fileLocalPath = (String) image;
				}
				break;
			}
			case 9: {
				Object contentTag = v.findViewById(R.id.content).getTag(R.id.content_tag);
				if (contentTag != null) {

				}
				break;
			}
			}
			this.adapter.showOperationDialog(info);
		}
		return false;
	}
}

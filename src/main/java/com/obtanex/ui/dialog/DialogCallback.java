package com.obtanex.ui.dialog;

/**
 * Callbacks for when a DialogUserVo is selected, removed or changed.
 */
public interface DialogCallback {
	
	void onUserSelected(DialogUserVo user);
	
	void onUserRemoved(DialogUserVo user);
	
	void onUserChanged(DialogUserVo user);

}

package com.obtanex.ui.dialog;

/**
 * What NewDialogActivity tells the class named by "operation_class_name": the conversation with a
 * DialogUserVo was opened, a message was sent in it, or one arrived while it is open.
 */
public interface DialogCallback {
	
	void onDialogOpened(DialogUserVo user);
	
	void onMessageSent(DialogUserVo user);
	
	void update(DialogUserVo user);

}

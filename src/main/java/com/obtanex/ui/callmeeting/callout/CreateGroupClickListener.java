package com.obtanex.ui.callmeeting.callout;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.obtanex.util.CommonUtils;

final class CreateGroupClickListener implements View.OnClickListener {
	final GroupNameDialog dialog;
	final EditText nameInput;

	CreateGroupClickListener(GroupNameDialog dialog, EditText nameInput) {
		this.dialog = dialog;
		this.nameInput = nameInput;
	}

	@Override
	public void onClick(View v) {
		String name = nameInput.getText().toString();
		// An empty name only shows a hint, and the dialog stays open.
		if (CommonUtils.isEmpty(name)) {
			Toast.makeText(dialog.context, "请输入组名", Toast.LENGTH_SHORT).show();
		} else {
			// An existing group is renamed with mode 4 and its memberState as the id, to the typed
			// name. Without a group, a new group is created from the typed name.
			if (dialog.group != null) {
				new UpdateGroupTask(dialog.context).setMode(4).setMeetingId(dialog.group.memberState).setContent(name).setCallback(new GroupNameCallback(this, name)).execute(new Void[0]);
			} else {
				new CreateGroupTask(dialog).execute(new String[] { name });
			}
		}
	}
}

/*
 * Builds and shows a dialog with one text field for a group name, prefilled from an existing
 * record when one is given. The submit button's listener receives this dialog and the field, and
 * the cancel button's listener receives the dialog. setCallback returns this so it can be chained
 * before show.
 */
package com.obtanex.ui.callmeeting.callout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.common.config.MeetingConfig;
import com.obtanex.dal.model.MemberRecord;
import com.obtanex.quameeting.R;
import com.obtanex.ui.LingxiApplication;
import com.obtanex.util.ContactDialog;
import com.obtanex.util.ResultCallback;

public class GroupNameDialog {
    ContactDialog dialog;
    MemberRecord group;
    int groupId;
    ResultCallback callback;
    Context context;
    UserManager manager = null;
    
    public GroupNameDialog(Context context, int groupId, MemberRecord group) {
        this.context = context;
        this.groupId = groupId;
        this.group = group;
        this.manager = LingxiApplication.getInstance().getUserManager();
    }
    
    public GroupNameDialog setCallback(ResultCallback callback) {
        this.callback = callback;
        return this;
    }
    
    public void show() {
        // A new ContactDialog is made on each show call, replacing the one held before.
        this.dialog = new ContactDialog(this.context, R.style.Dialog);
        View view = LayoutInflater.from(this.context).inflate(R.layout.pe_create_group_dialog, null);
        EditText editText = (EditText) view.findViewById(R.id.edittext);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) editText.getLayoutParams();
        // The width is set on the field's existing layout params, which must be LinearLayout
        // params or the cast throws.
        params.width = MeetingConfig.state - 200;
        editText.setLayoutParams(params);
        if (this.group != null) {
            editText.setText(this.group.memberName);
            // The cursor goes after the last character; with a null group the field starts empty.
            editText.setSelection(this.group.memberName.length());
        }
        view.findViewById(R.id.submit_btn).setOnClickListener(new CreateGroupClickListener(this, editText));
        view.findViewById(R.id.cancel_btn).setOnClickListener(new DismissClickListener(this));
        this.dialog.setContentView(view);
        this.dialog.show();
    }
}

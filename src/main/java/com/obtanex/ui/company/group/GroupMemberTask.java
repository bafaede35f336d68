/*
 * Runs a group operation through the company manager on a worker thread and shows a progress
 * dialog from onPreExecute until onPostExecute. Callers build the task with an action code and a
 * group, chain setMembers and setCallback, then call execute. The static helpers do this for the
 * delete confirmation dialog and for a single member.
 */
package com.obtanex.ui.company.group;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.obtanex.dal.model.CompanyMember;
import com.obtanex.dal.model.GroupListInfo;
import com.obtanex.quameeting.R;
import com.obtanex.common.AppContext;
import com.obtanex.ui.LingxiApplication;
import com.obtanex.util.ContactDialog;
import com.obtanex.util.DialogUtils;
import com.obtanex.util.ResultCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends one group action, given as an int code with an optional member list, off the UI thread.
 * The exact string "1" means success, and the callback then gets the group's id. Any other
 * result, null included, is shown as a toast instead.
 */
public class GroupMemberTask extends AsyncTask<Void, Void, String> {
    /**
     * The code is passed unchanged to operateGroupActors; this code uses 2 with a one-member list
     * and 3 for deleting a group.
     */
    private int action;
    /**
     * Stays null unless setMembers is called, as in the delete path.
     */
    private List members;
    private Context context;
    /**
     * Created in onPreExecute from the constructor's context, so that context must be able to host
     * a dialog, such as an Activity.
     */
    ProgressDialog progressDialog;
    private ResultCallback callback;
    GroupListInfo group;

    public GroupMemberTask(Context context, int action, GroupListInfo group) {
        this.context = context;
        this.action = action;
        this.group = group;
    }

    /**
     * The submit button starts the delete task through DeleteConfirmListener and the cancel button
     * only dismisses, so nothing runs until the user taps one.
     */
    public static void showDeleteDialog(final Activity activity, final GroupListInfo group, final ResultCallback callback) {
        final ContactDialog dialog = new ContactDialog(activity, R.style.Dialog);
        View contentView = activity.getLayoutInflater().inflate(R.layout.cp_dialog_white, null);
        ((TextView) contentView.findViewById(R.id.text)).setText("确认删除组吗？");
        contentView.findViewById(R.id.submit_btn).setOnClickListener(new DeleteConfirmListener(activity, group, callback, dialog));
        contentView.findViewById(R.id.cancel_btn).setOnClickListener(new CancelDialogListener(dialog));
        dialog.setContentView(contentView);
        dialog.show();
    }
    
    /**
     * Wraps the single selected member in a list and sends it as action 2, which removes it from
     * the group.
     */
    public static void addMemberToGroup(Context context, GroupListInfo group, CompanyMember selectMember, ResultCallback callback) {
        final List members = new ArrayList();
        members.add(selectMember);
        // Each setter returns this, which lets the calls chain before execute.
        new GroupMemberTask(context, 2, group).setMembers(members).setCallback(callback).execute();
    }

    public GroupMemberTask setCallback(ResultCallback callback) {
        this.callback = callback;
        return this;
    }

    public GroupMemberTask setMembers(List members) {
        this.members = members;
        return this;
    }

    @Override
    protected String doInBackground(Void... params) {
        return LingxiApplication.getInstance().getUserManager().companyManager.operateGroupActors(this.action,group,this.members);
    }

    @Override
    protected void onPostExecute(String result) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (result == null || !"1".equals(result)) {
            // On failure the result string itself is the toast text, shown with the
            // application-wide context rather than the task's context.
            Toast.makeText(AppContext.getInstance().getContext(), result, Toast.LENGTH_SHORT).show();
        } else if (callback != null) {
            // Callbacks receive the group id, although the callbacks in this package ignore the
            // value.
            callback.onResult(group.groupId);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (progressDialog == null)
            progressDialog = DialogUtils.createProgressDialog(this.context, "请稍等...");
        progressDialog.show();
    }

}

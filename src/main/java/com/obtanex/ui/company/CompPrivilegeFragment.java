/*
 * Screen that shows the agent privilege figures held by the company manager. onAttach captures the
 * activity and the user manager. onActivityCreated wires the title bar, privilege button and
 * bottom buttons, looks up six text views and fills them at once from cached data. It then starts
 * a FetchStringTask, whose PrivilegeReloadCallback fills the views again when the reload returns
 * "1". The listener classes in this package read the activity and services fields and call
 * bindData and showDialog.
 */
package com.obtanex.ui.company;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.common.widget.TitleBarRelativeLayout;
import com.obtanex.quameeting.R;
import com.obtanex.ui.LingxiApplication;
import com.obtanex.ui.TypedFragment;
import com.obtanex.ui.callmeeting.callout.CompBottomButtonLayout;
import com.obtanex.util.ContactDialog;
import com.obtanex.util.TextFormatter;

/**
 * @description 代理特权查看fragment  
 */
public class CompPrivilegeFragment extends TypedFragment {
    View.OnClickListener clickListener = new PrivilegeClickListener(this);
    Activity activity;
    TextView inviteNum;
    TextView privilege;
    TextView resumePri;
    TextView resumePriMoney;
    TextView balancePri;
    TextView balancePriMoney;
    UserManager services;

    /**
     * Reads a six-element array from the company manager. Indexes 0, 1, 2 and 4 go straight into
     * their views; 3 and 5 are formatted through the same string resource. The six views must
     * already be found, and the array must hold at least six entries, or indexing throws.
     */
    final void bindData() {
        String[] privs = services.companyManager.getPrivilegeData();
        inviteNum.setText(privs[0]);
        privilege.setText(privs[1]);
        resumePri.setText(privs[2]);
        resumePriMoney.setText(getString(R.string.cp_privilege_text1, privs[3]));
        balancePri.setText(privs[4]);
        balancePriMoney.setText(getString(R.string.cp_privilege_text1, privs[5]));
    }
    
    /**
     * Builds a notice with one usable button. The submit button is hidden, and the cancel button
     * is relabelled with the submit text and only dismisses the dialog.
     */
    final void showDialog () {
        final ContactDialog dlg = new ContactDialog(getActivity(), R.style.Dialog);
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.cp_dialog, null);
        TextView textView = (TextView)view.findViewById(R.id.text);
        textView.setText(TextFormatter.format(getString(R.string.cp_comp_privilege_text2)));
        view.findViewById(R.id.submit_btn).setVisibility(View.GONE);
        Button cancelBtn = ((Button)view.findViewById(R.id.cancel_btn));
        cancelBtn.setText(R.string.submit);
        cancelBtn.setOnClickListener(new DialogDismissListener (this, dlg));
        dlg.setContentView(view);
        dlg.show();
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final TitleBarRelativeLayout titleLayout = (TitleBarRelativeLayout)getView().findViewById(R.id.title_layout);
        titleLayout.setOnClickBackListener(new TitleBackClickListener (this));
        getView().findViewById(R.id.button1).setOnClickListener(new PrivilegeButtonListener (this));
        ((CompBottomButtonLayout)getView().findViewById(R.id.round_btn_layout)).setOnClickListener(clickListener);
        inviteNum = (TextView)getView().findViewById(R.id.invite_num);
        privilege = (TextView)getView().findViewById(R.id.privilege);
        resumePri = (TextView)getView().findViewById(R.id.resume_pri);
        resumePriMoney = (TextView)getView().findViewById(R.id.resume_pri_money);
        balancePri = (TextView)getView().findViewById(R.id.balance_pri);
        balancePriMoney = (TextView)getView().findViewById(R.id.balance_pri_money);
        bindData();
        // Cached values are already on screen from bindData. The callback binds again only when
        // the reload reports "1"; otherwise it shows a toast.
        new FetchStringTask().setCallback(new PrivilegeReloadCallback(this)).execute(new Void[0]);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        // services must be set here, before onActivityCreated, because bindData and the button
        // listeners read it.
        services = ((LingxiApplication) activity.getApplication()).getUserManager();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.cp_privilege_fragment, null);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}

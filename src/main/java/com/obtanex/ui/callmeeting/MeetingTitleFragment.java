/*
 * The title step of meeting creation inside MeetingCreateOptionsActivity. Submit requires a
 * non-empty title. It stores the title and the toggle state in the activity, moves on to
 * CalendarTimeFragment, hides the soft keyboard and reports a trace event. Back finishes the whole
 * activity.
 */
package com.obtanex.ui.callmeeting;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.obtanex.quameeting.R;
import com.obtanex.ui.LingxiApplication;
import com.obtanex.util.CommonUtils;

public class MeetingTitleFragment extends Fragment implements View.OnClickListener {
    EditText contentEdit;
    ToggleButton toggleButton;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getView().findViewById(R.id.back).setOnClickListener(this);
        getView().findViewById(R.id.submit_btn).setOnClickListener(this);
        contentEdit = (EditText) getView().findViewById(R.id.content_edittext);
        toggleButton = (ToggleButton) getView().findViewById(R.id.toggle_btn);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                getActivity().finish();
                break;
            case R.id.submit_btn:
                // The title is read from contentEdit, which holds the only text field on this
                // screen.
                String title = contentEdit.getText().toString();
                if(CommonUtils.isEmpty(title)){
                    Toast.makeText(getActivity(), R.string.qm_invite_title_empty, Toast.LENGTH_SHORT).show();
                }else{
                    ((MeetingCreateOptionsActivity) getActivity()).setMeetingTitle(title);
                    ((MeetingCreateOptionsActivity) getActivity()).setSendNotice(toggleButton.isChecked());
                    ((MeetingCreateOptionsActivity) getActivity()).showFragment(CalendarTimeFragment.class, false);
                    // Hiding the keyboard is best effort. Any exception, such as getCurrentFocus()
                    // returning null, is ignored so the step still completes.
                    InputMethodManager imm = (InputMethodManager)
                        getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    try{
                        imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
                    }catch(Exception e){}
                    ((LingxiApplication) getActivity().getApplication()).getUserManager().reportUserTrace("CREAT_4");
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.meeting_create_title_fragment, container, false);
    }
}

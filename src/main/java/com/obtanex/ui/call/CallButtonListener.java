/*
 * Routes clicks from the call screen's round buttons and query area to actions on the shared
 * CallFragment. The left and right buttons open the phone-contact and group-contact pickers. The
 * top button reveals the manual number input row. The bottom button either finishes the activity,
 * asks to end a running conference, or checks the planned member list before one of two
 * confirmation prompts. The query area opens the bill query screen.
 */
package com.obtanex.ui.call;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.obtanex.dal.model.ConferenceCallUserInfo;
import com.obtanex.quameeting.R;
import com.obtanex.ui.setting.BillQueryActivity;
import com.obtanex.util.CommonUtils;

import java.util.ArrayList;

final class CallButtonListener implements View.OnClickListener {
    final CallFragment fragment;

    CallButtonListener(CallFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
        case R.id.call_round_left_btn:
            Intent intent = new Intent(fragment.activity, CallChoosePhoneContactActivity.class);
            // Both pickers get addedPhones under the same extra key and use request code 1, so
            // their results cannot be told apart by request code.
            intent.putExtra("intent_call_meeting_exist_number", fragment.addedPhones);
            fragment.startActivityForResult(intent, 1);
            break;
        case R.id.call_round_right_btn:
            intent =  new Intent(fragment.activity, CallChooseGroupContactActivity.class);
            intent.putExtra("intent_call_meeting_exist_number", fragment.addedPhones);
            fragment.startActivityForResult(intent, 1);
            break;
        case R.id.call_round_top_btn:
            // The guide footer is taken out of the list before the input footer is shown, so the
            // two never appear together.
            if (fragment.guideFooter != null && fragment.guideFooter.isShown()) {
                fragment.listView.removeFooterView(fragment.guideFooter);
                fragment.guideFooter.setVisibility(View.GONE);
            }
            if (!fragment.inputFooter.isShown()) {
                fragment.inputFooter.setVisibility(View.VISIBLE);
                fragment.inputFooter.setAnimation(AnimationUtils.loadAnimation(fragment.activity, R.anim.alpha_show));
                fragment.mobileEditText.requestFocus();
                // The list scrolls to its end to keep the new input row in view, then
                // toggleSoftInput opens the keyboard for the focused mobile field.
                fragment.listView.setSelection(fragment.listView.getBottom());
                ((InputMethodManager)fragment.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(
                        0,
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
            break;
        case R.id.call_round_bottom_btn:
            // In mode 1 the bottom button only finishes the activity; in other modes it starts or
            // ends a conference.
            if (fragment.roundButtonLayout.getMode() == 1)
                fragment.activity.finish();
            else {
                if (fragment.inConference) {
                    
                    fragment.confirmDestroyConference();

                } else {
                    // Without self, one member is left out of the count, and at least two counted
                    // members are needed. For example, three members count as 2 and pass, while
                    // two members count as 1 and get the size toast.
                    if (fragment.callSession.members==null || (fragment.includeSelf?fragment.callSession.members.size():fragment.callSession.members.size()-1)<=1)
                        Toast.makeText(fragment.activity, R.string.INFO_MUILT_CALL_SIZE, Toast.LENGTH_SHORT).show();
                    else {
                        // internationalCall is worked out again on each attempt: any member mobile
                        // starting with + sets it to true.
                        fragment.internationalCall = false;
                        String names = "";
                        for (ConferenceCallUserInfo user : (ArrayList<ConferenceCallUserInfo>) fragment.callSession.members) {
                            if (CommonUtils.isEmpty(user.mobile))
                                names += user.name + " ";
                            else if (user.mobile.startsWith("+"))
                                fragment.internationalCall = true;
                        }
                        // Members with no mobile block the call and are named in the toast, for
                        // example "Ann Bob ". Otherwise an international number goes to
                        // showRebackRemind and a list with no + numbers goes to
                        // showForeignCallWarning.
                        if (names.length() > 0)
                            Toast.makeText(fragment.activity, fragment.getString(R.string._no_mobile_uncall, names),Toast.LENGTH_SHORT)
                                    .show();
                        else if (fragment.internationalCall)
                            fragment.showRebackRemind();
                        else
                            fragment.showForeignCallWarning();
                    }
                }
            }
            break;
        case R.id.query_layout:
            intent = new Intent(fragment.activity, BillQueryActivity.class);
            fragment.startActivity(intent);
            break;
        default:
            break;
        }
    }
}

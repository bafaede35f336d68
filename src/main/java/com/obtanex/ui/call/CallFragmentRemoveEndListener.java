/*
 * When a removal animation ends, drops the call member at the stored index from the session's
 * member list and from the fragment's addedPhones. It then hands the list back to the adapter and
 * redraws.
 */
package com.obtanex.ui.call;

import android.view.animation.Animation;

import com.obtanex.dal.model.ConferenceCallUserInfo;

final class CallFragmentRemoveEndListener implements Animation.AnimationListener {

    final CallFragment fragment;
    final int index;

    CallFragmentRemoveEndListener(CallFragment fragment, int position){
        this.fragment = fragment;
        this.index = position;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The index is checked against the current size because the list can change during the
        // animation; when it is out of range, removal is skipped but the adapter is still
        // refreshed.
        if(fragment.callSession.members!=null && index<=fragment.callSession.members.size()-1){
            ConferenceCallUserInfo info = (ConferenceCallUserInfo) fragment.callSession.members.get(index);
            fragment.callSession.members.remove(info);
            // A mobile holding '#' is removed from addedPhones by its part before the first '#',
            // e.g. "123#4" removes "123".
            if (info.mobile.contains("#")) {
                fragment.addedPhones.remove(info.mobile.split("#")[0]);
            } else {
                fragment.addedPhones.remove(info.mobile);
            }
        }
        fragment.adapter.setItems(fragment.callSession.members);
        fragment.adapter.notifyDataSetChanged();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}

/*
 * When a removal animation ends, runs a CallActionTask for one call member. The member is the one
 * at the stored list position, and the action is the fragment's current dragAction.
 */
package com.obtanex.ui.call;

import android.view.animation.Animation;

import com.obtanex.dal.model.ConferenceCallUserInfo;

final class CallFragmentRemoveAnimationListener implements Animation.AnimationListener {

    final CallFragment fragment;
    final int position;

    CallFragmentRemoveAnimationListener(CallFragment fragment, int position){
        this.fragment = fragment;
        this.position = position;

    }
    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The member list can shrink while the animation runs; a position at or past its size
        // means the member is gone, so no task is started.
        if (position >= fragment.callSession.members.size()) {
            return;
        }
        ConferenceCallUserInfo info = (ConferenceCallUserInfo) fragment.callSession.members.get(position);
        // dragAction is read when the animation ends, so its value at that moment picks the action.
        new CallActionTask(fragment, info, fragment.dragAction).execute();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}

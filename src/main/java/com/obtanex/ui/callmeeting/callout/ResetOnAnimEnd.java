/*
 * Animation listener that, when an animation ends, redraws the fragment's adapter and then sets
 * iconShrunk back to false; start and repeat events are ignored.
 */
package com.obtanex.ui.callmeeting.callout;

import android.view.animation.Animation;

final class ResetOnAnimEnd implements Animation.AnimationListener {
    final MeetingUsersCalloutFragment owner;
    
    ResetOnAnimEnd(MeetingUsersCalloutFragment fragment) {
        this.owner = fragment;
    }
    
    public void onAnimationEnd(Animation animation) {
        this.owner.adapter.notifyDataSetChanged();
        this.owner.iconShrunk = false;
    }
    
    public void onAnimationRepeat(Animation animation) {
    }
    
    public void onAnimationStart(Animation animation) {
    }
}

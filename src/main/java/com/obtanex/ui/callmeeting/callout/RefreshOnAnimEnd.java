/*
 * Animation listener that redraws the fragment's adapter once an animation finishes, so the list
 * updates after the animation rather than during it; start and repeat events do nothing.
 */
package com.obtanex.ui.callmeeting.callout;

import android.view.animation.Animation;

final class RefreshOnAnimEnd implements Animation.AnimationListener {
    final MeetingUsersCalloutFragment owner;
    
    RefreshOnAnimEnd(MeetingUsersCalloutFragment fragment) {
        this.owner = fragment;
    }
    
    public void onAnimationEnd(Animation animation) {
        this.owner.adapter.notifyDataSetChanged();
    }
    
    public void onAnimationRepeat(Animation animation) {
    }
    
    public void onAnimationStart(Animation animation) {
    }
}

/*
 * Second half of the close-menu flip: when the 0 to 90 degree rotation ends with the row edge-on,
 * it sets the name, menu layout and menu button to one of two states, chosen by the show flag
 * given at construction.
 */
package com.obtanex.ui.company;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;

import com.obtanex.quameeting.R;

final class MenuToggleAnimListener extends AnimatorListenerAdapter{
	final ItemClickListener parent;
	final boolean show;
	
	MenuToggleAnimListener(ItemClickListener parent, boolean show){
		this.parent=parent;
		this.show=show;
	}
	
	@Override
	public void onAnimationEnd(Animator animation) {
		View parentView=(View)((ObjectAnimator)animation).getTarget();
		// show true restores the plain row with name and menu button; false opens the menu layout
		// in their place.
		if(show){
			parentView.findViewById(R.id.user_name).setVisibility(View.VISIBLE);
			parentView.findViewById(R.id.menu_layout).setVisibility(View.GONE);
			parentView.findViewById(R.id.menu_btn).setVisibility(View.VISIBLE);
		} else {
			parentView.findViewById(R.id.user_name).setVisibility(View.GONE);
			parentView.findViewById(R.id.menu_layout).setVisibility(View.VISIBLE);
			parentView.findViewById(R.id.menu_btn).setVisibility(View.GONE);
		}
		
		// Rotate the entry to zero degrees, effectively reversing the first
		// rotation
		ObjectAnimator.ofFloat(parentView, "rotationX", new float[]{90, 0}).setDuration(300).start();
	}
}

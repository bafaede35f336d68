/*
 * Second half of the open-menu flip: when the 0 to 90 degree rotation ends with the row edge-on,
 * it hides the name and menu button and shows the menu layout, so the swap happens while the row
 * is not visible.
 */
package com.obtanex.ui.company;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;

import com.obtanex.quameeting.R;

final class MenuShownAnimListener extends AnimatorListenerAdapter{
	final ItemClickListener parent;
	
	MenuShownAnimListener(ItemClickListener parent){
		this.parent=parent;
	}
	
	@Override
	public void onAnimationEnd(Animator animation) {
		// The target is the view passed to ofFloat by ItemClickListener, the button's grandparent,
		// and each lookup searches within it.
		View parentView=(View)((ObjectAnimator)animation).getTarget();
		parentView.findViewById(R.id.user_name).setVisibility(View.GONE);
		parentView.findViewById(R.id.menu_layout).setVisibility(View.VISIBLE);
		parentView.findViewById(R.id.menu_btn).setVisibility(View.GONE);
		
		// Rotate the entry to zero degrees, effectively reversing the first
		// rotation
		ObjectAnimator.ofFloat(parentView, "rotationX", new float[]{90, 0}).setDuration(300).start();
	}
}

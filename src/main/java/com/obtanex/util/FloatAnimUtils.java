/*
 * Builds view animations for a group of image buttons: a rotation about the center, a shrink to
 * nothing, a zoom-and-fade, and staggered slide-in and slide-out of a group's children. Both slide
 * methods read the shared offsetX and offsetY, which initOffsets rescales by screen density, so
 * call it before sliding to get density-based offsets. Every animation keeps its end state through
 * setFillAfter.
 */
package com.obtanex.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;

public class FloatAnimUtils {
	/**
	 * Pixel offset of the collapsed point that buttons slide from and to; initOffsets replaces
	 * these defaults.
	 */
	private static int offsetX = 15;
	private static int offsetY = -13;

	public static Animation createRotateAnimation(float from, float to, int duration) {
		RotateAnimation rotateAnim = new RotateAnimation(from, to, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateAnim.setDuration(duration);
		rotateAnim.setFillAfter(true);
		return rotateAnim;
	}
	
	public static Animation createShrinkAnimation(int duration) {
		Animation shrink = new ScaleAnimation(1, 0, 1, 0, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
		shrink.setDuration(duration);
		shrink.setFillAfter(true);
		return shrink;
	}
	
	public static void initOffsets(Context context){
		// Converts to pixels by density: at 2.0, offsetX becomes (int)21.334 = 21 and offsetY
		// becomes -17.
		offsetX = (int) (10.667 * context.getResources().getDisplayMetrics().density);
		offsetY = -(int) (8.667 * context.getResources().getDisplayMetrics().density);
	}
	
	public static void slideInButtons(ViewGroup group, int speed) {
		for (int i = 0; i < group.getChildCount(); i++) {
			
			// Each child must be an ImageButton with MarginLayoutParams, or the casts throw
			// ClassCastException.
			ImageButton pin = (ImageButton) group.getChildAt(i);
			pin.setVisibility(View.VISIBLE);
			pin.setClickable(true);
			pin.setFocusable(true);
            MarginLayoutParams lp = (MarginLayoutParams) pin.getLayoutParams();
            
            // Expresses the shared collapsed point relative to this button's margins, so each
            // button travels from there to its laid-out position.
            int offset = offsetX - lp.leftMargin;
            float x = offset;
            float y = offsetY + lp.bottomMargin;
            Animation anim = new TranslateAnimation(x, 0, y, 0);
            anim.setFillAfter(true);
            anim.setDuration(speed);
            // Spreads starts over 0 to 100 ms: four children start at 0, 33, 66 and 100 ms; max(1,
            // ...) avoids dividing by zero with one child.
            anim.setStartOffset((i * 100) / Math.max(1, group.getChildCount() - 1));
            anim.setInterpolator(new OvershootInterpolator(2));
            pin.startAnimation(anim);            
        }
	}
	
	public static Animation createZoomFadeAnimation(int duration){
		// True shares one interpolator, so the scale and the fade progress together.
		AnimationSet set = new AnimationSet(true);		
		Animation zoom = new ScaleAnimation((float)1.0, (float)4.0, (float)1.0, (float)4.0,
		                    Animation.RELATIVE_TO_SELF, (float)0.5, 
		                    Animation.RELATIVE_TO_SELF, (float)0.5);
		
		Animation fade = new AlphaAnimation(1.0f, 0.0f);
		
		set.addAnimation(zoom);
		set.addAnimation(fade);
		set.setDuration(duration);
		set.setFillAfter(true);
		return set;
	}
	
	public static void slideOutButtons(ViewGroup group, int speed) {
		for (int i = 0; i < group.getChildCount(); i++) {
			ImageButton pin = (ImageButton) group.getChildAt(i);
            MarginLayoutParams lp = (MarginLayoutParams) pin.getLayoutParams();
            
            int offset = offsetX - lp.leftMargin;
            float x = offset;
            float y = offsetY + lp.bottomMargin;
            Animation anim = new TranslateAnimation(0, x, 0, y);
            anim.setFillAfter(true);
            anim.setDuration(speed);
            // Reverses the stagger so later children leave first: four children start at 133, 100,
            // 66 and 33 ms.
            anim.setStartOffset(((group.getChildCount() - i) * 100) / Math.max(1, group.getChildCount() - 1));
            pin.startAnimation(anim);
            // Only clickability is turned off; visibility and focusability stay as slideInButtons
            // set them.
            pin.setClickable(false);
        }
	}
}

/*
 * Draws a three-part bar whose highlight moves left to right, advancing one step every 300 ms. The
 * view adds the three parts side by side with equal weight. run sets each part's bar level for the
 * current phase (1 to 4), redraws all three, and reposts itself. Attaching to a window restarts
 * the loop, and detaching stops it.
 */
package com.obtanex.ui.callmeeting;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class IncallTopAnimView extends LinearLayout  implements Runnable{
	IncallTopAnimBarRoundStart roundStartBar;
	IncallTopAnimBarFlat flatBar;
	IncallTopAnimBarRoundEnd roundEndBar;
	
	Handler handler = new Handler();
	int phase = 1;
	
	public IncallTopAnimView(Context context, AttributeSet attrs) {
		super(context, attrs);
		roundStartBar = new IncallTopAnimBarRoundStart(this,context);
		flatBar = new IncallTopAnimBarFlat(this,context);
		roundEndBar = new IncallTopAnimBarRoundEnd(this,context);
		LayoutParams pa = new LayoutParams(
				LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		pa.weight = 1;
		roundStartBar.setLayoutParams(pa);
		flatBar.setLayoutParams(pa);
		roundEndBar.setLayoutParams(pa);
		addView(roundStartBar);
		addView(flatBar);
		addView(roundEndBar);
		
		roundStartBar.setCurrentBar(0);
		flatBar.setCurrentBar(0);
		roundEndBar.setCurrentBar(0);
		// Attaching removes any pending callback before posting, so this early post and the attach
		// post never stack.
		handler.postDelayed(this, 300);
	}
 	

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		handler.removeCallbacks(this);
		handler.postDelayed(this, 300);
	}

	@Override
	protected void onDetachedFromWindow() {
		handler.removeCallbacks(this);
		super.onDetachedFromWindow();
	}

	@Override
	public void run() {
		switch (this.phase) {
		
		case 1:{
			roundStartBar.setCurrentBar(1);
			flatBar.setCurrentBar(0);
			roundEndBar.setCurrentBar(0);
		}break;
		case 2:{
			roundStartBar.setCurrentBar(2);
			flatBar.setCurrentBar(1);
			roundEndBar.setCurrentBar(0);
		}break;
		case 3:{
			roundStartBar.setCurrentBar(0);
			flatBar.setCurrentBar(2);
			roundEndBar.setCurrentBar(1);
		}break;
		case 4:{
			roundStartBar.setCurrentBar(0);
			flatBar.setCurrentBar(0);
			roundEndBar.setCurrentBar(2);
		}break;
		}
		roundStartBar.invalidate();
		flatBar.invalidate();
		roundEndBar.invalidate();
		phase++;
		if(phase > 4){
			phase = 1;
		}
		handler.postDelayed(this, 300);
	}

}

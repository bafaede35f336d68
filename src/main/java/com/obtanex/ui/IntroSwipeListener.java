/*
 * Watches touches on the introduction pager and, only while the last page is showing, turns a
 * leftward swipe into a move to the login screen.
 */
package com.obtanex.ui;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

final class IntroSwipeListener implements View.OnTouchListener {
	
	float downX;
	final NewVersionsIntroductionActivity activity;
	IntroSwipeListener(NewVersionsIntroductionActivity activity)
	{
		super();
		this.activity = activity;
		downX = 0;
	}
	
	@Override
	synchronized public boolean onTouch(View v, MotionEvent event)
	{
		int index = activity.viewPager.getCurrentItem();
		int total = activity.pagerAdapter.getCount();
		if (index == total - 1)
		{
			if (event.getAction() == MotionEvent.ACTION_DOWN)
			{
				downX = event.getX();
			}
			else if (event.getAction() == MotionEvent.ACTION_UP)
			{
				// Down at x=400 and up at x=250 gives 150, so login starts and this activity
				// finishes; a rightward drag gives a negative difference.
				if (downX - event.getX() > 100)
				{
					Intent intent = new Intent("com.obtanex.quameeting.ui.LoginActivity");
					intent.addCategory(Intent.CATEGORY_DEFAULT);
					activity.startActivity(intent);
					activity.finish();
				}
			}
		}
		// False leaves the event unconsumed, so the view still handles it.
		return false;
	}
}

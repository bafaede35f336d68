/*
 * Page-change listener for the introduction activity's pager; it keeps the activity, and its
 * scroll-state, scroll and selection callbacks take no action.
 */
package com.obtanex.ui;

final class IntroPageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener {
	
	final NewVersionsIntroductionActivity activity;
	IntroPageChangeListener(NewVersionsIntroductionActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onPageScrollStateChanged(int arg0)
	{

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2)
	{

	}

	@Override
	public void onPageSelected(int pagePosition)
	{

	}
}

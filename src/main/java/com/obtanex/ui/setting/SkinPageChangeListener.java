/*
 * Page-change listener for the skin pager whose callbacks all do nothing, so scrolling or
 * selecting a page triggers no extra action.
 */
package com.obtanex.ui.setting;

import android.support.v4.view.ViewPager;

final class SkinPageChangeListener implements ViewPager.OnPageChangeListener
{
	final SkinSwitchActivity skinActivity;
	
	SkinPageChangeListener(SkinSwitchActivity skinActivity)
	{
		this.skinActivity = skinActivity;
	}
	
	@Override
	public void onPageScrollStateChanged(int state)
	{
	}

	@Override
	public void onPageScrolled(int index, float positionOffset, int positionOffsetPixels)
	{
	
	}
	
	@Override
	public void onPageSelected(int index)
	{
	
	}
}

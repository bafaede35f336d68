/*
 * Pages the skin pager over skinActivity.skinViews: each page is the list's view itself, added on
 * demand and removed when the pager drops it.
 */
package com.obtanex.ui.setting;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

class SkinPagerAdapter extends PagerAdapter
{
	final SkinSwitchActivity skinActivity;
	
	SkinPagerAdapter(SkinSwitchActivity skinActivity)
	{
		this.skinActivity = skinActivity;
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position)
	{
		container.addView((View) skinActivity.skinViews.get(position));
		// The view itself is the page key, which is why isViewFromObject compares by identity.
		return skinActivity.skinViews.get(position);
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object)
	{
		container.removeView((View) object);
	}
	
	@Override
	public boolean isViewFromObject(View view, Object object)
	{
		return view == object;
	}
	@Override
	public int getCount()
	{
		return skinActivity.skinViews.size();
	}
	
}

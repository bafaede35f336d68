/*
 * Feeds the introduction activity's prebuilt page views to a ViewPager. The count and each page
 * come straight from activity.pages, and the page View itself serves as the pager's key object, so
 * adding, matching and removing all work on that same View.
 */
package com.obtanex.ui;

import android.view.View;
import android.view.ViewGroup;

class IntroPagerAdapter extends android.support.v4.view.PagerAdapter {
	
	final NewVersionsIntroductionActivity activity;
	IntroPagerAdapter(NewVersionsIntroductionActivity activity)
	{
		super();
		this.activity = activity;
	}
	
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getCount() {
		return activity.pages.size();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Adds the page view and returns it as the key; destroyItem removes it again.
		container.addView((View) activity.pages.get(position));
		return activity.pages.get(position);
	}
	
}

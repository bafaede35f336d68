package com.obtanex.ui;

/**
 * Every callback is empty, so pager events have no effect here.
 */
final class IntroPageChangeListener implements android.support.v4.view.cc {
	
	final NewVersionsIntroductionActivity activity;
	IntroPageChangeListener(NewVersionsIntroductionActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void a(int arg0)
	{

	}

	@Override
	public void a(int arg0, float arg1, int arg2)
	{

	}

	@Override
	public void b(int pagePosition)
	{

	}
}

package com.obtanex.ui.setting;

import android.support.v4.view.cc;

final class SkinPageChangeListener implements cc
{
	final SkinSwitchActivity skinActivity;
	
	SkinPageChangeListener(SkinSwitchActivity skinActivity)
	{
		this.skinActivity = skinActivity;
	}
	
	@Override
	public void a(int state)
	{
	}

	@Override
	public void a(int index, float positionOffset, int positionOffsetPixels)
	{
	
	}
	
	@Override
	public void b(int index)
	{
	
	}
}

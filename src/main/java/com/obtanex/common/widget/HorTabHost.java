package com.obtanex.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * A tab host of a HorTabWidget (id android.R.id.tabs) and a content layout (id
 * android.R.id.tabcontent): choosing tab i shows the content's child i alone.
 */
public class HorTabHost extends LinearLayout {
	HorTabWidget tabBar;
	private ViewGroup tabContent;

	public HorTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		tabBar = (HorTabWidget) findViewById(android.R.id.tabs);
		tabContent = (ViewGroup) findViewById(android.R.id.tabcontent);
		tabBar.valueCallback = new TabHostSelectListener(this);
		tabContent.setOnKeyListener(new TabKeyListener(this));
		setCurrentTab(0);
	}

	public void setCurrentTab(int index) {
		tabBar.setCurrentTab(index);
		for (int i = 0; i < tabContent.getChildCount(); i++) {
			tabContent.getChildAt(i).setVisibility(i == index ? VISIBLE : GONE);
		}
	}
}

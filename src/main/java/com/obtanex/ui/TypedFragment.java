/*
 * Fragment that reports its runtime class name to StatCollector in onCreate. It also holds a Class
 * value that callers set and read; nothing in this class uses that value itself.
 */
package com.obtanex.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.obtanex.common.count.StatCollector;

/**
 * 用于指定每一个fragment的TYPE.
 */
public class TypedFragment extends Fragment {

	private Class fragmentClass;
	
	public Class getFragmentClass() {
		return fragmentClass;
	}

	public void setFragmentClass(Class fragmentClass) {
		this.fragmentClass = fragmentClass;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		StatCollector.getInstance().track(getClass().getSimpleName());
	}
}

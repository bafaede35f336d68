/*
 * List fragment that reports its runtime class's simple name to StatCollector once its view is
 * created, rather than in onCreate.
 */
package com.obtanex.ui;

import android.os.Bundle;
import android.view.View;

import com.obtanex.common.count.StatCollector;

public class StatsSupportFragment extends android.support.v4.app.ListFragment {

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		StatCollector.getInstance().track(getClass().getSimpleName());
	}

}

/*
 * Reports each created fragment to StatCollector under its runtime class's simple name, so each
 * subclass is tracked by its own name.
 */
package com.obtanex.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.obtanex.common.count.StatCollector;

public class StatsFragment extends Fragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		StatCollector.getInstance().track(getClass().getSimpleName());
	}

}

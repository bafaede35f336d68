/*
 * Records each fragment-based screen's simple class name with StatCollector when it is created, so
 * a subclass reports under its own name.
 */
package com.obtanex.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.obtanex.common.count.StatCollector;

public class BaseFragmentActivity extends FragmentActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		StatCollector.getInstance().track(this.getClass().getSimpleName());
	}
}

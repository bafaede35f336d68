/*
 * Shows the pegroup_create_and_join_activity layout on top of BaseFragmentActivity and adds no
 * logic of its own.
 */
package com.obtanex.ui.pegroup;

import android.os.Bundle;

import com.obtanex.quameeting.R;
import com.obtanex.ui.BaseFragmentActivity;

public class PegroupCreateAndJoinActivity extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pegroup_create_and_join_activity);
	}
}

/*
 * An activity whose only task is to set the call_record_fragment_activity layout as its content.
 */
package com.obtanex.ui.call;

import android.os.Bundle;

import com.obtanex.quameeting.R;
import com.obtanex.ui.BaseFragmentActivity;

public class CallRecordFragmentActivity extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.call_record_fragment_activity);
	}
}

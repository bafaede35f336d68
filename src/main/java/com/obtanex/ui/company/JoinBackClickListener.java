package com.obtanex.ui.company;

import android.view.View;

import com.obtanex.quameeting.R;

/**
 * The title bar's back button and text close the join screen.
 */
final class JoinBackClickListener implements View.OnClickListener {
	final JoinCompActivity activity;

	JoinBackClickListener(JoinCompActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back:
		case R.id.back_text:
			activity.finish();
			break;
		}
	}
}

/*
 * Empties the search box of SendSmsChoosePhoneActivity and hides its clear button when that button
 * is tapped.
 */
package com.obtanex.ui.pegroup;

import android.view.View;

final class ClearSearchClickListener implements View.OnClickListener {

	final SendSmsChoosePhoneActivity activity;

	ClearSearchClickListener(SendSmsChoosePhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View paramView) {
		activity.searchEdit.setText("");
		activity.clearSearchButton.setVisibility(View.GONE);
	}
}

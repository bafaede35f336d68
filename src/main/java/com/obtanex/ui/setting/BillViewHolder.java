/*
 * Caches the five TextViews of one bill row, so BillAdapter.getView skips findViewById when a view
 * is reused.
 */
package com.obtanex.ui.setting;

import android.widget.TextView;

class BillViewHolder {

	public TextView noteType;
	public TextView number;
	public TextView noteTime;
	public TextView noteContent;
	public TextView noteBalance;
	final BillAdapter adapter;

	BillViewHolder(BillAdapter adapter) {
		this.adapter = adapter;
	}
}

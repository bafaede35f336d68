package com.obtanex.common.widget.waterfall;

import android.view.View;

/**
 * Told when an item of a waterfall list is tapped.
 */
public interface WaterfallItemClickListener {
	public void onItemClick(PLA_AdapterView adapterView, View view, int position, long id);
}

package com.obtanex.common.widget.waterfall;

import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import java.util.ArrayList;

/**
 * An adapter with fixed header and footer views around the wrapped adapter's items.
 */
public class WaterfallHeaderAdapter extends HeaderViewListAdapter {

	public WaterfallHeaderAdapter(ArrayList headerViewInfos, ArrayList footerViewInfos, ListAdapter adapter) {
		super(headerViewInfos, footerViewInfos, adapter);
	}
}

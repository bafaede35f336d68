/*
 * Header-aware waterfall adapter that only keeps a reference to the photograph activity. Both
 * lists and the inner adapter go straight to the superclass.
 */
package com.obtanex.ui.photoalbum;

import android.widget.ListAdapter;

import com.obtanex.common.widget.waterfall.WaterfallHeaderAdapter;

import java.util.ArrayList;

class PhotographWaterfallAdapter extends WaterfallHeaderAdapter {
	final PhotographActivity activity;

	public PhotographWaterfallAdapter(PhotographActivity activity, ArrayList arrayList, ArrayList arrayList2, ListAdapter listAdapter) {
		super(arrayList, arrayList2, listAdapter);
		this.activity = activity;
	}
}

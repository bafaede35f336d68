/*
 * Caches one DialogListAdapter row's right and left layout views for reuse.
 */
package com.obtanex.ui.dialog;

import android.view.View;

class DialogListViewHolder {
	
	final DialogListAdapter adapter;
	
	View rightLayout;
	
	View leftLayout;
	
	DialogListViewHolder(DialogListAdapter adapter) {
		this.adapter = adapter;
	}

}

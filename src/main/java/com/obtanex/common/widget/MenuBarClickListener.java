/*
 * Callback receiving the view whose menu bar entry was clicked.
 */
package com.obtanex.common.widget;

import android.view.View;

public abstract interface MenuBarClickListener {
	public abstract void onMenuBarClick(View v);
}

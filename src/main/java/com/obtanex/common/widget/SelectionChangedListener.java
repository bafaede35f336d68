/*
 * Selection-change callback receiving a boolean flag and the affected view.
 */
package com.obtanex.common.widget;

import android.view.View;

public abstract interface SelectionChangedListener {
	public abstract void onSelectionChanged(boolean b, View v);
}

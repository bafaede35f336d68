/*
 * Callback told whether any item is selected after the selection changes.
 */
package com.obtanex.ui.contact;

public interface SelectionListener {

	void onSelectionChanged(boolean hasSelected);

}

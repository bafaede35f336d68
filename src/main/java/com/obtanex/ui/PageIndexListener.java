/*
 * Callback interface that tells its implementer a new page index.
 */
package com.obtanex.ui;

public interface PageIndexListener {

	void onPageIndexChanged(int pageIndex);
}

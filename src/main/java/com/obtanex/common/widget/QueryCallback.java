/*
 * Callback receiving the new keyword string each time a query changes.
 */
package com.obtanex.common.widget;

public interface QueryCallback {

	void onQueryChanged(String keyword);
}

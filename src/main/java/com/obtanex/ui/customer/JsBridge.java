/*
 * Object exposed to page scripts as "android"; it holds its activity and declares no methods.
 */
package com.obtanex.ui.customer;

class JsBridge {
	final CustomerAddActivity activity;

	JsBridge(CustomerAddActivity activity) {
		this.activity = activity;
	}
}

/*
 * Screen with no content of its own: onCreate runs only the base setup and sets no layout.
 */
package com.obtanex.ui.customer;

import android.os.Bundle;

import com.obtanex.ui.BaseActivity;

public class CustomerListActivity extends BaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
}

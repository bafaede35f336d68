package com.obtanex.ui;

import android.content.ContentProviderClient;
import android.widget.ListView;

/**
 * A BaseActivity (image loader and display options) whose screen is built around one list. The
 * subclass looks the list up into listView; a provider client that it keeps in resourceManager it
 * releases itself on destroy.
 */
public class BaseListViewActivity extends BaseActivity {

	public ListView listView;

	protected ContentProviderClient resourceManager;
}

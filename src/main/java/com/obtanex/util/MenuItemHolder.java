package com.obtanex.util;

import android.widget.TextView;

/**
 * The views of one menu row and the row type its layout was made for.
 */
class MenuItemHolder {
	TextView textView;
	int viewType;
}

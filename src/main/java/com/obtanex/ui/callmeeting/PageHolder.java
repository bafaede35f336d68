/*
 * Keeps a page's grid view for UsersPagerAdapter to bind adapters to.
 */
package com.obtanex.ui.callmeeting;

import android.widget.GridView;

class PageHolder{
		GridView grid;
		final UsersPagerAdapter owner;
		PageHolder(UsersPagerAdapter o){
			this.owner = o;
		}
}

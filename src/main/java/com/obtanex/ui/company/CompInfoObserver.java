/*
 * Forwards change notifications on the company URI to syncCompanyInfo on the handler's thread,
 * ignoring them once the fragment is no longer added.
 */
package com.obtanex.ui.company;

import android.database.ContentObserver;
import android.os.Handler;

final class CompInfoObserver extends ContentObserver{
	final CompContactFragment fragment;
	
	CompInfoObserver(CompContactFragment fragment, Handler handler){
		super(handler);
		this.fragment=fragment;
	}

	@Override
	public void onChange(boolean selfChange) {
		if(fragment.isAdded()){
			fragment.syncCompanyInfo();
		}
	}
}

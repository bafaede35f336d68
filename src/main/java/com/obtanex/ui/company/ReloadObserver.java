package com.obtanex.ui.company;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * A change at the reload URI runs loadCompanyInfo without a dialog. It is ignored while the
 * fragment is detached.
 */
final class ReloadObserver extends ContentObserver{
	final CompContactFragment fragment;
	
	ReloadObserver(CompContactFragment fragment, Handler handler){
		super(handler);
		this.fragment=fragment;
	}

	@Override
	public void onChange(boolean selfChange) {
		if(fragment.isAdded()){
			fragment.loadCompanyInfo(null);
		}
	}
}

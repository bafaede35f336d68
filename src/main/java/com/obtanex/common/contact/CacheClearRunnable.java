/*
 * Wraps ContactDataCache.clear in a Runnable so the clearing can be posted.
 */
package com.obtanex.common.contact;

final class CacheClearRunnable implements Runnable {
	CacheClearRunnable() {
	}

	@Override
	public void run() {
		ContactDataCache.clear();
	}
}

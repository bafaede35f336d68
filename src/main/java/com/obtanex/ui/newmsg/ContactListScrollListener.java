/*
 * lastVisibleIndex is the first visible position plus the visible count, which is one past the
 * last row shown. When that equals the adapter's row count and scrolling has come to rest, the
 * loader is asked to load more.
 */
package com.obtanex.ui.newmsg;

import android.widget.AbsListView;

/**
 * 联系人列表滚动事件监听器。更新最后可见列索引，滚动到底部时继续加载。
 */
final class ContactListScrollListener implements AbsListView.OnScrollListener {
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// For example, rows 10 to 17 on screen give 10 + 8 = 18.
		dialog.lastVisibleIndex = firstVisibleItem + visibleItemCount;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// With 18 rows in the adapter and the list idle, this matches and a further load starts.
		if (dialog.lastVisibleIndex == view.getAdapter().getCount() 
				&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			dialog.selector.startLoading();
		}
	}
	
	ContactListScrollListener(ContactListDialog d) {
		dialog = d;
	}
	final ContactListDialog dialog;
}

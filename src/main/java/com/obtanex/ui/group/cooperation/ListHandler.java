/*
 * Drives the list screen from the messages CooperationCache forwards. A starting load shows the
 * progress note and hides the list, and either failure code shows the empty-data note. A finished
 * page reveals the list and refreshes the adapter.
 */
package com.obtanex.ui.group.cooperation;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.obtanex.quameeting.R;

final class ListHandler extends Handler {
	
	final CooperationListActivity activity;
	
	ListHandler(final CooperationListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void dispatchMessage(Message msg) {
		super.dispatchMessage(msg);
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case CacheHandler.LOADING_PAGE_WILL_START:
			activity.noteInfoLayout.setVisibility(View.VISIBLE);
			activity.noteInfoView.setText(R.string.load_journal_info);
			activity.findViewById(R.id.progressbar).setVisibility(
					View.VISIBLE);
			activity.listView.setVisibility(View.GONE);
			activity.noteInfoLayout.postInvalidate();
			activity.noteInfoView.postInvalidate();
			break;
		case CacheHandler.LOADING_PAGE_FAILED:
		case CacheHandler.LODING_PAGE_FAILED_ONCREATE:
			activity.noteInfoView.setText(R.string.journal_data_empty);
			activity.noteInfoLayout.setVisibility(View.VISIBLE);
			activity.listView.setVisibility(View.GONE);
			activity.findViewById(R.id.progressbar)
					.setVisibility(View.GONE);
			break;
		case CacheHandler.LOADING_PAGE_FINISHED:
			// There is no break here: a finished page falls through to the 0x3 case, so the
			// adapter is notified after the list becomes visible.
			activity.noteInfoLayout.setVisibility(View.GONE);
			activity.listView.setVisibility(View.VISIBLE);
		case 0x3:
			// The list view's adapter must be a CooperationListAdapter for this cast to succeed.
			CooperationListAdapter adapter = ((CooperationListAdapter) activity.listView
					.getAdapter());
			adapter.notifyDataSetChanged();
			break;
		default:
			;
		}
	}
}

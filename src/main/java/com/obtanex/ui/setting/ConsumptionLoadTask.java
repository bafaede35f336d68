/*
 * Loads one page of consumption records for BillQueryActivity in the background, then updates the
 * list on the UI thread. doInBackground asks conferenceCallService for a page and moves
 * consumeStart and consumeEnd on the activity. onPostExecute then reads the records back from the
 * note database. It replaces the adapter items on refresh and appends them otherwise. Last, it
 * sets the pull mode so that loading more stays possible only while pages remain.
 */
package com.obtanex.ui.setting;

import android.os.AsyncTask;
import android.widget.Toast;

import com.obtanex.common.widget.pulltorefresh.PullMode;
import com.obtanex.dal.dao.DaoManager;
import com.obtanex.dal.model.ChatRecord;
import com.obtanex.dal.model.PageInfo;

import java.util.List;

class ConsumptionLoadTask extends AsyncTask<Object, Object, Boolean> {
	final BillQueryActivity activity;

	/**
	 * True reloads from page 1. False, the default of the one-argument constructor, loads the page
	 * after the current items.
	 */
	private boolean refresh;

	public ConsumptionLoadTask(BillQueryActivity activity) {
		this.activity = activity;
	}

	public ConsumptionLoadTask(BillQueryActivity activity, boolean refresh) {
		this.activity = activity;
		this.refresh = refresh;
	}

	protected Boolean loadConsumptionRecords(Object... params) {
		PageInfo pageInfo = null;
		if (refresh) {
			pageInfo = activity.userManager.conferenceCallService
					.loadOutlayPage(1, 10, false);
		} else {
			// Loading more expects the adapter to hold at least one item already, since its last
			// item is read here.
			List<ChatRecord> chatRecords = activity.consumptionAdapter
					.getItems();
			ChatRecord chatRecord = chatRecords.get(chatRecords.size() - 1);
			// consumeStart is incremented before the call, so 2 becomes 3 and page 3 is requested.
			// The last argument is true while the last item's recordFlag is 0.
			pageInfo = activity.userManager.conferenceCallService
					.loadOutlayPage(++activity.consumeStart, 10, chatRecord.recordFlag == 0);
			// After a successful fetch, the last item's flag is set to 1 and saved, so later
			// load-more calls pass false.
			if (pageInfo != null) { // 缓存数据
				if (chatRecord.recordFlag == 0) {
					chatRecord.recordFlag = 1;
					DaoManager.getNoteDatabase().updateConsume(chatRecord);
				}
			}
		}
		if (pageInfo != null) {
			// The page counters come from the response; a total page count of 0 keeps the previous
			// consumeEnd.
			activity.consumeStart = pageInfo.getCurpage();
			if (pageInfo.getTotalpage() != 0) {
				activity.consumeEnd = pageInfo.getTotalpage();
			}
			return true;
		}
		return false;
	}

	protected void updateConsumptionViews(Boolean result) {
		super.onPostExecute(result);
		// temp stays null on failure, so the short-read check at the end cannot change the mode.
		List<ChatRecord> temp = null;
		if (result) {
			if (refresh) {
				// A refresh restarts at page 1 and replaces the items with the first 10 records
				// from the database.
				activity.consumeStart = 1;
				temp = DaoManager.getNoteDatabase().queryConsumes(
						activity.consumeStart, 10);

				activity.consumptionAdapter.setItems(temp);
				if (temp.size() == 0) {
					activity.consumeNotDatePrompt
							.setText("消费记录为空");
				}
			} else {
				temp = DaoManager.getNoteDatabase().queryConsumes(activity.consumeStart,
						10);
				activity.consumptionAdapter.getItems().addAll(
						temp);
			}
		} else {
			if (refresh) {
				if (
						activity.consumptionAdapter
								.getItems().size() == 0) {
					activity.consumeNotDatePrompt.setText("消费记录为空");
				} else
					Toast.makeText(activity.activity, "获取最新消费记录失败",
							Toast.LENGTH_SHORT).show();
			} else {
				// Undoes the increment made in loadConsumptionRecords, so the next attempt asks
				// for the same page again.
				--activity.consumeStart;
				Toast.makeText(activity.activity, "加载更多数据失败",
						Toast.LENGTH_SHORT).show();
			}
		}
		activity.consumptionAdapter.notifyDataSetChanged();
		activity.
				consumptionHistoryList.onRefreshComplete();

		// Both pull directions stay on while consumeStart is below consumeEnd, for example page 2
		// of 5. Only pull from start remains once the last page is reached.
		if (activity.consumeStart < activity.consumeEnd) {
			activity.
					consumptionHistoryList.setMode(PullMode.BOTH);
		} else {
			activity.
					consumptionHistoryList
					.setMode(PullMode.PULL_FROM_START);
		}
		// Fewer than 10 records means there is no further page, so loading more is turned off even
		// if consumeEnd says otherwise.
		if (temp != null && temp.size() < 10) {
			activity.
					consumptionHistoryList
					.setMode(PullMode.PULL_FROM_START);
		}

	}

	@Override
	protected Boolean doInBackground(Object... params) {
		return loadConsumptionRecords(params);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		updateConsumptionViews(result);
	}
}

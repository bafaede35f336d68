/*
 * Loads one page of recharge records for BillQueryActivity in the background, then updates the
 * recharge list on the UI thread. doInBackground calls loadIncomePage and moves rechargeStart and
 * rechargeEnd on the activity. onPostExecute reads the stored records through queryRecharges, then
 * either replaces the adapter items or appends to them. After a successful refresh it also resets
 * the latelyHasRacharge flag in rechargeHistoryPrefs. Pull mode is set last, from the page
 * counters and the size of the read.
 */
package com.obtanex.ui.setting;

import android.os.AsyncTask;
import android.widget.Toast;

import com.obtanex.common.widget.pulltorefresh.PullMode;
import com.obtanex.dal.dao.DaoManager;
import com.obtanex.dal.model.CacheRecord;
import com.obtanex.dal.model.PageInfo;

import java.util.List;

class RechargeLoadTask extends AsyncTask<Object, Object, Boolean> {
	final BillQueryActivity activity;

	/**
	 * True reloads page 1. False, set by the one-argument constructor, fetches the next page after
	 * the current items.
	 */
	private boolean refresh;

	public RechargeLoadTask(BillQueryActivity activity) {
		this.activity = activity;
	}

	public RechargeLoadTask(BillQueryActivity activity, boolean refresh) {
		this.activity = activity;
		this.refresh = refresh;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	protected Boolean loadRechargeRecords(Object... params) {
		PageInfo pageInfo = null;
		if (refresh) {
			pageInfo = activity.userManager.conferenceCallService.loadIncomePage(1, 10, false);
		} else {
			// Loading more reads the last adapter item, so the adapter must already hold at least
			// one record.
			List<CacheRecord> records = activity.rechargeAdapter.getItems();
			CacheRecord cacheRecord = records.get(records.size() - 1);
			// rechargeStart is incremented first, so from 4 the call requests page 5. The flag
			// argument is true while the last record's cacheState is 0.
			pageInfo = activity.userManager.conferenceCallService.loadIncomePage(++activity.rechargeStart, 10,
					cacheRecord.cacheState == 0);
			// After a successful fetch, the last record's cacheState becomes 1 and is saved, so
			// later calls pass false.
			if (pageInfo != null) { // 缓存数据
				if (cacheRecord.cacheState == 0) {
					cacheRecord.cacheState = 1;
					DaoManager.getNoteDatabase().updateRecharge(cacheRecord);
				}
			}
		}
		if (pageInfo != null) {
			// The counters come from the response; a total page count of 0 leaves rechargeEnd as
			// it was.
			activity.rechargeStart = pageInfo.getCurpage();
			if (pageInfo.getTotalpage() != 0) {
				activity.rechargeEnd = pageInfo.getTotalpage();
			}
			return true;
		}
		return false;
	}

	protected void updateRechargeViews(Boolean result) {
		super.onPostExecute(result);
		// temp stays null on failure, so the final short-read check does not apply.
		List<CacheRecord> temp = null;
		if (result) {
			if (refresh) {
				// A refresh restarts at page 1, replaces the items with the first 10 stored
				// records and clears the latelyHasRacharge preference.
				activity.rechargeStart = 1;
				temp = DaoManager.getNoteDatabase().queryRecharges(activity.rechargeStart,
						10);
				activity.rechargeAdapter.setItems(temp);
				if (temp.size() == 0) {
					activity.notDatePrompt.setText("充值记录为空");
				}
				activity.rechargeHistoryPrefs.edit()
						.putBoolean("latelyHasRacharge", false).commit();
			} else {
				temp = DaoManager.getNoteDatabase().queryRecharges(activity.rechargeStart,
						10);
				activity.rechargeAdapter.getItems().addAll(temp);
			}
		} else {
			if (refresh) {
				if (activity.rechargeAdapter.getItems().size() == 0) {
					// On a failed refresh, an empty list gets a prompt text and a non-empty list
					// keeps its items and shows a toast.
					activity.notDatePrompt.setText("获取充值数据失败");
				} else
					Toast.makeText(activity.activity, "获取最新充值数据失败",
							Toast.LENGTH_SHORT).show();
			} else {
				// Reverts the increment from loadRechargeRecords, so a retry requests the same
				// page.
				--activity.rechargeStart;
				Toast.makeText(activity.activity, "加载更多数据失败",
						Toast.LENGTH_SHORT).show();
			}
		}
		activity.rechargeAdapter.notifyDataSetChanged();
		activity.rechargeHistoryList.onRefreshComplete();

		// Both directions stay on while rechargeStart is below rechargeEnd, for example 3 of 6;
		// only pull from start remains after that.
		if (activity.rechargeStart < activity.rechargeEnd) {
			activity.rechargeHistoryList.setMode(PullMode.BOTH);
		} else {
			activity.rechargeHistoryList
					.setMode(PullMode.PULL_FROM_START);
		}
		// A read of fewer than 10 records turns loading more off, whatever rechargeEnd holds.
		if (temp != null && temp.size() < 10) {
			activity.rechargeHistoryList
					.setMode(PullMode.PULL_FROM_START);
		}
	}

	@Override
	protected Boolean doInBackground(Object... params) {
		return loadRechargeRecords(params);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		updateRechargeViews(result);
	}

}

/*
 * Backs one bill list of BillQueryActivity; each adapter serves a single BillType. Items are
 * CacheRecord objects for the rechage type and ChatRecord objects otherwise. The load tasks fill
 * them either through setItems or by appending to the list that getItems returns. Every count
 * query also shows or hides the matching history list and clear-note view on the activity, so an
 * empty list hides both. Rows are inflated once and then reused through a BillViewHolder stored in
 * the view tag.
 */
package com.obtanex.ui.setting;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obtanex.quameeting.R;
import com.obtanex.dal.model.CacheRecord;
import com.obtanex.dal.model.ChatRecord;
import com.obtanex.util.DensityUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class BillAdapter extends BaseAdapter {

	/**
	 * Raw list whose element type must match type, because getView casts each entry without
	 * checking it.
	 */
	private List items = new ArrayList();

	/**
	 * Right padding for noteType in consumption rows: 40dp converted to pixels, for example 120 px
	 * at a density of 3.
	 */
	private final int padding;

	private final BillType type;
	final BillQueryActivity activity;

	public BillAdapter(BillQueryActivity activity, BillType type) {
		this.activity = activity;
		this.type = type;
		padding = DensityUtil.dip2px(this.activity.activity,
				40.0F);
	}

	public List getItems() {
		return items;
	}

	public void setItems(List items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		// Visibility follows the count on every call, so the list and note appear or vanish
		// whenever the framework asks for the count.
		int count = items.size();
		if (count == 0) {
			if (type == BillType.rechage) {
				activity.rechargeHistoryList
						.setVisibility(View.GONE);
				activity.clearRechargeHistoryNote
						.setVisibility(View.GONE);
			} else if (type == BillType.consumption) {
				activity.consumptionHistoryList
						.setVisibility(View.GONE);
				activity.clearConsumptionHistoryNote
						.setVisibility(View.GONE);
			}
		} else {
			if (type == BillType.rechage) {
				activity.rechargeHistoryList
						.setVisibility(View.VISIBLE);
				activity.clearRechargeHistoryNote
						.setVisibility(View.VISIBLE);
			} else if (type == BillType.consumption) {
				activity.consumptionHistoryList
						.setVisibility(View.VISIBLE);
				activity.clearConsumptionHistoryNote
						.setVisibility(View.VISIBLE);
			}
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewgroup) {

		BillViewHolder viewHolder;
		// Only a fresh view needs the lookups; a reused view already carries its holder in its
		// tag.
		if (view == null) {
			view = View.inflate(this.activity.activity,
					R.layout.bill_query_item, null);
			viewHolder = new BillViewHolder(this);
			viewHolder.noteType = ((TextView) view
					.findViewById(R.id.note_type));
			viewHolder.number = ((TextView) view.findViewById(R.id.number));
			viewHolder.noteTime = ((TextView) view
					.findViewById(R.id.note_time));
			viewHolder.noteContent = ((TextView) view
					.findViewById(R.id.note_content));
			viewHolder.noteBalance = (TextView) view
					.findViewById(R.id.note_balance);
			view.setTag(viewHolder);
		}
		viewHolder = (BillViewHolder) view.getTag();

		// Recharge rows show the CacheRecord key, time, value and ext. Other rows show the
		// ChatRecord text, time, url and path, hide number and pad noteType on the right.
		if (type == BillType.rechage) {
			CacheRecord item = (CacheRecord) items.get(i);
			viewHolder.noteType.setText(item.cacheKey);
			String time = dateFormat.format(item.cacheTime);
			viewHolder.noteTime.setText(time);
			viewHolder.noteContent.setText(item.cacheValue);
			viewHolder.noteBalance.setText(item.cacheExt);
		} else {
			ChatRecord chatRecord = (ChatRecord) items.get(i);
			viewHolder.noteType.setText(chatRecord.recordText);
			viewHolder.number.setVisibility(View.GONE);
			viewHolder.noteType.setPadding(0, 0, padding, 0);
			String time = dateFormat.format(
					chatRecord.recordTime);
			viewHolder.noteTime.setText(time);
			viewHolder.noteContent.setText(chatRecord.recordUrl);
			viewHolder.noteBalance.setText(chatRecord.recordPath);
		}

		return view;
	}

	/**
	 * One formatter with 24-hour time is reused for every row and applied to each record's time
	 * field.
	 */
	private final SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy年MM月dd日 HH:mm");
}

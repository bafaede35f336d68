package com.obtanex.common.widget.waterfall;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

/**
 * A view whose items come from an adapter, told of taps on them (a pinterest-like adapter view).
 */
public abstract class PLA_AdapterView extends FrameLayout {
	protected ListAdapter adapter;
	private WaterfallItemClickListener itemClickListener;
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			layoutItems();
		}

		@Override
		public void onInvalidated() {
			layoutItems();
		}
	};

	public PLA_AdapterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Puts the adapter's views on screen again. */
	protected abstract void layoutItems();

	public ListAdapter getAdapter() {
		return adapter;
	}

	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		layoutItems();
	}

	public Object getItemAtPosition(int position) {
		return adapter == null || position < 0 ? null : adapter.getItem(position);
	}

	public int getCount() {
		return adapter == null ? 0 : adapter.getCount();
	}

	public void setOnItemClickListener(WaterfallItemClickListener listener) {
		itemClickListener = listener;
	}

	public boolean performItemClick(View view, int position, long id) {
		if (itemClickListener == null) {
			return false;
		}
		itemClickListener.onItemClick(this, view, position, id);
		return true;
	}
}

package com.obtanex.common.widget.waterfall;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * A staggered list of two columns: each item goes under the column that is shorter so far. Scroll
 * changes go to the scroll listener, and reaching the bottom asks the load-more listener for more.
 */
public class PLA_AbsListView extends PLA_AdapterView {
	private static final int COLUMNS = 2;
	private final ScrollView scrollView;
	private final LinearLayout[] columns = new LinearLayout[COLUMNS];
	private WaterfallScrollListener scrollListener;
	private LoadMoreListener loadMoreListener;

	public PLA_AbsListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scrollView = new ScrollView(context);
		LinearLayout row = new LinearLayout(context);
		for (int i = 0; i < COLUMNS; i++) {
			columns[i] = new LinearLayout(context);
			columns[i].setOrientation(LinearLayout.VERTICAL);
			row.addView(columns[i], new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));
		}
		scrollView.addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
			public void onScrollChange(View v, int x, int y, int oldX, int oldY) {
				onScrolled(y);
			}
		});
	}

	public void setOnScrollListener(WaterfallScrollListener listener) {
		scrollListener = listener;
	}

	public void setOnLoadMoreListener(LoadMoreListener listener) {
		loadMoreListener = listener;
	}

	void onScrolled(int y) {
		if (scrollListener != null) {
			scrollListener.onScroll(this, 0, getCount(), getCount());
		}
		View content = scrollView.getChildAt(0);
		if (loadMoreListener != null && y + scrollView.getHeight() >= content.getHeight()) {
			loadMoreListener.onLoadMore();
		}
	}

	@Override
	protected void layoutItems() {
		int[] heights = new int[COLUMNS];
		int width = getWidth() > 0 ? getWidth() / COLUMNS : 0;
		for (LinearLayout column : columns) {
			column.removeAllViews();
		}
		for (int i = 0; i < getCount(); i++) {
			final int position = i;
			final View view = adapter.getView(i, null, columns[0]);
			int shortest = heights[1] < heights[0] ? 1 : 0;
			columns[shortest].addView(view);
			view.measure(MeasureSpec.makeMeasureSpec(width, width > 0 ? MeasureSpec.EXACTLY : MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			heights[shortest] += view.getMeasuredHeight() + 1;
			view.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					performItemClick(view, position, adapter.getItemId(position));
				}
			});
		}
	}
}

package com.obtanex.common.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;

import com.obtanex.common.widget.pulltorefresh.OnRefreshListener;
import com.obtanex.common.widget.pulltorefresh.PullMode;
import com.obtanex.common.widget.pulltorefresh.PullToRefreshBase;
import com.obtanex.common.widget.pulltorefresh.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PullToRefreshListViewTest {
	private PullToRefreshListView list;
	private int refreshes, loads;

	@Before
	public void setUp() {
		list = new PullToRefreshListView(RuntimeEnvironment.getApplication());
		list.setAdapter(new ArrayAdapter<String>(RuntimeEnvironment.getApplication(),
				android.R.layout.simple_list_item_1, new String[] { "a", "b" }));
		list.setOnRefreshListener(new OnRefreshListener() {
			public void onRefresh(PullToRefreshBase v) {
				refreshes++;
			}

			public void onLoadMore(PullToRefreshBase v) {
				loads++;
			}
		});
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
	}

	private void drag(float fromY, float toY) {
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
		for (int i = 1; i <= 10; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100,
					fromY + (toY - fromY) * i / 10, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, toY, 0));
	}

	@Test
	public void pullDownRefreshesUntilComplete() {
		list.setMode(PullMode.PULL_FROM_START);
		drag(100, 700);
		assertEquals(1, refreshes);
		assertTrue(list.isRefreshing());
		assertTrue(list.getScrollY() < 0);

		list.onRefreshComplete();
		assertFalse(list.isRefreshing());
		assertEquals(0, list.getScrollY());
	}

	@Test
	public void shortPullSpringsBackWithoutRefreshing() {
		list.setMode(PullMode.BOTH);
		drag(100, 160);
		assertEquals(0, refreshes);
		assertFalse(list.isRefreshing());
		assertEquals(0, list.getScrollY());
	}

	@Test
	public void pullUpLoadsMoreOnlyWhenTheEndMayBePulled() {
		list.setMode(PullMode.PULL_FROM_START);
		drag(700, 100);
		assertEquals(0, loads);

		list.setMode(PullMode.PULL_FROM_END);
		drag(700, 100);
		assertEquals(1, loads);
		assertEquals(0, refreshes);
	}
}

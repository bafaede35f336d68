package com.obtanex.common.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.obtanex.common.widget.wheelview.ArrayWheelAdapter;
import com.obtanex.common.widget.wheelview.NumericWheelAdapter;
import com.obtanex.common.widget.wheelview.OnWheelChangedListener;
import com.obtanex.common.widget.wheelview.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WheelViewTest {

	@Test
	public void adaptersGiveThePickerValues() {
		NumericWheelAdapter months = new NumericWheelAdapter(1, 12, "%02d");
		assertEquals(12, months.getItemsCount());
		assertEquals("01", months.getItem(0));
		assertEquals("12", months.getItem(11));

		NumericWheelAdapter days = new NumericWheelAdapter(1, 31, "%02d");
		days.setMaxValue(28);
		assertEquals(28, days.getItemsCount());
		assertEquals("28", days.getItem(27));
		assertNull(days.getItem(28));

		ArrayWheelAdapter durations = new ArrayWheelAdapter(new String[] { "00", "15", "30", "45" });
		assertEquals("30", durations.getItem(2));
	}

	@Test
	public void draggingTurnsTheWheelAndTellsTheListener() {
		WheelView wheel = new WheelView(RuntimeEnvironment.getApplication());
		wheel.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
		wheel.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
		wheel.layout(0, 0, 100, 500);
		final int[] changed = new int[1];
		wheel.addScrollingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView w) {
				changed[0] = w.getCurrentItem() + 1000;
			}
		});
		wheel.setCurrentItem(5);
		drag(wheel, 400, 200);
		assertEquals(7, wheel.getCurrentItem());
		assertEquals(1007, changed[0]);

		wheel.setCurrentItem(0);
		drag(wheel, 200, 400);
		assertEquals(0, wheel.getCurrentItem());
		wheel.setCyclic(true);
		drag(wheel, 200, 300);
		assertEquals(59, wheel.getCurrentItem());
	}

	private static void drag(View view, float fromY, float toY) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, fromY, 0));
		for (int i = 1; i <= 4; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 50,
					fromY + (toY - fromY) * i / 4, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, toY, 0));
	}
}

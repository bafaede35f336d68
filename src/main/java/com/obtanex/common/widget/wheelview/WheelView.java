package com.obtanex.common.widget.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of items: the current item sits in the middle band with the label after it,
 * dragging turns the wheel item by item (round when cyclic), and letting go settles on the
 * nearest item and tells the listeners.
 */
public class WheelView extends View {
	private static final int VISIBLE_ITEMS = 5;

	private WheelAdapter adapter;
	private int currentItem;
	private boolean cyclic;
	private String label;
	private final List<OnWheelChangedListener> listeners = new ArrayList<OnWheelChangedListener>();
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint centerPaint = new Paint();
	private float lastY;
	private float scrollingOffset;
	private boolean scrolling;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		textPaint.setTextSize(20 * context.getResources().getDisplayMetrics().scaledDensity);
		textPaint.setTextAlign(Paint.Align.CENTER);
		centerPaint.setColor(Color.argb(0x40, 0x3A, 0x7B, 0xD5));
	}

	public WheelAdapter getAdapter() {
		return adapter;
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** Moves to the item without telling the listeners; out of range wraps when cyclic. */
	public void setCurrentItem(int index) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int count = adapter.getItemsCount();
		if (index < 0 || index >= count) {
			if (!cyclic) {
				return;
			}
			index = ((index % count) + count) % count;
		}
		currentItem = index;
		invalidate();
	}

	public boolean isCyclic() {
		return cyclic;
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	public void setLabel(String label) {
		this.label = label;
		invalidate();
	}

	public void addScrollingListener(OnWheelChangedListener listener) {
		listeners.add(listener);
	}

	private int getItemHeight() {
		int height = getHeight() / VISIBLE_ITEMS;
		return height > 0 ? height : (int) (textPaint.getTextSize() * 2);
	}

	/** Moves by whole items; past either end it stops unless cyclic. */
	private void turn(int items) {
		int count = adapter.getItemsCount();
		int index = currentItem + items;
		if (!cyclic) {
			index = Math.max(0, Math.min(count - 1, index));
		}
		setCurrentItem(index);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || adapter == null || adapter.getItemsCount() == 0) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (!scrolling) {
				scrolling = true;
				for (OnWheelChangedListener listener : listeners) {
					listener.onScrollingStarted(this);
				}
			}
			scrollingOffset += event.getY() - lastY;
			lastY = event.getY();
			int items = (int) (scrollingOffset / getItemHeight());
			if (items != 0) {
				turn(-items);
				scrollingOffset -= items * getItemHeight();
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (scrolling) {
				int items2 = Math.round(scrollingOffset / getItemHeight());
				if (items2 != 0) {
					turn(-items2);
				}
				scrollingOffset = 0;
				scrolling = false;
				invalidate();
				for (OnWheelChangedListener listener : listeners) {
					listener.onScrollingFinished(this);
				}
			}
			break;
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int itemHeight = getItemHeight();
		int center = getHeight() / 2;
		canvas.drawRect(0, center - itemHeight / 2, getWidth(), center + itemHeight / 2, centerPaint);
		int count = adapter.getItemsCount();
		for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
			int index = currentItem + i;
			if (cyclic) {
				index = ((index % count) + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			String text = adapter.getItem(index);
			if (i == 0 && label != null) {
				text = text + label;
			}
			textPaint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
			float y = center + i * itemHeight + scrollingOffset - (textPaint.ascent() + textPaint.descent()) / 2;
			canvas.drawText(text, getWidth() / 2, y, textPaint);
		}
	}
}

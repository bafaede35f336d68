package com.obtanex.common.widget.pulltorefresh;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * A vertical layout around a scrolling view (the refreshable view) with a loading header above and
 * a loading footer below, hidden until the user pulls past the view's start or end. Pulling past
 * the header's height and letting go refreshes: the header stays shown and the listener is told
 * until onRefreshComplete.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
	private static final float FRICTION = 2.0f;

	private final T refreshableView;
	private final LoadingLayout header;
	private final LoadingLayout footer;
	private final int loadingSize;
	private final int touchSlop;
	private PullMode mode = PullMode.PULL_FROM_START;
	private PullMode currentMode = PullMode.PULL_FROM_START;
	private OnRefreshListener listener;
	private boolean beingDragged;
	private boolean refreshing;
	private float initialY, lastY;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		loadingSize = (int) (60 * context.getResources().getDisplayMetrics().density);
		header = new LoadingLayout(context, true, loadingSize);
		footer = new LoadingLayout(context, false, loadingSize);
		refreshableView = createRefreshableView(context, attrs);
		addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, loadingSize));
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
		addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, loadingSize));
		setPadding(0, -loadingSize, 0, -loadingSize);
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** The refreshable view is scrolled to its first item and its first row shows whole. */
	protected abstract boolean isReadyForPullStart();

	/** The refreshable view is scrolled to its last item and its last row shows whole. */
	protected abstract boolean isReadyForPullEnd();

	public T getRefreshableView() {
		return refreshableView;
	}

	public void setMode(PullMode mode) {
		this.mode = mode;
		currentMode = mode == PullMode.BOTH ? PullMode.PULL_FROM_START : mode;
	}

	public PullMode getMode() {
		return mode;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.listener = listener;
	}

	public boolean isRefreshing() {
		return refreshing;
	}

	/** Shows the loading header and tells the listener, as a pull would; doScroll is ignored. */
	public void setRefreshing(boolean doScroll) {
		if (!refreshing) {
			startRefreshing();
		}
	}

	public void onRefreshComplete() {
		refreshing = false;
		header.reset();
		footer.reset();
		scrollTo(0, 0);
	}

	public LoadingLayoutProxy getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
		return new LoadingLayoutProxy(includeStart ? header : null, includeEnd ? footer : null);
	}

	private void startRefreshing() {
		refreshing = true;
		boolean start = currentMode != PullMode.PULL_FROM_END;
		(start ? header : footer).refreshing();
		scrollTo(0, start ? -loadingSize : loadingSize);
		if (listener != null) {
			if (start) {
				listener.onPullDownToRefresh(this);
			} else {
				listener.onPullUpToRefresh(this);
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (mode == PullMode.DISABLED || refreshing) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			initialY = lastY = event.getY();
			beingDragged = false;
			break;
		case MotionEvent.ACTION_MOVE:
			checkDrag(event);
			break;
		}
		return beingDragged;
	}

	/** Starts a drag once the finger moved past the slop towards an end that may be pulled. */
	private void checkDrag(MotionEvent event) {
		float diff = event.getY() - lastY;
		if (Math.abs(diff) > touchSlop) {
			if (diff > 0 && mode.permitsStart() && isReadyForPullStart()) {
				currentMode = PullMode.PULL_FROM_START;
				beingDragged = true;
			} else if (diff < 0 && mode.permitsEnd() && isReadyForPullEnd()) {
				currentMode = PullMode.PULL_FROM_END;
				beingDragged = true;
			}
			lastY = event.getY();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mode == PullMode.DISABLED || refreshing) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			initialY = lastY = event.getY();
			return isReadyForPullStart() || isReadyForPullEnd();
		case MotionEvent.ACTION_MOVE:
			if (!beingDragged) {
				checkDrag(event);
			}
			if (beingDragged) {
				lastY = event.getY();
				int value = currentMode == PullMode.PULL_FROM_START
						? Math.round(Math.min(initialY - lastY, 0) / FRICTION)
						: Math.round(Math.max(initialY - lastY, 0) / FRICTION);
				scrollTo(0, value);
				LoadingLayout layout = currentMode == PullMode.PULL_FROM_START ? header : footer;
				if (Math.abs(value) >= loadingSize) {
					layout.releaseToRefresh();
				} else {
					layout.reset();
				}
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (beingDragged) {
				beingDragged = false;
				if (Math.abs(getScrollY()) >= loadingSize) {
					startRefreshing();
				} else {
					scrollTo(0, 0);
				}
				return true;
			}
			break;
		}
		return false;
	}

	/** Sets the loading image of the header, the footer or both. */
	public static class LoadingLayoutProxy {
		private final LoadingLayout start, end;

		LoadingLayoutProxy(LoadingLayout start, LoadingLayout end) {
			this.start = start;
			this.end = end;
		}

		public void setLoadingDrawable(Drawable drawable) {
			if (start != null) {
				start.setLoadingDrawable(drawable);
			}
			if (end != null) {
				end.setLoadingDrawable(drawable);
			}
		}
	}
}

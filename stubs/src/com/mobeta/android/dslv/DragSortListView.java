// Stand-in for DragSortListView (com.mobeta.android.dslv), which no registry serves: a small working
// replacement with the members the app calls. A row dragged sideways follows the finger; let go
// past a third of the row's width, it is removed through the RemoveListener.
package com.mobeta.android.dslv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

public class DragSortListView extends ListView {

	/** Told the position of a row the user has removed. */
	public interface RemoveListener {
		void remove(int which);
	}

	private RemoveListener removeListener;
	private int dragPosition = INVALID_POSITION;
	private View dragView;
	private float downX, downY;
	private boolean dragging;
	private final int touchSlop;

	public DragSortListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setRemoveListener(RemoveListener listener) {
		removeListener = listener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
			dragging = false;
			dragPosition = pointToPosition((int) downX, (int) downY);
			dragView = dragPosition == INVALID_POSITION ? null : getChildAt(dragPosition - getFirstVisiblePosition());
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && startsDrag(ev)) {
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	private boolean startsDrag(MotionEvent ev) {
		float dx = Math.abs(ev.getX() - downX);
		dragging = dragging || (removeListener != null && dragView != null && dx > touchSlop && dx > Math.abs(ev.getY() - downY));
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!dragging && !(ev.getAction() == MotionEvent.ACTION_MOVE && startsDrag(ev)))
			return super.onTouchEvent(ev);
		float dx = ev.getX() - downX;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			dragView.setTranslationX(dx);
			dragView.setAlpha(1 - Math.min(1f, Math.abs(dx) / Math.max(1, getWidth())));
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragView.setTranslationX(0);
			dragView.setAlpha(1);
			dragging = false;
			if (ev.getAction() == MotionEvent.ACTION_UP && Math.abs(dx) > getWidth() / 3f)
				removeListener.remove(dragPosition - getHeaderViewsCount());
			break;
		}
		return true;
	}
}

package com.obtanex.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.obtanex.quameeting.R;

/**
 * A drawer of two children, the handle (id handle) and the content (id content). Closed, only the
 * handle shows; tapping the handle opens or closes the content, unless the drawer is locked.
 */
public class MultiDirectionSlidingDrawer extends LinearLayout {
	boolean locked;
	boolean expanded;
	private boolean pendingOpen;
	private View handle;
	private View content;
	private TapCallback openListener;
	private DrawerActionCallback closeListener;
	private final DrawerHandler handler = new DrawerHandler(this);

	public MultiDirectionSlidingDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		handle = findViewById(R.id.handle);
		content = findViewById(R.id.content);
		handle.setOnClickListener(new DrawerClickListener(this));
		content.setVisibility(GONE);
	}

	public View getHandle() {
		return handle;
	}

	public View getContent() {
		return content;
	}

	public boolean isOpened() {
		return expanded;
	}

	/** Shows or hides the handle's button (android.R.id.button1). */
	public void setVisibilityButton(int visibility) {
		handle.findViewById(android.R.id.button1).setVisibility(visibility);
	}

	public void setOnDrawerOpenListener(TapCallback listener) {
		openListener = listener;
	}

	public void setOnDrawerCloseListener(DrawerActionCallback listener) {
		closeListener = listener;
	}

	public void open() {
		content.setVisibility(VISIBLE);
		expanded = true;
		if (openListener != null) {
			openListener.onTap();
		}
	}

	public void close() {
		content.setVisibility(GONE);
		expanded = false;
		if (closeListener != null) {
			closeListener.onAction();
		}
	}

	/** Opens on the next turn of the UI thread. */
	public void animateOpen() {
		pendingOpen = true;
		handler.sendEmptyMessage(DrawerHandler.MESSAGE_ANIMATE);
	}

	/** Closes on the next turn of the UI thread. */
	public void animateClose() {
		pendingOpen = false;
		handler.sendEmptyMessage(DrawerHandler.MESSAGE_ANIMATE);
	}

	void processPending() {
		if (pendingOpen && !expanded) {
			open();
		} else if (!pendingOpen && expanded) {
			close();
		}
	}
}

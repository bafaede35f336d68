// Stand-in for the SlidingMenu library (com.jeremyfeinstein.slidingmenu.lib.SlidingMenu), which no
// registry serves: a small working replacement with the members the app calls. The content view
// slides aside (by a drag or by the show/toggle calls) to uncover a left menu or a right
// (secondary) menu.
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	public static final int LEFT = 0;
	public static final int RIGHT = 1;
	public static final int LEFT_RIGHT = 2;
	public static final int TOUCHMODE_MARGIN = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int TOUCHMODE_NONE = 2;

	/** Called when a menu has been opened. */
	public interface OnOpenedListener {
		void onOpened();
	}

	private final FrameLayout menu;
	private final FrameLayout secondaryMenu;
	private final FrameLayout above;
	private int mode = LEFT;
	private int touchMode = TOUCHMODE_MARGIN;
	private int behindOffset;
	private int shadowWidth;
	private float fadeDegree;
	/** -1 left menu shown, 0 content shown, 1 right menu shown. */
	private int state = 0;
	private OnOpenedListener openedListener;
	private float downX, downY;
	private boolean dragging;
	private final int touchSlop;

	public SlidingMenu(Context context) {
		super(context);
		menu = new FrameLayout(context);
		secondaryMenu = new FrameLayout(context);
		above = new FrameLayout(context);
		addView(menu);
		addView(secondaryMenu);
		addView(above);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		update(0);
	}

	public void setContent(View view) {
		above.removeAllViews();
		above.addView(view);
	}

	public void setMenu(int res) {
		menu.removeAllViews();
		LayoutInflater.from(getContext()).inflate(res, menu, true);
	}

	public void setSecondaryMenu(int res) {
		secondaryMenu.removeAllViews();
		LayoutInflater.from(getContext()).inflate(res, secondaryMenu, true);
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setTouchModeAbove(int mode) {
		touchMode = mode;
	}

	public void setBehindOffsetRes(int res) {
		behindOffset = getResources().getDimensionPixelSize(res);
	}

	public void setShadowWidthRes(int res) {
		shadowWidth = getResources().getDimensionPixelSize(res);
	}

	public void setFadeDegree(float degree) {
		fadeDegree = degree;
	}

	public void setOnOpenedListener(OnOpenedListener listener) {
		openedListener = listener;
	}

	public void showMenu() {
		showMenu(true);
	}

	public void showMenu(boolean animate) {
		open(-1);
	}

	public void showSecondaryMenu() {
		showSecondaryMenu(true);
	}

	public void showSecondaryMenu(boolean animate) {
		open(1);
	}

	public void showContent() {
		open(0);
	}

	public void toggle() {
		open(state == 0 ? -1 : 0);
	}

	public boolean isMenuShowing() {
		return state == -1;
	}

	public boolean isSecondaryMenuShowing() {
		return state == 1;
	}

	private boolean allowed(int side) {
		return side == 0 || mode == LEFT_RIGHT || (side < 0 ? mode == LEFT : mode == RIGHT);
	}

	private void open(int side) {
		if (!allowed(side))
			return;
		state = side;
		update(-side * menuWidth());
		if (side != 0 && openedListener != null)
			openedListener.onOpened();
	}

	private int menuWidth() {
		return Math.max(0, getWidth() - behindOffset);
	}

	/** Slides the content to x and shows the menu it uncovers, faded by how far it is open. */
	private void update(float x) {
		above.setTranslationX(x);
		menu.setVisibility(x > 0 ? VISIBLE : INVISIBLE);
		secondaryMenu.setVisibility(x < 0 ? VISIBLE : INVISIBLE);
		float open = menuWidth() == 0 ? 1 : Math.min(1, Math.abs(x) / menuWidth());
		(x > 0 ? menu : secondaryMenu).setAlpha(1 - fadeDegree * (1 - open));
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		int w = Math.max(0, MeasureSpec.getSize(widthSpec) - behindOffset);
		if (menu.getLayoutParams().width != w) {
			menu.setLayoutParams(new LayoutParams(w, LayoutParams.MATCH_PARENT, Gravity.LEFT));
			secondaryMenu.setLayoutParams(new LayoutParams(w, LayoutParams.MATCH_PARENT, Gravity.RIGHT));
		}
		super.onMeasure(widthSpec, heightSpec);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		update(-state * menuWidth());
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (touchMode == TOUCHMODE_NONE)
			return false;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			dragging = false;
			// a touch on the uncovered content strip closes the menu
			return state != 0 && (state < 0 ? downX > menuWidth() : downX < getWidth() - menuWidth());
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - downX;
			boolean fromEdge = touchMode == TOUCHMODE_FULLSCREEN || downX < shadowWidth * 2 || downX > getWidth() - shadowWidth * 2;
			dragging = fromEdge && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY);
			return dragging;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		float x = -state * menuWidth() + ev.getX() - downX;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			if ((x > 0 && allowed(-1)) || (x < 0 && allowed(1)))
				update(Math.max(-menuWidth(), Math.min(menuWidth(), x)));
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (!dragging && Math.abs(ev.getX() - downX) <= touchSlop) {
				showContent();
			} else {
				int side = x > menuWidth() / 2 ? -1 : x < -menuWidth() / 2 ? 1 : 0;
				open(allowed(side) ? side : 0);
			}
			dragging = false;
			return true;
		}
		return true;
	}
}

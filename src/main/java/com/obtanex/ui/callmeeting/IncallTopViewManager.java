/*
 * Owns the in-call overlay window. A single shared instance inflates the overlay layout and adds
 * it full screen through the WindowManager, and hideView removes it. The close button and the back
 * key both call hideView, which does nothing once the view is gone.
 */
package com.obtanex.ui.callmeeting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Binder;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import com.obtanex.quameeting.R;

public class IncallTopViewManager {

	static IncallTopViewManager instance;

	private Context context;

	private WindowManager windowManager;

	private WindowManager.LayoutParams layoutParams;

	View view;

	public IncallTopViewManager(Context context) {
		this.context = context;
		this.windowManager = (WindowManager) (context.getSystemService(android.content.Context.WINDOW_SERVICE));
	}

	/**
	 * The first caller's Context is kept for the life of the instance; contexts passed on later
	 * calls are ignored.
	 */
	public static IncallTopViewManager getInstance(Context ctx) {
		if (instance == null)
			instance = new IncallTopViewManager(ctx);
		return instance;
	}

	@SuppressLint("InflateParams")
	public void showView() {
		LayoutInflater inflater = LayoutInflater.from(context);
		view = inflater.inflate(R.layout.qm_incall_top_view, null);
		view.findViewById(R.id.close)
				.setOnClickListener(new CloseButtonClickListener(this));
		// Devices from one specific manufacturer above API 10 get a toast-type window; all other
		// devices use a system-alert window.
		if (Build.MANUFACTURER.equals("Xiaomi")
				&& Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
			layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT,
					LayoutParams.TYPE_TOAST, 72 & ~LayoutParams.FLAG_NOT_FOCUSABLE,
					PixelFormat.RGBX_8888);
		} else {
			layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT, LayoutParams.TYPE_SYSTEM_ALERT, 72 & ~LayoutParams.FLAG_NOT_FOCUSABLE,
					PixelFormat.RGBX_8888);
		}
		layoutParams.token = new Binder();
		layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
		// Focusable in touch mode so the view can receive the back key and pass it to
		// BackKeyListener.
		view.setFocusableInTouchMode(true);
		view.setOnKeyListener(new BackKeyListener(this));

		windowManager.addView(view, layoutParams);
	}

	public void hideView() {
		// Clearing view afterwards makes a repeated hide skip removeView.
		if (view != null) {
			windowManager.removeView(view);
			view = null;
		}
	}

}

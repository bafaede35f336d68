package com.obtanex.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

/** For tests that run with native graphics: a screen drawn as a phone lays it out, and a finger's tap at a view's place on it. */
public final class Drawn {

	/** Lays the root out at the display's size where it has no size yet, draws it, and keeps the picture as target/screens/NAME.png. */
	public static Bitmap draw(View root, String name) throws Exception {
		if (root.getWidth() == 0) {
			DisplayMetrics m = root.getResources().getDisplayMetrics();
			root.measure(View.MeasureSpec.makeMeasureSpec(m.widthPixels, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(m.heightPixels, View.MeasureSpec.EXACTLY));
			root.layout(0, 0, m.widthPixels, m.heightPixels);
		}
		Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bmp));
		File file = new File("target/screens/" + name + ".png");
		file.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file)) {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return bmp;
	}

	/** Each view (by id under root) shows in the picture: its place there holds more than one colour. */
	public static void assertShown(Bitmap bmp, View root, int... ids) {
		for (int id : ids)
			assertTrue(root.getResources().getResourceEntryName(id), colours(bmp, root.findViewById(id)) > 1);
	}

	/** How many colours the view's place in the picture holds: 1 where it shows nothing, 0 where it has no place. */
	public static int colours(Bitmap bmp, View view) {
		Rect at = place(view);
		at.intersect(0, 0, bmp.getWidth(), bmp.getHeight());
		Set<Integer> seen = new HashSet<>();
		for (int y = at.top; y < at.bottom; y++) {
			for (int x = at.left; x < at.right; x++) {
				seen.add(bmp.getPixel(x, y));
			}
		}
		return seen.size();
	}

	/** A finger's tap at the middle of the view's place, sent to its window's root: it reaches a handler only if the view is really there. */
	public static void tap(View view) {
		Rect at = place(view);
		long t = SystemClock.uptimeMillis();
		View root = view.getRootView();
		root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at.exactCenterX(), at.exactCenterY(), 0));
		root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, at.exactCenterX(), at.exactCenterY(), 0));
		// a list takes a row's tap once the row has shown pressed
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getPressedStateDuration()));
	}

	/** The view's place in its window, where a person sees it (empty when it or a parent is hidden). */
	public static Rect place(View view) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		return view.isShown() ? new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight()) : new Rect();
	}
}

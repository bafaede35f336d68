/*
 * Image view that paints a default user picture inset by one pixel on each side, building it
 * lazily on the first draw once the view has a usable size, and unregisters its broadcast receiver
 * when it leaves the window.
 */
package com.obtanex.common.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.obtanex.quameeting.R;
import com.obtanex.util.ImageFileCache;
import com.obtanex.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupUserIconView extends ImageView {

	public static Map userIconCache = new HashMap(30);
	private ImageFileCache iconLoader;
	boolean loading = false;
	List users = new ArrayList();

	private BroadcastReceiver receiver = new GroupIconReceiver(this);
	boolean receiverRegistered = false;
	private Bitmap icon;
	private Context context;

	public GroupUserIconView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		iconLoader = new ImageFileCache(context);
	}

	/**
	 * The flag is cleared before unregistering, so a repeat call such as a second detach does
	 * nothing.
	 */
	private void unregisterReceiver() {
		if (receiverRegistered) {
			receiverRegistered = false;
			context.unregisterReceiver(receiver);
		}
	}

	/**
	 * Scales the resource to two pixels less than the view in each direction; for a 50x50 view and
	 * a 100x100 source both factors are 0.48, giving a 48x48 bitmap.
	 */
	private Bitmap getDefultUserIcon() {
		Bitmap source = BitmapFactory.decodeResource(getContext()
				.getResources(), R.drawable.default_user_icon);

		int width = source.getWidth();
		int height = source.getHeight();

		int newWidth = this.getWidth() - 2;
		int newHeight = this.getHeight() - 2;

		Matrix matrix = new Matrix();
		matrix.postScale((float) newWidth / width, (float) newHeight / height);

		Bitmap resizeBmp = Bitmap.createBitmap(source, 0, 0, width, height,
				matrix, true);
		return resizeBmp;
	}

	@Override
	protected void onDetachedFromWindow() {
		unregisterReceiver();
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		Paint paint = new Paint();
		Logger.info("GroupUserIconView", "onDraw");

		// Both sizes must exceed 2 or a scale factor would be zero or negative. The bitmap is
		// built once and kept, so later size changes don't rescale it.
		if (icon == null && getWidth() > 2 && getHeight() > 2) {
			icon = getDefultUserIcon();
		}
		if (icon != null) {
			// Offset 1,1 centres the two-pixel-smaller bitmap, leaving a one-pixel margin all
			// round.
			canvas.drawBitmap(icon, 1, 1, paint);
		}
	}

}

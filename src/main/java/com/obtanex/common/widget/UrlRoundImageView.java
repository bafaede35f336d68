/*
 * ImageView that loads an image from a path or an http URL and displays it with rounded corners.
 * For an uncached http URL, setUrl stores the url, registers a network broadcast receiver and
 * starts a fetch through ImageFileCache, and the displayed image stays as it was. Cached URLs and
 * local paths are decoded via BitmapCache and rounded at once. The receiver is unregistered on
 * detach.
 */
package com.obtanex.common.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.obtanex.util.BitmapCache;
import com.obtanex.util.ImageFileCache;
import com.obtanex.util.Logger;

/**
 * @desc: 网络图片类
 */
public class UrlRoundImageView extends ImageView {

	/**
	 * Set only for http URLs that were not yet cached.
	 */
	String url;
	/**
	 * Last decoded source bitmap, kept before rounding.
	 */
	Bitmap bitmap;
	private ImageFileCache imageCache;
	private BroadcastReceiver netReceiver = new RoundImageReceiver(this);
	boolean registered = false;
	private Context context;

	public UrlRoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		imageCache = new ImageFileCache(context);
	}

	/**
	 * Draws an antialiased rounded rectangle on a transparent ARGB_8888 canvas the size of the
	 * bitmap, then draws the bitmap with SRC_IN, so only pixels inside that shape keep their
	 * colour. pixels is the corner radius on both axes, so 50 on a 100x100 image gives a circle.
	 */
	public static Bitmap roundBitmap(Bitmap bitmap, int pixels) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
				bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		final Paint paint = new Paint();
		final RectF rectF = new RectF(0.0F, 0.0F, bitmap.getWidth(),
				bitmap.getHeight());
		final float roundPx = pixels;

		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, 0.0F, 0.0F, paint);

		return output;
	}

	/**
	 * Repeat calls do nothing while registered is true.
	 */
	private synchronized void registerNetReceiver() {

		if (!registered) {

			IntentFilter intentFilter = new IntentFilter();

			intentFilter.addAction("com.obtanex.quameeting.corporation.broadcast.net");

			context.registerReceiver(netReceiver, intentFilter);

			registered = true;
		}
	}

	final synchronized void unregisterNetReceiver() {

		if (registered) {

			// A failure to unregister is printed, and the flag is still cleared afterwards.
			try {
				context.unregisterReceiver(netReceiver);
			} catch (Exception e) {
				e.printStackTrace();
			}

			registered = false;
		}
	}

	protected void onDetachedFromWindow() {
		unregisterNetReceiver();
		super.onDetachedFromWindow();
	}

	public void setUrl(String url) {
		Logger.verbose("UrlRoundImageView", url);
		// The prefix test is case-insensitive, so HTTP and HTTPS URLs also take this branch.
		if (url.toLowerCase().startsWith("http")) {

			if (!imageCache.isCached(url)) {
				this.url = url;
				registerNetReceiver();
				imageCache.getPicFile(this.url);
			} else {

				String fileUrl = imageCache.getPicFile(url);

				// When getPicFile returns "-1", nothing is decoded and the current image stays.
				if (!fileUrl.equals("-1")) {
					Bitmap loaded = BitmapCache.getInstance().getBitmap(fileUrl,
							128 * 128);
					if (loaded != null) {
						bitmap = loaded;
						setImageBitmap(roundBitmap(bitmap, 50));
					}
				}
			}
		} else {
			Bitmap loaded = BitmapCache.getInstance().getBitmap(url, 128 * 128);
			if (loaded != null) {
				bitmap = loaded;
				setImageBitmap(roundBitmap(bitmap, 50));
			}
		}
	}
}

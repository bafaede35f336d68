/*
 * ImageView that shows an image from a local path or an http URL. An http image is first resolved
 * to a file through ImageFileCache, then decoded via BitmapCache, with a placeholder chosen by
 * userIcon when decoding yields nothing or fails. A broadcast receiver for a network action is
 * registered on inflate, on attach or when an image is not yet cached, and unregistered on detach.
 * The registered flag guards both calls, so each happens once per cycle.
 */
package com.obtanex.common.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.obtanex.quameeting.R;
import com.obtanex.util.BitmapCache;
import com.obtanex.util.ImageFileCache;

public class UrlImageView extends ImageView {

	/**
	 * Last URI string passed to setImageURI; starts empty.
	 */
	String url = "";
	private boolean registered = false;
	/**
	 * True selects the avatar size argument and default_user_icon; false selects the larger
	 * argument and image_logo.
	 */
	boolean userIcon = true;
	private BroadcastReceiver netReceiver = new UrlImageReceiver(this);
	private ImageFileCache imageCache;
	Context context;
	private OnClickListener clickListener = new UrlImagePreviewClickListener(
			this);

	public void setShowBigImage(boolean show) {
	}

	public void setUserIcon(boolean userIcon) {
		this.userIcon = userIcon;
	}

	public UrlImageView(Context context) {

		super(context);

		this.context = context;

		imageCache = new ImageFileCache(context);
	}

	public UrlImageView(Context context, AttributeSet attrs) {

		super(context, attrs);

		this.context = context;

		imageCache = new ImageFileCache(context);
	}

	/**
	 * Repeat calls do nothing while registered is true, so the same receiver is never registered
	 * twice.
	 */
	private synchronized void registerNetReceiver() {

		if (!registered) {

			IntentFilter intentFilter = new IntentFilter();

			intentFilter.addAction("com.obtanex.quameeting.corporation.broadcast.net");

			context.registerReceiver(netReceiver, intentFilter);

			registered = true;
		}
	}

	/**
	 * Package-visible; once the flag is cleared, repeat calls do nothing.
	 */
	final synchronized void unregisterNetReceiver() {

		if (registered) {

			context.unregisterReceiver(netReceiver);

			registered = false;
		}
	}

	@Override
	protected void onAttachedToWindow() {

		registerNetReceiver();

		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {

		unregisterNetReceiver();

		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {

		super.onDraw(canvas);
	}

	@Override
	protected void onFinishInflate() {

		registerNetReceiver();

		super.onFinishInflate();
	}

	@Override
	public void setImageURI(Uri uri) {

		url = uri.toString();

		String fileUrl = url;

		// Case-insensitive prefix test; any other string is treated as a local file path.
		if (uri.toString().toLowerCase().startsWith("http")) {

			if (!imageCache.isCached(url)) {

				registerNetReceiver();
			}

			fileUrl = imageCache.getPicFile(url);

			// When getPicFile returns "-1", the method returns and the current image is left
			// unchanged.
			if (fileUrl.equals("-1")) {

				return;
			}
		}

		// a path ending in a separator has no file name, show the placeholder
		if (fileUrl.endsWith("/") || fileUrl.endsWith("\\")) {

			if (userIcon) {

				setImageResource(R.drawable.default_user_icon);
			} else {

				setImageResource(R.drawable.image_logo);
			}

			return;
		}

		try {

			// Avatar and general images differ only in the size argument passed to BitmapCache and
			// in the placeholder used.
			if (userIcon) {

				Bitmap bitmap = BitmapCache.getInstance().getBitmap(fileUrl,
						128 * 128);

				if (bitmap == null) {

					setImageResource(R.drawable.default_user_icon);
				} else {

					setImageBitmap(bitmap);
				}
			} else {

				// The bitmap is fetched twice here, once to test for null and once to display it.
				if (BitmapCache.getInstance().getBitmap(fileUrl, 300 * 300) == null) {

					setImageResource(R.drawable.image_logo);
				} else {

					setImageBitmap(BitmapCache.getInstance().getBitmap(fileUrl,
							300 * 300));
				}
			}
		}

		catch (OutOfMemoryError e) {

			// A failed decode is printed, and the view falls back to the placeholder.
			e.printStackTrace();
			setImageResource(userIcon ? R.drawable.default_user_icon : R.drawable.image_logo);
		} catch (Exception e) {

			e.printStackTrace();
			setImageResource(userIcon ? R.drawable.default_user_icon : R.drawable.image_logo);
		}
	}
}
